import java.util.ArrayList;

/** An observable list of processing plugins (a flow or the plugin registry): its listeners are told (this, item) when one is added. */
public class BitArray extends ChangeNotifier {
    protected ArrayList<BaseAnalysisPlugin> items = new ArrayList<BaseAnalysisPlugin>();

    public int count() {
        return items.size();
    }

    public BaseAnalysisPlugin get(int index) {
        return items.get(index);
    }

    public void add(BaseAnalysisPlugin item) {
        try {
            items.add(item);
            fireChange(this, item);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Readies the steps for a run: each stores its panel's values and clears the state of its last run. */
    public void prepare() {
        try {
            for (BaseAnalysisPlugin item : items) {
                item.refresh();
                item.reset();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
