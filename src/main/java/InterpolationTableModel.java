import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class InterpolationTableModel extends AbstractTableModel
{
	protected ArrayList<DataPoint> points=new ArrayList<>();
	public boolean ready=false;
	public String errorMessage="";
	public float step;
	public float[] xValues,yValues,baseValues,weights;
	public void setupGrid(float xMin,float xStep,int count)
	{
		try
		{
		computeRoots();
		step=(float)Math.max(xStep,0.5);
		boolean resize=xValues==null||xValues.length!=count;
		if (resize)
		{
			xValues=new float[count];
			yValues=new float[count];
			baseValues=new float[count];
			weights=new float[count];
		}
		for(int i=0;i<count;i++)
		{
			xValues[i]=xMin+i*step;
			yValues[i]=(float)interpolate(xValues[i]);
			baseValues[i]=(float)interpolateSqrt(xValues[i]);
		}
		}
		catch(Exception e) { ErrorLogger.log(e); }
	}
	public void updateWeights(double norm)
	{
		try
		{
		int n=xValues.length;
		for(int i=0;i<n;i++)
		{
			weights[i]=0;
			double xs=0.001*xValues[i];
			double y2=yValues[i]*yValues[i];
			double t=xs*xs+norm*norm/y2;
			if (t>1e-10) weights[i]=(float)(norm*baseValues[i]/(y2*Math.sqrt(t)));
		}
		}
		catch(Exception e) { ErrorLogger.log(e); }
	}
	public double interpolateSqrt(double t)
	{
		try
		{
		int n=points.size();
		if (n<1) return -9999;
		if (points.get(0).x>=t) return points.get(0).root;
		if (points.get(n-1).x<=t) return points.get(n-1).root;
		for(int i=1;i<n;i++)
		{
			DataPoint p1=points.get(i-1);
			DataPoint p2=points.get(i);
			if (t>=p1.x&&t<=p2.x) return p2.root;
		}
		return points.get(n-1).root;
		}
		catch(Exception e) { ErrorLogger.log(e); }
		return -9999;
	}
	public double interpolate(double t)
	{
		try
		{
		int n=points.size();
		if (n<1) return -9999;
		if (points.get(0).x>=t) return points.get(0).y;
		if (points.get(n-1).x<=t) return points.get(n-1).y;
		for(int i=1;i<n;i++)
		{
			DataPoint p1=points.get(i-1);
			DataPoint p2=points.get(i);
			if (t>=p1.x&&t<=p2.x)
			{
				double a=(p2.y-p1.y)/(p2.x-p1.x);
				double b=p1.y-a*p1.x;
				return a*t+b;
			}
		}
		return points.get(n-1).y;
		}
		catch(Exception e) { ErrorLogger.log(e); }
		return -9999;
	}
	public void computeRoots()
	{
		try
		{
		for(DataPoint p:points) p.root=-9999;
		ready=false;
		if (points.size()<1)
		{
			errorMessage=strings[6];
			return;
		}
		DataPoint p1=points.get(0);
		p1.root=p1.y;
		for(int i=1;i<points.size();i++)
		{
			p1=points.get(i-1);
			DataPoint p2=points.get(i);
			if (p2.x<=p1.x)
			{
				errorMessage=strings[5];
				return;
			}
			double t1=0.001*p1.x;
			double t2=0.001*p2.x;
			double y1=p1.y;
			double y2=p2.y;
			double s=y2*y2*t2-y1*y1*t1;
			if (s<=0)
			{
				errorMessage=strings[4];
				return;
			}
			p2.root=Math.sqrt(s/(t2-t1));
		}
		ready=true;
		}
		catch(Exception e) { ErrorLogger.log(e);errorMessage=e.getMessage(); }
	}
	/** Adds a point in time order and computes the interval velocities again. */
	public void addPoint(double x,double y)
	{
		try
		{
		DataPoint p=new DataPoint(this);
		p.x=x;
		p.y=y;
		int i=0;
		while(i<points.size()&&points.get(i).x<x) i++;
		points.add(i,p);
		computeRoots();
		fireTableDataChanged();
		}
		catch(Exception e) { ErrorLogger.log(e); }
	}
	public void saveToFile(String path)
	{
		BufferedWriter writer=null;
		try
		{
		writer=new BufferedWriter(new FileWriter(path));
		for(DataPoint p:points)
		{
			writer.write(Double.toString(p.x));
			writer.write(strings[7]);
			writer.write(Double.toString(p.y));
			writer.newLine();
		}
		 writer.close();
		}
		catch(Exception e) { ErrorLogger.log(e); }
		finally
		{
			try { if (writer!=null) writer.close(); }
			catch(Exception e) { ErrorLogger.log(e); }
		}
	}
	public void loadFromFile(String path)
	{
		BufferedReader reader=null;
		try
		{
		ready=false;
		points.clear();
		if (!FileUtil.exists(path))
		{
			errorMessage=strings[9];
			return;
		}
		reader=new BufferedReader(new FileReader(path));
		String line=reader.readLine();
		double prevT=-99999;
		while(line!=null)
		{
			if (line.contains(strings[11]))
			{
				int i1=line.indexOf(strings[11]);
				int i2=line.indexOf(strings[10]);
				String xStr=line.substring(i1+5,i2);
				String yStr=line.substring(i2+4);
				double pos=Double.parseDouble(xStr);
				double alphaValue=Double.parseDouble(yStr);
				if (pos>prevT)
				{
					prevT=pos;
					DataPoint p=new DataPoint(this);
					p.x=pos;
					p.y=alphaValue;
					points.add(p);
				}
				line=reader.readLine();
				continue;
			}
			ArrayList<String> tokens=TextValidator.tokenize(line,false);
			if (tokens.size()>=2)
			{
				double pos=Double.parseDouble(tokens.get(0));
				double alphaValue=Double.parseDouble(tokens.get(1));
				if (pos>prevT)
				{
					prevT=pos;
					DataPoint p=new DataPoint(this);
					p.x=pos;
					p.y=alphaValue;
					points.add(p);
				}
			}
			line=reader.readLine();
		}
		 reader.close();
		computeRoots();
		}
		catch(Exception e) { ErrorLogger.log(e); }
		finally
		{
			try { if (reader!=null) reader.close(); }
			catch(Exception e) { ErrorLogger.log(e); }
		}
	}
	
	private static final String[] strings;

	public boolean canRead(String path)
	{
		return false;
	}
	public void setValueAt(Object val,int i,int j)
	{
	}
	static
	{
		String[] s={"C}'0J|l2\u007f\u0001x78v","","Aq&:\t=u8v","\\v?:[cy'\u007f_pt$<@aakwD:kb","[wk6Ga}9)Hy8=:Ez{\"+P/8=u_?lk2\\flk6Gvj.>Zp8<6]}8?6Dp6","Ap.\u007f]|u.,\txm8+\t|v(-Ltk.q","Ap.\u007f_pt$<@aak9\\{{?6F{8#>Z5v$\u007fYzq%+Z;","5","8","Ap.\u007fO|t.\u007fMz}8\u007fGzlk:Q|k?q","c}'b","aq&:\u0014"};
		for(int i=0;i<s.length;i++) s[i]=decode(s[i]);
		strings=s;
	}
	// Strings are stored masked with a repeating five-value XOR sequence
	private static String decode(String text)
	{
		char[] chars=text.toCharArray();
		for(int i=0;i<chars.length;i++)
		{
			int k;
			switch(i%5)
			{
				case 0: k=21;break;
				case 1: k=24;break;
				case 2: k=75;break;
				case 3: k=95;break;
				default: k=41;break;
			}
			chars[i]=(char)(chars[i]^k);
		}
		return new String(chars).intern();
	}
	public boolean isCellEditable(int row,int col) { return false; }
	public String getColumnName(int i)
	{
		try
		{
		if (i==0) return strings[2];
		else if (i==1) return strings[0];
		else if (i==2) return strings[3];
		else return strings[1];
		}
		catch(Exception e) { ErrorLogger.log(e);return strings[1]; }
	}
	public int getRowCount()
	{
		return points.size();
	}
	public int getColumnCount()
	{
		return 3;
	}
	public Object getValueAt(int row,int col)
	{
		try
		{
		DataPoint point=points.get(row);
		if (col==0) return Double.toString(point.x);
		else if (col==1) return Integer.toString((int)(0.5+point.y));
		else if (col==2) return point.root>1?Integer.toString((int)(0.5+point.root)):strings[8];
		else return strings[1];
		}
		catch(Exception e) { ErrorLogger.log(e); }
		return strings[1];
	}
}
