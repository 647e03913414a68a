import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListPanel extends FormPanel implements ListSelectionListener{
	
	
	protected JLabel 
		titleLabel = new JLabel(strings[1], SwingConstants.CENTER);
	
	
	protected JList<String>  
		itemList = new JList<String>();
	
	
	protected boolean ignoreEvents = true;
			
	
	protected ChangeNotifier changeSupport = new ChangeNotifier();
	
	public ChangeNotifier getNotifier() {
		return changeSupport;
	}

	
	protected Sampler source ;

	
	public ListPanel() {		
		super(Orientation.Vertical,3,strings[0]);		
		try
		{
			addComponent(titleLabel, 0);
			
			addComponent(new JScrollPane(itemList), 100);

			itemList.addListSelectionListener(this);		
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}


	public void selectIndex(int index) {
		try
		{
			if((index < 0) || (index >= itemList.getModel().getSize()))
				return;
			
			ignoreEvents = true;
			
			itemList.setSelectedIndex(index);	
			
			ignoreEvents = false;
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}
	
	
	public int getSelectedIndex(){
		try
		{
			if(itemList.getModel().getSize() < 1)
				return 0;
			
			return itemList.getSelectedIndex();
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
			return 0;
		}		
	}

	
	@Override
	public void valueChanged(ListSelectionEvent event) {
		try
		{
			if(ignoreEvents)
				return;
			
			if(event.getValueIsAdjusting())
				return;
			
			changeSupport.fireChange(this, null);			
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	
	public void selectByKey(int key) {
		int n = GatherType.flag;
		try
		{
			for(int i = 0; i < source.entries.size() ; i++){
				if(BatchFields.matchesKey(source.entries.get(i).data, key)){
					selectIndex(i);
					
					changeSupport.fireChange(this,null);
					return;
				}
				if(n != 0) break;
			}	
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	
	public void selectByName(int name) {
		int n = GatherType.flag;
		try
		{
			for(int i = 0; i < source.entries.size() ; i++){
				if(BatchFields.matchesName(source.entries.get(i).data, name)){
					selectIndex(i);
					
					changeSupport.fireChange(this,null);
					return;
				}
				if(n != 0) break;
			}	
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}


	public void setSource(Sampler source,boolean keepSelection) {
		int n = GatherType.flag;
		try
		{
			this.source = source;
			
			ignoreEvents = true;
			
			int selectedIndex = -9999;
			
			try
			{
				if(keepSelection && (itemList.getModel().getSize() >= 1)) {
					selectedIndex = itemList.getSelectedIndex();
				}
			}
			catch(Exception ex) {
				throw ex;
			}
				
			titleLabel.setText(source.title);
					
			DefaultListModel<String> model = new DefaultListModel<String>();

			for(int i = 0;i < source.entries.size();i++){
				model.addElement(source.getLabel(i));
				if(n != 0) break;
			}
							
			try
			{						
				itemList.setModel(model);				

				try
				{
					if((selectedIndex >= 0) && 
							(selectedIndex < itemList.getModel().getSize())) {
						itemList.setSelectedIndex(selectedIndex);
					}
				}
				catch(Exception ex) {throw ex;}				
			}
			catch(Exception ex) {
				throw ex;
			}
											
			ignoreEvents = false;
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}
	
	
	private static final String[] strings;
	
	static {
		String[] encoded = { "_X\u0002Y:x", "EECN-jI\u0006I" };
		strings = new String[encoded.length];
		for(int n = 0; n < encoded.length; n++)
			strings[n] = decode(encoded[n]);
	}

	// Reverses the XOR applied to the string constants
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		int i = 0;
		do
		{
			int key;
			switch(i % 5)
			{
				case 0:
					key = 11;
					break;
				case 1:
					key = 42;
					break;
				case 2:
					key = 99;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 95;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		while(i < chars.length);
		return new String(chars).intern();
	}
}
