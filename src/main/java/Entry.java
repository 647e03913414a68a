/** Three texts of one entry (EntryList, ControlRow). */
public class Entry {
    public String first;
    public String second;
    public String third;
}
