public interface ValueListener {
    void onEdit(InputField source, boolean fromHuman);

    void onCommit(InputField source, boolean fromHuman);
}
