/**
 * Holds a base name, two names derived from it, a label and a description.
 */
public class NamedParameter {
    public NamedParameter( PresetStore owner, String title, ShotSelector parameters,
            String friendlyName, String blurb) {
        // When the flag read from ChoiceBox is nonzero, each construction adds one to the shared
        // AppContext2.counter.
        int j = ChoiceBox.flag;
        this.owner = owner;
        this.parameters = parameters;
        this.baseName = title;
        // Both derived names are the title with a fixed suffix from the static table appended. A
        // null title therefore gives names that begin with "null", by Java string concatenation.
        this.altName = title + strings[ 1];
        this.displayName = title + strings[ 0];
        this.label = friendlyName;
        this.description = blurb;
        if( 0 != j) {
            AppContext2.counter++;
        }
    }
    
    public ShotSelector parameters;
    
    public String baseName;
    
    public String altName;
    
    public String displayName;
    
    public String label;
    
    public String description;
    
    /**
     * The owning store is assigned only here and cannot change afterwards.
     */
    final PresetStore owner;
    
    private static final String[] strings;

    static {
        // The static block runs once, when the class loads, so strings is filled before any
        // constructor reads entries 0 and 1. Interning makes equal results share one instance.
        String[] encoded = { "cv+:>!", "cn3(>" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            // Each character is XOR-ed with a key that repeats every five positions
            do {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 91;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
