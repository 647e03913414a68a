/** The global processing mode (SettingsStore; chosen in ProcessingModeComboBox): the value a trace is picked at. */
public enum ProcessingMode {
    /**
     * The order must match the combo box items: its selected index is used as an index into
     * values().
     */
    Maximum, Minimum, Absolute
}
