import java.io.BufferedReader;
import java.io.FileReader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;

/** The in-memory table: one typed Column per field, rows by index. New cells are missing (-9999, or "" for text). */
public class ArrayRecordBuffer extends DataTable implements RecordStore {
	protected String name = "";
	protected ArrayList<Column> columns = new ArrayList<Column>();
	protected int rowCount = 0;

	public ArrayRecordBuffer()
	{
	}

	/** Reads a whole table of the store. */
	public static DataTable load(TableStore db, String table)
	{
		try
		{
			// Returns null on any failure, so callers must check the result.
			return db.query(table, "SELECT * FROM " + table, ConfigConstants.DEFAULT_QUERY);
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			return null;
		}
	}

	protected Column column(int col) throws Exception
	{
		// Turns a bad index into an exception that names the table, instead of a list index error.
		if (col < 0 || col >= columns.size())
			throw new Exception("No column " + col + " in table " + name + ".");
		return columns.get(col);
	}

	protected void setMissing(Column column, int row) throws Exception
	{
		// Missing values: "" for Text, false for Bool, -9999 for every other type.
		if (column.getType() == ValueType.Text)
			column.setString(row, "");
		else if (column.getType() == ValueType.Bool)
			column.setBool(row, false);
		else
			column.setDouble(row, -9999);
	}

	@Override
	public RecordStore getSource()
	{
		return this;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public void setName(String name)
	{
		this.name = name;
	}

	@Override
	public void clearColumns()
	{
		columns.clear();
	}

	@Override
	public void clearRows()
	{
		try
		{
			for (int c = 0; c < columns.size(); c++)
			{
				Column old = columns.get(c);
				columns.set(c, Column.create(old.name, old.getType()));
			}
			rowCount = 0;
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}

	@Override
	public void reset()
	{
		clearRows();
		clearColumns();
	}

	@Override public void setBool(int row, int col, boolean value) throws Exception { column(col).setBool(row, value); }
	@Override public boolean getBool(int row, int col) throws Exception { return column(col).getBool(row); }
	@Override public void setInt(int row, int col, int value) throws Exception { column(col).setInt(row, value); }
	@Override public int getInt(int row, int col) throws Exception { return column(col).getInt(row); }
	@Override public void setFloat(int row, int col, float value) throws Exception { column(col).setFloat(row, value); }
	@Override public float getFloat(int row, int col) throws Exception { return column(col).getFloat(row); }
	@Override public void setDouble(int row, int col, double value) throws Exception { column(col).setDouble(row, value); }
	@Override public double getDouble(int row, int col) throws Exception { return column(col).getDouble(row); }
	@Override public void setText(int row, int col, String value) throws Exception { column(col).setString(row, value); }
	@Override public String getText(int row, int col) throws Exception { return column(col).getString(row); }

	/** The value rounded to sigdigits significant digits; whole-number and text columns as they are. */
	@Override
	public String formatValue(int row, int col, int sigdigits) throws Exception
	{
		try
		{
			ValueType type = getColumnType(col);
			if ((type != ValueType.Float) && (type != ValueType.Double) && (type != ValueType.FloatIBM))
				return getText(row, col);
			double value = getDouble(row, col);
			if (Double.isNaN(value) || Double.isInfinite(value))
				return Double.toString(value);
			// BigDecimal(double) throws on NaN and infinity, so those are returned as text first.
			// toPlainString avoids exponents: 1234.5 at 2 digits gives "1200", not "1.2E+3".
			return new BigDecimal(value).round(new MathContext(sigdigits)).stripTrailingZeros().toPlainString();
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			throw e;
		}
	}

	@Override
	public void removeColumn(int index) throws Exception
	{
		// Called only for its bounds check.
		column(index);
		columns.remove(index);
	}

	@Override
	public void clearColumn(int index) throws Exception
	{
		Column old = column(index);
		columns.set(index, Column.create(old.name, old.getType()));
	}

	@Override
	public int appendRow() throws Exception
	{
		try
		{
			for (Column c : columns)
				setMissing(c, rowCount);
			// Returns the old count, which is the new row's index.
			return rowCount++;
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			throw e;
		}
	}

	/** Inserts a row of missing values before index. */
	@Override
	public int insertRow(int index) throws Exception
	{
		try
		{
			// index == rowCount is allowed and appends the row.
			if (index < 0 || index > rowCount)
				throw new Exception("No row " + index + " in table " + name + ".");
			for (Column c : columns)
			{
				// Cells move one row down, copied as text, starting from the end so nothing is
				// overwritten before it is copied. With rowCount 3 and index 1: row 3 gets row 2,
				// row 2 gets row 1, then row 1 is set to missing.
				for (int r = rowCount; r > index; r--)
					c.setString(r, c.getString(r - 1));
				setMissing(c, index);
			}
			rowCount++;
			return index;
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			throw e;
		}
	}

	/** Sets the row count: rows past it are dropped, new rows are missing. */
	@Override
	public void setRowCount(int rows) throws Exception
	{
		try
		{
			for (Column c : columns)
			{
				// Shrinking only lowers rowCount. The old cells stay, but they are set to missing
				// if the table grows again. A negative count gives 0 rows.
				c.reserve(rows);
				for (int r = rowCount; r < rows; r++)
					setMissing(c, r);
			}
			rowCount = Math.max(0, rows);
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			throw e;
		}
	}

	/** Gives the table m rows and n columns; added columns are Double columns named by their number. */
	@Override
	public void resize(int m, int n) throws Exception
	{
		try
		{
			while (columns.size() > n)
				columns.remove(columns.size() - 1);
			// New columns are named by their 1-based position: with 2 columns and n = 4 they are
			// "3" and "4". A name already in use adds nothing, so the next number is tried.
			for (int k = columns.size() + 1; columns.size() < n; k++)
				addColumn(Integer.toString(k), ValueType.Double);
			setRowCount(m);
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			throw e;
		}
	}

	@Override
	public void setReady(boolean ready)
	{
		this.ready = ready;
	}

	@Override
	public int getRowCount()
	{
		return rowCount;
	}

	@Override
	public int getColumnCount()
	{
		return columns.size();
	}

	/** Adds the column unless one of that name exists; returns its index. */
	@Override
	public int addColumn(String name, ValueType type) throws Exception
	{
		try
		{
			// A duplicate name returns the existing column and keeps its type.
			int index = getColumnIndex(name);
			if (index >= 0)
				return index;
			Column column = Column.create(name, type);
			// The new column is padded with missing values, so every column holds rowCount cells.
			for (int r = 0; r < rowCount; r++)
				setMissing(column, r);
			columns.add(column);
			return columns.size() - 1;
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			throw e;
		}
	}

	/** Loads a CSV file written by saveCsv. */
	@Override
	public void loadFile(String filename) throws Exception
	{
		loadFrom(filename, null);
	}

	/**
	 * Loads a CSV file (a header line of names, then rows), keeping the rows whose first
	 * value lies in range (all rows when range is null). A column is Int when all its
	 * values are whole numbers, Double when all are numbers, else Text.
	 */
	@Override
	public void loadFrom(String filename, DoubleRange range) throws Exception
	{
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new FileReader(filename));
			ArrayList<String> header = TextValidator.split(reader.readLine(), ',');
			ArrayList<ArrayList<String>> lines = new ArrayList<ArrayList<String>>();
			String line;
			while ((line = reader.readLine()) != null)
			{
				// Blank lines are skipped.
				if (line.trim().length() < 1)
					continue;
				ArrayList<String> cells = TextValidator.split(line, ',');
				if ((range != null) && !range.contains(parse(cells.get(0))))
					continue;
				lines.add(cells);
			}
			// The table is cleared only after the whole file has been read, so a read failure
			// leaves it unchanged.
			reset();
			for (int c = 0; c < header.size(); c++)
			{
				// Each column starts as Int. A non-number makes it Text and ends the scan. Any
				// other number that is not a plain integer makes it Double: "3","-4" stays Int,
				// "3","2.5" is Double, "3","x" is Text. A cell missing from a short row counts as
				// "" and so makes the column Text. With no rows, every column is Int.
				ValueType type = ValueType.Int;
				for (ArrayList<String> cells : lines)
				{
					String cell = c < cells.size() ? cells.get(c).trim() : "";
					if (Double.isNaN(parse(cell)))
						type = ValueType.Text;
					else if ((type == ValueType.Int) && !cell.matches("-?\\d+"))
						type = ValueType.Double;
					if (type == ValueType.Text)
						break;
				}
				addColumn(header.get(c).trim(), type);
			}
			for (ArrayList<String> cells : lines)
			{
				int r = appendRow();
				for (int c = 0; c < header.size() && c < cells.size(); c++)
					setText(r, c, cells.get(c).trim());
			}
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			throw e;
		}
		finally
		{
			// Closed on every path, including failure.
			if (reader != null)
				reader.close();
		}
	}

	protected static double parse(String text)
	{
		try
		{
			// Any failure, including null text, gives NaN. NaN is what marks a cell as
			// non-numeric.
			return Double.parseDouble(text.trim());
		}
		catch (Exception e)
		{
			return Double.NaN;
		}
	}

	/** Sets every column of row r to v. */
	@Override
	public void fillRow(int r, double v) throws Exception
	{
		for (int c = 0; c < columns.size(); c++)
			setDouble(r, c, v);
	}

	/** The index of the named column, or -1. */
	@Override
	public int getColumnIndex(String name)
	{
		for (int c = 0; c < columns.size(); c++)
		{
			// First exact, case-sensitive match.
			if (columns.get(c).name.equals(name))
				return c;
		}
		return -1;
	}

	@Override
	public ValueType getColumnType(int c) throws Exception
	{
		return column(c).getType();
	}

	@Override
	public String getColumnName(int c) throws Exception
	{
		return column(c).name;
	}

	@Override
	public ArrayList<String> getColumnNames()
	{
		ArrayList<String> names = new ArrayList<String>();
		for (Column c : columns)
			names.add(c.name);
		return names;
	}

	@Override
	public boolean hasColumn(String name)
	{
		return getColumnIndex(name) >= 0;
	}

	@Override
	public void renameColumn(String oldName, String newName) throws Exception
	{
		int c = getColumnIndex(oldName);
		if (c < 0)
			throw new Exception("No column " + oldName + " in table " + name + ".");
		// Renaming a column to its own name throws, because that name already exists.
		if (hasColumn(newName))
			throw new Exception("The table " + name + " already has a column " + newName + ".");
		columns.get(c).name = newName;
	}
}
