/**
 * Table pane that installs a TableModelImpl bound to itself and sets its first two column widths.
 */
public class TableFrame extends TablePane {

    public TableFrame() {
        try {
            this.table.setModel(new TableModelImpl(this));

            this.setColumnWidth(0, 400);
            this.setColumnWidth(1, 800);
        }
        catch(Exception error) {
            ErrorLogger.log(error);
        }
    }
}
