import java.awt.BorderLayout;

import javax.swing.JFrame;

public class MainWindow extends JFrame {
	
	protected PreferencesWidget panel;

        // Encoded string table; each character is XOR-ed with a repeating five-value key.
        private static final String[] strings;

        static {
            String[] encoded = {"Z\u0010\u0000i\u0014k", "J\u000c\u0000i\u0019|\u0001\u0007~Q+X*=\u001dp\u001b\u000b"};
            char[] key = {25, 117, 110, 29, 113};
            strings = new String[encoded.length];
            for (int n = 0; n < encoded.length; n++) {
                char[] chars = encoded[n].toCharArray();
                for (int k = 0; k < chars.length; k++) {
                    chars[k] = (char) (chars[k] ^ key[k % key.length]);
                }
                strings[n] = new String(chars).intern();
            }
        }
	
	
	public MainWindow(){
		try{
			this.panel = new PreferencesWidget();
			this.getContentPane().setLayout(new BorderLayout());
			this.getContentPane().add(panel, strings[0]);
			this.panel.tabs.setSelectedIndex(1);
			this.setSize(1100, 950);
			this.setLocationRelativeTo(null);
			this.setTitle(strings[1]);
			this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		}catch(Exception e){
			ErrorLogger.log(e);
		}
	}

}
