import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.JComponent;

public class DataFileExporter extends BaseAnalysisPlugin
{
    @Override
    public String getDisplayName()
    {
        String displayName =
            decodedStrings[1];

        return displayName;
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
            group = decodedStrings[6];
            code = decodedStrings[4];

            exportable = true;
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

            String n = Preferences2.get(
                decodedStrings[0], "");

            boolean hasMetadata =
                data.getMetadata().isPresent(
                    decodedStrings[7], n);

            if(!hasMetadata)
                return;

            boolean hasFilePath = AppContext3.values.containsKey(
                decodedStrings[8]);

            if(!hasFilePath)
                return;

            String fn = (String)(AppContext3.values.get(
                decodedStrings[8]));

            try {
                if(!fn.equalsIgnoreCase(lastName))
                {
                    try {
                        // CLose the previous file
                        if(writer != null)
                            writer.close();
                    }
                    catch(Exception ex)
                    {
                        throw ex;
                    }

                    try {
                        lastName = fn;
                        filePath = fn + ""+ n;

                        if(FileUtil.exists(filePath))
                            FileUtil.delete(filePath);
                    }
                    catch(Exception ex)
                    {
                        throw ex;
                    }

                    FileWriter writerStream = new FileWriter(filePath);

                    BufferedWriter bw =
                        new BufferedWriter(writerStream);

                    writer = new PrintWriter(bw);
                }
            }
            catch(Exception ex)
            {
                throw ex;
            }

            int sliceIndex =
                data.getMetadata().count(
                    decodedStrings[7], n);

            ValueType vt =
                data.getMetadata().type(
                    decodedStrings[7], n);

            for(int k=0; k<data.columnCount(); k++)
            {
                Record2 col =
                    data.column(k);

                try {
                    if( (vt == ValueType.Int)
                       || (vt == ValueType.Short) )
                    {
                        int val = col.values().getInt(sliceIndex);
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

                double val = col.values().getDouble(sliceIndex);
                writer.println(val);

                if(flag)
                    break;
            }
        }
        catch(Exception ex)
        {
            ErrorLogger.log(ex);
            success = false;
            errorMessage = ex.getMessage();
        }
    }

    public void setOutputSuffix(String suffix)
    {
        try {
            Preferences2.set(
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

    @Override
    public JComponent getView()
        throws Exception
    {
        return null;
    }

    @Override
    public void reset()
    {
    }

    @Override
    public boolean hasOutput()
    {
        return false;
    }

    private static final String[] decodedStrings;

    // Each stored string is XOR-ed with a five-value key repeating along it
    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };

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
