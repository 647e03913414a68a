import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class StackTraceTableModel extends AbstractTableModel
{
   public Exception exception;
   public String created;
   protected StackTraceElement[] stackTrace;

   public StackTraceTableModel(Exception e)
   {
      super();
      try
      {
         exception = e;
         created = new Date().toString();
         stackTrace = e.getStackTrace();
      }
      catch (Exception exc)
      {
         exc.printStackTrace();
      }
   }
            
   public StackTraceElement[] getStackTrace()
   {
      return stackTrace;
   }


   public int getRowCount()
   {
      if (stackTrace == null)
         return 0;
      else
         return stackTrace.length;
   }
   

   public int getColumnCount()
   {
      if (stackTrace == null)
         return 0;
      else
         return 4;
   }

   
   public Object getValueAt(int row, int col)
   {
      try
      {
         if (stackTrace == null)
            return "";
         else if (row < 0 || row >= getRowCount() || col < 0 || col >= 4)
            return "";
         else if (col == 0)
            return stackTrace[row].getClassName();
         else if (col == 1)
            return stackTrace[row].getFileName();
         else if (col == 2)
            return Integer.toString(stackTrace[row].getLineNumber());
         else if (col == 3)
            return stackTrace[row].getMethodName();
         else
            return "";
      }
      catch (Exception exc)
      {
         exc.printStackTrace();
         return "";
      }
   }


   public String getColumnName(int numCol) 
   {
      try
      {
         if (numCol == 0)
            return strings[5]; 
         else if (numCol == 1)
            return strings[2]; 
         else if (numCol == 2)
            return strings[1]; 
         else if (numCol == 3)
            return strings[4]; 
         else
            return strings[3]; 
      }
      catch (Exception e)
      {
         e.printStackTrace();
         return strings[0];
      }
   }


   private static final String[] strings = decrypt(

      "",  // 0 
      "cU\u0017V",  // 1 
      "iU\u0015V",  // 2 
      "",  // 3
      "bY\r[\u0019K",  // 4
      "lP\u0018@\u0005"   // 5
   ); 

   // Each character is XORed with a key that repeats every five characters.
   private static String[] decrypt(String... encoded)
   {
      String[] decoded = new String[encoded.length];
      for (int n = 0; n < encoded.length; ++n)
      {
         char[] chars = encoded[n].toCharArray();
         for (int i = 0; i < chars.length; ++i)
         {
            int key;
            switch (i % 5)
            {
               case 0: key = 47; break;
               case 1: key = 60; break;
               case 2: key = 121; break;
               case 3: key = 51; break;
               default: key = 118; break;
            }
            chars[i] = (char)(chars[i] ^ key);
         }
         decoded[n] = new String(chars).intern();
      }
      return decoded;
   }

} // end class StackTraceTableModel
