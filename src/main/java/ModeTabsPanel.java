/*
 * Stacks a four-option radio selector above two blue, enlarged headers, each followed by its own
 * child panel. isModeOne and isModeTwo test for selected index 1 and 2, so indexes 0 and 3 answer
 * false to both. setHandler only stores the handler, and nothing in this class reads it.
 */
import java.awt.Color;

import javax.swing.JLabel;

public class ModeTabsPanel extends FormPanel {

	protected RadioPanel modeSelector;
	public boolean isModeOne(){return modeSelector.getSelectedIndex()==1;}
	public boolean isModeTwo(){return modeSelector.getSelectedIndex()==2;}

	protected TraceRecord handler;

	protected ChildPanel firstTab=new ChildPanel(this);
	protected ChildPanel secondTab=new ChildPanel(this);

	public void setHandler(TraceRecord handler) { try{ this.handler = handler; } catch (Exception err){ErrorLogger.log(err);} }

	public ModeTabsPanel(){
		super(Orientation.Vertical, 0, null);

		try{

			modeSelector=new RadioPanel(Orientation.Vertical, text(2), text(0), text(1), text(4));
			addComponent(modeSelector, 0);

			// The headers are enlarged by 3 and coloured blue so they stand apart from the child
			// panels below them.
			JLabel firstHeader=new JLabel(text(5)); FontResizer.resizeFont(firstHeader, 3); firstHeader.setForeground(Color.blue);
			addComponent(firstHeader, 0); addComponent(firstTab, 10);

			JLabel secondHeader=new JLabel(text(3)); FontResizer.resizeFont(secondHeader, 3); secondHeader.setForeground(Color.blue);
			addComponent(secondHeader, 0); addComponent(secondTab, 10);



		}
		catch(Exception err){ErrorLogger.log(err);}

	}






	private static final String[] TEXTS;

	// Each string is stored XOR-masked with a repeating five-value mask.
	static {
		// The character at position c is XORed with the mask for c % 5, so positions 0, 5, 10
		// share one mask value. Valid indexes for text are 0 to 5.
		String[] encoded = {"[yt", "YpvR\u0015{qw", "YpvR", "GzqX[p?sEPu", "YpvR\u0015`h}", "Rv`DA4~`RT"};
		TEXTS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int c = 0; c < chars.length; c++) {
				int mask;
				switch (c % 5) {
				case 0:
					mask = 20;
					break;
				case 1:
					mask = 31;
					break;
				case 2:
					mask = 18;
					break;
				case 3:
					mask = 55;
					break;
				default:
					mask = 53;
					break;
				}
				chars[c] = (char) (chars[c] ^ mask);
			}
			TEXTS[n] = new String(chars).intern();
		}
	}

	private static final String text(int i) {
		return TEXTS[i];
	}
}
