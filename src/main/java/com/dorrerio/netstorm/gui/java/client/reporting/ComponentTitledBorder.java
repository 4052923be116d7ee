/*
 * Draws a wrapped border with a component, typically a button, painted as its title on the top
 * edge, and forwards clicks on that area to the component. getBorderInsets makes the top inset
 * tall enough for the component. paintBorder shifts the wrapped border down so its top line runs
 * through the title, then paints the component into the rectangle it records in rect. The
 * constructor's mouse listener reads that rectangle, so clicks do nothing until the border has
 * been painted once.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * A border whose title is a live component, e.g. a check box: the component is painted on the top
 * line of the border and the clicks on it reach it. Added to the container too, it is taken out of
 * the container's layout.
 */
public class ComponentTitledBorder implements Border
{
  private static final int OFFSET = 5;
  private Component comp;
  private JComponent container;
  private Border border;
  private Rectangle rect;

  public ComponentTitledBorder(Component comp, JComponent container, Border border)
  {
    this.comp = comp;
    this.container = container;
    this.border = border;
    container.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        // Only buttons receive the click, as a doClick, since the painted title is not a child of
        // the container and gets no mouse events itself.
        if(rect != null && rect.contains(e.getPoint()) && comp instanceof AbstractButton)
          ((AbstractButton)comp).doClick();
      }
    });
    // The title is painted by the border, so the container repaints when its state changes
    if(comp instanceof AbstractButton)
      ((AbstractButton)comp).addChangeListener(e -> container.repaint());
  }

  public boolean isBorderOpaque()
  {
    return true;
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    Insets borderInsets = border.getBorderInsets(c);
    Insets insets = getBorderInsets(c);
    // Half the extra top space: with a wrapped top inset of 2 and a 22-pixel title, the border
    // starts 10 pixels lower and its line crosses the middle of the title.
    int temp = (insets.top - borderInsets.top) / 2;
    border.paintBorder(c, g, x, y + temp, width, height - temp);
    // If the component was also added to the container, it is removed here so the layout does not
    // place it a second time inside the panel.
    if(comp.getParent() == container)
    {
      container.remove(comp);
      container.revalidate();
    }
    Dimension size = comp.getPreferredSize();
    // Placed 5 pixels from the left at the top; the rectangle is kept for the click test in the
    // constructor's listener.
    rect = new Rectangle(OFFSET, 0, size.width, size.height);
    SwingUtilities.paintComponent(g, comp, container, rect);
  }

  public Insets getBorderInsets(Component c)
  {
    Dimension size = comp.getPreferredSize();
    Insets insets = border.getBorderInsets(c);
    // The wrapped insets are widened so the title never overlaps the content.
    insets.top = Math.max(insets.top, size.height);
    return insets;
  }
}
