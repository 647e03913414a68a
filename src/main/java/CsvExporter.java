import java.io.BufferedWriter;
import java.io.FileWriter;

/**
 * Class for exporting workspace data to Comma Separated Variable format.
 */
public class CsvExporter extends AbstractTask {

	private static final String[] STRINGS;

	@Override
	protected void initialize() {

	}

	/**
	 * Constructor for CsvExporter. Initializes various properties of the exporter
	 * task.
	 */

	public CsvExporter() {
		showProgress = true;
		title = STRINGS[5];
		modal = false;
		flags = 512;
	}

	/**
	 * Function for writing the data (column headers, then one line per record)
	 * into a CSV file, reporting the completion status of the export to the
	 * provided progress monitor.
	 * 
	 * @param progressMonitor The monitor used to report progress.
	 * @return true if successful, false otherwise.
	 */

	protected boolean writeCsv(ProgressMonitor progressMonitor) {
		BufferedWriter writer = null;
		try {
			progressMonitor.setMessage(STRINGS[2]);
			AppContext2 appContext = AppContext2.getInstance();
			FileTable dataTable = appContext.getProject().getDataTable();

			String finalPath = FileUtil.combine(appContext.getProjectDir(), STRINGS[3]);
			String fileName = FileUtil.combine(finalPath, STRINGS[0]);

			writer = new BufferedWriter(new FileWriter(fileName));

			for (int i = 0; i < dataTable.getColumnCount(); i++) {

				if (i >= 1) {
					writer.write(STRINGS[1]);
				}

				writer.write(dataTable.getColumnName(i));
			}
			writer.newLine();

			for (int recordId = 0; recordId < dataTable.getRowCount(); recordId++) {
				for (int columnId = 0; columnId < dataTable.getColumnCount(); columnId++) {

					if (columnId >= 1) {
						writer.write(STRINGS[1]);

					}
					writer.write(dataTable.getText(recordId, columnId));
				}
				writer.newLine();

				if (recordId % 1000 == 0) {
					double percentComplete = (100.0 * recordId) / (dataTable.getRowCount() + 1);
					progressMonitor.setProgress(percentComplete);
				}
			}

			writer.close();
			return true;
		} catch (Exception error) {
			ErrorLogger.log(error);
			errorMessage = error.getMessage();
			failed = true;
			return false;
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (Exception error) {
				ErrorLogger.log(error);
			}
		}

	}

	/**
	 * Runs the export task: creates the export directory and
	 * triggers the CSV file writing using the writeCsv function.
	 */

	@Override
	public boolean execute(ProgressMonitor progressMonitor) {
		try {
			AppContext2 appContext = AppContext2.getInstance();
			FileTable dataTable = appContext.getProject().getDataTable();

			String exportPath = FileUtil.combine(appContext.getProjectDir(), STRINGS[3]);
			FileUtil.createDirectories(exportPath);

			String path = FileUtil.combine(appContext.getProjectDir(), STRINGS[3]);
			String fileName = path + STRINGS[4];

			return writeCsv(progressMonitor);
		} catch (Exception error) {
			ErrorLogger.log(error);
			errorMessage = error.getMessage();
			failed = true;
			return false;
		}
	}

	// Decodes the XOR-encoded message strings.
	static {
		String[] encoded = { "\"U@pzxDRe", "z", "\u0001UHgv8@\u0001gw3\u0007b@IvAH\u007fzx\t\u000f", "5TW", "\"U@pzxDRe",
				"\u0013_Q|m\"\u0007Ur}:B\u0001;\\\u0005q\u0008" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] ac = encoded[i].toCharArray();
			for (int k = 0; k < ac.length; k++) {
				int key;
				switch (k % 5) {
					case 0:
						key = 86;
						break;
					case 1:
						key = 39;
						break;
					case 2:
						key = 33;
						break;
					case 3:
						key = 19;
						break;
					default:
						key = 31;
						break;
				}
				ac[k] = (char) (ac[k] ^ key);
			}
			decoded[i] = new String(ac).intern();
		}
		STRINGS = decoded;
	}
}
