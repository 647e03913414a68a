/*
 * Holds a page record made of an offset, an int value array, a compression flag and a label. It
 * writes the record to a RandomAccessFile in a fixed order: the marker 1000, the offset, the value
 * count, the compressed flag, the label as modified UTF-8, and then each value. The reading
 * constructor consumes the same order and sets valid only when the whole record has been read.
 */
import java.io.RandomAccessFile;

public class PageInfo {
   public void writeTo(RandomAccessFile file) {
      int stopCode = Analyzer.stopCode;

      try {
         // 1000 marks the record format
         int marker = 1000;
         file.writeInt(marker);
         if (marker == 1000) {
            file.writeInt(this.offset);
            file.writeInt(this.values.length);
            file.writeBoolean(this.compressed);
            file.writeUTF(this.label);
            int index = 0;

            // Writes values.length ints; if stopCode is nonzero, the loop ends after the first
            // value.
            do {
               if (index >= this.values.length) {
                  return;
               }

               file.writeInt(this.values[index]);
               ++index;
            } while (stopCode == 0);

            return;
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   public int maxValue() {
      int stopCode = Analyzer.stopCode;
      // Starting at 1 means the result is never below 1, so an empty array or one whose values are
      // all at most 1 yields 1.
      int max = 1;
      int index = 0;

      while (index < this.values.length) {
         max = Math.max(max, this.values[index]);
         ++index;
         if (stopCode != 0) {
            break;
         }
      }

      return max;
   }

   public PageInfo() {
      this.flagged = false;
      this.offset = -9999;
      this.values = new int[100];
      this.valid = true;
   }

   public PageInfo(RandomAccessFile file) {
      int stopCode = Analyzer.stopCode;
      this.flagged = false;
      this.offset = -9999;
      this.values = new int[100];
      this.valid = true;

      try {
         // valid is cleared before reading, so a wrong marker or a read failure, such as reaching
         // end of file, leaves it false.
         this.valid = false;
         if (file.readInt() == 1000) {
            this.offset = file.readInt();
            int count = file.readInt();

            try {
               // The array is replaced with exactly count entries unless count already equals its
               // current length; a negative count throws, and the record is then marked invalid.
               if (count != this.values.length) {
                  this.values = new int[count];
               }
            } catch (Exception e) {
               throw e;
            }

            this.compressed = file.readBoolean();
            this.label = file.readUTF();
            int index = 0;

            while (index < this.values.length) {
               this.values[index] = file.readInt();
               ++index;
               if (stopCode != 0) {
                  break;
               }
            }

            this.valid = true;
            return;
         }
      } catch (Exception e) {
         this.valid = false;
      }

   }

   public boolean flagged;
   public int offset;
   public String label = "";
   public boolean compressed;
   public int[] values;
   public int level;
   public boolean valid;
}
