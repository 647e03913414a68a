/** The global processing mode (SettingsStore; chosen in ModeComboBox2): the value a trace is picked at. */
public enum ProcessingMode {
    Maximum, Minimum, Absolute
}
