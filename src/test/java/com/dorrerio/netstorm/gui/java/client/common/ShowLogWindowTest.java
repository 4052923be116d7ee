/*
 * Opens the log window on a file written to the server and fetched by a path relative to the
 * Analysis base. It then checks the window's text and its empty header label, and that Close
 * disposes the frame.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import static org.junit.Assert.*;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.Test;

public class ShowLogWindowTest
{
  @Test
  public void showsLogByUrlAndCloses() throws Exception
  {
    Gui.write("webapps/logs/TR4201/debug.log", "first line\nlast line\n");
    java.net.URL base = Gui.codeBase("Analysis");
    ShowLogWindow[] w = new ShowLogWindow[1];
    Gui.edt(() -> w[0] = new ShowLogWindow(base, null, "", "Log", "../logs/TR4201/debug.log", "ND"));
    // isShowing gives false until the frame is up, which waitFor treats as not ready.
    Gui.waitFor(() -> w[0].mainFrame.isShowing());
    assertEquals("first line\nlast line\n", Gui.find(w[0].mainFrame, JTextArea.class).get(0).getText());
    // with no label and another product the header is empty, not "null"
    assertEquals("<Html><center></center></Html>", Gui.find(w[0].mainFrame, JLabel.class).get(0).getText());
    Gui.edt(() -> {
      for(JButton b : Gui.find(w[0].mainFrame, JButton.class))
        if(b.getText().equals("Close"))
          b.doClick();
    });
    // Not displayable means the frame was disposed, not merely hidden.
    assertFalse(w[0].mainFrame.isDisplayable());
  }
}
