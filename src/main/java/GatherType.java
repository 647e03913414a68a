/** The kind of gather a trace selection is made by; also holds guard statics (plain statics, 0 by default). */
public enum GatherType {
    /**
     * Declaration order fixes ordinal(): Shot 0, Receiver 1, Bin 2.
     */
    Shot, Receiver, Bin;

    public static int flag;
    public static int state;
    public static int checkFlag;
    public static int counter;
}
