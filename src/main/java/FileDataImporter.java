import java.io.BufferedReader;
import java.io.FileReader;

public class FileDataImporter {

	public static void importDefaults() {
		
		try {
			AppContext2 state = AppContext2.getInstance();
			importFile(FileUtil.combine(state.getProjectDir(), lookupKeys[3]),state.getPrimaryTable());
			importFile(FileUtil.combine(state.getProjectDir(), lookupKeys[4]),state.getSecondaryTable());

		}catch(Exception e) {
			ErrorLogger.log(e);
		}

	}
	public static void importFile(String fileName, DataTable table) {
		int stop = Analyzer.haltCode;
		BufferedReader reader = null;
		try {
			AppContext2 state = AppContext2.getInstance();
			IndexMap map = new IndexMap();

			int keyColumn = table.getColumnIndex(lookupKeys[1]);
			for(int row = 0; row < table.getRowCount(); row++) {
				int key = table.getInt(row, keyColumn);
				try {
					if(map.contains(key))
						System.out.println(lookupKeys[2] + key);
				}catch(Exception e) {
					throw e; 
				}
				map.put(key,row); 
				if(stop != 0) break;
			}

			//create a new column to store the imported values
			int valueColumn = table.addColumn(lookupKeys[0], ValueType.Double);
			for(int i = 0; i < table.getRowCount(); i++) {
				table.setDouble(i,valueColumn, -9999.0);		
				if(stop != 0) break;
			}

			reader = new BufferedReader(new FileReader(fileName));
			String line = reader.readLine();
			while(line != null) {
				if(line.startsWith(" ")) {
					String keyText = line.substring(12,20);
					String valueText = line.substring(25,35);
					int key = Integer.parseInt(keyText);
					double value = Double.parseDouble(valueText);
					if(map.contains(key)) 
						table.setDouble(map.get(key),valueColumn,value);
				}

				line = reader.readLine();
				if(stop != 0) break;
			}
			state.getDataSource().updateColumn(table,lookupKeys[0]);
			EventBus.post(ProjectEvent.ColumnsModified, table, lookupKeys[0]);

		}catch(Exception e) {
			ErrorLogger.log(e);
		}finally {
			try {
				if(reader != null)
					reader.close();
			}catch(Exception e) {
				ErrorLogger.log(e);
			}
		}
	}
	private static final String[] lookupKeys;

	// decodes the string table
	static {
		String[] values = new String[5];
		int index = 0;
		String encoded = "6*L)\u0001+\"X";
		int next = -1;
		decode:
		while(true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			boolean check = length > 1;
			while(true) {
				if(!check) {
					int charIndex = pos;
					while(true) {
						char c = chars[charIndex];
						int key;
						switch(pos % 5) {
						case 0:
							key = 95;
							break;
						case 1:
							key = 71;
							break;
						case 2:
							key = 60;
							break;
						case 3:
							key = 70;
							break;
						default:
							key = 115;
							break;
						}
						chars[charIndex] = (char)(c ^ key);
						pos++;
						if(length != 0)
							break;
						charIndex = length;
					}
					check = true;
					continue;
				}
				if(length <= pos) {
					values[index] = new String(chars).intern();
					if(current == 3)
						break decode;
					index++;
					switch(current) {
					case -1:
						encoded = ",3]2\u001a0)";
						break;
					case 0:
						encoded = "\u001b2L*\u001a<&H#S,3]2\u001a0)\u001c(\u00062%Y4I\u007f";
						break;
					case 1:
						encoded = ",(I4\u0010:iX'\u0007";
						break;
					default:
						encoded = "-\"_#\u001a)\"Nh\u0017>3";
						break;
					}
					next = current + 1;
					continue decode;
				}
				check = false;
			}
		}
		lookupKeys = values;
	}
}
