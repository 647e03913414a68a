import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class PageCache {
   protected String basePath;
   protected String indexPath;
   protected String headerPath;
   protected String dataPath;
   protected boolean loaded;
   protected CabinetReader store;
   protected int[] indices;
   protected PageTable<PageEntry> table;
   protected ArrayList<PageEntry> entries;
   private static final String[] strings;

   public boolean isLoaded() {
      return this.loaded;
   }

   public PageCache(String basePath) {
      boolean stopped = Config3.stopped;
      this.basePath = "";
      this.indexPath = "";
      this.headerPath = "";
      this.dataPath = "";
      this.loaded = false;
      this.store = new CabinetReader();
      this.indices = new int[200];
      this.table = new PageTable();
      this.entries = new ArrayList<>();

      try {
         this.basePath = basePath;
         this.indexPath = this.basePath + "" + strings[3];
         this.headerPath = this.basePath + "" + strings[5];
         this.dataPath = this.basePath + "" + strings[4];
         if (!FileUtil.exists(this.indexPath)) {
            return;
         }

         if (!FileUtil.exists(this.headerPath)) {
            return;
         }

         if (!FileUtil.exists(this.dataPath)) {
            return;
         }

         this.store.open(this.indexPath);
         if (!this.store.isOpen()) {
            return;
         }

         RandomAccessFile header = new RandomAccessFile(this.headerPath, strings[2]);
         // 1000 marks the expected header format
         if (header.readInt() == 1000) {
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

         header.close();
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   public void loadInto(DataSheet sheet, int majorKey, int minorKey) {
      boolean stopped = Config3.stopped;

      try {
         if (!this.hasEntry(majorKey, minorKey)) {
            return;
         }

         PageEntry entry = (PageEntry)this.table.get(majorKey, minorKey);

         try {
            if (this.indices.length < entry.count) {
               this.indices = new int[entry.count + 100];
            }
         } catch (Exception e) {
            throw e;
         }

         int index = 0;

         while (index < entry.count) {
            this.indices[index] = index + entry.start;
            ++index;
            if (stopped) {
               break;
            }
         }

         this.store.readRows(sheet, this.indices, entry.count, false, true);
         ByteBuffer buffer = BufferFactory.allocate(0, 1000 + 4 * entry.count);
         RandomAccessFile data = new RandomAccessFile(this.dataPath, strings[2]);
         data.seek(entry.start * 4);
         data.read(buffer.array(), 0, 4 * entry.count);
         data.close();
         int column = sheet.columns().addColumn(strings[0], strings[1], ValueType.Int);
         int row = 0;

         do {
            if (row >= sheet.rowCount()) {
               return;
            }

            int value = buffer.getInt(row * 4);
            sheet.row(row).values().set(column, value);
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
      String encoded = "";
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
                  encoded = "";
                  state = 1;
                  continue outer;
               case 1:
                  target[slot] = decoded;
                  target = result;
                  slot = 3;
                  encoded = "";
                  state = 2;
                  continue outer;
               case 2:
                  target[slot] = decoded;
                  target = result;
                  slot = 4;
                  encoded = "";
                  state = 3;
                  continue outer;
               case 3:
                  target[slot] = decoded;
                  target = result;
                  slot = 5;
                  encoded = "";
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
                  encoded = "";
                  state = 0;
                  continue outer;
               }
            }

            phase = 0;
         }
      }
   }
}
