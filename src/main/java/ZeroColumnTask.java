/**
 * Background task that resets every value of one column of the current
 * table to zero.
 */
public class ZeroColumnTask extends AbstractTask {
    /**
     * The task shows progress, is not modal, uses the flags value 512 and takes its title from the
     * static table.
     */
    public ZeroColumnTask() {
        showProgress = true;
        title = strings[0];
        modal = false;
        flags = 512;
    }
    
    @Override
    protected void initialize() {
    }
    
    @Override
    public boolean execute(ProgressMonitor monitor) {
        final int flag = TaskFlags.flag;
        boolean completed;
        try {
            FileTable primary = AppContext2.getInstance().getCurrentSheet().getTable();
            
            int itemCount = primary.getRowCount();
            int j = 0;
            // The column name is read through getString, using a table entry as the key and the
            // empty string as the default.
            int targetColumn = primary.getColumnIndex(getString(strings[1], ""));
            
            while (j < itemCount) {                       
                primary.setDouble(j, targetColumn, 0);
                
                // Report progress every 100000 rows
                if (0 == j % 100000 ) {
                    monitor.setProgress(100.0 * j / itemCount);
                }
                
                ++j;
                
                if( flag != 0) {
                    break;
                }
            }
            // The changes are committed once, after every row has been set. An empty table still
            // commits and returns true.
            primary.commit();
            
            completed = true;
        } catch (Exception e) {
            ErrorLogger.log(e);
            this.errorMessage = e.getMessage();
            failed = true;
            completed = false;
        }
        return completed;
    }
    
    private static final String[] strings;

    static {
        String[] encoded = { "|X4(^ER*2\u0013H", "ER*2\u0013H" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            // Each character is XOR-ed with a key that repeats every five positions
            do {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 126;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
