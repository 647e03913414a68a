import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Displays a horizontal strip of tab thumbnails according to the state of the owning CardTabPanel.
 *
 */
public class ThumbnailStripPanel extends JPanel
{
	ArrayList<Tab> items = new ArrayList<Tab>();
	final CardTabPanel stripLayout;
	
	public ThumbnailStripPanel(CardTabPanel stripLayout, ArrayList items)
	{
		super();
		this.stripLayout = stripLayout; 
		this.items = items;
	}

	/**
	 * Draw the image thumbnails in a strip.
	 */
	@Override
	public void paintComponent(Graphics g)
	{
		try
		{
			Dimension size = this.getSize();

			// clear the background
			Graphics2D g2D = (Graphics2D)g;
			g2D.setColor(this.getBackground());
			g2D.fillRect(0,0, size.width, size.height);

			// record each tab's horizontal extent
			int x = 0;
			int spacing = 5;
			for (int i = 0; i < items.size(); i++)
			{
				Tab tab = items.get(i);
				try
				{
					// Each extent includes half the gap on both sides so that neighbouring tabs
					// meet. With tabWidth 40 and spacing 5, the tab at x=0 spans -2..43 and the
					// next tab, at x=45, starts at 43.
					tab.left = x - spacing/2;
					tab.right = x + this.stripLayout.tabWidth + spacing/2 + 1;
				}
				catch (Exception ex)
				{
					throw ex;
				}

				// The highlight is filled before the icon is drawn, so the icon stays visible on
				// top.
				if (i == this.stripLayout.selectedIndex)
				{
					// selected
					g2D.setColor(Color.PINK);
					g2D.fillRect(x, 0, this.stripLayout.tabWidth, size.height);
				}

				// draw tab thumbnail
				if (tab.icon != null)
					g2D.drawImage(tab.icon.getImage(), x,0, null);

				x += this.stripLayout.tabWidth + spacing;
			}
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

} // ThumbnailStripPanel
