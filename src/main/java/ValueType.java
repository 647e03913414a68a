/** The value type of a table column or sheet field. The order is fixed: editors map a combo index to values()[i]. */
public enum ValueType {
    Short("Short"), Int("Int"), Float("Float"), Double("Double"), Bool("Bool"), Text("Text"), FloatIBM("IBM Float");

    public final String Description;

    ValueType(String description) {
        Description = description;
    }

    /** The type whose description is the given text, or null. */
    public static ValueType typeFromDescription(String description) {
        try {
            for (ValueType type : values()) {
                if (type.Description.equalsIgnoreCase(description.trim()))
                    return type;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return null;
    }
}
