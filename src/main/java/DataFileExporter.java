import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class DataFileExporter extends BaseAnalysisPlugin
{
    @Override
    public String getTitle()
    {
        return decodedStrings[1];
    }

    public static boolean debugMode = false;

    protected PrintWriter writer;

    protected DataSheet data = null;

    protected String lastName = "";
    protected String filePath = "";

    public DataFileExporter()
    {
        try {
            title = decodedStrings[5];
            category = decodedStrings[6];
            description = decodedStrings[4];

            hasSettings = true;
            singleton = false;
        }
        catch(Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }

    protected void process(DataSheet input)
        throws Exception
    {
        boolean flag = debugMode;

        try {
            data = input;

            String headerField = UserPreferences.get(
                decodedStrings[0], "");

            boolean hasMetadata =
                data.getSchema().hasColumn(
                    decodedStrings[7], headerField);

            if(!hasMetadata)
                return;

            boolean hasFilePath = TableOrigin.values.containsKey(
                decodedStrings[8]);

            if(!hasFilePath)
                return;

            String baseName = (String)(TableOrigin.values.get(
                decodedStrings[8]));

            try {
                if(!baseName.equalsIgnoreCase(lastName))
                {
                    try {
                        // Close the previous file
                        if(writer != null)
                            writer.close();
                    }
                    catch(Exception ex)
                    {
                        throw ex;
                    }

                    try {
                        lastName = baseName;
                        filePath = baseName + "."+ headerField;

                        if(FileUtil.exists(filePath))
                            FileUtil.delete(filePath);
                    }
                    catch(Exception ex)
                    {
                        throw ex;
                    }

                    writer = new PrintWriter(new BufferedWriter(new FileWriter(filePath)));
                }
            }
            catch(Exception ex)
            {
                throw ex;
            }

            int column =
                data.getSchema().findColumn(
                    decodedStrings[7], headerField);

            ValueType valueType =
                data.getSchema().getFieldType(
                    decodedStrings[7], headerField);

            for(int k=0; k<data.getRecordCount(); k++)
            {
                TraceRecord record =
                    data.getRecord(k);

                try {
                    if( (valueType == ValueType.Int)
                       || (valueType == ValueType.Short) )
                    {
                        int val = record.getValues().getInt(column);
                        writer.println(val);

                        if(!flag)
                            continue;

                        AppContext2.counter++;
                    }
                }
                catch(Exception ex)
                {
                    throw ex;
                }

                double val = record.getValues().getDouble(column);
                writer.println(val);

                if(flag)
                    break;
            }
            writer.flush();
        }
        catch(Exception ex)
        {
            ErrorLogger.log(ex);
            valid = false;
            errorMessage = ex.getMessage();
        }
    }

    public void setOutputSuffix(String suffix)
    {
        try {
            UserPreferences.put(
                decodedStrings[0], suffix);
        }
        catch(Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }

    public int getOutputCount()
    {
        return 1;
    }

    public boolean hasData(int index)
        throws Exception
    {
        boolean result = false;

        try {
            if(index != 0)
                return false;

            result = (data != null);
        }
        catch(Exception ex)
        {
            throw ex;
        }

        return result;
    }

    @Override
    public DataSheet getData(int index)
        throws Exception
    {
        DataSheet sheet = null;

        try {
            if(index == 0)
                sheet = data;
        }
        catch(Exception ex)
        {
            throw ex;
        }

        return sheet;
    }

    public String getColumnName(int index)
        throws Exception
    {
        try {
            if(index != 0)
                return decodedStrings[2];

            return decodedStrings[3];
        }
        catch(Exception ex)
        {
            throw ex;
        }
    }

    protected FormPanel panel;
    protected JTextField fieldName;

    @Override
    public JComponent createPanel()
        throws Exception
    {
        if(panel == null)
        {
            panel = FormPanel.create(3, null);
            fieldName = panel.addTextField("Header field (trace):", UserPreferences.get(decodedStrings[0], ""), null);
        }
        return panel;
    }

    @Override
    public void refresh()
    {
        if(fieldName != null)
            setOutputSuffix(fieldName.getText().trim());
    }

    /** Closes the file of the previous run. */
    @Override
    public void reset()
    {
        super.reset();
        if(writer != null)
            writer.close();
        writer = null;
        lastName = "";
    }

    private static final String[] decodedStrings;

    // Each stored string is XOR-ed with a five-value key repeating along it
    static
    {
        String[] encoded = { "*3Y;u;.[za&.E0", "\u00189@ bo*\t<b./L&')\"L8co?Fts*3]", "!$G1", "\u001b.Q ')\"E1", "\u00189@ b<kF:bo#L5c*9\t2n*'Mth)kL\"b=2\t u.(Lx'.kE=i*kL5d'g\t ho*\t b7?\t2n#.\t:f\".Mtf)?L&';#Ltn!;\\ ')\"E1'.%Mts'.\t2n*'Mz", "\u00189@ bo*\t<b./L&')\"L8co?Fts*3]", "\u0000>]$r;", ";9H7b", ")\"E1" };

        decodedStrings = new String[encoded.length];

        for(int c=0; c<encoded.length; c++)
        {
            char[] str = encoded[c].toCharArray();

            for(int pos=0; pos<str.length; pos++)
            {
                int key;

                switch (pos % 5)
                {
                    case 0:
                        key = 79;
                        break;
                    case 1:
                        key = 75;
                        break;
                    case 2:
                        key = 41;
                        break;
                    case 3:
                        key = 84;
                        break;
                    default:
                        key = 7;
                        break;
                }

                str[pos] = (char)(str[pos] ^ key);
            }

            decodedStrings[c] = new String(str).intern();
        }
    }
}
