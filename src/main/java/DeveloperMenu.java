import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class DeveloperMenu  implements ActionListener{
	protected JMenu mainMenu=new JMenu(strings[19]);
	protected JMenuItem toggleItem;
	protected JMenuItem raiseItem;
	protected JMenuItem inputDialogItem;
	protected JMenuItem floatTestsItem;
	protected JMenuItem openItem;
	protected JMenuItem toolWindowItem;
	protected JMenuItem scanItem;
	protected JMenuItem quickSettingsItem;
	protected JMenuItem inputItem;
	protected JMenuItem configItem;
	protected JMenuItem fallbackItem=null;
	protected JMenu secondMenu=new JMenu(strings[22]);
	protected JMenuItem krigingItem;
	public DeveloperMenu(final JMenuBar bar)
	{
		
		try
		{
			bar.add(mainMenu);
			inputItem=createItem(mainMenu,strings[26]);
			toggleItem=createItem(mainMenu,strings[17]);
			
			quickSettingsItem=createItem(mainMenu,strings[27]);
			
			raiseItem=createItem(mainMenu,strings[18]);
			inputDialogItem=createItem(mainMenu,strings[25]);
			toolWindowItem=createItem(mainMenu,strings[20]);
			scanItem=createItem(mainMenu,strings[24]);
			floatTestsItem=createItem(mainMenu,strings[21]);
			fallbackItem=createItem(mainMenu,strings[23]);
			configItem=createItem(mainMenu,strings[16]);
			openItem=createItem(mainMenu,"Preview GLI file...");
			bar.add(secondMenu);
			krigingItem=createItem(secondMenu,"Kriging test");
			
			
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	protected void onFallback()
	{
	}
	protected JMenuItem createItem(JMenu parent,String caption)
	{
		try
		{
			final JMenuItem menuItem=new JMenuItem(caption);
			parent.add(menuItem);
			menuItem.addActionListener(this);
			return menuItem;
		}
		catch(final Exception _e)
		{
			
			ErrorLogger.log(_e);
			return null;
		}
	}

	protected void raiseError() throws Exception {
		try {
			throw new Exception(strings[14]);
		}
		catch (final Exception _e) {
			
			ErrorLogger.log(_e);
		}
	}

	public void launchToolWindow() {
		try {
			new ToolWindow();
		}
		catch (final Exception _e) {
			  
			ErrorLogger.log(_e);
		}
	}

	// splits the traces into three files by the 16-bit code at the given trace offset
	protected void processFile(final File f) {
		try
		{
			final SegyReader reader=new SegyReader();
			reader.open(f.getAbsolutePath());
			if(!reader.isValid())return;
			System.out.println(f.getAbsolutePath());
			final BinaryHeaderModel model=reader.getBinaryHeader();
			
			final int traceSizeReal=model.traceSize;
			final int traceCount=reader.getTraceCount();
			
		
			final int codeOffset=206;
			String outputPrefix=strings[31];
			String outputPrefix1=strings[29];
			String outputPrefix2=strings[28];
			final String mergedOutputPath=outputPrefix+""+f.getName();
			final String mergedOutputPath1=outputPrefix1+""+f.getName();
			final String mergedOutputPath2=outputPrefix2+""+f.getName();
			final ByteBuffer bufferMainHeader=BufferFactory.allocate(0,SegyReader.FILE_HEADER_SIZE);
			final RandomAccessFile rfile=new RandomAccessFile(f.getAbsolutePath(),"r");
			final long fileLength=rfile.length();
			final long traceCountReal1=(fileLength-SegyReader.FILE_HEADER_SIZE)/traceSizeReal;
			final int traceChunkSize=5000;
			final RandomAccessFile rmerged=new RandomAccessFile(mergedOutputPath,strings[30]);
			final RandomAccessFile rmerged1=new RandomAccessFile(mergedOutputPath1,strings[30]);
			final RandomAccessFile rmerged2=new RandomAccessFile(mergedOutputPath2,strings[30]);
			rmerged.setLength(0);
			rmerged1.setLength(0);
			rmerged2.setLength(0);
			rfile.read(bufferMainHeader.array(),0,SegyReader.FILE_HEADER_SIZE);
			rmerged.write(bufferMainHeader.array(),0,SegyReader.FILE_HEADER_SIZE);
			rmerged1.write(bufferMainHeader.array(),0,SegyReader.FILE_HEADER_SIZE);
			rmerged2.write(bufferMainHeader.array(),0,SegyReader.FILE_HEADER_SIZE);
			final ByteBuffer buffer=BufferFactory.allocate(0,traceChunkSize*traceSizeReal);
			buffer.order(model.byteOrder);
			short value;
			int i = 0;
			while(i < traceCount)
			{
				int offset=0;
				int endOff=i+traceChunkSize-1;
				if(endOff>=traceCount)
				{
					endOff=traceCount-1;
				}
				final int traceCountCur=endOff-i+1;
				final int size=traceCountCur*traceSizeReal;
				final long position=SegyReader.FILE_HEADER_SIZE+(long)i*traceSizeReal;
				rfile.seek(position);
				rfile.read(buffer.array(),0,size);
				
				int j=0;
				while(j<traceCountCur)
				{
					offset=j*traceSizeReal;	
					value=buffer.getShort(offset+codeOffset);
					try
					{
						if(value==518)
						{
							rmerged.write(buffer.array(),offset,traceSizeReal);	
						}
					}
					catch(Exception e)
					{
						throw e;
					}
					++j;
					if(stopFlag!=0)break;
				}
				j=0;
				while(j<traceCountCur)
				{
					offset=j*traceSizeReal;	
					value=buffer.getShort(offset+codeOffset);
					try
					{
						if(value==520)
						{
							rmerged2.write(buffer.array(),offset,traceSizeReal);	
						}
					}
					catch(Exception e)
					{
						throw e;
					}
					++j;
					if(stopFlag!=0)break;
				}
				j=0;
				while(j<traceCountCur)
				{
					offset=j*traceSizeReal;	
					value=buffer.getShort(offset+codeOffset);
					try
					{
						if(value==519)
						{
							rmerged1.write(buffer.array(),offset,traceSizeReal);	
						}
					}
					catch(Exception e)
					{
						throw e;
					}
					++j;
					if(stopFlag!=0)break;
				}
				i+=traceCountCur;
				if(stopFlag!=0)break;
			}
			rfile.close();
			rmerged.close();
			rmerged1.close();
			rmerged2.close();
		}
		catch(Exception _e)
		{
			  
			ErrorLogger.log(_e);
		}
	}

	protected void scanDirectory(String dir) {
		try {
			final File d = new File(dir);
			if (!d.isDirectory()) {
				return;
			}
			File[] fileList = d.listFiles();
			for (final File f : fileList) {
				try {
					if (f.getAbsolutePath().endsWith(strings[6])) {
						processFile(f);
					}
				}
				catch (Exception _e) {
					throw _e;
				}
				if(stopFlag!=0)break;
			}
		}
		catch (final Exception _e) {
			  
			ErrorLogger.log(_e);
		}
	}

	protected void scanDefaultDirectory() {
		try {
			scanDirectory(strings[15]);
		}
		catch (final Exception _e) {
			ErrorLogger.log(_e);
		}
	}


	// base-16 exponent biased by 64, sign in the top bit, 24-bit mantissa
	protected void writeFloat(final float value,final byte[] buffer)
	{
		
		try
		{	
			
			boolean negative=false;
			float testValue=value;
			if(value<0)
			{
				negative=true;
				testValue=-testValue;
			}
			final int rawExponent=testValue==0?0:(int)(Math.log(testValue)/Math.log(2.0)/4.0+1.0+64.0);
			final double mantissa=testValue/Math.pow(16,rawExponent-64);
			int mantissaCode=(int)(mantissa*(1 << 24));
			
			final int b3=mantissaCode&0xff;
			mantissaCode/=0x100;
			final int b2=mantissaCode&0xff;
			mantissaCode/=0x100;
			final int b1=mantissaCode&0xff;
			int b0=rawExponent;
			if(negative)
			{
				b0+=128;
			}
			buffer[3]=(byte)( toSignedByte(b3));
			buffer[2]=(byte)( toSignedByte(b2));
			buffer[1]=(byte)( toSignedByte(b1));
			buffer[0]=(byte)( toSignedByte(b0));
			
			
			float[] values=new float[buffer.length/4];
			FloatCodec.decode(buffer,values);
			final float readValue=values[0];
			final double x=mantissa*Math.pow(16,rawExponent-64);
			System.out.println(String.format(strings[13],value,readValue));
			double reconstructionResult=0.0;
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	protected int toSignedByte(int b)
	{
		try
		{
			if(b<128)return (byte)b;
		}
		catch(Exception e)
		{
			 
			ErrorLogger.log(e);
			return 0;
		}
		return -(byte)(256-b);
	}
	protected void runFloatTests()
	{
		try
		{
			final int count=1;
			final float[] testValues=new float[count];
			final float[] controlValues=new float[count];
			final byte[] testBytes=new byte[4*count];
			
			writeFloat(0.00001f,testBytes);
			writeFloat(0.0001f,testBytes);
			writeFloat(0.001f,testBytes);
			writeFloat(0.01f,testBytes);
			writeFloat(0.1f,testBytes);
			writeFloat(1.0f,testBytes);
			writeFloat(10.0f,testBytes);
			writeFloat(100.0f,testBytes);
			writeFloat(1000.0f,testBytes);
			writeFloat(10000.0f,testBytes);
			writeFloat(100000.0f,testBytes);
			writeFloat(10000000.0f,testBytes);
			writeFloat(-0.00001f,testBytes);
			writeFloat(-0.0001f,testBytes);
			writeFloat(-0.001f,testBytes);
			writeFloat(-0.01f,testBytes);
			writeFloat(-0.1f,testBytes);
			writeFloat(-1.0f,testBytes);
			writeFloat(-10.0f,testBytes);
			writeFloat(-100.0f,testBytes);
			writeFloat(-1000.0f,testBytes);
			writeFloat(-10000.0f,testBytes);
			writeFloat(-100000.0f,testBytes);
			writeFloat(-10000000.0f,testBytes);
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	protected void processRecords(String marker,String tableName)
	{
		try
		{
			AppContext2 context=AppContext2.getInstance();
			if(!AppContext2.isProjectOpen())return;
			final String projectDir=context.getProjectDir();
			TableStore dataSource=context.getDataSource();
			DataTable table;
			int i=10; 
			while(i<990)
			{
				table=dataSource.query(tableName,strings[12]+marker+strings[11]+tableName+strings[9]+Integer.toString(i)+strings[7],ConfigConstants.DEFAULT_QUERY);
				if(table.getRowCount()>0)
				{
					table.saveCsv(projectDir+""+strings[8]+tableName+""+Integer.toString(i)+strings[10]);
					
				}
				++i;
				if(stopFlag!=0)break;
			}
		}
		catch(Exception e)
		{
			  
			ErrorLogger.log(e);
		}
	}
	@Override
	public void actionPerformed(final ActionEvent e) {
		try
		{
			AppContext2 context=AppContext2.getInstance();
			
			if(e.getSource()==configItem)
			{
				new ExportLayoutDialog().open();
				return;
			}
			if(e.getSource()==fallbackItem)
			{
				onFallback();
				return;
			}
			if(e.getSource()==inputItem)
			{
				if(!AppContext2.isProjectOpen())return;
				String result=JOptionPane.showInputDialog(null,strings[3],strings[2],JOptionPane.PLAIN_MESSAGE);
				if(result==null)return;
				if(result.length()<1)return;
				processRecords(result,strings[1]);
				processRecords(result,strings[5]);
				return;
			}
			if(e.getSource()==toggleItem)
			{
			
				context.toggleEnabled=!context.toggleEnabled;
				if(context.toggleEnabled)
				{
					toggleItem.setText(strings[0]);
				}
				else
				{
					toggleItem.setText(strings[4]);
				}
				return;
			}
			else if(e.getSource()==quickSettingsItem)
			{
				HistogramBuilder.open();
			}
			else if(e.getSource()==floatTestsItem)
			{
				runFloatTests();
			}
			else if(e.getSource()==toolWindowItem)
			{
				launchToolWindow();
			}
			else if(e.getSource()==scanItem)
			{
				scanDefaultDirectory();
			}
			else if(e.getSource()==raiseItem)
			{
				
				raiseError();
			}
			else if(e.getSource()==openItem)
			{
				new PreviewWindow();
			}
			else if(e.getSource()==inputDialogItem)
			{
				new InputDialog();
			}
			else if(e.getSource()==krigingItem)
			{
				AppContext.getInstance().getViewController().openWidget(KrigingTestWidget.class.getName(),"Kriging test","kriging",true);
			}
		}
		catch(Exception e1)
		{
			ErrorLogger.log(e1);
		}
	}
	private static final String[] strings;
	public static int stopFlag;
	// XOR-decode the string table
	static {
		final String[] encoded = {
			"W\t\u0000?;e\u0010\u00136;l\u001a\u0014", "p\u0013\u0007#xf", "F\u0004\u0002>iw\\\u0003$~q\u0005R#~p\t\u001e%h", "N\u001d\u0000:~q\\\u0011>wv\u0011\u001ck",
			"W\t\u0000?;e\u0010\u00136;l\u0012", "q\u0019\u00114ru\u0019\u0000", "-\u000f\u0015(", "#3 \u0015^Q\\0\u0008;{PR(",
			",\r\u00074iz#", "#+:\u0014IF\\\u0001%zw\u0015\u001d?;>\\", "-\u001f\u0001'", "#: \u001eV#",
			"P9>\u0014XW\\\u0001%zw\u0015\u001d?7#\u0004^qb/\\", "&RD6;t\u000e\u001b%of\u0012^q>-J\u0015qif\u001d\u0016qyb\u001f\u0019", "W\u0019\u0001%;f\u000e\u0000>i#\u000e\u00138hf\u0018R7il\u0011R%sf\\\u00164mf\u0010\u001d!~q\\\u001f4uvR", "p\u0019\u0015(",
			"F\u0004\u0002>iw\\\u001e0bl\t\u0006\u007f5-", "W\t\u0000?;e\u0010\u00136;l\u0012", "Q\u001d\u001b\"~#\u0008\u0017\"o#\u0019\u0000#tq", "G\u0019\u00044wl\u000c\u0017#",
			"P95|B#\u001a\u001b=~#\u0015\u001c\"kf\u001f\u0006>i-R\\", "J>?q}o\u0013\u0013%;p\u0019\u001e76w\u0019\u0001%", "W\u0019\u0001%h", "M\u0013R0xw\u0015\u001d?",
			"P\u000c\u001e8o#/7\u00166Z\\\u00148wf\u000fR3b#\u0008\u00000xf\\\u001b5;+ICi46MK~.1L[", "F\u0004\u0006#z`\u0008R#~`\u0013\u00005h-R\\", "F\u0004\u0002>iw\\\u0003$~q\u0005R#~p\t\u001e%h-R\\", "S\u0015\u0011:;k\u0015\u0001%td\u000e\u0013<5-R",
			"p\u000c\u001e8o6NB\u000e", "p\u000c\u001e8o6MK\u000e", "q\u000b", "p\u000c\u001e8o6MJ\u000e"
		};
		final String[] s = new String[32];
		for (int index = 0; index < encoded.length; index++) {
			final char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				final int mask;
				switch (pos % 5) {
				case 0:
					mask = 3;
					break;
				case 1:
					mask = 124;
					break;
				case 2:
					mask = 114;
					break;
				case 3:
					mask = 81;
					break;
				default:
					mask = 27;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			s[index] = new String(chars).intern();
		}
		strings = s;
	}
}
