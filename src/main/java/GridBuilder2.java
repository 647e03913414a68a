public class GridBuilder2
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



	public static DataSource2 getStore()
	{
		return AppContext2.getInstance().getDataSource();
	}

	public static void fillGrid(Feature grid, String tab, String col_x, String col_y, String col_v, double resid_sub) throws Exception
	{
		int x = stopRequested;
		try
		{
			DataTable tbl = queryTable(tab, col_x, col_y, col_v);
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
				vs[i] = (-2000.0D * tbl.getDouble(i, iv) / resid_sub);

				if (x != 0)
					break;
			}
			double sum = 0.0D;

			float[][] z = grid.getValues();
			int _x0 = grid.getFirstColumn();
			int _y0 = grid.getFirstRow();
			for (int iX = grid.getFirstColumn(); iX <= grid.getLastColumn(); iX++)
			{
				for (int iY = grid.getFirstRow(); iY <= grid.getLastRow(); iY++)
				{
					double gx = grid.getCellX(iX, iY);
					double gy = grid.getCellY(iX, iY);

					// Inverse-distance weighted average of the sample values.
					double sW = 0.0D;
					double sWW = 1.0E-60D;
					double kEps = 1000.0D;
					for (int i = 0; i < n; i++)
					{
						double dX = xs[i] - gx;
						double dY = ys[i] - gy;
						double w = kEps / (kEps + dX * dX + dY * dY);
						double ww = w * w;

						sW += ww * vs[i];
						sWW += ww;

						if (x != 0)
							break;
					}
					sum += sW / sWW;
					z[(iX - _x0)][(iY - _y0)] = (float)(sW / sWW);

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
					z[(iX - _x0)][(iY - _y0)] -= (float)avg;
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

	public static Feature buildGrid(String tab, String col_x, String col_y, String col_v, double dfCellSize)
	{
		try
		{
			AppContext2 ac = AppContext2.getInstance();
			Feature grid = ac.createFeature();
			fillGrid(grid, tab, col_x, col_y, col_v, dfCellSize);
			return grid;
		}
		catch (Exception localException)
		{
			ErrorLogger.log(localException);
		}
		return null;
	}

	public static DataTable queryTable(String tab, String col_x, String col_y, String col_other)
	{
		int x = stopRequested;
		try {
			DataSource2 store = getStore();
			if (!store.containsTable(tab))
			{
				return null;
			}

			String strSQL = String.format(strings[1], new Object[] { col_x, col_y, col_other, tab });
			DataTable tbIn = getStore().query(tab, strSQL, ConfigConstants.DEFAULT_QUERY);

			ArrayRecordBuffer tbOut = new ArrayRecordBuffer();
			tbOut.setName(strings[0]);
			int ix = tbOut.addColumn("x", ValueType.Double);
			int iy = tbOut.addColumn("y", ValueType.Double);
			int iresid = tbOut.addColumn("resid", ValueType.Double);
			int iother = tbOut.addColumn(col_other, ValueType.Double);

			int in_x = tbIn.getColumnIndex(col_x);
			int in_y = tbIn.getColumnIndex(col_y);
			int in_z = tbIn.getColumnIndex(col_other);

			double sum = 0.0D;
			for (int i = 0; i < tbIn.getRowCount(); i++)
			{
				try
				{
					boolean bOk = (!tbIn.isMissing(i, in_x)) && (!tbIn.isMissing(i, in_y)) && (!tbIn.isMissing(i, in_z));
					if (bOk)
					{
						int r = tbOut.appendRow();

						double v = tbIn.getDouble(i, in_z);

						sum += v;

						tbOut.setDouble(r, ix, tbIn.getDouble(i, in_x));
						tbOut.setDouble(r, iy, tbIn.getDouble(i, in_y));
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
