/**
 * Value and count pair, starting at marker -9999 and zero.
 */
public class Reading {

    public float value;
    public int count;

    public Reading() {

        value = -9999;
        count = 0;
    }
}
