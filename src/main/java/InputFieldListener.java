/** Told when an InputField's text is edited and when it is committed (Enter or focus lost). */
public interface InputFieldListener {
    void onEdit(InputField source, boolean fromHuman);

    void onCommit(InputField source, boolean fromHuman);
}
