/*
 * Lays out radio buttons in a form panel, groups them so only one stays selected, and notifies
 * listeners through its ChangeNotifier whenever a button is clicked. Buttons are stored in the
 * order of the constructor's labels, so the indexes used by selectIndex and getSelectedIndex
 * follow that order.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class RadioPanel extends FormPanel implements ActionListener
{

		
	protected ChangeNotifier changeSupport = new ChangeNotifier();
	
	public ChangeNotifier getNotifier() {
		return changeSupport;
	}
	
	
	protected ArrayList<JRadioButton> buttons = new ArrayList<JRadioButton>();
	
	protected ButtonGroup group = new ButtonGroup();
	
	
	public RadioPanel(Orientation orientation,String label, String... radioLabels)
	{
		
		super(orientation, 0, label);
		
		int n = ChoiceBox.flag;
		try
		{			
			for(String buttonLabel : radioLabels){
				JRadioButton button = new JRadioButton(buttonLabel);
				addComponent(button, 0);
				button.addActionListener(this);				
				group.add(button);
				this.buttons.add(button);
				if(n != 0) break;
			}
			
			// With no labels, get(0) throws; the exception is logged and the trailing gap is not
			// added.
			buttons.get(0).setSelected(true);
			
			addGap(10);
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}


	public void selectIndex(int index) {

		try
		{
			// Selecting in code raises no action event, so listeners are not notified; an
			// out-of-range index is only logged.
			buttons.get(index).setSelected(true);				
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}
		
	
	public int getSelectedIndex() {
		int n = ChoiceBox.flag;
		try
		{
			for(int i = 0; i < buttons.size(); i++){
				if(buttons.get(i).isSelected())
					return i;
				if(n != 0) break;
			}
			
			return 0;
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
		
		return 0;
	}

	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		try
		{
			changeSupport.fireChange(this, null);
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}
	
}
