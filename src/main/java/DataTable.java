import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class DataTable {
	public int nearestIndex = -9999;
	public int nearestValue = -9999;
	public boolean changed = false;

	public int bestIndex = -9999;
	public int bestValue = -9999;
	
	public static String label;
	public static boolean stopFlag;
	public static boolean verbose;
	
	protected boolean ready = false;
	
	public DataTable()
	{
	
	}
	
	public void copyTo(DataSheet dataset)
	{
		try
		{	
			for (int i = 0; i < getRowCount(); i++)
			{
				dataset.addRecord();
			}
			
			for (int c = 0; c < getColumnCount(); c++)
			{
				String cname = getColumnName(c);
				ValueType ctype = getColumnType(c);
				int id = dataset.getSchema().addColumn(getName(), cname, ctype);
				
				for (int r = 0; r < getRowCount(); r++)
				{
					Row values = dataset.getRecord(r).getValues();
					
					if (ctype == ValueType.Double)
						values.setDouble(id, getDouble(r,c));
					if (ctype == ValueType.Float)
						values.setFloat(id, getFloat(r,c));
					if (ctype == ValueType.Int)
						values.setInt(id, getInt(r,c));
					if (ctype == ValueType.Short)
						values.setInt(id, getInt(r,c));
					if (ctype == ValueType.Bool)
						values.setBool(id, getBool(r,c));
					if (ctype == ValueType.Text)
						values.setText(id, getText(r,c));
				}
			}
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	
	public void copyFrom(DataSheet dataset)
	{
		try
		{
			setReady(false);
			
			for (int i = 0; i < dataset.getRecordCount(); i++)
			{
				appendRow();
			}
			
			String tableName = getName();
			
			for (int c = 0; c < getColumnCount(); c++)
			{
				String cname = getColumnName(c);
				if (dataset.getSchema().hasColumn(tableName, cname) == false)
				{
					continue;
				}
				ValueType ctype = dataset.getSchema().getFieldType(tableName, cname);
				int id = dataset.getSchema().findColumn(tableName, cname);
				for (int r = 0; r < dataset.getRecordCount(); r++)
				{
					if ((ctype == ValueType.Int) ||
							(ctype == ValueType.Short))
					{
						setInt(r, c, dataset.getRecord(r).getValues().getInt(id));
					}
					else if (ctype == ValueType.Bool)
					{
						setBool(r, c, dataset.getRecord(r).getValues().getBool(id));
					}
					else // support text data if needed.
					{
						setText(r, c, dataset.getRecord(r).getValues().getText(id));
					}
				}
			}	
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}	
	
	public boolean findNearest(double x, double y) throws Exception
	{
		try
		{
			String valueColumn = getName() + decodedStrings[5];
			
			if (hasColumn(decodedStrings[0]) == false)
				throw new Exception(decodedStrings[3]);
			if (hasColumn(decodedStrings[2]) == false)
				throw new Exception(decodedStrings[1]);
			if (hasColumn(valueColumn) == false)
				throw new Exception(decodedStrings[4]);
				
			if (getRowCount() < 1)
				return false;
				
			int index = -9999;
			double distance = 1.0e+40;

			int c_x = getColumnIndex(decodedStrings[0]);
			int c_y = getColumnIndex(decodedStrings[2]);
			int c_nearest = getColumnIndex(valueColumn);

			for (int i = 0; i < getRowCount(); i++)
			{
				double x_diff = x - getDouble(i,c_x);
				double y_diff = y - getDouble(i,c_y);
				
				double dist = x_diff*x_diff + y_diff*y_diff;
				
				if (dist < distance)
				{
					index = i;
					distance = dist;
				}
			}
			
			changed = (index != nearestIndex);
			nearestIndex = index;
			nearestValue = getInt(nearestIndex, c_nearest);
			return true;
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			throw e;
		}
	}
	
	public boolean findClosest(double x, double y) throws Exception
	{
		try
		{
			bestIndex = -9999;
			bestValue = -9999;
			
			String valueColumn = getName() + decodedStrings[5];
			
			if (hasColumn(decodedStrings[0]) == false)
				throw new Exception(decodedStrings[3]);
			if (hasColumn(decodedStrings[2]) == false)
				throw new Exception(decodedStrings[1]);
			if (hasColumn(valueColumn) == false)
				throw new Exception(decodedStrings[4]);
				
			if (getRowCount() < 1)
				return false;
				
			int index = -9999;
			double distance = 1.0e+40;

			int c_x = getColumnIndex(decodedStrings[0]);
			int c_y = getColumnIndex(decodedStrings[2]);
			int c_nearest = getColumnIndex(valueColumn);

			for (int i = 0; i < getRowCount(); i++)
			{
				double x_diff = x - getDouble(i,c_x);
				double y_diff = y - getDouble(i,c_y);
				
				double dist = x_diff*x_diff + y_diff*y_diff;
				
				if (dist < distance)
				{
					index = i;
					distance = dist;
				}
			}
			
			bestIndex = index;
			bestValue = getInt(bestIndex, c_nearest);
			return true;
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			throw e;
		}
	}
	
	public void saveFilteredCsv(String filename, String column, double minval, double maxval)
	{
		BufferedWriter writer = null;
		
		try
		{
			int columnIndex = this.getColumnIndex(column);
			
			writer = new BufferedWriter(new FileWriter(filename));
			
			for (int c = 0; c < this.getColumnCount(); c++)
			{
				if (c >= 1)
					writer.write(decodedStrings[18]);
				writer.write(this.getColumnName(c));
			}
			writer.newLine();
			
			for (int r = 0; r < this.getRowCount(); r++)		
			{
				double val = getDouble(r, columnIndex);
				if ((val >= minval) && (val <= maxval))
				{
					for (int c = 0; c < this.getColumnCount(); c++)
					{
						if (c >= 1)
							writer.write(decodedStrings[18]);
						writer.write(this.getText(r,c));
					}
					writer.newLine();
				}
			}
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
		
		try
		{
			if (writer != null)
			{
				writer.flush();
				writer.close();
			}
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}	
	}
	
	public abstract void loadFile(String filename) throws Exception;
	
	public void loadXml(String filename)
	{
		try
		{
			reset();
			setReady(true);
			
			if (FileUtil.exists(filename) == false)
				return;
			
			Document document = XmlUtil.load(filename);
			
			Element table = (Element) document.getFirstChild();
			
			setName(table.getAttribute(decodedStrings[11]));
			int rcount = Integer.parseInt(table.getAttribute(decodedStrings[12]));
			setRowCount(rcount);
			
			Element[] elementColumns = XmlUtil.getChildren(table, decodedStrings[8]);
			
			for (Element element : elementColumns)
			{
				String cname = element.getAttribute(decodedStrings[11]);
				ValueType type = ValueType.typeFromDescription(element.getAttribute(decodedStrings[14]));
				int c = addColumn(cname, type);
				
				Element[] elementRows = XmlUtil.getChildren(element, decodedStrings[16]);
				
				for (Element rowElement : elementRows)
				{
					int r = Integer.parseInt(rowElement.getAttribute(decodedStrings[7]));
					String text = rowElement.getAttribute(decodedStrings[10]);
					setText(r, c, text);
				}
			}
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	
	public void saveInFolder(String folder) throws Exception
	{
		try
		{	
			saveXml(FileUtil.combine(folder, getName() + decodedStrings[6]));
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			throw e;
		}
	}
	
	public void saveXml(String filename)
	{
		try
		{	
			System.out.println(decodedStrings[15] + filename);
			Document document = XmlUtil.newDocument();
			
			Element table = document.createElement(decodedStrings[17]);
			document.appendChild(table);
			
			table.setAttribute(decodedStrings[11], getName());
			table.setAttribute(decodedStrings[12],Integer.toString(getRowCount()));
			
			for (int c = 0; c < getColumnCount(); c++)			
			{		
				Element column = table.getOwnerDocument().createElement(decodedStrings[8]);
				table.appendChild(column);
				column.setAttribute(decodedStrings[11],getColumnName(c));
				column.setAttribute(decodedStrings[14], getColumnType(c).Description);
				
				for (int r = 0; r < getRowCount(); r++)
				{
					Element row = table.getOwnerDocument().createElement(decodedStrings[16]);
					column.appendChild(row);
					row.setAttribute(decodedStrings[7], Integer.toString(r));
					row.setAttribute(decodedStrings[10], getText(r,c));
				}
			}
			
			System.out.println(decodedStrings[9] + filename);
			
			XmlUtil.save(document, filename);
			
			System.out.println(decodedStrings[13] + filename);
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	
	
	public void saveCsv(String filename)
	{
		BufferedWriter writer = null;
		
		try
		{
			writer = new BufferedWriter(new FileWriter(filename));
			
			for (int c = 0; c < getColumnCount(); c++)
			{
				if (c >= 1)
					writer.write(decodedStrings[18]);
				writer.write(getColumnName(c));
			}
			writer.newLine();
			
			for (int r = 0; r < getRowCount(); r++)		
			{
				for (int c = 0; c < getColumnCount(); c++)
				{
					if (c >= 1)
						writer.write(decodedStrings[18]);
					writer.write(getText(r,c));
				}
				writer.newLine();
			}
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
		
		try
		{
			if (writer != null)
			{
				writer.flush();
				writer.close();
			}
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}	
	}
	
	
	
	public abstract int insertRow(int index) throws Exception;
	
	public void saveTextTable(String filename)
	{
		BufferedWriter writer = null;
		
		try
		{
			writer = new BufferedWriter(new FileWriter(filename));
			
			int maxlength = 11;
			for (int i = 0; i < getColumnCount(); i++)
			{
				maxlength = Math.max(maxlength, getColumnName(i).length());
			}
			maxlength += 2;
			
			StringBuilder headerBuilder = new StringBuilder();		
			for (int c = 0; c < getColumnCount(); c++)
			{
				int target = (c + 1)*maxlength;
				headerBuilder.append(getColumnName(c));
				while (headerBuilder.length() < target)
				{
					headerBuilder.append(" ");
				}
			}
			writer.write(headerBuilder.toString());
			writer.newLine();
			
			for (int r = 0; r < getRowCount(); r++)
			{
				StringBuilder rowBuilder = new StringBuilder();
				for (int c = 0; c < getColumnCount(); c++)
				{
					int target = (c + 1)*maxlength;
					rowBuilder.append(getText(r,c));
					while (rowBuilder.length() < target)
					{
						rowBuilder.append(" ");
					}
				}
				writer.write(rowBuilder.toString());
				writer.newLine();
			}
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
		
		try
		{
			if (writer != null)
			{
				writer.flush();
				writer.close();
			}
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}

	public abstract void resize(int m, int n) throws Exception;
	
	// returns start row number
	public int appendFrom(DataTable table)
	{
		try
		{
			int rowcount = getRowCount();
			
			int[] idmap = new int[table.getColumnCount()];
			
			for (int c = 0; c < table.getColumnCount(); c++)
			{
				String name = table.getColumnName(c);
				ValueType type = table.getColumnType(c);
				idmap[c] = addColumn(name, type);
			}
			
			// copy each row into a newly appended row
			for (int r = 0; r < table.getRowCount(); r++)
			{
				int row = appendRow();
				
				for (int c = 0; c < table.getColumnCount(); c++)
				{
					ValueType type = table.getColumnType(c);
					
					if (type == ValueType.Bool)
						setBool(row, idmap[c], table.getBool(r,c));
					if (type == ValueType.Double)
						setDouble(row, idmap[c], table.getDouble(r,c));
					if (type == ValueType.Float)
						setFloat(row, idmap[c], table.getFloat(r,c));
					if (type == ValueType.Int)
						setInt(row, idmap[c], table.getInt(r,c));
					if (type == ValueType.Short)
						setInt(row, idmap[c], table.getInt(r,c));
					if (type == ValueType.Text)
						setText(row, idmap[c], table.getText(r,c));
				}
			}
			
			return rowcount;
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			return getRowCount();
		}
	}
	
	public boolean getReady()
	{
		return ready;
	}
	
	public abstract RecordStore getSource() throws Exception;
	public abstract String getName() throws Exception;
	public abstract void setName(String name);
	public abstract void clearColumns();
	public abstract void clearRows();
	public boolean isConstantColumn(String name) throws Exception
	{
		try
		{
			if (getRowCount() < 1)
				return true;
				
			int c = getColumnIndex(name);
			int constant = getInt(0,c);
			
			for (int r = 1; r < getRowCount(); r++)
			{
				if (constant != getInt(r,c))
					return false;
			}
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			throw e;
		}
		
		return true;
	}
	
	public abstract void setBool(int row, int col, boolean value) throws Exception;
	public abstract boolean getBool(int row, int col) throws Exception;
	
	public abstract void setInt(int row, int col, int value) throws Exception;
	public abstract int getInt(int row, int col) throws Exception;
	
	public abstract void setFloat(int row, int col, float value) throws Exception;
	public abstract float getFloat(int row, int col) throws Exception;
	
	public abstract void setDouble(int row, int col, double value) throws Exception;
	public abstract double getDouble(int row, int col) throws Exception;
	
	public abstract void setText(int row, int col, String value) throws Exception;
	public abstract String getText(int row, int col) throws Exception;
	
	public abstract String formatValue(int row, int col, int sigdigits) throws Exception;
	
	public boolean isNumeric(int row, int col)
	{
		try
		{
			if (col < 0)
				return false;
				
			String text = getText(row,col);
			if (text.length() < 1)
				return false;
				
			try
			{
				Double.parseDouble(text);
				return true;
			}
			catch (Exception e)
			{
				;
			}
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
		
		return false;
	}
	
	// a cell is missing when it holds -9999 or NaN (a text cell: when it is empty)
	public boolean isMissing(int row, int col)
	{
		try
		{
			if (getColumnType(col) == ValueType.Text)
				return getText(row, col).length() == 0;
			double value = getDouble(row, col);
			return (value == -9999) || Double.isNaN(value);
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			return true;
		}
	}
	
	public boolean hasColumnOfType(ValueType type) throws Exception
	{
		for (int c = 0; c < getColumnCount(); c++)
		{
			if (getColumnType(c) == type)
				return true;
		}
		return false;
	}
	
	public void fillColumn(int col, double value)
	{
		try
		{
			for (int r = 0; r < getRowCount(); r++)
			{
				setDouble(r, col, value);
			}
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	
	// adds the set values of the named column (if the table has it) to the series
	public void collectValues(String name, DataSeries series)
	{
		try
		{
			int col = getColumnIndex(name);
			for (int r = 0; col >= 0 && r < getRowCount(); r++)
			{
				if (!isMissing(r, col))
					series.add(getDouble(r, col));
			}
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	
	public abstract void removeColumn(int index) throws Exception;
	public abstract void clearColumn(int index) throws Exception;
	public abstract int appendRow() throws Exception;
	public abstract void setReady(boolean ready) throws Exception;
	public abstract int getRowCount();
	public abstract int getColumnCount();
	
	public abstract void setRowCount(int rows) throws Exception;
	
	public abstract int addColumn(String name, ValueType type) throws Exception;
	
	public abstract void loadFrom(String filename, DoubleRange range) throws Exception;
	public abstract void reset() throws Exception;
	public abstract void fillRow(int r, double v) throws Exception;
	public abstract int getColumnIndex(String name) throws Exception;
	public abstract ValueType getColumnType(int c) throws Exception;
	public abstract String getColumnName(int c) throws Exception;
	public abstract ArrayList<String> getColumnNames() throws Exception;
	public abstract boolean hasColumn(String name) throws Exception;
	public abstract void renameColumn(String oldName, String newName) throws Exception;

	private static final String[] decodedStrings;
	static 
	{
		String[] strings = new String[19];

		String[] encoded = new String[] { "\u0004", "(\u0015K~\u0015\u001d\u001fB;A\u0014\u001c]~\u000f\u0013]W~\u0002\u0013\u0011[3\u000fR", "\u0005", "(\u0015K~\u0015\u001d\u001fB;A\u0014\u001c]~\u000f\u0013]V~\u0002\u0013\u0011[3\u000fR", "(\u0015K~\u0015\u001d\u001fB;A\u0014\u001c]~\u000f\u0013]E;\u0018\\\u001eA2\u0014\u0011\u0013\u0000", "#\u0014J", "R\u0005C2", "\u0015\u0013J;\u0019", "\u001f\u0012B+\u000c\u0012", "+\u000fG*\u0008\u0012\u001a\u000e\u0006,0]H7\r\u0019G\u000e", "\n\u001cB+\u0004", "\u0012\u001cC;", "\u000e\u0012Y-", "/\u001cX;\u0005\\%c\u0012A\u001a\u0014B;[\\", "\u0008\u0004^;", "/\u001cX7\u000f\u001b]Z?\u0003\u0010\u0018\u000e*\u000e\\%c\u0012[\\", "\u000e\u0012Y", "\u0008\u001cL2\u0004", "P" };

		for (int n = 0; n < encoded.length; n++)
		{
			strings[n] = decode(encoded[n]);
		}
		decodedStrings = strings;
		label = decode("8\u001cZ?A\u0008\u001cL2\u0004");
	}

	// XOR-decodes a stored string with a repeating five-value key
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int d = -1;
			switch (i % 5)
			{
				case 0:
					d = 124;
					break;
				case 1:
					d = 125;
					break;
				case 2:
					d = 46;
					break;
				case 3:
					d = 94;
					break;
				case 4:
				default:
					d = 97;
					break;
			}
			chars[i] = (char) (chars[i] ^ d);
		}
		return (new String(chars)).intern();
	}
}
