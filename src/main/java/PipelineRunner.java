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

        showProgress = false;
        title = decodedStrings[0];
        modal = false;
        flags = 512;

        if(flag != 0)
            AppContext2.counter++;
    }

    @Override
    protected void initialize()
    {
        try {
            title = getString(decodedStrings[7],
                    decodedStrings[4]);

            modal = getBoolean(decodedStrings[5],
                    false);

            showProgress = getBoolean(decodedStrings[6],
                    false);
        }
        catch(Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public boolean execute(
        ProgressMonitor pm)
    {
        boolean flag = loopGuard != 0;

        try {
            if(!prepareStages())
                return false;

            while(currentStage.hasNext()
                && !cancelled)
            {
                DataSheet data =
                    currentStage.next();

                for(int k=1; k<stages.count(); k++)
                {
                    BaseAnalysisPlugin stage =
                        stages.get(k);

                    stage.process(data);
                    data = stage.getData(0);

                    if(flag)
                        break;
                }

                pm.setMessage(currentStage.getStatus());
                pm.setProgress(currentStage.getProgress());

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

    /** The flow: the source first, then the steps in order. */
    public void setStages(BitArray stages)
    {
        this.stages = stages;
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
        String[] encoded = { "1,mkb\u0012-kf`A8ngp", "56g(t\u000e+pkbA6c{'\u000f1\"ai\u0011+v&",
            "56g(a\r1u(o\u0000-\"fhA-vmw\u0012p", "56g(a\u0008,q|'\u0012*gx'\u0002?lfh\u0015~`m'\u0014-gl'\u0000-\"i'\u00121wzd\u0004p",
            "1,mkb\u0012-kf`A8ngp", "\u000c1fik", "\u00126m\u007fW\u00131ezb\u0012-", "\u00157vdb" };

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
