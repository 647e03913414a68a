/*
 * Reads a file of fixed-size records in chunks of up to chunkRows records into one reused buffer.
 * The constructor opens the file read-only, derives the record count and buffer size, then
 * rewinds. Each readChunk call fills the buffer from the current file pointer and advances
 * position. getRowsRead tells how many leading records of the buffer the last call filled.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class ChunkedFileReader 
{
   protected String path = "";
   protected RandomAccessFile file;
   protected long length;
   protected int recordSize = 1;
   protected int recordCount;
   protected int chunkRows = 50000;
   protected int bufferSize;
   protected ByteBuffer buffer;
   public int position = 0;
   public int rowsRead = 0;

   public ChunkedFileReader(String filePath, int size)
      throws Exception
   {
      final int guard = EventDispatcher.guard;
      try
      {
         path = filePath;
         file = new RandomAccessFile(path, "r"); 
         length = file.length();
         recordSize = size;
         // Integer division drops a trailing partial record: 1,000,010 bytes with 8-byte records
         // gives 125,001 records. A record size of zero throws here, and the exception is logged
         // and rethrown.
         recordCount = (int)(length / recordSize);
         // The buffer holds exactly one full chunk, and no read asks for more than that.
         bufferSize = recordSize * chunkRows;
         buffer = ByteBuffer.allocate(bufferSize);
         rewind();
      }
      catch (Exception e)
      {
         ErrorLogger.log(e);
         throw e;
      }
      if (guard != 0) ErrorLogger.debugFlag = !ErrorLogger.debugFlag;
   }


   public ByteBuffer getBuffer()
   {
      return buffer;
   }


   public int getRowsRead()
   {
      return rowsRead;
   }


   public boolean readChunk()
      throws Exception
   {
      boolean success;
      try
      {
         if (position >= recordCount)
            success = false;
         else
         {
            // With 125,001 records, successive calls read 50000, 50000 and 25001 records, and the
            // fourth call returns false.
            int chunksLeft = recordCount - position; 
            rowsRead = chunkRows;
            rowsRead = Math.min(rowsRead, chunksLeft);
            int bytesToRead = rowsRead * recordSize;
            file.read(buffer.array(), 0, bytesToRead);
            position = position + rowsRead;
            success = true;
         }
      }
      catch (Exception e)
      {
         ErrorLogger.log(e);
         throw e;
      }
      return success;
   }


   public void rewind()
      throws Exception
   {
      try
      {
         // Moves the file pointer back with position, so the record count and the file offset stay
         // in step.
         file.seek(0);
         position = 0;
         
      }
      catch (Exception e)
      {
         ErrorLogger.log(e);
         throw e;
      }
   }


   public void closeFile()
      throws Exception
   {
      try
      {
         file.close();
      }
      catch (Exception e)
      {
         ErrorLogger.log(e);
         throw e;
      }
   }

} // end class ChunkedFileReader
