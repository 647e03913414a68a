import java.io.RandomAccessFile;
import java.util.logging.Logger;

/**
 * A table kept in a file under a project folder: the file holds the row count, the column
 * count, then each column's type name and binary Column block. The rows live in memory
 * between opening and close; commit writes them back.
 */
public class FileTable extends ArrayRecordBuffer {
	protected String path;
	protected int committedRows = 0;
	protected int committedColumns = 0;

	/** Creates the table in folder path with the columns of template and no rows (blockSize: the caller's value width). */
	public FileTable(String path, String name, DataTable template, int blockSize) throws Exception
	{
		try
		{
			this.path = path;
			setName(name);
			FileUtil.createDirectories(path);
			for (int c = 0; c < template.getColumnCount(); c++)
				addColumn(template.getColumnName(c), template.getColumnType(c));
			// Writes the header with zero rows, so the file exists as soon as the table is
			// created.
			commit();
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			throw e;
		}
	}

	/** Opens the table name in folder path (empty when it has no file yet). */
	public FileTable(String path, String name) throws Exception
	{
		RandomAccessFile raf = null;
		try
		{
			this.path = path;
			setName(name);
			// With no file the table stays empty and the committed counts stay 0.
			if (FileUtil.isFile(getFileName()) == false)
				return;
			raf = new RandomAccessFile(getFileName(), "r");
			int rows = raf.readInt();
			int count = raf.readInt();
			for (int c = 0; c < count; c++)
			{
				// Each block is preceded by its type name; this read order must match the write
				// order in commit.
				Column column = Column.create("column", ValueType.typeFromDescription(raf.readUTF()));
				column.readFrom(raf);
				column.refresh();
				columns.add(column);
			}
			// Committed counts equal the loaded ones, so isModified is false right after opening.
			rowCount = rows;
			committedRows = rows;
			committedColumns = count;
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			throw e;
		}
		finally
		{
			if (raf != null)
				raf.close();
		}
	}

	public String getFileName()
	{
		return FileUtil.combine(path, getName());
	}

	public boolean isModified()
	{
		if ((rowCount != committedRows) || (columns.size() != committedColumns))
			return true;
		for (Column c : columns)
		{
			if (c.isModified())
				return true;
		}
		return false;
	}

	/** Writes the table to its file. */
	public void commit() throws Exception
	{
		RandomAccessFile raf = null;
		try
		{
			// Deleted first because "rw" does not truncate; a shorter write would otherwise leave
			// old trailing bytes.
			FileUtil.delete(getFileName());
			raf = new RandomAccessFile(getFileName(), "rw");
			raf.writeInt(rowCount);
			raf.writeInt(columns.size());
			for (Column c : columns)
			{
				raf.writeUTF(c.getTypeName());
				c.writeTo(raf);
				c.refresh();
			}
			// Set only after every column is written; if a write throws, isModified stays true.
			committedRows = rowCount;
			committedColumns = columns.size();
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			throw e;
		}
		finally
		{
			if (raf != null)
				raf.close();
		}
	}

	/** Writes pending changes and frees the rows; log (may be null) gets a line. */
	public void close(Logger log) throws Exception
	{
		try
		{
			if (isModified())
				commit();
			if (log != null)
				log.info("Closed table " + getName() + " with " + rowCount + " rows.");
			reset();
			// Zeroed along with the rows, so the closed table no longer counts as modified.
			committedRows = 0;
			committedColumns = 0;
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			throw e;
		}
	}

	/** Appends the first n of the given rows to the sheet as records; their fields form the group named after this table. */
	public void copyRows(DataSheet sheet, IntBuffer rows, int n)
	{
		try
		{
			int[] ids = new int[getColumnCount()];
			for (int c = 0; c < getColumnCount(); c++)
				ids[c] = sheet.getSchema().addColumn(getName(), getColumnName(c), getColumnType(c));
			for (int i = 0; i < n; i++)
			{
				int row = rows.get(i);
				TraceRecord record = sheet.addRecord();
				record.key = row;
				for (int c = 0; c < getColumnCount(); c++)
				{
					// Text columns copy as text; every other type copies as double.
					if (getColumnType(c) == ValueType.Text)
						record.getValues().setText(ids[c], getText(row, c));
					else
						record.getValues().setDouble(ids[c], getDouble(row, c));
				}
			}
		}
		catch (Exception e)
		{
			// Not rethrown; records added before the failure stay in the sheet.
			ErrorLogger.log(e);
		}
	}
}
