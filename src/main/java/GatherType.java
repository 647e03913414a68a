/** The kind of gather a trace selection is made by; also holds guard statics (read as written, never set by new code). */
public enum GatherType {
    Shot, Receiver, Bin;

    public static int flag;
    public static int state;
    public static int checkFlag;
    public static int counter;
}
