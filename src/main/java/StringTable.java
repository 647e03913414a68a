/**
 * Holds text constants that decode builds once, when the class initializes. Each constant is the
 * interned result of decoding its argument, so equal texts share a single String instance.
 */
public class StringTable
{
   public final static String text1 = decode("");
   public final static String text2 = decode("");
   public final static String text3 = decode("");
   public final static String text4 = decode("");
   public final static String text5 = decode("");
   public final static String text6 = decode("");
   public final static String text7 = decode("");
   public final static String text8 = decode("");
   public final static String text9 = decode("");
   public final static String text10 = decode("");
   public final static String text11 = decode("");
   public final static String text12 = decode("");
   public final static String text13 = decode("");
   public final static String text14 = decode("");
   public final static String text15 = decode("");
   public final static String text16 = decode("");
   public final static String text17 = decode("");
   public final static String text18 = decode("");
   public final static String text19 = decode("");

   // Each character is XORed with a key that repeats every five characters.
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; ++i)
      {
         int key;
         // The key depends only on the character's index modulo five: index 7 gives 7 % 5 = 2 and
         // uses the third key, 67 again at index 5.
         switch (i % 5)
         {
            case 0: key = 67; break;
            case 1: key = 51; break;
            case 2: key = 117; break;
            case 3: key = 84; break;
            default: key = 70; break;
         }
         // XOR undoes itself, so applying the same key sequence to a decoded text gives back the
         // encoded form.
         chars[i] = (char)(chars[i] ^ key);
      }
      // Interning returns the canonical instance, so equal results compare equal with ==.
      return new String(chars).intern();
   }
}
