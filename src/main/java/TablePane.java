/*
 * Wraps a gridded JTable in a scroll pane whose scroll bars are both always shown, and lets
 * callers fix a column's width by index.
 */
import java.awt.Color;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TablePane extends JScrollPane {
  protected JTable table=new JTable();
  public JTable getTable() { return table; }
  public TablePane() {
    super();
    try {
      table.setGridColor(Color.LIGHT_GRAY);
      table.setShowGrid(true);
      // Columns keep their set widths instead of being stretched to the viewport, so the
      // horizontal scroll bar takes any overflow.
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF );
      this.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      this.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );

      this.setViewportView(table);
    } catch( Exception e) { ErrorLogger.log(e); }
  }

  public void setColumnWidth( int col, int width) {
    try {
      TableColumnModel tcm=table.getColumnModel();
      if(col<0 || col>=tcm.getColumnCount()) return;
      TableColumn tc=tcm.getColumn(col);
      tc.setPreferredWidth( width);
      // Setting the minimum as well stops the column from being shrunk below width; out-of-range
      // indexes return early.
      tc.setMinWidth( width);
    } catch( Exception e) { ErrorLogger.log(e); }
  }

}
