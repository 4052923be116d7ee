/*
 * Table cell editor that hands back the cell's own JTextArea as a read-only, word-wrapping
 * component, and reports its cells as neither editable nor selectable.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;

class UserNotesAreaEditor extends AbstractCellEditor implements TableCellEditor
{
  JTextArea area;
    
  public UserNotesAreaEditor() {}
  
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    // The cell value must be a JTextArea; getCellEditorValue returns this same object.
    area = (JTextArea)value;
    area.setEditable(false);
    area.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
    area.setWrapStyleWord(true);
    area.setLineWrap(true);
    return area;
  }
  
  public Object getCellEditorValue() {return area;}
  public boolean isCellEditable(int row, int column){return false;}
  public boolean shouldSelectCell(int row, int column){return false;}
}
