import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/** File dialogs that start in the folder the user last chose from. */
public class FileChooser {
    protected static final String LAST_FOLDER = "fileChooser.lastFolder";

    /** Opens the chooser in the last folder. */
    public static void beforeShow(JFileChooser chooser) {
        try {
            String folder = UserPreferences.getString(LAST_FOLDER, null);
            // A remembered folder that no longer exists is ignored, so the chooser keeps its
            // default start folder.
            if (folder != null && new File(folder).isDirectory())
                chooser.setCurrentDirectory(new File(folder));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Remembers the folder of the approved choice. */
    public static void afterApprove(JFileChooser chooser) {
        try {
            File file = chooser.getSelectedFile();
            if (file == null)
                return;
            // A chosen folder (possible in FILES_AND_DIRECTORIES mode) is remembered itself; a
            // file gives its parent, which can be null for a bare name.
            File folder = file.isDirectory() ? file : file.getParentFile();
            if (folder != null)
                UserPreferences.putString(LAST_FOLDER, folder.getAbsolutePath());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** An existing file (or folder, when the filter is null and one is chosen); null when cancelled. */
    public static String chooseExistingFile(String title, FileFilter filter) {
        try {
            JFileChooser chooser = new JFileChooser();
            beforeShow(chooser);
            if (title != null)
                chooser.setDialogTitle(title);
            if (filter != null)
                chooser.setFileFilter(filter);
            else
                chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            // Cancel, or a typed name that does not exist, gives null and leaves the remembered
            // folder unchanged.
            if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION || !chooser.getSelectedFile().exists())
                return null;
            afterApprove(chooser);
            return chooser.getSelectedFile().getAbsolutePath();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /** A file to write, ending in the extension (".csv" or "csv") when one is given; null when cancelled. */
    public static String chooseSaveFile(String extension) {
        try {
            JFileChooser chooser = new JFileChooser();
            beforeShow(chooser);
            String suffix = null;
            // An extension of dots only, such as ".", counts as none. "csv" and ".csv" both give
            // suffix ".csv" and filter on "csv".
            if (extension != null && extension.replace(".", "").length() > 0) {
                suffix = extension.startsWith(".") ? extension : "." + extension;
                chooser.setFileFilter(new FileNameExtensionFilter(suffix, suffix.substring(1)));
            }
            if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION)
                return null;
            afterApprove(chooser);
            // suffix is null here when no usable extension was given.
            return TextValidator.adjustPath(chooser.getSelectedFile().getAbsolutePath(), suffix);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
