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
	private static final String[] STRINGS = new String[49];

	static
	{
		String[] encoded = new String[]
		{
			"~\u0008\u001dsv]\t\u001db`\u0014Z", "`\u0013\u001frf]", "Z\u0015\u0015w\u007fK\u001eH0",
			"L\u0013\u00060!\u0014Z", "H\u0016\u0013w`\u0014Z", "L\u0013\u00060\"\u0014Z",
			"z\u0008\u0013sv\u000e\u0012\u0017qwK\u0008\u0001", "~\u0008\u001dzvM\u000e", "|\u001f\u0011uzX\u001f\u00000|^\u000e\u001b\u007f}]",
			"|\u001f\u0011uzX\u001f\u00000{K\u001b\u0016ua]", "m\u0012\u001d\u007f`KZ\u0006xv\u000e\u000e\u0000qpKW\u001aurJ\u001f\u00000dA\u0008\u0016c3Z\u0015RbvO\u001e\\", "k\u0002\u0006br\u000e\t\u0017dgG\u0014\u0015c3A\u001cRd{KZ\u001b}cA\u0008\u0006>",
			"y\u0012\u0017bv\u000e\u000e\u001au3\\\u001f\u0011uzX\u001f\u00000dA\u0008\u0016c3O\u0008\u00170z@Z\u0006xv\u000e\u000e\u0000qpKZ\u001aurJ\u001f\u0000>", "i\u001f\u001d}vZ\u0008\u000b0|HZ\u0006xv\u000e\t\u0007beK\u0003\\", "`\u001b\u001fu3Z\u0012\u00170c\\\u0015\u0018upZZ\u0013~w\u000e\u0019\u001a\u007f|]\u001fRd{KZ!UT\u0003#RvzB\u001f\u0001>",
			"y\u0012\u0017bv\u000e\u000e\u001au3]\u0015\u0007bpKZ\u0005\u007faJ\tRqaKZ\u001b~3Z\u0012\u00170g\\\u001b\u0011u3F\u001f\u0013tv\\T", "\\\u001f\u0011uzX\u001f\u0000", "i\u001f\u001d}vZ\u0008\u000b",
			"m\u0012\u0017sx\u000e\u000e\u001au3H\u0015\u0000}rZZ\u001dv3Z\u0012\u00170@k=_I3H\u0013\u001eu`\u0000", "]\u0015\u0007bpK", "M\u001e\u0002",
			"k\u0002\u0006br]", "}\u0015\u0007bpKZ\u001aurJ\u001f\u0000c", "J\u001f\u0014y}G\u000e\u001b\u007f}",
			"g\u0017\u0002\u007faZZ!UT\u0003#", "]\u001f\u0011\u007f}J\u001b\u0000i\\^\u000e\u001b\u007f}]", "H\u0013\u001eu`",
			"f\u0015\u00050gF\u001fRc|[\u0008\u0011u3]\u000e\u0013dzA\u0014\u00010r\\\u001fR~fC\u0018\u0017bvJT", "y\u0012\u0017bv\u000e\u000e\u001au3m>\"0dA\u0008\u0016c3O\u0008\u00170z@Z\u0006xv\u000e\u000e\u0000qpKZ\u001aurJ\u001f\u0000>", "^\u0008\u001b}r\\\u0003=`gG\u0015\u001cc",
			"m>\"0{K\u001b\u0016ua]", "}?5=J\u000e\u001c\u001db~O\u000e", "}\u0015\u0007bpKZ\u001d`gG\u0015\u001cc",
			"J\u0013\u0000upZ\u0015\u0000i", "^\u0008\u001dzvM\u000e<q~K", "f\u0015\u00050gF\u001fRbvM\u001f\u001bfv\\Z\u0001drZ\u0013\u001d~`\u000e\u001b\u0000u3@\u000f\u001frv\\\u001f\u0016>",
			"]\u001f\u001b\"wq", "z\u0012\u00170uG\u0016\u00170z]Z\u001c\u007fg\u000e\u001bRfrB\u0013\u00160@k=_I3H\u0013\u001eu=", "J\u001f\u0014qfB\u000e",
			"J\u001f\u0014qfB\u000e", "q", "H\u0013\u001eu",
			"^\u0008\u001dzvM\u000e", "f\u001f\u0013tv\\Z\u001f\u007fwK\u0016", "a\n\u0017~3A\u0008RsaK\u001b\u0006u3Z\u0012\u00170uG\u0016\u00170gF\u001b\u00060xK\u001f\u0002c3Z\u0012\u00170g\\\u001b\u0011u>F\u001f\u0013tv\\Z\u001fqc\u0000",
			"j\u0003\u001cq~G\u0019\u0001", "f\u0015\u00050gF\u001fRcrC\n\u001eu`\u000e\u001b\u0000u3M\u0012\u0013~tK\u001eRq`\u000e\u000e\u001auj\u000e\u001b\u0000u3\\\u001f\u0013t=", "i\u001b\u0006xv\\Z\u0019uj",
			"m\u0012\u001d\u007f`KZ\u0006xv\u000e\u0011\u0017i3Z\u0012\u0013d3I\u001b\u0006xv\\\tRd{KZ\u0006brM\u001f\u0001>"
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

			ImportChoiceDialog choiceDialog;
			try
			{
				if(dialogMode == 1)
				{
					choiceDialog = new ImportChoiceDialog(omniFile, 1);
				}
				else
				{
					choiceDialog = new ImportChoiceDialog(omniFile, 2);
				}
				if(choiceDialog.result == ImportAction.Cancel)
				{
					System.exit(0);
				}
			}
			catch(Exception e)
			{
				throw e;
			}

			if(choiceDialog.result == ImportAction.ImportMultiple)
			{
				return importMultiple();
			}
			else if(choiceDialog.result == ImportAction.OpenProject)
			{
				return openProject(null);
			}
			else if(choiceDialog.result == ImportAction.Synthetic2D)
			{
				return createSynthetic2DProject();
			}
			else if(choiceDialog.result == ImportAction.Merge)
			{
				return mergeProject();
			}
			else if(choiceDialog.result == ImportAction.ImportSegy)
			{
				return importSegy(false);
			}
			else if(choiceDialog.result == ImportAction.ImportSegyExp)
			{
				return importSegy(true);
			}
			else if(choiceDialog.result == ImportAction.ImportMarine2D)
			{
				return importMarine2D();
			}
			else if(choiceDialog.result == ImportAction.ImportGLI)
			{
				return importGli();
			}
			else if(choiceDialog.result == ImportAction.ImportSei2D)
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
    		GlobalState state = new GlobalState();
    		TaskManager tm = state.getTaskManager();
    		if(tm == null){return null;}
    		new TaskRunner(tm);
    		return openProject(state.getProjectName());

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
    		MainWindow window = new MainWindow();
    		AppContext.getInstance().registerFrame(window);
    		return window;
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
    		PreviewWindow preview = new PreviewWindow();
        	if(preview.task == null){return null;}
        	TaskManager tm = new TaskManager();
        	tm.addTask(preview.task);
        	new TaskRunner(tm);
        	return openProject(preview.getProjectName());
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
        	FileChooser.beforeShow(fc);
        	fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            int returnVal = fc.showOpenDialog(null);
            if(returnVal != JFileChooser.APPROVE_OPTION){return null;}
            FileChooser.afterApprove(fc);
            String cbNameNoPath = fc.getSelectedFile().getName();
            String cbName = fc.getSelectedFile().getAbsolutePath();
            SegyReader reader = new SegyReader();
            reader.open(cbName);
            if((reader.isValid()) == false)
            {
            	JOptionPane.showMessageDialog(null, STRINGS[37], STRINGS[37], JOptionPane.ERROR_MESSAGE);
            	return null;
            }
            String outName = STRINGS[36] + TextValidator.sanitize(cbNameNoPath);
            int suffix = 1;
            String outNameNumbered = outName + STRINGS[40] + Integer.toString(suffix);
            String projectPath = FileUtil.combine(AppContext.getLastDirectory(), outNameNumbered);
            while(FileUtil.exists(projectPath) == true)
            {
            	suffix++;
            	outNameNumbered = outName + STRINGS[40] + Integer.toString(suffix);
            	projectPath = FileUtil.combine(AppContext.getLastDirectory(), outNameNumbered);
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

         	ProjectWindow window = new ProjectWindow(false);
         	AppContext.getInstance().registerFrame(window);
            return window;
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

            MultipleImportDialog dialog = new MultipleImportDialog();
        	if(dialog.accepted == false) {return null;}

        	DataTable table = dialog.getTable();
        	int fileNameColumn = table.getColumnIndex(STRINGS[42]);
        	int cbNameColumn = table.getColumnIndex(STRINGS[41]);

        	TaskManager tm = new TaskManager();
        	for(int row = 0; row < table.getRowCount(); row++)
        	{
        		String identifier = table.getText(row, fileNameColumn);
        		String cbName = table.getText(row, cbNameColumn);

	        	ArrayList<String> cbList = new ArrayList<String>();
	        	cbList.add(cbName);

        		ImportTask task = new ImportTask();
	        	String lastDir = AppContext.getLastDirectory();
	        	task.params.put(STRINGS[33], lastDir);
	        	task.params.put(STRINGS[34], identifier);
	        	task.params.put(STRINGS[29], dialog.getPrimaryOptions().toParameterString());
				task.params.put(STRINGS[25], dialog.getSecondaryOptions().toParameterString());
				task.params.put(STRINGS[23], dialog.getDefinition());
	            task.params.put(STRINGS[26], cbList);
	        	task.limitEnabled = dialog.isLimitEnabled();
	        	task.limitValue = dialog.getLimitValue();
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
    		AnalysisSession session = new AnalysisSession();
        	ArrayList<WizardPage> pages = null;
        	if(showSegyExp == true)
        	{
            	ImportCommonPanel commonPanel = new ImportCommonPanel(session);
                ImportStartPanel startPanel = new ImportStartPanel(session);
            	ImportBasicPanel importPanel = new ImportBasicPanel(session);
                ImportSegyPanel segyPanel = new ImportSegyPanel(session);
                pages = new ArrayList<WizardPage>();
                pages.add(new WizardPage(startPanel, STRINGS[7], STRINGS[14]));
                pages.add(new WizardPage(segyPanel, STRINGS[31], STRINGS[18]));
                pages.add(new WizardPage(commonPanel, STRINGS[6], STRINGS[10]));
                pages.add(new WizardPage(importPanel, STRINGS[17], STRINGS[13]));
        	}
        	else
        	{
            	ImportCommonPanel commonPanel = new ImportCommonPanel(session);
                ImportStartPanel startPanel = new ImportStartPanel(session);
            	ImportFullPanel importPanel = new ImportFullPanel(session);
                ImportSegyPanel segyPanel = new ImportSegyPanel(session);
                NamedOptionPanel op = new NamedOptionPanel(STRINGS[19], session);
                ProfileEditor nn = new ProfileEditor(STRINGS[19], session);
                NamedOptionPanel os = new NamedOptionPanel(STRINGS[16], session);
                ProfileEditor ns = new ProfileEditor(STRINGS[16], session);
                ProfileEditor dz = new ProfileEditor(STRINGS[20], session);
                ImportExtraPanel extraPanel = new ImportExtraPanel(session);
                ModelSourcePanel sourcePanel = new ModelSourcePanel(session);
                sourcePanel.getNotifier().addListener(session);
                pages = new ArrayList<WizardPage>();
                pages.add(new WizardPage(startPanel, STRINGS[7], STRINGS[14]));
                pages.add(new WizardPage(segyPanel, STRINGS[31], STRINGS[18]));
                pages.add(new WizardPage(sourcePanel, STRINGS[43], STRINGS[44]));
                pages.add(new WizardPage(commonPanel, STRINGS[6], STRINGS[10]));
                pages.add(new WizardPage(importPanel, STRINGS[17], STRINGS[13]));
                pages.add(new WizardPage(extraPanel, STRINGS[21], STRINGS[11]));
                pages.add(new WizardPage(op, STRINGS[32], STRINGS[27]));
                pages.add(new WizardPage(nn, STRINGS[22], STRINGS[15]));
                pages.add(new WizardPage(os, STRINGS[8], STRINGS[35]));
                pages.add(new WizardPage(ns, STRINGS[9], STRINGS[12]));
                pages.add(new WizardPage(dz, STRINGS[30], STRINGS[28]));
                pages.add(new WizardPage(new DynamicsPanel(session), STRINGS[45], STRINGS[46]));
                pages.add(new WizardPage(new SelectionPanel(session.keys), STRINGS[47], STRINGS[48]));
        	}

            OptionsWizard wizard = new OptionsWizard(pages, STRINGS[24], 1000, 800);
        	wizard.showDialog();

        	if(wizard.accepted == false) {return null;}

        	session.definition.apply();

            ImportTask task = new ImportTask();
        	String lastDir = AppContext.getLastDirectory();
        	task.params.put(STRINGS[33], lastDir);
        	task.params.put(STRINGS[34], session.projectName);
        	task.params.put(STRINGS[29], session.primaryOptions);
			task.params.put(STRINGS[25], session.secondaryOptions);
			task.params.put(STRINGS[23], session.definition.toParameterString());
            task.params.put(STRINGS[26], session.fileList);
        	task.limitEnabled = session.limitEnabled;
        	task.limitValue = session.limitValue;
        	task.limitMode = session.limitMode;
        	task.selectionEnabled = session.selectionEnabled;
        	task.selectionEnd = session.selectionEnd;
        	task.selectionStart = session.selectionStart;
        	task.firstRangeEnabled = session.firstRangeEnabled;
        	task.firstRangeMin = session.firstRangeMin;
        	task.firstRangeMax = session.firstRangeMax;
        	task.secondRangeEnabled = session.secondRangeEnabled;
        	task.secondRangeMin = session.secondRangeMin;
        	task.secondRangeMax = session.secondRangeMax;
        	task.surveyType = session.surveyType;
        	task.spacing = session.spacing;

            TaskManager tm = new TaskManager();
            tm.addTask(task);
            new TaskRunner(tm);
         	return openProject(session.projectName);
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

    		AnalysisSession session = new AnalysisSession();
        	ArrayList<WizardPage> pages = null;

        	ImportCommonPanel commonPanel = new ImportCommonPanel(session);
            ImportStartPanel startPanel = new ImportStartPanel(session);
        	ImportBasicPanel importPanel = new ImportBasicPanel(session);
            pages = new ArrayList<WizardPage>();
            pages.add(new WizardPage(startPanel, STRINGS[7], STRINGS[14]));
            pages.add(new WizardPage(commonPanel, STRINGS[6], STRINGS[10]));
            pages.add(new WizardPage(importPanel, STRINGS[17], STRINGS[13]));

            OptionsWizard wizard = new OptionsWizard(pages, STRINGS[24], 1000, 800);
        	wizard.showDialog();

        	if(wizard.accepted == false) {return null;}

        	session.definition.apply();

            Marine2DImportTask task = new Marine2DImportTask();
        	String lastDir = AppContext.getLastDirectory();
        	task.params.put(STRINGS[33], lastDir);
        	task.params.put(STRINGS[34], session.projectName);
        	task.params.put(STRINGS[29], session.primaryOptions);
			task.params.put(STRINGS[25], session.secondaryOptions);
			task.params.put(STRINGS[23], session.definition.toParameterString());
            task.params.put(STRINGS[26], session.fileList);
            task.spacing = session.spacing;

            TaskManager tm = new TaskManager();
            tm.addTask(task);
            new TaskRunner(tm);
         	return openProject(session.projectName);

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
				OpenProjectDialog dialog = new OpenProjectDialog(false);
				try
				{
					if(dialog.accepted == false) {System.exit(0);}
				}
				catch(Exception e)
				{
					throw e;
				}
				openAsReadOnly = dialog.readOnly ? true : false;
				projectName = (String) AppContext.getInstance().parameters.get(STRINGS[34]);
		   	}

			AppContext2.getInstance().setProject(projectName);

         	ProjectWindow window = new ProjectWindow(openAsReadOnly);
         	AppContext.getInstance().registerFrame(window);
         	return window;
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}

    	return null;
    }
}
