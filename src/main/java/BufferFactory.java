import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Allocates byte buffers: order 0 is big-endian (as in SEG-Y), any other value little-endian. */
public class BufferFactory {
    public static ByteBuffer allocate(int order, int capacity) {
        ByteBuffer buffer = ByteBuffer.allocate(Math.max(0, capacity));
        buffer.order(order == 0 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        return buffer;
    }
}
