/** The registry that owns SourceInfo entries. */
public class SourceRegistry {
}
