/** The static project facade for analyses; the clusters that use it add its members. */
public class Analyzer {
    /** Guard: read as written, never set by new code. */
    public static int haltCode;

    /**
     * Applies the range [min, max] to the column of both station tables and saves it: a value outside
     * the range is set missing (usage NotUsed), moved to the nearer bound (Inside) or kept (Outside).
     */
    public static void process(String column, double min, double max, UsageFlag usage) {
        try {
            AppContext2 context = AppContext2.getInstance();
            DataTable[] tables = { context.getPrimaryTable(), context.getSecondaryTable() };
            for (DataTable table : tables) {
                if (table == null || !table.hasColumn(column))
                    continue;
                int c = table.getColumnIndex(column);
                for (int r = 0; r < table.getRowCount(); r++) {
                    double value = table.getDouble(r, c);
                    if (usage == UsageFlag.Outside || table.isMissing(r, c) || (value >= min && value <= max))
                        continue;
                    table.setDouble(r, c, usage == UsageFlag.NotUsed ? -9999 : Math.max(min, Math.min(max, value)));
                }
                context.getDataSource().updateColumn(table, column);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
