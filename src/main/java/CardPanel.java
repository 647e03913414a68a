import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.JPanel;

/** Panels stacked as cards, the first one added showing. */
public class CardPanel extends JPanel {
    public CardPanel() {
        super(new CardLayout());
    }

    public void addCard(String name, Component card) {
        try {
            add(card, name);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
