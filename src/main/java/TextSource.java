/** The source of a text change handed to a TextListener. */
public class TextSource {
}
