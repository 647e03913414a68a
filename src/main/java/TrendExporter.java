import java.io.BufferedWriter;
import java.io.FileWriter;

////////////////////////////////////////////////
//
// Writes table rows and their sheet records to a text file
// Applies scaling to each sheet first if enabled
//
////////////////////////////////////////////////
public class TrendExporter extends AbstractTask
{
    private static final String[] lookupStrings;
public boolean applyScaling = false;
    public double lowThreshold = 3000.0;
    public double midThreshold = 6000.0;
    public double highThreshold = 8000.0;
    public double baseline = 0.0;
    public double offset = -600.0;
    public String outputPath;
    protected Scaler lowScaler = new Scaler();
    protected Scaler highScaler = new Scaler();

    public TrendExporter()
    {
        super();

        int pass = ControlState.value;

        showProgress = true;
        title = lookupStrings[17];
        modal = false;
        flags = 512;

        if (AppContext2.controlValue != 0)
        {
            pass++;
            ControlState.value = pass;
        }
    }

    protected void computeScaledValues(DataSheet data)
    {
        int pass = ControlState.value;

        try
        {
            lowScaler.order = 2;
            lowScaler.knots[0] = lowThreshold;
            lowScaler.knots[1] = midThreshold;
            lowScaler.knots[2] = highThreshold;

            highScaler.order = 2;
            highScaler.knots[0] = lowThreshold;
            highScaler.knots[1] = midThreshold;
            highScaler.knots[2] = highThreshold;

            data.getSchema().findColumn(lookupStrings[0], lookupStrings[5]);
            int taperLow_id = data.getSchema().findColumn(lookupStrings[0], lookupStrings[4]);
            data.getSchema().findColumn(lookupStrings[6], lookupStrings[5]);
            int taperHigh_id = data.getSchema().findColumn(lookupStrings[6], lookupStrings[4]);
            int targetTaper_id = data.getSchema().addColumn(lookupStrings[3], lookupStrings[1], ValueType.Float);
            int offset_id = data.getSchema().findColumn(lookupStrings[3], lookupStrings[2]);

            for (int i=0; i<data.getRecordCount(); i++)
            {
                Row row = data.getRecord(i).getValues();

                float t = (float)row.getDouble(offset_id);

                lowScaler.values[0] = row.getDouble(taperHigh_id) - baseline;
                lowScaler.values[1] = baseline - offset;
                float lowTerm1 = (float)lowScaler.evaluate(1);
                float lowTerm2 = (float)lowScaler.evaluate(2);

                highScaler.values[0] = row.getDouble(taperLow_id) - baseline;
                highScaler.values[1] = baseline - offset;
                float highTerm1 = (float)highScaler.evaluate(1);
                float highTerm2 = (float)highScaler.evaluate(2);

                // smallest of the three threshold-scaled values
                float taper = Math.min( Math.min(1000.0f * t / (float)lowThreshold, 1000.0f * t / (float)midThreshold + lowTerm1 + highTerm1),
                    1000.0f * t / (float)highThreshold + lowTerm2 + highTerm2);
                row.setFloat(targetTaper_id, taper);

                if (pass != 0) { break; }
            }
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
            throw e;
        }
    }

    @Override
    public boolean execute(ProgressMonitor progressMonitor)
    {
        int pass = ControlState.value;
        BufferedWriter writer = null;

        try
        {
            UserPreferences.getString(lookupStrings[13], lookupStrings[3]);

            AppContext2 ctx = AppContext2.getInstance();
            DataTable table = ctx.getPrimaryTable();

            int id_id = table.getColumnIndex(lookupStrings[16]);
            int check_id = table.getColumnIndex(lookupStrings[5]);
            int x_id = table.getColumnIndex(lookupStrings[11]);
            int y_id = table.getColumnIndex(lookupStrings[15]);
            int depth_id = table.getColumnIndex(lookupStrings[4]);
            int azi_id = -9999;
            int offset_id = -9999;

            if (table.hasColumn(lookupStrings[12]))
            {
                azi_id = table.getColumnIndex(lookupStrings[12]);
            }
            if (table.hasColumn(lookupStrings[9]))
            {
                offset_id = table.getColumnIndex(lookupStrings[9]);
            }

            // the sorted store is keyed by the gather (FFID) of each source's traces
            DataTable traces = ctx.getDataTable();
            int source_id = traces.getColumnIndex(lookupStrings[16]), ffid_id = traces.getColumnIndex(ConfigConstants.primaryKey(1));
            IndexMap gathers = new IndexMap();
            for (int r = 0; r < traces.getRowCount(); r++)
                gathers.put(traces.getInt(r, source_id), traces.getInt(r, ffid_id));

            DataSheet sheet = new DataSheet();
            writer = new BufferedWriter(new FileWriter(outputPath));

            for (int i=0; i<table.getRowCount(); i++)
            {
                if (!table.getBool(i, check_id))
                {
                    int id = table.getInt(i, id_id);

                    try
                    {
                        sheet.clear(false);

                        ctx.loadSheet(sheet, gathers.get(id), false);

                        if (applyScaling)
                        {
                            computeScaledValues(sheet);
                        }
                    }
                    catch (Exception exception)
                    {
                        throw exception;
                    }

                    writer.write(lookupStrings[10]);

                    writer.write(Integer.toString(id) + " ");
                    writer.write(table.getText(i, x_id) + " ");
                    writer.write(table.getText(i, y_id) + " ");
                    writer.write(table.getText(i, depth_id) + " ");

                    if (azi_id >= 0)
                        writer.write(table.getText(i, azi_id) + " ");
                    else
                        writer.write(lookupStrings[8]);

                    if (offset_id >= 0)
                        writer.write(table.getText(i, offset_id) + " ");
                    else
                        writer.write(lookupStrings[8]);

                    writer.newLine();

                    sheet.getSchema().findColumn(lookupStrings[0], lookupStrings[5]);

                    int taper_id = sheet.getSchema().findColumn(lookupStrings[0], lookupStrings[7]);
                    int taperX_id = sheet.getSchema().findColumn(lookupStrings[0], lookupStrings[11]);
                    int taperY_id = sheet.getSchema().findColumn(lookupStrings[0], lookupStrings[15]);
                    int taperZ_id = sheet.getSchema().findColumn(lookupStrings[0], lookupStrings[4]);
                    int targetTaper_id = sheet.getSchema().findColumn(lookupStrings[3], lookupStrings[1]);

                    for (int j=0; j<sheet.getRecordCount(); j++)
                    {
                        TraceRecord rec = sheet.getRecord(j);

                        writer.write(lookupStrings[14]);

                        int taperId = rec.getValues().getInt(taper_id);
                        writer.write(Integer.toString(taperId) + " ");
                        writer.write(rec.getValues().getText(taperX_id) + " ");
                        writer.write(rec.getValues().getText(taperY_id) + " ");
                        writer.write(rec.getValues().getText(taperZ_id) + " ");
                        writer.write(rec.getValues().getText(targetTaper_id) + " ");

                        writer.newLine();

                        if (pass != 0) { break; }
                    }
                }

                progressMonitor.setProgress(100.0 * i / (double)table.getRowCount());

                if (cancelled) { i = 100000000; }

                if (pass != 0) { break; }
            }

            writer.close();

            return true;
        }
        catch (Exception exception)
        {
            ErrorLogger.log(exception);
            errorMessage = exception.getMessage();
            failed = true;
            return false;
        }
        finally
        {
            try
            {
                if (writer != null)
                    writer.close();
            }
            catch (Exception exception)
            {
                ErrorLogger.log(exception);
            }
        }
    }

    static
    {
        String[] encoded = new String[] {
            "$@n$b @\u007f", "0L\u007f2\u007f\tG\u007f$j=", "9Ck2n\"", "\"Wl\"n", ",", "2@l%", "%Jx3h3", "$@n$b @\u007f\u001eb2", "{\u0005",
            "2@}5c", "\u0005\u0005", ".", "%Ql5b5", "0L\u007f2\u007f\u0014Wh `%\u000bk(g3", "\u0004\u0005", "/", "%Jx3h3zd%", "\u0013]}.y\"\u0005k(y%Q-#y3Df2"
        };
        String[] t = new String[encoded.length];

        for (int i = 0; i < encoded.length; i++)
        {
            char[] c = encoded[i].toCharArray();

            // each character is XORed with a repeating five-value key
            for (int k = 0; k < c.length; k++)
            {
                int key;
                switch(k % 5)
                {
                case 0:
                    key = 86;
                    break;

                case 1:
                    key = 37;
                    break;

                case 2:
                    key = 13;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 11;
                    break;
                }
                c[k] = (char)(c[k] ^ key);
            }

            t[i] = new String(c).intern();
        }

        lookupStrings = t;
    }
}
