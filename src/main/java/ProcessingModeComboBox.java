/*
 * Keeps this non-editable combo box and the SettingsStore processing mode in step both ways. When
 * the store changes, the box re-selects the matching name and fires its own notifier. When the
 * user picks an item, the selected index is mapped back to a ProcessingMode and written to the
 * store.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

public class ProcessingModeComboBox extends JComboBox<String> implements ItemListener, ValueListener
{
    public boolean suppressEvents;
    protected ChangeNotifier changeNotifier;

    public ChangeNotifier getNotifier() {
        return this.changeNotifier;
    }

    public ProcessingModeComboBox() {
        super();
        // Stays raised until setup ends, so the first addItem and setSelectedItem calls do not
        // write a mode back to the store. If setup throws, it stays raised and user picks are
        // ignored.
        this.suppressEvents = true;
        this.changeNotifier = new ChangeNotifier();
        final int checkFlag = GatherType.checkFlag;
        try {
            this.setEditable(false);
            for (final ProcessingMode processingMode : ProcessingMode.values()) {
                this.addItem(processingMode.name());
                if (checkFlag != 0) {
                    break;
                }
            }
            this.setSelectedItem(SettingsStore.getInstance().getProcessingMode().name());
            this.addItemListener(this);
            SettingsStore.getInstance().getNotifier().addListener(this);
            this.suppressEvents = false;
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public void onChange(final Object o, final Object o2) {
        try {
            if (!SettingsStore.getInstance().updatesEnabled) {
                return;
            }
            // Raised so the item event caused by setSelectedItem is not written back to the store.
            this.suppressEvents = true;
            this.setSelectedItem(SettingsStore.getInstance().getProcessingMode().name());
            this.changeNotifier.fireChange(this, null);
            this.suppressEvents = false;
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
    
    @Override
    public void itemStateChanged(final ItemEvent itemEvent) {
        try {
            if (!this.suppressEvents) {
                final ProcessingMode[] values = ProcessingMode.values();
                final int selectedIndex = this.getSelectedIndex();
                // This relies on items having been added in ProcessingMode.values() order. With no
                // selection the index is -1, and the resulting exception is logged.
                SettingsStore.getInstance().setProcessingMode(values[selectedIndex]);
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
