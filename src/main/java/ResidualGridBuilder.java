public class ResidualGridBuilder
{
	public static int stopRequested = 0;

	private static final String[] strings = new String[2];
	static
	{
		// XOR-decode the string table; the key cycles over five characters.
		String[] encoded = { "\u001fMd\u0000\u0019\u0018I{\u001a", ">m[,>9\u00082\u001aQM\rdE]H[7//\"e7L\u000e" };
		for(int j = 0;j < strings.length;j++)
		{
			char []a = encoded[j].toCharArray();
			int m = 0;
			do
			{
				a[m] =  (char)(a[m] ^ ((m%5==0) ? 'm' : (m%5==1) ? '(' : (m%5==2) ? '\027' : (m%5==3) ? 'i' : '}'));
				m++;
			}
			while (m < a.length);

			strings[j] = new String(a).intern();
		}
	}



	public static TableStore getStore()
	{
		return AppContext2.getInstance().getDataSource();
	}

	public static void fillGrid(Feature grid, String tableName, String xColumn, String yColumn, String valueColumn, double residualScale) throws Exception
	{
		int x = stopRequested;
		try
		{
			DataTable tbl = queryTable(tableName, xColumn, yColumn, valueColumn);
			int n = tbl.getRowCount();
			if (n < 1)
				return;
			double[] xs = new double[n];
			double[] ys = new double[n];
			double[] vs = new double[n];

			int ix = tbl.getColumnIndex("x");
			int iy = tbl.getColumnIndex("y");
			int iv = tbl.getColumnIndex("resid");

			for (int i = 0; i < n; i++)
			{
				xs[i] = tbl.getDouble(i, ix);
				ys[i] = tbl.getDouble(i, iy);
				vs[i] = (-2000.0D * tbl.getDouble(i, iv) / residualScale);

				if (x != 0)
					break;
			}
			double sum = 0.0D;

			float[][] z = grid.getValues();
			int firstColumn = grid.getFirstColumn();
			int firstRow = grid.getFirstRow();
			for (int iX = grid.getFirstColumn(); iX <= grid.getLastColumn(); iX++)
			{
				for (int iY = grid.getFirstRow(); iY <= grid.getLastRow(); iY++)
				{
					double gx = grid.getCellX(iX, iY);
					double gy = grid.getCellY(iX, iY);

					// Inverse-distance weighted average of the sample values.
					double weightedSum = 0.0D;
					double weightSum = 1.0E-60D;
					double kEps = 1000.0D;
					for (int i = 0; i < n; i++)
					{
						double dX = xs[i] - gx;
						double dY = ys[i] - gy;
						double w = kEps / (kEps + dX * dX + dY * dY);
						double ww = w * w;

						weightedSum += ww * vs[i];
						weightSum += ww;

						if (x != 0)
							break;
					}
					sum += weightedSum / weightSum;
					z[(iX - firstColumn)][(iY - firstRow)] = (float)(weightedSum / weightSum);

					if (x != 0)
						break;
				}

				if (x != 0) {
					break;
				}
			}

			double avg = sum / (grid.getColumnCount() * grid.getRowCount());

			for (int iX = grid.getFirstColumn(); iX <= grid.getLastColumn(); iX++) {
				for (int iY = grid.getFirstRow(); iY <= grid.getLastRow(); iY++) {
					z[(iX - firstColumn)][(iY - firstRow)] -= (float)avg;
					if (x != 0)
					{
						break;
					}
				}
				if (x != 0) {
					break;
				}
			}
		}
		catch (Exception localException)
		{
			ErrorLogger.log(localException);
			throw localException;
		}
	}

	public static Feature buildGrid(String tableName, String xColumn, String yColumn, String valueColumn, double residualScale)
	{
		try
		{
			AppContext2 ac = AppContext2.getInstance();
			Feature grid = ac.createFeature();
			fillGrid(grid, tableName, xColumn, yColumn, valueColumn, residualScale);
			return grid;
		}
		catch (Exception localException)
		{
			ErrorLogger.log(localException);
		}
		return null;
	}

	public static DataTable queryTable(String tableName, String xColumn, String yColumn, String valueColumn)
	{
		int x = stopRequested;
		try {
			TableStore store = getStore();
			if (!store.containsTable(tableName))
			{
				return null;
			}

			String strSQL = String.format(strings[1], new Object[] { xColumn, yColumn, valueColumn, tableName });
			DataTable tbIn = getStore().query(tableName, strSQL, ConfigConstants.DEFAULT_QUERY);

			ArrayRecordBuffer tbOut = new ArrayRecordBuffer();
			tbOut.setName(strings[0]);
			int ix = tbOut.addColumn("x", ValueType.Double);
			int iy = tbOut.addColumn("y", ValueType.Double);
			int iresid = tbOut.addColumn("resid", ValueType.Double);
			int iother = tbOut.addColumn(valueColumn, ValueType.Double);

			int inX = tbIn.getColumnIndex(xColumn);
			int inY = tbIn.getColumnIndex(yColumn);
			int inValue = tbIn.getColumnIndex(valueColumn);

			double sum = 0.0D;
			for (int i = 0; i < tbIn.getRowCount(); i++)
			{
				try
				{
					boolean complete = (!tbIn.isMissing(i, inX)) && (!tbIn.isMissing(i, inY)) && (!tbIn.isMissing(i, inValue));
					if (complete)
					{
						int r = tbOut.appendRow();

						double v = tbIn.getDouble(i, inValue);

						sum += v;

						tbOut.setDouble(r, ix, tbIn.getDouble(i, inX));
						tbOut.setDouble(r, iy, tbIn.getDouble(i, inY));
						tbOut.setDouble(r, iresid, v);
						tbOut.setDouble(r, iother, v);
					}
				}
				catch (Exception localException1)
				{
					throw localException1;
				}

				if (x != 0)
					break;
			}
			double avg = sum / (1.0E-10D + tbOut.getRowCount());

			// Center the residual column on its mean.
			for (int i = 0; i < tbOut.getRowCount(); i++)
			{
				double v = tbOut.getDouble(i, iresid);
				tbOut.setDouble(i, iresid, v - avg);

				if (x != 0) {
					break;
				}
			}

			return tbOut;
		}
		catch (Exception localException2)
		{
			ErrorLogger.log(localException2);
		}
		return null;
	}
}
