/*
 * Shows a standard message dialog. For errors it first moves focus to the given component, and
 * after the modal dialog closes it clears that component if it is a text field, whatever the
 * message type.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class CustomOptionPane extends JOptionPane
{
  public static void showMessageDialog(Component parentComponent, Object strMsg, String title, int messageType, Component c)
  {
     if(messageType == JOptionPane.ERROR_MESSAGE && c!= null)
       c.requestFocus();
     showMessageDialog(parentComponent, strMsg, title, messageType);
     if(c instanceof JTextField)
      ((JTextField)c).setText("");
  }

}
