/*
 * Wraps java.io.File and java.nio.file.Files calls in static helpers that share no state and need
 * no call order. Apart from isValidName, each helper catches any exception, passes it to
 * ErrorLogger.log and returns a neutral result: false, null, the bare name or an empty list. The
 * two listings sort File objects before taking names, so entries come back in the platform's path
 * order.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

/** Static helpers for paths, files and folders. */
public class FileUtil {

    public static boolean exists(String path) {
        try {
            // The null check runs first because new File(null) would throw; a null path therefore
            // gives false without anything being logged.
            return path != null && new File(path).exists();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    public static boolean isFile(String path) {
        try {
            return path != null && new File(path).isFile();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    public static boolean directoryExists(String path) {
        try {
            return path != null && new File(path).isDirectory();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(String path) {
        try {
            File f = new File(path);
            // listFiles returns null for a plain file or an unreadable folder, so the recursion
            // stops at files. Children go first because File.delete removes only empty folders; if
            // one child fails, the folder's delete fails too and false comes back, but the
            // children already removed stay gone.
            File[] children = f.listFiles();
            if (children != null)
                for (File c : children)
                    delete(c.getPath());
            return f.delete();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    public static boolean copy(String from, String to) {
        try {
            // REPLACE_EXISTING overwrites the target; without it an existing target would raise
            // FileAlreadyExistsException and the method would return false.
            Files.copy(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    /** Joins a folder and a name with the platform's separator. */
    public static String combine(String folder, String name) {
        try {
            // Examples: ("", "a.txt") gives "a.txt"; ("data/", "a.txt") gives "data/a.txt";
            // ("data", "a.txt") on Windows gives "data\a.txt". A trailing "/" is accepted on every
            // platform.
            if (folder == null || folder.isEmpty())
                return name;
            if (folder.endsWith(File.separator) || folder.endsWith("/"))
                return folder + name;
            return folder + File.separator + name;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return name;
        }
    }

    public static String getParent(String path) {
        try {
            // getAbsoluteFile resolves against the working directory, so a bare name such as
            // "a.txt" gets that directory as its parent rather than null.
            return new File(path).getAbsoluteFile().getParent();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public static boolean createDirectories(String path) {
        try {
            File f = new File(path);
            // isDirectory is checked first because mkdirs returns false when the folder already
            // exists, which would report an existing folder as a failure.
            return f.isDirectory() || f.mkdirs();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    /** The names of the files in a folder, sorted; with fullPath their paths. */
    public static ArrayList<String> listFiles(String folder, boolean fullPath) {
        return listFiles(folder, fullPath, false);
    }

    /** As listFiles(folder, fullPath), with folders included when withFolders is set. */
    public static ArrayList<String> listFiles(String folder, boolean fullPath, boolean withFolders) {
        ArrayList<String> names = new ArrayList<>();
        try {
            File[] files = new File(folder).listFiles();
            // A missing folder or a path that is not a folder yields null here, and the caller
            // gets an empty list.
            if (files == null)
                return names;
            Arrays.sort(files);
            // With withFolders set, every entry passes the test, so files and folders come back
            // mixed in one sorted list.
            for (File f : files)
                if (f.isFile() || withFolders)
                    names.add(fullPath ? f.getPath() : f.getName());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return names;
    }

    public static ArrayList<String> listDirectories(String folder, boolean fullPath) {
        ArrayList<String> names = new ArrayList<>();
        try {
            File[] files = new File(folder).listFiles();
            if (files == null)
                return names;
            Arrays.sort(files);
            for (File f : files)
                if (f.isDirectory())
                    names.add(fullPath ? f.getPath() : f.getName());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return names;
    }

    /** True when the path names a file that exists or could be created in an existing folder. */
    public static boolean isValidPath(String path) {
        try {
            if (path == null || path.trim().isEmpty())
                return false;
            // The path is made absolute so that a bare name still has a parent; for example
            // "out/x.csv" is valid when "out" exists, even if x.csv does not.
            File f = new File(path).getAbsoluteFile();
            return f.exists() || (f.getParentFile() != null && f.getParentFile().isDirectory());
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    /** True when the text can be used as a file name. */
    public static boolean isValidName(String name) {
        return TextValidator.isValid(name, true, false) && !TextValidator.isReserved(name);
    }
}
