public class IntRange {
    protected boolean closed;
    protected int min;
    protected int max;
    private static final String errorMessage;

    public IntRange() {
        closed = false;
        min = 0;
        max = 0;
    }

    public boolean contains(int value) {
        if (!closed) {
            return false;
        }
        return value >= min && value <= max;
    }

    public void reset() {
        closed = false;
    }

    public boolean isClosed() {
        return closed;
    }

    public int length() throws Exception {
        if (!closed) {
            throw new Exception(errorMessage);
        }
        return max - min;
    }

    public int getMin() throws Exception {
        if (!closed) {
            throw new Exception(errorMessage);
        }
        return min;
    }

    public int getMax() throws Exception {
        if (!closed) {
            throw new Exception(errorMessage);
        }
        return max;
    }

    public void merge(IntRange other) {
        try {
            if (other == null) {
                return;
            }
            if (!other.isClosed()) {
                return;
            }
            extend(other.getMax());
            extend(other.getMin());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void extendAll(int[] values) {
        int guard = EventDispatcher.guard;
        try {
            if (values == null) {
                return;
            }
            if (values.length < 1) {
                return;
            }
            extend(values[0]);
            int i = 0;
            do {
                if (i >= values.length) {
                    return;
                }
                min = Math.min(min, values[i]);
                max = Math.max(max, values[i]);
                i++;
            } while (guard == 0);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void extend(int value) {
        if (closed) {
            min = Math.min(min, value);
            max = Math.max(max, value);
            if (EventDispatcher.guard == 0) {
                return;
            }
        }
        min = value;
        max = value;
        closed = true;
    }

    // The message is stored XOR-encoded and decoded at class load.
    static {
        char[] chars = "j\u001b\u000cvW_\u001d\u000e3\u0005W\u0000I3HN\u0007\u0010x".toCharArray();
        for (int i = 0, length = chars.length; length > i; i++) {
            switch (i % 5) {
                case 0: chars[i] ^= '>'; break;
                case 1: chars[i] ^= 's'; break;
                case 2: chars[i] ^= 'i'; break;
                case 3: chars[i] ^= 'V'; break;
                default: chars[i] ^= '%'; break;
            }
        }
        errorMessage = new String(chars).intern();
    }
}
