/*
 * Builds the widgets for editing one value: an editable choice box, a text field, and a type combo
 * listing the Int, Short and Float descriptions with Int preselected, tied to the owning dialog.
 */
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class ValueEditorPanel {
	public ChoiceBox editor;
	public JTextField textField;
	public JComboBox<String> typeCombo;
	final EditorDialog owner;
	
	public ValueEditorPanel(EditorDialog owner) {
		super();
		boolean flag = EditorDialog.stateFlag;
		this.owner = owner;
		this.editor = new ChoiceBox();
		this.textField = new JTextField();
		this.typeCombo = new JComboBox<>();
		this.typeCombo.addItem(ValueType.Int.Description);
		this.typeCombo.addItem(ValueType.Short.Description);
		this.typeCombo.addItem(ValueType.Float.Description);
		this.typeCombo.setSelectedIndex(0);
		this.editor.setEditable(true);
		// Only when the dialog's static flag is set does construction bump the shared AppContext2
		// counter.
		if (flag) {
			int counter = AppContext2.stateCounter;
			counter += 1;
			AppContext2.stateCounter = counter;
		}
	}
}
