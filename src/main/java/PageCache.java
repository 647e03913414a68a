import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class PageCache {
   protected String basePath;
   protected String indexPath;
   protected String headerPath;
   protected String dataPath;
   protected boolean loaded;
   protected FileTable store;
   protected int recordSize;
   protected IntBuffer indices;
   protected PageTable<PageEntry> table;
   protected ArrayList<PageEntry> entries;
   private static final String[] strings;

   public boolean isLoaded() {
      return this.loaded;
   }

   public PageCache(String basePath) {
      boolean stopped = PageEntry.stopped;
      this.basePath = "";
      this.indexPath = "";
      this.headerPath = "";
      this.dataPath = "";
      this.loaded = false;
      this.store = AppContext2.getInstance().getDataTable();
      this.indices = new IntBuffer(200);
      this.table = new PageTable();
      this.entries = new ArrayList<>();

      try {
         this.basePath = basePath;
         this.indexPath = FileUtil.combine(this.basePath, strings[3]);
         this.headerPath = FileUtil.combine(this.basePath, strings[5]);
         this.dataPath = FileUtil.combine(this.basePath, strings[4]);
         if (!FileUtil.exists(this.indexPath)) {
            return;
         }

         if (!FileUtil.exists(this.headerPath)) {
            return;
         }

         if (!FileUtil.exists(this.dataPath)) {
            return;
         }

         if (this.store == null) {
            return;
         }

         RandomAccessFile header = new RandomAccessFile(this.headerPath, strings[2]);
         try {
            // 1000 marks the expected header format
            if (header.readInt() == 1000) {
               header.readInt(); // the sorter's field count
               this.recordSize = header.readInt();
               int entryCount = header.readInt();
               int index = 0;

               while (index < entryCount) {
                  this.entries.add(new PageEntry(header));
                  ++index;
                  if (stopped) {
                     break;
                  }
               }

               if (!stopped) {
                  header.close();

                  for (PageEntry entry : this.entries) {
                     this.table.put(entry, entry.majorKey, entry.minorKey);
                     if (stopped) {
                        break;
                     }
                  }

                  this.loaded = true;
                  return;
               }
            }
         } finally {
            header.close();
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   public void loadInto(DataSheet sheet, int majorKey, int minorKey) {
      boolean stopped = PageEntry.stopped;

      try {
         if (!this.hasEntry(majorKey, minorKey)) {
            return;
         }

         PageEntry entry = this.table.get(majorKey, minorKey);

         // The gather's sorted records: keys, trace-table row, location
         ByteBuffer buffer = BufferFactory.allocate(0, 1000 + this.recordSize * entry.count);
         RandomAccessFile data = new RandomAccessFile(this.dataPath, strings[2]);
         try {
            data.seek((long) entry.start * this.recordSize);
            data.read(buffer.array(), 0, this.recordSize * entry.count);
         } finally {
            data.close();
         }
         int index = 0;

         while (index < entry.count) {
            this.indices.set(index, buffer.getInt(index * this.recordSize + 8));
            ++index;
            if (stopped) {
               break;
            }
         }

         sheet.clear(false);
         this.store.copyRows(sheet, this.indices, entry.count);
         int column = sheet.getSchema().addColumn(strings[0], strings[1], ValueType.Int);
         int row = 0;

         do {
            if (row >= sheet.getRecordCount()) {
               return;
            }

            sheet.getRecord(row).getValues().setInt(column, buffer.getInt(row * this.recordSize + 12));
            ++row;
         } while (!stopped);

         return;
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   public boolean hasEntry(int majorKey, int minorKey) {
      try {
         return this.table.contains(majorKey, minorKey);
      } catch (Exception e) {
         ErrorLogger.log(e);
         return false;
      }
   }

   // decodes the obfuscated string table
   static {
      String[] result = new String[6];
      String[] target = result;
      int slot = 0;
      String encoded = "\u0004W;\u0000\u001f";
      int state = -1;

      outer:
      while (true) {
         int currentState = state;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int pos = 0;
         int limit = length;
         char[] buffer = chars;
         int phase;
         if (length <= 1) {
            phase = 0;
         } else {
            phase = 1;
         }

         while (true) {
            if (phase == 0) {
               char[] work = buffer;
               int index = pos;

               while (true) {
                  char ch = work[index];
                  int key;
                  switch (pos % 5) {
                  case 0:
                     key = 112;
                     break;
                  case 1:
                     key = 37;
                     break;
                  case 2:
                     key = 90;
                     break;
                  case 3:
                     key = 99;
                     break;
                  default:
                     key = 122;
                     break;
                  }

                  work[index] = (char)(ch ^ key);
                  pos++;
                  if (limit != 0) {
                     break;
                  }

                  work = buffer;
                  index = limit;
               }

               phase = 1;
               continue;
            }

            if (limit <= pos) {
               String decoded = (new String(buffer)).intern();
               switch (currentState) {
               case 0:
                  target[slot] = decoded;
                  target = result;
                  slot = 2;
                  encoded = "\u0002";
                  state = 1;
                  continue outer;
               case 1:
                  target[slot] = decoded;
                  target = result;
                  slot = 3;
                  encoded = "\u0019K>\u0006\u0002^M>\u0011";
                  state = 2;
                  continue outer;
               case 2:
                  target[slot] = decoded;
                  target = result;
                  slot = 4;
                  encoded = "\u0003J(\u0017\u001f\u0014\u000b>\u0002\u000e";
                  state = 3;
                  continue outer;
               case 3:
                  target[slot] = decoded;
                  target = result;
                  slot = 5;
                  encoded = "\u0019K>\u0006\u0002^M>\u0011";
                  state = 4;
                  continue outer;
               case 4:
                  target[slot] = decoded;
                  strings = result;
                  break outer;
               default:
                  target[slot] = decoded;
                  target = result;
                  slot = 1;
                  encoded = "\u001cJ9\u0002\u000e\u0019J4";
                  state = 0;
                  continue outer;
               }
            }

            phase = 0;
         }
      }
   }
}
