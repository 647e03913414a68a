/** What a DownloadTask reports to its panel: status texts (each flagged when changed), elapsed time, rate and progress. */
public class TaskStatus {
    protected String[] texts = { "", "", "", "" };
    protected boolean[] changed = new boolean[4];
    protected boolean tableChanged;
    protected long startTime;
    protected double progress = -1;

    public synchronized void start() {
        startTime = System.currentTimeMillis();
        progress = 0;
    }

    public synchronized void setText(int index, String text) {
        texts[index] = text == null ? "" : text;
        changed[index] = true;
    }

    /** True when text index changed since it was last read. */
    public synchronized boolean hasChanged(int index) {
        return changed[index];
    }

    public synchronized String getText(int index) {
        changed[index] = false;
        return texts[index];
    }

    public synchronized boolean isTableChanged() {
        return tableChanged;
    }

    public synchronized void setTableChanged(boolean tableChanged) {
        this.tableChanged = tableChanged;
    }

    public synchronized void setProgress(double percent) {
        progress = percent;
    }

    public synchronized boolean hasProgress() {
        return progress >= 0;
    }

    public synchronized double getProgress() {
        return progress;
    }

    /** Elapsed time as h:mm:ss. */
    public synchronized String getTimeText() {
        long s = startTime == 0 ? 0 : (System.currentTimeMillis() - startTime) / 1000;
        return String.format("%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }

    /** Percent done per minute so far. */
    public synchronized String getRateText() {
        double minutes = (System.currentTimeMillis() - startTime) / 60000.0;
        if (startTime == 0 || progress <= 0 || minutes <= 0)
            return "";
        return String.format("%.1f %%/min", progress / minutes);
    }
}
