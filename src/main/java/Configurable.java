/** An owner of LogSliders: told when the user has moved one. */
public interface Configurable {
    void onUpdate(Object source);
}
