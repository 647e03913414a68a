/** The choices of the start dialog (ImportChoiceDialog); ProjectLauncher runs the chosen one. */
public enum ImportAction {
    Cancel, ImportMultiple, OpenProject, Synthetic2D, Merge, ImportSegy, ImportSegyExp, ImportMarine2D, ImportGLI, ImportSei2D
}
