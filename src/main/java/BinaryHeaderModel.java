import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.swing.table.AbstractTableModel;

public class BinaryHeaderModel extends AbstractTableModel {

	public  ByteBuffer buffer = ByteBuffer.allocate(400);
	public  ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
	public  int bytesPerSample = 0;
	public  int traceSize = 0;
	public  SampleFormat format = SampleFormat.INVALID;
	public  int samplesPerTrace = 0;
	public  float sampleIntervalSec = 4.0f;

	// Encoded string table; each character is XOR-ed with a repeating five-value key.
	private static final String[] strings;

	static {
		String[] encoded = {"\u000eGrI\u0014,G9T\u001a6YuB[=FkJ\u001a/\tzH\u001f>\tpI[/A|\u0007\u00192GxU\u0002{A|F\u001f>[7", "\u001d@|K\u001f", "", "\u0019PmB\u0008", "\rHuR\u001e", "v"};
		char[] key = {91, 41, 25, 39, 123};
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ key[k % key.length]);
			}
			strings[n] = new String(chars).intern();
		}
	}

	public  void loadHeader(byte[] headerBytes){
		try{
			format = SampleFormat.INVALID;
			if(headerBytes==null) return;
			if(headerBytes.length!=400) return;
			buffer.rewind();
			buffer.put(headerBytes);
			byteOrder = ByteOrder.LITTLE_ENDIAN;
			buffer.order(byteOrder);
			format = SampleFormat.getFormat(readField(BinaryHeaderField.FormatCode));
			if(format==SampleFormat.INVALID){
				byteOrder = ByteOrder.BIG_ENDIAN;
				buffer.order(byteOrder);
				format = SampleFormat.getFormat(readField(BinaryHeaderField.FormatCode));
			}
			if(format==SampleFormat.INVALID){
				System.out.println(strings[0]);
				return;
			}
			samplesPerTrace = readField(BinaryHeaderField.SamplesPerTrace);
			bytesPerSample = format.BytesPerSample;
			traceSize = SegyReader.TRACE_HEADER_SIZE + (bytesPerSample*samplesPerTrace);
			sampleIntervalSec = 0.001f*readField(BinaryHeaderField.SampleIntervalMicro);
		}catch(Exception e){
			ErrorLogger.log(e);
		}
	}

	public  void refreshSamplesPerTrace(){
		try {
			samplesPerTrace = readField(BinaryHeaderField.SamplesPerTrace);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public  boolean isValid(){
		return (format != SampleFormat.INVALID);
	}

	public  int readField(BinaryHeaderField header){
		try{
			if(header.ByteCount==2){
				return buffer.getShort(header.ByteOffset);
			}else{
				return buffer.getInt(header.ByteOffset);
			}
		}catch(Exception e){
			ErrorLogger.log(e);
		}
		return -999999;
	}

	@Override
	public String getColumnName(int column) {
		try{
			if(column==0) return strings[1];
			else if(column==1) return strings[4];
			else if(column==2) return strings[3];
			else return strings[2];
		}catch(Exception e){
			ErrorLogger.log(e);
		}
		return strings[2];
	}

	@Override
	public int getRowCount() {
		return BinaryHeaderField.values().length;
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public Object getValueAt(int row, int column) {
		try{
			if(column==0) return BinaryHeaderField.values()[row];
			else if(column==1) return Integer.toString(readField(BinaryHeaderField.values()[row]));
			else if(column==2){
				int firstByte = 1 + BinaryHeaderField.values()[row].ByteOffset;
				int lastByte = BinaryHeaderField.values()[row].ByteCount + BinaryHeaderField.values()[row].ByteOffset;
				return Integer.toString(firstByte)
						+ strings[5] + Integer.toString(lastByte);
			}else return strings[2];
		}catch(Exception e){
			ErrorLogger.log(e);
		}
		return strings[2];
	}

}
