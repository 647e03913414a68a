/** The program's start. */
public class Main {
    /**
     * Passes the first argument, or null when there is none, together with the whole argument
     * array.
     */
    public static void main(String[] args) {
        ProjectLauncher.launch(args.length > 0 ? args[0] : null, 0, args);
    }
}
