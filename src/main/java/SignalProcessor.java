import javax.swing.JComponent;

public class SignalProcessor extends BaseAnalysisPlugin
    implements Configurable
{
    @Override
    public String getTitle()
    {
        return decodedStrings[0];
    }

    protected DataSheet currentData =
        null;

    protected float[] valuesBuffer =
        null;

    protected SignalShaper settings =
        new SignalShaper();

    public SignalProcessor()
    {
        try {
            title = decodedStrings[5];
            category = decodedStrings[3];
            description = decodedStrings[4];

            singleton = true;
        }
        catch(Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }

    protected void process(DataSheet input)
        throws Exception
    {
        int flag = processedCount;

        try {
            currentData = input;

            for(int k=0; k<input.getRecordCount(); k++)
            {
                TraceRecord record = input.getRecord(k);

                if(record.isEnabled())
                {
                    ColumnData samples = record.getSamples();

                    try {
                        if(valuesBuffer == null)
                            valuesBuffer = new float[samples.size()];
                    }
                    catch(Exception ex)
                    {
                        throw ex;
                    }

                    try {
                        if(valuesBuffer.length != samples.size())
                            valuesBuffer = new float[samples.size()];
                    }
                    catch(Exception ex)
                    {
                        throw ex;
                    }

                    samples.read(valuesBuffer);

                    settings.normalize(valuesBuffer);

                    samples.write(valuesBuffer, valuesBuffer.length);
                }

                if(flag != 0)
                    break;
            }
        }
        catch(Exception ex)
        {
            ErrorLogger.log(ex);
            valid = false;
            errorMessage = ex.getMessage();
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

            result = (currentData != null);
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
                sheet = currentData;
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
                return
                    decodedStrings[1];

            return
                decodedStrings[2];
        }
        catch(Exception ex)
        {
            throw ex;
        }
    }

    @Override
    public JComponent createPanel()
        throws Exception
    {
        return null;
    }

    @Override
    public void reset()
    {
    }

    @Override
    public boolean hasPanel()
    {
        return false;
    }

    public void onUpdate(Object object)
    {
        return;
    }

    private static final String[] decodedStrings;

    public static int processedCount;

    // Each stored string is XOR-ed with a five-value key repeating along it
    static
    {
        String[] encoded = { ",:b;=\r>..!\u000f8k)", ";5{)6\n", ",:b;=\r>jz'\u001c:m? ",
            "/6~6:\u001a.j?", "*2x37\u000b(.?2\r3..!\u000f8kz1\u0017{g. N\tC\ts\u000f6~6:\u001a.j?}", ":)o96N9o62\u00008k" };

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
                        key = 110;
                        break;
                    case 1:
                        key = 91;
                        break;
                    case 2:
                        key = 14;
                        break;
                    case 3:
                        key = 90;
                        break;
                    default:
                        key = 83;
                        break;
                }

                str[pos] = (char)(str[pos] ^ key);
            }

            decodedStrings[c] = new String(str).intern();
        }
    }
}
