/** The kind of job a NamedInputPanel names: each has its folder in the project (AppContext). */
public enum SourceType {
    Statics, AVO, Velocity
}
