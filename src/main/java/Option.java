/** The project's three-way option (SettingsDialog, OptionDialog; held by AppContext2). */
public enum Option {
    Low("Low"), Medium("Medium"), High("High");

    public final String Description;

    Option(String description) {
        this.Description = description;
    }
}
