// Compile-only until F02: the SEG-Y import wizard (cluster F02) fills this class in; the start dialog does not offer it yet.
/** Imports marine 2-D SEG-Y files into a new project. */
public class Marine2DImportTask extends AbstractTask {
    public boolean execute(ProgressMonitor monitor) {
        return false;
    }
}
