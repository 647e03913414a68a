/*
 * Declares what a Swing dialog provider supplies: showing a titled dialog, adding or creating
 * components, and showing, hiding or resetting the dialog.
 */
import javax.swing.JComponent;

public interface DialogHost {

    void showDialog(String title, String content, String caption, boolean style);

    void addComponent(JComponent comp, String label, String type);

    void show();

    void hide();

    void resetDialog();

    JComponent createComponent(String id, String caption, String subtitle);
}
