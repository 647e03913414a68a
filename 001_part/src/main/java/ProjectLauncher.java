import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**Provides a single entry point for choosing an import action
 * or opening a project.
 *
 */
public class ProjectLauncher
{
	private static final String[] STRINGS = new String[43];

	static
	{
		String[] encoded = new String[]
		{
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", ""
		};
		for(int index = 0; index < encoded.length; index++)
		{
			STRINGS[index] = decode(encoded[index]);
		}
	}

	// each character is XOR-ed with a mask that repeats every five characters
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int mask;
			switch(i % 5)
			{
				case 0:
					mask = 46;
					break;
				case 1:
					mask = 122;
					break;
				case 2:
					mask = 114;
					break;
				case 3:
					mask = 16;
					break;
				default:
					mask = 19;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public static JFrame launch(String omniFile, int dialogMode, String [] systemVars)
	{
		try
		{
			try
			{
		        UIManager.LookAndFeelInfo[] looks = UIManager.getInstalledLookAndFeels();
		        for (UIManager.LookAndFeelInfo linfo : looks)
		        {
	        		System.out.println(linfo.getName());
					if (STRINGS[1].equals(linfo.getName()))
					{
			            UIManager.setLookAndFeel(linfo.getClassName());
			            break;
					}
		        }
		    }
		    catch (Exception e)
		    {
		    	e.printStackTrace();
		    }

			AppContext.getInstance().initialize();

			try
			{
				AppContext.threadCount = Runtime.getRuntime().availableProcessors();
				System.out.println(STRINGS[0] + AppContext.threadCount);
			}
			catch(Exception e)
			{
			    e.printStackTrace();
			}

			AppContext.threadCount = Math.max(AppContext.threadCount, 1);

			HashMap omniMap = new HashMap();
			AppContext.getInstance().parameters = omniMap;

			ImportChoiceDialog ocd;
			try
			{
				if(dialogMode == 1)
				{
					ocd = new ImportChoiceDialog(omniFile, 1);
				}
				else
				{
					ocd = new ImportChoiceDialog(omniFile, 2);
				}
				if(ocd.result == ImportAction.Cancel)
				{
					System.exit(0);
				}
			}
			catch(Exception e)
			{
				throw e;
			}

			if(ocd.result == ImportAction.ImportMultiple)
			{
				return importMultiple();
			}
			else if(ocd.result == ImportAction.OpenProject)
			{
				return openProject(null);
			}
			else if(ocd.result == ImportAction.Synthetic2D)
			{
				return createSynthetic2DProject();
			}
			else if(ocd.result == ImportAction.Merge)
			{
				return mergeProject();
			}
			else if(ocd.result == ImportAction.ImportSegy)
			{
				return importSegy(false);
			}
			else if(ocd.result == ImportAction.ImportSegyExp)
			{
				return importSegy(true);
			}
			else if(ocd.result == ImportAction.ImportMarine2D)
			{
				return importMarine2D();
			}
			else if(ocd.result == ImportAction.ImportGLI)
			{
				return importGli();
			}
			else if(ocd.result == ImportAction.ImportSei2D)
			{
				return importSei2D();
			}

			return null;
    	}
    	catch(Exception e)
		{
		    e.printStackTrace();
		}

    	return null;
  	}

    protected static void printBitFlags()
    {
    	try
    	{
    		int x = 0;
    		x = x | 1;
    		System.err.println(STRINGS[4] + x);
    		x = x | 2;
    		System.err.println(STRINGS[4] + x);
    		System.err.println(STRINGS[5] + (x & 1));
    		System.err.println(STRINGS[3] + (x & 2));
    		if((x & 1) == 0)
    		{
    			x |= 1;
    		}
    		else
    		{
    			x &= ~1;
    		}
    		System.err.println(STRINGS[2] + x + " " + (x &1));

    		if((x & 1) == 0)
    		{
    			x |= 1;
    		}
    		else
    		{
    			x &= ~1;
    		}
    		System.err.println(STRINGS[2] + x + " " + (x &1));
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }

    protected static JFrame mergeProject()
    {
    	try
    	{
    		GlobalState ps = new GlobalState();
    		TaskManager tm = ps.getTaskManager();
    		if(tm == null){return null;}
    		new TaskRunner(tm);
    		return openProject(ps.getProjectName());

    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}

    	return null;
    }

    protected static JFrame createSynthetic2DProject()
    {
    	try
    	{
    		MainWindow sp = new MainWindow();
    		AppContext.getInstance().registerFrame(sp);
    		return sp;
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}

    	return null;
    }

    protected static JFrame importGli()
    {
    	try
    	{
    		PreviewWindow pp = new PreviewWindow();
        	if(pp.task == null){return null;}
        	TaskManager tm = new TaskManager();
        	tm.addTask(pp.task);
        	new TaskRunner(tm);
        	return openProject(pp.getProjectName());
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}

    	return null;
    }

    protected static JFrame importSei2D()
    {
    	try
    	{
        	JFileChooser fc = new JFileChooser();
        	FileChooserSupport.beforeShow(fc);
        	fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            int returnVal = fc.showOpenDialog(null);
            if(returnVal != JFileChooser.APPROVE_OPTION){return null;}
            FileChooserSupport.afterApprove(fc);
            String cbNameNoPath = fc.getSelectedFile().getName();
            String cbName = fc.getSelectedFile().getAbsolutePath();
            CabinetReader cr = new CabinetReader();
            cr.read(cbName);
            if((cr.isValid()) == false)
            {
            	JOptionPane.showMessageDialog(null, STRINGS[37], STRINGS[37], JOptionPane.ERROR_MESSAGE);
            	return null;
            }
            String outName = STRINGS[36] + TextValidator.sanitize(cbNameNoPath);
            int suffix = 1;
            String outNameNumbered = outName + STRINGS[40] + Integer.toString(suffix);
            String projectPath = AppContext.getLastDirectory() + "" + outNameNumbered;
            while(FileUtil.exists(projectPath) == true)
            {
            	suffix++;
            	outNameNumbered = outName + STRINGS[40] + Integer.toString(suffix);
            	projectPath = AppContext.getLastDirectory() + "" + outNameNumbered;
            }

            // create tasks
            ArrayList<String> arr = new ArrayList<String>();
            arr.add(cbName);

            ImportTask task = new ImportTask();
        	String lastDir = AppContext.getLastDirectory();
        	task.params.put(STRINGS[33], lastDir);
            task.params.put(STRINGS[34], outNameNumbered);
            task.params.put(STRINGS[29], STRINGS[38]);
            task.params.put(STRINGS[25], STRINGS[39]);
            task.params.put(STRINGS[26], arr);
            task.limitEnabled = false;
            task.limitValue = 22222.0f;

        	task.constants = new AppConstants();
        	task.constants.initialize();

            TaskManager tm = new TaskManager();
            tm.addTask(task);
            new TaskRunner(tm);

            AppContext.importStarted = true;
         	AppContext2.getInstance().setProject(outNameNumbered);

         	ProjectWindow sp = new ProjectWindow(false);
         	AppContext.getInstance().registerFrame((JFrame) sp);
            return sp;
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}

    	return null;
    }

    protected static JFrame importMultiple()
    {
    	try
    	{

            MultipleImportDialog su = new MultipleImportDialog();
        	if(su.accepted == false) {return null;}

        	DataTable table = su.getTable();
        	int fileNameColumn = table.getColumnIndex(STRINGS[42]);
        	int cbNameColumn = table.getColumnIndex(STRINGS[41]);

        	TaskManager tm = new TaskManager();
        	for(int row = 0; row < table.getRowCount(); row++)
        	{
        		String identifier = table.getValue(row, fileNameColumn);
        		String cbName = table.getValue(row, cbNameColumn);

	        	ArrayList<String> cbList = new ArrayList<String>();
	        	cbList.add(cbName);

        		ImportTask task = new ImportTask();
	        	String lastDir = AppContext.getLastDirectory();
	        	task.params.put(STRINGS[33], lastDir);
	        	task.params.put(STRINGS[34], identifier);
	        	task.params.put(STRINGS[29], su.getPrimaryOptions().toParameterString());
				task.params.put(STRINGS[25], su.getSecondaryOptions().toParameterString());
				task.params.put(STRINGS[23], su.getDefinition());
	            task.params.put(STRINGS[26], cbList);
	        	task.limitEnabled = su.isLimitEnabled();
	        	task.limitValue = su.getLimitValue();
	        	task.firstRangeEnabled = false;
	        	task.firstRangeMin = 100;
	        	task.firstRangeMax = 100;
	        	task.secondRangeEnabled = false;
	        	task.secondRangeMin = 1111;
	        	task.secondRangeMax = 1111;
	            tm.addTask(task);
        	}
            new TaskRunner(tm);
            return openProject(null);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}

    	return null;
    }

    protected static JFrame importSegy(boolean showSegyExp)
    {
    	try
    	{
    		AnalysisSession ah = new AnalysisSession();
        	ArrayList<WizardPage> cvl = null;
        	if(showSegyExp == true)
        	{
            	ImportCommonPanel ra = new ImportCommonPanel(ah);
                ImportStartPanel gm = new ImportStartPanel(ah);
            	ImportBasicPanel pf = new ImportBasicPanel(ah);
                ImportSegyPanel rs = new ImportSegyPanel(ah);
                cvl = new ArrayList<WizardPage>();
                cvl.add(new WizardPage(gm, STRINGS[7], STRINGS[14]));
                cvl.add(new WizardPage(rs, STRINGS[31], STRINGS[18]));
                cvl.add(new WizardPage(ra, STRINGS[6], STRINGS[10]));
                cvl.add(new WizardPage(pf, STRINGS[17], STRINGS[13]));
        	}
        	else
        	{
            	ImportCommonPanel ra = new ImportCommonPanel(ah);
                ImportStartPanel gm = new ImportStartPanel(ah);
            	ImportFullPanel pf = new ImportFullPanel(ah);
                ImportSegyPanel rs = new ImportSegyPanel(ah);
                NamedOptionPanel op = new NamedOptionPanel(STRINGS[19], ah);
                NamedValuePanel nn = new NamedValuePanel(STRINGS[19], ah);
                NamedOptionPanel os = new NamedOptionPanel(STRINGS[16], ah);
                NamedValuePanel ns = new NamedValuePanel(STRINGS[16], ah);
                NamedValuePanel dz = new NamedValuePanel(STRINGS[20], ah);
                ImportExtraPanel rp = new ImportExtraPanel(ah);
                cvl = new ArrayList<WizardPage>();
                cvl.add(new WizardPage(gm, STRINGS[7], STRINGS[14]));
                cvl.add(new WizardPage(rs, STRINGS[31], STRINGS[18]));
                cvl.add(new WizardPage(ra, STRINGS[6], STRINGS[10]));
                cvl.add(new WizardPage(pf, STRINGS[17], STRINGS[13]));
                cvl.add(new WizardPage(rp, STRINGS[21], STRINGS[11]));
                cvl.add(new WizardPage(op, STRINGS[32], STRINGS[27]));
                cvl.add(new WizardPage(nn, STRINGS[22], STRINGS[15]));
                cvl.add(new WizardPage(os, STRINGS[8], STRINGS[35]));
                cvl.add(new WizardPage(ns, STRINGS[9], STRINGS[12]));
                cvl.add(new WizardPage(dz, STRINGS[30], STRINGS[28]));
        	}

            OptionsWizard vs = new OptionsWizard(cvl, STRINGS[24], 1000, 800);
        	vs.showDialog();

        	if(vs.accepted == false) {return null;}

        	ah.definition.apply();

            ImportTask task = new ImportTask();
        	String lastDir = AppContext.getLastDirectory();
        	task.params.put(STRINGS[33], lastDir);
        	task.params.put(STRINGS[34], ah.projectName);
        	task.params.put(STRINGS[29], ah.primaryOptions);
			task.params.put(STRINGS[25], ah.secondaryOptions);
			task.params.put(STRINGS[23], ah.definition.toParameterString());
            task.params.put(STRINGS[26], ah.fileList);
        	task.limitEnabled = ah.limitEnabled;
        	task.limitValue = ah.limitValue;
        	task.limitMode = ah.limitMode;
        	task.selectionEnabled = ah.selectionEnabled;
        	task.selectionEnd = ah.selectionEnd;
        	task.selectionStart = ah.selectionStart;
        	task.firstRangeEnabled = ah.firstRangeEnabled;
        	task.firstRangeMin = ah.firstRangeMin;
        	task.firstRangeMax = ah.firstRangeMax;
        	task.secondRangeEnabled = ah.secondRangeEnabled;
        	task.secondRangeMin = ah.secondRangeMin;
        	task.secondRangeMax = ah.secondRangeMax;
        	task.extraOption = ah.extraOption;
        	task.extraValue = ah.extraValue;

            TaskManager tm = new TaskManager();
            tm.addTask(task);
            new TaskRunner(tm);
         	return openProject(ah.projectName);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}

    	return null;
    }

    protected static JFrame importMarine2D()
    {
    	try
    	{

    		AnalysisSession ah = new AnalysisSession();
        	ArrayList<WizardPage> cvl = null;

        	ImportCommonPanel ra = new ImportCommonPanel(ah);
            ImportStartPanel gm = new ImportStartPanel(ah);
        	ImportBasicPanel pf = new ImportBasicPanel(ah);
            cvl = new ArrayList<WizardPage>();
            cvl.add(new WizardPage(gm, STRINGS[7], STRINGS[14]));
            cvl.add(new WizardPage(ra, STRINGS[6], STRINGS[10]));
            cvl.add(new WizardPage(pf, STRINGS[17], STRINGS[13]));

            OptionsWizard vs = new OptionsWizard(cvl, STRINGS[24], 1000, 800);
        	vs.showDialog();

        	if(vs.accepted == false) {return null;}

        	ah.definition.apply();

            Marine2DImportTask task = new Marine2DImportTask();
        	String lastDir = AppContext.getLastDirectory();
        	task.params.put(STRINGS[33], lastDir);
        	task.params.put(STRINGS[34], ah.projectName);
        	task.params.put(STRINGS[29], ah.primaryOptions);
			task.params.put(STRINGS[25], ah.secondaryOptions);
			task.params.put(STRINGS[23], ah.definition.toParameterString());
            task.params.put(STRINGS[26], ah.fileList);

            TaskManager tm = new TaskManager();
            tm.addTask(task);
            new TaskRunner(tm);
         	return openProject(ah.projectName);

    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}

    	return null;
    }

    public static JFrame openProject(String projectName)
    {
    	try
    	{
    		boolean openAsReadOnly = false;
			if(projectName == null)
		   	{
				OpenProjectDialog sfd = new OpenProjectDialog(false);
				try
				{
					if(sfd.accepted == false) {System.exit(0);}
				}
				catch(Exception e)
				{
					throw e;
				}
				openAsReadOnly = sfd.readOnly ? true : false;
				projectName = (String) AppContext.getInstance().parameters.get(STRINGS[34]);
		   	}

			AppContext2.getInstance().setProject(projectName);

         	ProjectWindow sp = new ProjectWindow(openAsReadOnly);
         	AppContext.getInstance().registerFrame((JFrame) sp);
         	return sp;
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}

    	return null;
    }
}
