/*
 * Draws a small cross-shaped button that closes the tab it belongs to. On a click it gets the
 * tabbed pane from the owning tab's reference and removes the tab whose tab component is that
 * owner. Painting draws two diagonal strokes. They shift one pixel while the button is pressed and
 * turn magenta while the pointer is over it.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicButtonUI;

class TabCloseButton extends JButton implements ActionListener
{
	private BasicStroke stroke = new BasicStroke(2.0F);
	final ClosableTab tab;

	public TabCloseButton(ClosableTab outer)
	{
		this.tab = outer;
		try
		{
			setPreferredSize(new Dimension(17, 17));
			setUI(new BasicButtonUI());
			setContentAreaFilled(false);
			setFocusable(false);
			setBorder(BorderFactory.createEtchedBorder());
			setBorderPainted(false);
			addMouseListener(ClosableTab.getButtonMouseListener());
			setRolloverEnabled(true);

			addActionListener(this);
		}
		catch (Exception localException)
		{
			ErrorLogger.log(localException);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			JTabbedPane tabbedPane = this.tab.paneRef.get();

			// When the reference yields no pane, the click does nothing.
			if (tabbedPane == null)
			{
				return;
			}
			int i = tabbedPane.indexOfTabComponent(this.tab);
			try
			{
				// indexOfTabComponent returns -1 when the owner is no longer a tab component of
				// this pane, so nothing is removed.
				if (i != -1)
				{
					tabbedPane.remove(i);
				}
			}
			catch (Exception localException1)
			{
				throw localException1;
			}
		}
		catch (Exception localException2)
		{
			ErrorLogger.log(localException2);
		}
	}

	/**
	 * Left empty so a look-and-feel change does not replace the BasicButtonUI set in the
	 * constructor.
	 */
	@Override
	public void updateUI() {}

	@Override
	protected void paintComponent(Graphics g)
	{
		try
		{
			super.paintComponent(g);
			// Drawing uses a copy, so the translate and stroke changes stay out of the caller's
			// Graphics; the copy is disposed after the lines.
			Graphics2D g2 = (Graphics2D)g.create();

			try
			{
				if (getModel().isPressed())
				{
					g2.translate(1, 1);
				}
			}
			catch (Exception localException1)
			{
				throw localException1;
			}

			try
			{
				g2.setStroke(this.stroke);
				g2.setColor(Color.BLACK);
				if (getModel().isRollover())
				{
					g2.setColor(Color.MAGENTA);
				}
			}
			catch (Exception localException2)
			{
				throw localException2;
			}

			int delta = 6;
			// At the preferred 17 by 17 size, delta 6 makes this stroke run from (6,6) to (10,10).
			g2.drawLine(delta, delta, getWidth() - delta - 1, getHeight() - delta - 1);
			g2.drawLine(getWidth() - delta - 1, delta, delta, getHeight() - delta - 1);
			g2.dispose();
		}
		catch (Exception localException3)
		{
			ErrorLogger.log(localException3);
		}
	}
}
