/** How the synthetic stations' height is given: a fixed elevation or a fixed depth. */
public enum HeightMode {
    FixedElevation("Fixed elevation"), FixedDepth("Fixed depth");

    public final String Description;

    HeightMode(String description) {
        Description = description;
    }
}
