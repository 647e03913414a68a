/*
 * Runs a modal, page-by-page dialog over a fixed list of WizardPage entries, each shown as a card
 * in one CardLayout deck. showDialog resets every Refreshable page and opens on page 0; Back,
 * Next, Finish and Cancel then move through the list or close it. Every page change goes through
 * showPage, which calls onHide on the page leaving and onShow on the page arriving, then refreshes
 * the buttons. The dialog registers with each page's notifier, so any change on a page re-checks
 * isInputValid and can enable or disable Next and Finish.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The import wizard: its pages one at a time (titles listed on the left), Back / Next / Finish / Cancel. A page
 * that is Refreshable is reset when the wizard opens, told onShow / onHide, and holds the wizard while its input
 * is not valid. accepted after Finish.
 */
public class OptionsWizard extends JDialog implements ActionListener, ValueListener {
    /**
     * Only Finish sets this to true; the window's close box and Cancel both leave it false.
     */
    public boolean accepted = false;
    protected List<WizardPage> pages;
    /**
     * Starts at -1 so that refreshable(current) gives null and the first showPage calls no onHide.
     */
    protected int current = -1;
    protected CardLayout cards = new CardLayout();
    protected JPanel deck = new JPanel(cards);
    protected DefaultListModel<String> titles = new DefaultListModel<String>();
    protected JList<String> titleList = new JList<String>(titles);
    protected JLabel titleLabel = new JLabel(" ");
    protected JLabel descriptionLabel = new JLabel(" ");
    protected JButton backButton = new JButton("< Back");
    protected JButton nextButton = new JButton("Next >");
    protected JButton finishButton = new JButton("Finish");
    protected JButton cancelButton = new JButton("Cancel");

    public OptionsWizard(List<WizardPage> pages, String title, int width, int height) {
        // Modal with no owner, so setVisible(true) in showDialog blocks until dispose is called.
        super((Frame) null, title, true);
        this.pages = pages;
        try {
            JPanel head = new JPanel(new BorderLayout(4, 4));
            titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 16f));
            head.add(titleLabel, BorderLayout.NORTH);
            head.add(descriptionLabel, BorderLayout.SOUTH);
            head.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            JButton[] all = { backButton, nextButton, finishButton, cancelButton };
            for (JButton b : all) {
                b.addActionListener(this);
                buttons.add(b);
            }
            for (int i = 0; i < pages.size(); i++) {
                WizardPage page = pages.get(i);
                // Each card's name is "page" plus its list index, the same name showPage passes to
                // cards.show.
                deck.add(new JScrollPane(page.page), "page" + i);
                titles.addElement(page.title);
                // A page without a notifier never calls onChange, so its buttons only change when
                // the page changes.
                if (page.page instanceof Refreshable && ((Refreshable) page.page).getNotifier() != null)
                    ((Refreshable) page.page).getNotifier().addListener(this);
            }
            // The title list cannot be clicked; its selection only follows showPage.
            titleList.setEnabled(false);
            getContentPane().add(head, BorderLayout.NORTH);
            getContentPane().add(new JScrollPane(titleList), BorderLayout.WEST);
            getContentPane().add(deck, BorderLayout.CENTER);
            getContentPane().add(buttons, BorderLayout.SOUTH);
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            setSize(width, height);
            setLocationRelativeTo(null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Resets the pages, shows the first and returns when the wizard is closed. */
    public void showDialog() {
        try {
            // Cleared on every open so that a result from an earlier run is not carried over.
            accepted = false;
            for (WizardPage page : pages) {
                if (page.page instanceof Refreshable)
                    ((Refreshable) page.page).reset();
            }
            // Must run before setVisible, because setVisible does not return until the dialog
            // closes.
            showPage(0);
            setVisible(true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected Refreshable refreshable(int index) {
        // An index outside the list, such as -1, is treated like a page that is not Refreshable.
        Object page = index >= 0 && index < pages.size() ? pages.get(index).page : null;
        return page instanceof Refreshable ? (Refreshable) page : null;
    }

    protected void showPage(int index) {
        try {
            // The outgoing page is told first, before current moves to the new index.
            if (refreshable(current) != null)
                refreshable(current).onHide();
            current = index;
            if (refreshable(current) != null)
                refreshable(current).onShow();
            cards.show(deck, "page" + index);
            titleList.setSelectedIndex(index);
            titleLabel.setText(pages.get(index).title);
            descriptionLabel.setText(pages.get(index).description);
            // Runs after onShow, so the buttons reflect any state the page set while being shown.
            updateButtons();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void updateButtons() {
        // A page that is not Refreshable always counts as valid. With three pages, page 1 enables
        // Back and, if valid, Next. Page 2 disables Next and enables Finish only if valid.
        boolean valid = refreshable(current) == null || refreshable(current).isInputValid();
        backButton.setEnabled(current > 0);
        nextButton.setEnabled(valid && current < pages.size() - 1);
        finishButton.setEnabled(valid && current == pages.size() - 1);
    }

    /** A page's change: its input may have become valid or not. */
    public void onChange(Object source, Object value) {
        try {
            updateButtons();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // Back and Next do no range checks of their own; updateButtons disables them at the
            // first and last page.
            if (e.getSource() == backButton)
                showPage(current - 1);
            else if (e.getSource() == nextButton)
                showPage(current + 1);
            else if (e.getSource() == finishButton) {
                // dispose does not go through showPage, so the last page's onHide is called here.
                if (refreshable(current) != null)
                    refreshable(current).onHide();
                accepted = true;
                dispose();
            } else if (e.getSource() == cancelButton)
                dispose();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
