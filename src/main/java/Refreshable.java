/**
 * A page of the import wizard (OptionsWizard): reset when the wizard opens, onShow loads its controls from the
 * session, onHide stores them into it; the wizard goes on only while isInputValid, and checks again whenever the
 * page's notifier (may be null) tells a change.
 */
public interface Refreshable {
    ChangeNotifier getNotifier();

    void reset();

    void onShow();

    void onHide();

    boolean isInputValid();
}
