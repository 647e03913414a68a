import java.util.ArrayList;

import javax.swing.JRadioButton;

/**
 * Stores a list of radios
 */
public class RadioGroup {
	/**
	 * Owner of the radio groups
	 */
	final PresetStore owner;
	
	/**
	 * Name of the radio group
	 */
	public String name;
	
	/**
	 * Value of the group
	 */
	public int value;

	/**
	 * Radio buttons used by this group
	 */
	public ArrayList<JRadioButton> buttons;
	
	/**
	 * Creates a new radio group.
	 * @param owner Owner of the values.
	 */
	public RadioGroup(PresetStore owner, String name, int value) {
		this.owner = owner;
		this.buttons = new ArrayList<JRadioButton>();
		this.name = name;
		this.value = value;
	}
	
	/**
	 * Adds the new button to the group.
	 */
	public void addButton(JRadioButton button) {
		if (button == null) return;
		buttons.add(button);
	}
}
