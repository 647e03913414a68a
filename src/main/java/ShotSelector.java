import java.util.ArrayList;

/** Picks one gather: its kind (Shot, Receiver or Bin) names a header field, and the list offers that field's values in the source table. */
public class ShotSelector extends FormPanel implements ValueListener {
    /**
     * types, dimensions and labels are parallel lists: index i of each describes one option. Only
     * addOption writes them, and it appends to all three, so their lengths stay equal.
     */
    protected ArrayList<GatherType> types = new ArrayList<GatherType>();
    protected ArrayList<String> dimensions = new ArrayList<String>();
    protected ArrayList<String> labels = new ArrayList<String>();
    protected GatherType type = GatherType.Shot;
    protected DataTable source;
    protected ChoiceBox values = new ChoiceBox();
    protected ChangeNotifier notifier = new ChangeNotifier();

    public ShotSelector(int gap, String title) {
        super(Orientation.Vertical, gap, title);
        try {
            addComponent(values, 0);
            values.getNotifier().addListener(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Tells (selector, value) when the user picks a gather. */
    public ChangeNotifier getNotifier() {
        return notifier;
    }

    /** The header field (dimension) and the caption of one kind of gather. */
    public void addOption(GatherType type, String dimension, String label) {
        types.add(type);
        dimensions.add(dimension);
        labels.add(label);
        // The list is rebuilt after every change to the options, the type or the source, so it
        // always reflects the latest of the three.
        fill();
    }

    public void setType(GatherType type) {
        this.type = type;
        fill();
    }

    public void setSource(DataTable table) {
        source = table;
        fill();
    }

    public String getDimensionName() {
        // A type that was never added gives index -1, and then no dimension name (null) is
        // returned.
        int option = types.indexOf(type);
        return option < 0 ? null : dimensions.get(option);
    }

    /** The value of the chosen gather. */
    public String getLabel() {
        return values.getSelected();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        values.setEnabled(enabled);
    }

    /**
     * Picks from the list are passed on with this selector as sender, so listeners see the
     * selector and not the inner ChoiceBox.
     */
    public void onChange(Object source, Object value) {
        notifier.fireChange(this, value);
    }

    /** Lists the distinct values of the current kind's field. */
    protected void fill() {
        try {
            ArrayList<String> items = new ArrayList<String>();
            int option = types.indexOf(type);
            // A negative column skips the loop below, so with no source or no option for the type
            // the list is emptied.
            int column = source == null || option < 0 ? -1 : source.getColumnIndex(dimensions.get(option));
            // Values keep the order they first appear in. Missing cells and repeats are skipped.
            // The contains check makes this quadratic in the row count.
            for (int r = 0; column >= 0 && r < source.getRowCount(); r++)
                if (!source.isMissing(r, column) && !items.contains(source.getText(r, column)))
                    items.add(source.getText(r, column));
            values.setItems(items);
            values.setPrompt(option < 0 ? null : labels.get(option));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
