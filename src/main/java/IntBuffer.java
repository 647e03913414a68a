import java.util.Arrays;

/** A growable list of ints: set(i, v) grows the list to hold i. */
public class IntBuffer {
    protected int[] data;
    protected int size = 0;

    public IntBuffer() {
        this(16);
    }

    public IntBuffer(int capacity) {
        data = new int[Math.max(1, capacity)];
    }

    public void set(int index, int value) {
        if (index >= data.length)
            data = Arrays.copyOf(data, Math.max(index + 1, 2 * data.length));
        data[index] = value;
        size = Math.max(size, index + 1);
    }

    public int get(int index) {
        return data[index];
    }

    public int size() {
        return size;
    }
}
