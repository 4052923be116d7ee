package com.dorrerio.netstorm.gui.java.client.common;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class TimeOutOptionPane extends JOptionPane
{

	/**
	 * Number of seconds before the dialog is hidden.
	 */
	int PRESET_TIME = 5;

	public TimeOutOptionPane()
	{
	}

	public TimeOutOptionPane(int PRESET_TIME)
	{
		this.PRESET_TIME = PRESET_TIME;
	}

	public void showTimeoutDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Object[] options)
	{
		final JDialog d;
		final JOptionPane pane = new JOptionPane(message, messageType, optionType, null, options);
		d = pane.createDialog(parentComponent, title);
		d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Hides the dialog once the preset number of seconds has passed
		new Thread("ThreadTimeOutOptionPane")
		{
			public void run()
			{
				try
				{
					// If the product exceeds the int range or turns negative, sleep throws and the
					// catch below handles it.
					Thread.sleep(1000 * PRESET_TIME);
					if (d.isVisible())
						d.setVisible(false);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}.start();
		d.setVisible(true);
		// Hidden by OK or by the timer: its window resources are released here.
		d.dispose();
	}
}
