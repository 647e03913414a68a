public class PipelineRunner extends AbstractTask
{
    public ExecutionContext context =
        new ExecutionContext();

    protected BaseAnalysisPlugin currentStage;

    public BitArray stages;

    public static int loopGuard =
        0;

    public PipelineRunner()
    {
        int flag = loopGuard;

        reversed = false;
        name = decodedStrings[0];
        cacheEnabled = false;
        bufferSize = 512;

        if(flag != 0)
            AppContext2.counter++;
    }

    @Override
    protected void loadSettings()
    {
        try {
            name = reader.readString(decodedStrings[7],
                    decodedStrings[4]);

            cacheEnabled = reader.readBoolean(decodedStrings[5],
                    false);

            reversed = reader.readBoolean(decodedStrings[6],
                    false);
        }
        catch(Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public boolean runStages(
        ProgressMonitor pm)
    {
        boolean flag = loopGuard != 0;

        try {
            if(!prepareStages())
                return false;

            while(currentStage.hasNext()
                && !stopped)
            {
                DataSheet data =
                    currentStage.next();

                for(int k=1; k<stages.count(); k++)
                {
                    BaseAnalysisPlugin stage =
                        stages.get(k);

                    stage.feed(data);
                    data = stage.getData(0);

                    if(flag)
                        break;
                }

                pm.setStatus(currentStage.getStatus());
                pm.setProgress(currentStage.progress);

                if(flag)
                    break;
            }
        }
        catch(Exception ex)
        {
            ErrorLogger.log(ex);
            errorMessage = ex.getMessage();

            failed = true;
            return false;
        }

        return true;
    }

    protected boolean prepareStages()
    {
        boolean flag = false;

        flag = loopGuard != 0;

        try {
            if(stages.count() < 1)
            {
                errorMessage =
                    decodedStrings[2];

                failed = true;
                return false;
            }

            currentStage = stages.get(0);

            if(!currentStage.isReady())
            {
                errorMessage =
                    decodedStrings[3];

                failed = true;
                return false;
            }

            if(!currentStage.isConfigured())
            {
                errorMessage =
                    decodedStrings[1];

                failed = true;
                return false;
            }

            context.ready = true;

            for(int k=0; k<stages.count(); k++)
            {
                stages.get(k).
                    context = context;

                stages.get(k).reset();

                if(flag)
                    break;
            }
        }
        catch(Exception ex)
        {
            ErrorLogger.log(ex);
            errorMessage = ex.getMessage();

            failed = true;

            if(AppContext2.counter != 0)
                loopGuard++;

            return false;
        }

        return true;
    }

    private static final String[] decodedStrings;

    // Each stored string is XOR-ed with a five-value key repeating along it
    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "" };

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
                        key = 97;
                        break;
                    case 1:
                        key = 94;
                        break;
                    case 2:
                        key = 2;
                        break;
                    case 3:
                        key = 8;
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
