/** How the LWRS sequence panel (AppSettings) is used: Interactive lets the user add steps. */
public enum SequenceMode {
    Interactive
}
