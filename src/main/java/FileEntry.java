/**
 * A file entry with its name, description, path and index.
 */
public class FileEntry {
    public String name, description;
    
    public String path;
    
    public int index;
    
    public FileDetails details;   
    
    public static boolean loaded = false;
}
