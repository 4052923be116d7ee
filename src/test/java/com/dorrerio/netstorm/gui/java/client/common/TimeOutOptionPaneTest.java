/*
 * Shows the time-out dialog on its own thread, because it blocks until closed. The test finds the
 * window by title and checks that it closes itself after at least one second.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import static org.junit.Assert.*;

import java.awt.Window;

import javax.swing.JOptionPane;

import org.junit.Test;

public class TimeOutOptionPaneTest
{
  @Test
  public void dialogHidesAfterItsSeconds() throws Exception
  {
    long start = System.currentTimeMillis();
    Thread t = new Thread(() -> new TimeOutOptionPane(1).showTimeoutDialog(null, "Saved", "Upload", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, new Object[]{"OK"}));
    t.start();
    Window w = Gui.window("Upload");
    // Five seconds leaves room for the one-second time-out.
    t.join(5000);
    assertFalse(t.isAlive());
    assertFalse(w.isVisible());
    assertTrue(System.currentTimeMillis() - start >= 1000);
  }
}
