public class TimedOffsetTask extends ResidualStaticsPanel implements Labeled {
    @Override
    public String getTitle() {
        return strings[7];
    }

    @Override
    public String getUnit() {
        return strings[5];
    }

    @Override
    public String getLabel() {
        return strings[4];
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    public TimedOffsetTask() {
        super(3000);
        try {
            AppContext2 app = AppContext2.getInstance();
            app.initSecondary(strings[0], 0.00);
            app.initPrimary(strings[0], 0.00);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void applyToSources() {
        int ba = GatherType.flag;
        try {
            if (stationRecords.getRecordCount() < 1)
                return;
            AppContext2 app = AppContext2.getInstance();
            app.initSecondary(strings[0], 0.00);
            app.initPrimary(strings[0], 0.00);
            int shiftField = stationRecords.getSchema().addColumn(strings[3], strings[1], ValueType.Double);
            int staticField = stationRecords.getSchema().addColumn(strings[2], strings[0], ValueType.Double);

            IndexMap index = app.getPrimaryIndex();
            DataTable stations = app.getPrimaryTable();
            int staticColumn = stations.getColumnIndex(strings[0]);
            double factor = 0.01 * NumberParser.parseDouble(factorSetting, 50.0, 5.0, 100.0);
            for (int i = 0; i < stationRecords.getRecordCount(); i++) {
                TraceRecord record = stationRecords.getRecord(i);
                int row = index.get(record.key);
                double shift = record.getValues().getDouble(shiftField);
                double oldStatic = record.getValues().getDouble(staticField);
                try {
                    if (row < 0 || !((shift > -3000.0) && (shift < 3000.0))) {
                        if (ba != 0)
                            break;
                        continue;
                    }
                } catch (Exception e) {
                    throw e;
                }
                double newStatic = oldStatic + shift * factor;
                stations.setDouble(row, staticColumn, newStatic);
                this.getResults().put(strings[2], strings[0], record.key, newStatic);
                if (ba != 0)
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void applyToReceivers() {
        int ba = GatherType.flag;
        try {
            if (stationRecords.getRecordCount() < 1)
                return;
            AppContext2 app = AppContext2.getInstance();
            app.initSecondary(strings[0], 0.00);
            app.initPrimary(strings[0], 0.00);
            int shiftField = stationRecords.getSchema().addColumn(strings[3], strings[1], ValueType.Double);
            int staticField = stationRecords.getSchema().addColumn(strings[6], strings[0], ValueType.Double);

            IndexMap index = app.getSecondaryIndex();
            DataTable stations = app.getSecondaryTable();
            int staticColumn = stations.getColumnIndex(strings[0]);
            double factor = 0.01 * NumberParser.parseDouble(factorSetting, 50.0, 5.0, 100.0);
            for (int i = 0; i < stationRecords.getRecordCount(); i++) {
                TraceRecord record = stationRecords.getRecord(i);
                int row = index.get(record.key);
                double shift = record.getValues().getDouble(shiftField);
                double oldStatic = record.getValues().getDouble(staticField);
                try {
                    if (row < 0 || !((shift > -3000.0) && (shift < 3000.0))) {
                        if (ba != 0)
                            break;
                        continue;
                    }
                } catch (Exception e) {
                    throw e;
                }
                double newStatic = oldStatic + shift * factor;
                stations.setDouble(row, staticColumn, newStatic);
                this.getResults().put(strings[6], strings[0], record.key, newStatic);
                if (ba != 0)
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }


    private static final String[] strings;
    // Decodes the string table: each character is XORed with a five-value repeating key.
    static {
        String[] encoded = { ".\"g6\u001c>", ".>o$\u0001", ".9s0\u00168", "/3u+\u0011(7j", "\u000f3u+\u0011(7jb\u0006)7r+\u0016.", "0%",
            "/3e'\u001c+3t", "\u001c&v.\u000c}$c1\u001c9#g.U.>o$\u0001." };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int p = 0; p < chars.length; p++) {
                int key;
                switch (p % 5) {
                    case 0:
                        key = 93;
                        break;
                    case 1:
                        key = 86;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 66;
                        break;
                    default:
                        key = 117;
                        break;
                }
                chars[p] = (char) (chars[p] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

}
