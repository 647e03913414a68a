/*
 * Pairs a narrow strip of tab thumbnails with a CardLayout stack that shows one component at a
 * time. addTab adds a Tab to the tabs list, which the strip also receives, and adds the component
 * as a card named by its list index. Moving the mouse over the strip sets hoveredIndex by
 * comparing the pointer's x with each tab's left and right bounds. A press then copies that index
 * to selectedIndex and shows the matching card. The tooltip shows the hovered tab's name, or the
 * selected tab's name when nothing else is hovered.
 */
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class CardTabPanel extends FormPanel implements MouseMotionListener, MouseListener {

    protected int               tabWidth         = 24;

    protected ThumbnailStripPanel tabBar;
    protected JPanel            cards            = new JPanel();
    protected CardLayout        cardLayout       = new CardLayout();

    public ArrayList<Tab>       tabs             = new ArrayList<Tab>();

    /**
     * A value of -1 means nothing is selected; the first addTab call sets it to 0.
     */
    protected int               selectedIndex    = -1;
    protected int               hoveredIndex     = -1;

    public CardTabPanel() {
        super(Orientation.Vertical, 3, null);

        this.tabBar = new ThumbnailStripPanel(this, tabs);

        try {
            this.cards.setLayout(this.cardLayout);
            this.tabBar.setMinimumSize(new Dimension(this.tabWidth, 26));
            this.tabBar.setPreferredSize(new Dimension(this.tabWidth, 26));

            this.addComponent(this.tabBar, 0);
            this.addComponent(this.cards, 10);

            this.tabBar.addMouseListener(this);
            this.tabBar.addMouseMotionListener(this);
        }
        catch(Exception error) {
            ErrorLogger.log(error);
        }
    }

    public void addTab(ButtonStyle buttonStyle, JComponent component, String id) {
        try {
            Tab tab = new Tab(this);

            tab.component = component;
            tab.icon = IconFactory.getIcon(buttonStyle.Bitmap);
            tab.name = id;
            tab.style = buttonStyle;

            this.tabs.add(tab);
            // cards are keyed by index: the ids need not be distinct
            this.cards.add(component, Integer.toString(this.tabs.size() - 1));

            // Only the first tab added is shown and selected automatically; later tabs stay hidden
            // until they are pressed.
            if(this.tabs.size() <= 1) {
                this.cardLayout.show(this.cards, "0");

                this.selectedIndex  = 0;
                this.hoveredIndex   = -1;

                this.updateToolTip();
            }

        }
        catch(Exception error) {
            ErrorLogger.log(error);
        }
    }

    protected void updateToolTip() {
        try {
            if(this.tabs.size() < 1)
                return;

            Tab selectedTab = this.tabs.get(this.selectedIndex);

            // Hovering the tab that is already selected falls through to the selected tab's name,
            // so both cases give the same tooltip.
            if(this.hoveredIndex >= 0 && this.hoveredIndex != this.selectedIndex)
                this.tabBar.setToolTipText(this.tabs.get(this.hoveredIndex).name);
            else
                this.tabBar.setToolTipText(selectedTab.name);
        }
        catch(Exception error) {
            ErrorLogger.log(error);
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
        try {
            this.requestFocus();
        }
        catch(Exception error) {
            ErrorLogger.log(error);
        }
    }
 
    public void mouseExited(MouseEvent e) {
        try {
            // Clearing the hover makes the tooltip fall back to the selected tab's name.
            this.hoveredIndex = -1;
            this.updateToolTip();
        }
        catch(Exception error) {
            ErrorLogger.log(error);
        }
    }
 
    public void mousePressed(MouseEvent e) {
        try {
            // A press outside every tab's bounds leaves the selection and the shown card
            // unchanged.
            if(this.hoveredIndex < 0)
                return;

            this.selectedIndex = this.hoveredIndex;

            this.updateToolTip();
            this.tabBar.repaint();

            // The card name is the index as a string, the same naming addTab uses, so index 2
            // shows the card added as "2".
            this.cardLayout.show(this.cards, Integer.toString(this.selectedIndex));
        }
        catch(Exception error) {
            ErrorLogger.log(error);
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
        try {
            int mouseX = e.getX();

            this.hoveredIndex = -1;

            // The loop does not stop at the first match, and both bounds are inclusive, so an x on
            // an edge two tabs share picks the later tab.
            for(int index = 0; index < this.tabs.size(); index++) {
                Tab currentTab = this.tabs.get(index);

                if(mouseX >= currentTab.left && mouseX <= currentTab.right)
                    this.hoveredIndex = index;
            }

            this.updateToolTip();
        }
        catch(Exception error) {
            ErrorLogger.log(error);
        }
    }
}
