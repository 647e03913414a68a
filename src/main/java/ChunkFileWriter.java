/*
 * Writes one chunk of an ExternalSorter's records to its own file. It takes the first count
 * entries of sorter.buffers, sorts them with OffsetComparator, and packs each into the shared
 * sorter.buffer at a recordSize stride. It then writes count*recordSize bytes of that buffer's
 * array to partPrefix/prefix+index, opened with the mode string set up in the static initializer.
 */
import java.util.ArrayList;
import java.util.Collections;

public class ChunkFileWriter {
	public String filePath;
	public int count;
	final ExternalSorter source;
	private static final String strings;

	public ChunkFileWriter(ExternalSorter sorter, String prefix,
			int index, int count) throws Exception {
		boolean checkFlag = ExternalSorter.checkFlag;
		this.source = sorter;

		try {
			this.count = count;
			ArrayList bufList = new ArrayList();

			int i = 0;
			while (i < this.count) {
				bufList.add(sorter.buffers.get(i));
				i++;
				if (checkFlag) {
					break;
				}
			}

			Collections.sort(bufList, new OffsetComparator());
			i = 0;
			while (i < this.count) {
				ChunkEntry entry = (ChunkEntry) bufList.get(i);
				// Entry i starts at byte i*recordSize, so with recordSize 16 entry 3 lands at 48
				// and the buffer holds the entries back to back in sorted order.
				entry.writeTo(sorter.buffer,
						i * sorter.recordSize);
				i++;
				if (checkFlag) {
					break;
				}
			}

			filePath = sorter.partPrefix + "/" + prefix
					+ Integer.toString(index);
			java.io.RandomAccessFile file = new java.io.RandomAccessFile(
					filePath, strings);
			try {
				file.write(sorter.buffer.array(), 0,
						sorter.recordSize * this.count);
			} finally {
				file.close();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
			// The failure is logged and then rethrown, so the caller never gets a half-built
			// writer without an exception.
			throw e;
		}
	}

	static {
		// decodes the encoded string constant
		char[] chars = "SB".toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? '!' : i % 5 == 1 ? '5'
					: i % 5 == 2 ? '\021' : i % 5 == 3 ? 'J' : 'Z'));
			i++;
		} while (i < chars.length);
		strings = new String(chars).intern();
	}
}
