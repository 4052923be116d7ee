/*
 * Wait dialog built entirely in the constructor: a message label above a progress bar, on a padded
 * panel in the left-panel colour, centred over the owner. Because the dialog is modeless, the
 * owner window stays usable while it is shown. The caller shows and disposes the dialog, and can
 * change the text with setLabelMsg.
 */
package pac1.Bean;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Non-modal "please wait" dialog shown while a window waits for the server. A negative maximum
 * gives a bar that runs without an end.
 */
public class ProgressBar extends JDialog
{
  private JLabel lblMsg = new JLabel();
  private JProgressBar bar = new JProgressBar();

  public ProgressBar(Window owner, long maxValue, String msg)
  {
    super(owner, "Please Wait", ModalityType.MODELESS);
    if(maxValue < 0)
      bar.setIndeterminate(true);
    else
      bar.setMaximum((int)Math.min(maxValue, Integer.MAX_VALUE));
    JPanel panel = new JPanel(new BorderLayout(5, 5));
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panel.setBackground(NSColor.leftPanelcolor());
    panel.add(lblMsg, BorderLayout.NORTH);
    panel.add(bar, BorderLayout.CENTER);
    getContentPane().add(panel);
    setLabelMsg(msg);
    setSize(350, 90);
    setLocationRelativeTo(owner);
  }

  public void setLabelMsg(String msg)
  {
    lblMsg.setText(msg);
  }
}
