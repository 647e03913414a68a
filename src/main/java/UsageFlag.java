/** How a range is applied: values beyond it are not used (missing), moved inside it, or left outside. */
public enum UsageFlag {
    /**
     * Declaration order fixes ordinal(); reordering changes any ordinal stored elsewhere.
     */
    NotUsed, Inside, Outside
}
