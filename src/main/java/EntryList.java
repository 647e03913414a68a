/*
 * Builds Entry records from two strings and a filename and appends them, in call order, to a
 * public list that starts empty.
 */
import java.util.ArrayList;

public class EntryList {

  public EntryList() {
    super();
  }

  public void addEntry(String xString, String yString, String filename) {
      try {
             Entry entry = new Entry();
             entry.first = xString;
             // The filename goes into second and yString into third, so the field order differs
             // from the parameter order.
             entry.second = filename;
             entry.third = yString;
             this.entries.add(entry);
      } catch (Exception ex) {
            ErrorLogger.log(ex);
      }
  }

  public ArrayList<Entry> entries = new ArrayList<>();
}
