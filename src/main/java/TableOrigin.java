import java.util.HashMap;
import java.util.Map;

/** Where a table comes from: the project geometry or an import; values holds settings handed between stages. */
public enum TableOrigin {
    Geometry, Import;

    /**
     * One static, mutable map shared by every user of the enum. HashMap does no synchronisation.
     */
    public static Map<String, Object> values = new HashMap<String, Object>();
}
