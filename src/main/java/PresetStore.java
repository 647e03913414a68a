import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/** Keeps a panel's widget values in a settings section: load fills the widgets from it, save writes them back, restoreDefaults resets them. */
public class PresetStore {
    protected MetaWriter settings;
    protected ArrayList<String> fieldKeys = new ArrayList<String>();
    protected ArrayList<JTextField> fields = new ArrayList<JTextField>();
    protected ArrayList<String> fieldDefaults = new ArrayList<String>();
    protected ArrayList<String> boxKeys = new ArrayList<String>();
    protected ArrayList<JCheckBox> boxes = new ArrayList<JCheckBox>();
    protected ArrayList<Boolean> boxDefaults = new ArrayList<Boolean>();
    protected ArrayList<RadioGroup> groups = new ArrayList<RadioGroup>();
    protected ArrayList<NamedParameter> selectors = new ArrayList<NamedParameter>();

    public void addField(String key, JTextField field, String def) {
        fieldKeys.add(key);
        fields.add(field);
        fieldDefaults.add(def);
    }

    /** A group of radio buttons; value is the index of the one selected by default. */
    public void addGroup(String name, int value) {
        groups.add(new RadioGroup(this, name, value));
    }

    public void addButton(String group, JRadioButton button) {
        // A button is added only to groups already added under that name, so addGroup must come
        // first. An unknown name drops the button.
        for (RadioGroup g : groups)
            if (g.name.equals(group))
                g.addButton(button);
    }

    public void addSelector(String key, ShotSelector selector, String label, String description) {
        selectors.add(new NamedParameter(this, key, selector, label, description));
    }

    public void bind(String key, JCheckBox box, boolean def) {
        boxKeys.add(key);
        boxes.add(box);
        boxDefaults.add(def);
    }

    /** Fills the widgets from the section (defaults where it has no value) and keeps it for save(). */
    public void load(MetaWriter section) {
        try {
            // The section is kept even if filling the widgets fails partway.
            settings = section;
            for (int i = 0; i < fields.size(); i++)
                fields.get(i).setText(section.getString(fieldKeys.get(i), fieldDefaults.get(i)));
            for (int i = 0; i < boxes.size(); i++)
                boxes.get(i).setSelected(section.getInt(boxKeys.get(i), boxDefaults.get(i) ? 1 : 0) != 0);
            for (RadioGroup g : groups)
                select(g, section.getInt(g.name, g.value));
            for (NamedParameter p : selectors) {
                // The type is stored by its enum name. An unknown name throws, which stops filling
                // the remaining selectors.
                p.parameters.setType(GatherType.valueOf(section.getString(p.altName, p.parameters.type.name())));
                p.parameters.values.setSelected(section.getString(p.displayName, p.parameters.getLabel()));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Writes the widget values into the loaded section. */
    public void save() {
        try {
            // Calling save before load writes nothing.
            if (settings == null)
                return;
            for (int i = 0; i < fields.size(); i++)
                settings.put(fieldKeys.get(i), fields.get(i).getText());
            for (int i = 0; i < boxes.size(); i++)
                settings.put(boxKeys.get(i), boxes.get(i).isSelected() ? 1 : 0);
            // If no button in a group is selected, that group's key is not written.
            for (RadioGroup g : groups)
                for (int b = 0; b < g.buttons.size(); b++)
                    if (g.buttons.get(b).isSelected())
                        settings.put(g.name, b);
            for (NamedParameter p : selectors) {
                settings.put(p.altName, p.parameters.type.name());
                settings.put(p.displayName, p.parameters.getLabel());
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void restoreDefaults() {
        try {
            for (int i = 0; i < fields.size(); i++)
                fields.get(i).setText(fieldDefaults.get(i));
            for (int i = 0; i < boxes.size(); i++)
                boxes.get(i).setSelected(boxDefaults.get(i));
            // Resets only the widgets; the section keeps its values until save.
            for (RadioGroup g : groups)
                select(g, g.value);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public MetaWriter getSettings() {
        return settings;
    }

    protected void select(RadioGroup group, int index) {
        if (index >= 0 && index < group.buttons.size())
            group.buttons.get(index).doClick(0);
    }
}
