import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Creates the toolbar menu
 */
public class ToolbarMenu implements ActionListener{
	// Strings are stored XOR-encoded and decoded when the class is loaded
	private static final String[] STRINGS = {
		decode("#dNq"),
		decode("\u0000lC5`,oB5<(q\u000e"),
		decode("\ndAfq1\"Utz\"g\u0007=yl"),
		decode("\u0016kJ`x$vNzzeqBa`,l@f"),
		decode("\u0004rWym"),
		decode("\u0016vFg`evNxqe*Jf="),
		decode("&jF{z n"),
		decode("#dNq"),
		decode("\ndAfq1\"Taq5\"\u000fx="),
		decode("\u0017gKzu!\"Sgu&g\u0007au'nB"),
		decode("\u0016mUa4'{\u0007SR\u000cF"),
		decode("\u0016mUa4'{\u0007SR\u000cF\u0007tz!\"D}u+lBy"),
		decode("\u0003kKp"),
		decode("\u0000zNa")
	};
	
	private static String decode(String s){
		char[] chars = s.toCharArray();
		for(int i=0;i<chars.length;i++){
			int key;
			switch(i%5){
				case 0: key = 69; break;
				case 1: key = 2; break;
				case 2: key = 39; break;
				case 3: key = 21; break;
				default: key = 20; break;
			}
			chars[i] = (char)(chars[i]^key);
		}
		return new String(chars).intern();
	}

	protected JMenu menu = new JMenu(STRINGS[12]);
	protected JMenuItem mapItem;
	protected JMenuItem settingsItem;
	protected JMenuItem resetItem;
	protected JMenuItem exitItem;
	protected JMenuItem importItem;

	
	public ToolbarMenu(JMenuBar menubar){
		try{
			menubar.add(menu);
			
			if (AppContext.getInstance().isAdvancedMode()){
				mapItem = createItem(menu, STRINGS[11]);
				resetItem = createItem(menu, STRINGS[9]);
				menu.addSeparator();
				settingsItem = createItem(menu, STRINGS[3]);
				menu.addSeparator();
			}
			importItem = createItem(menu, STRINGS[10]);
			exitItem = createItem(menu, STRINGS[13]);
	
		}catch(Exception e){
			ErrorLogger.log(e);
		}
	}
	
	protected JMenuItem createItem(JMenu menu, String title){
		try{
			JMenuItem item = new JMenuItem(title);
			menu.add(item);
			item.addActionListener(this);
			return item;
		}catch(Exception e){
			ErrorLogger.log(e);
		}
		return null;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try{
			MainController.getInstance().prepare();
	
			if(e.getSource() == this.settingsItem){
				FieldInputDialog d = new FieldInputDialog(null, STRINGS[3], STRINGS[2],
						STRINGS[8],  STRINGS[5], STRINGS[1]);
				d.showWithOkText(STRINGS[4]);
				if(!d.confirmed) return;
				SimulationSettings s = new SimulationSettings();
				
				s.range = d.getFieldDouble(0, 2000.0, 200.0, 12000.0);
				s.step = d.getFieldDouble(1, 100.0, 25.0, 2000.0);
				s.start = d.getFieldDouble(2, 0.0, 0.0, 50000.0);
				s.end = d.getFieldDouble(3, 20000.0, 0.0, 50000.0); 
			
				AppContext.getInstance().applySettings(s);
			}
			if(e.getSource() == this.resetItem){
				AppContext.getInstance().reset();
				return;
			}
			if(e.getSource() == this.exitItem){
				AppContext.getInstance().exit();
				return;
			}
			if(e.getSource() == this.importItem){				
				ExternalSorter sorter = new ExternalSorter(STRINGS[7], null);
				AppContext.getInstance().setSorter(sorter);
				AppContext.getInstance().update();
				
				return;
			}
			if(e.getSource() == this.mapItem){				
				ExternalSorter sorter = new ExternalSorter(STRINGS[0], STRINGS[6]);
				AppContext.getInstance().setSorter(sorter);
				AppContext.getInstance().update();
				
				return;
			}
			
		}catch(Exception ex){
			ErrorLogger.log(ex);
		}

	}

}
