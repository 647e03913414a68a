public interface ValueHolder {

    public int getValue();

    public void setValue(int value);
}
