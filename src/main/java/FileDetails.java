/** The details attached to a FileEntry. */
public class FileDetails {
}
