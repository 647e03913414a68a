import java.io.RandomAccessFile;

/**
 * 2D coordinate transform: handles world-to-screen, screen-to-world,
 * viewport offset, zoom, rotation, and serialization.
 */
public class ViewTransform {

    // ============== Core viewport state ==============

    public double offsetX = 0.0;
    public double offsetY = 0.0;
    public int originX = 0;
    public int originY = 0;
    public int cellsPerUnitX = 1;
    public int cellsPerUnitY = 1;
    public double unitWidth = 25.0;
    public double unitHeight = 25.0;
    public double rotation = 0.0;

    protected double cosine = 0.0;
    protected double sine = 0.0;
    protected double invCellsX = 1.0;
    protected double invCellsY = 1.0;
    protected double invUnitWidth = 1.0;
    protected double invUnitHeight = 1.0;
    protected int minX;
    protected int maxX;
    protected int width;
    protected int minY;
    protected int maxY;
    protected int height;

    // ============== Bounds tracking ==============

    public double minLocalX;
    public double minLocalY;
    public double worldX;
    public double worldY;

    // ============== Settings keys ==============

    public static final String KEY_ORIGIN_Z;
    public static final String KEY_OFFSET_X;
    public static final String KEY_OFFSET_Y;
    public static final String KEY_ORIGIN_X;
    public static final String KEY_ORIGIN_Y;
    public static final String KEY_CELLS_X;
    public static final String KEY_CELLS_Y;
    public static final String KEY_UNIT_WIDTH;
    public static final String KEY_UNIT_HEIGHT;
    public static final String KEY_ROTATION;

    // ============== Conversion cache ==============

    public double lastWorldX;
    public double lastWorldY;
    public double localX;
    public double localY;
    public int gridCol;
    public int gridRow;
    public int screenX;
    public int screenY;
    public int deltaX;
    public int deltaY;

    public static int strictMode;

    // ============== Accessors ==============

    public double getRotation() {
        return this.rotation;
    }

    public void setRotation(double radians) {
        this.rotation = radians;
        update(true);
    }

    public void setOriginX(int x) {
        this.originX = x;
    }

    public int getOriginX() {
        return this.originX;
    }

    public void setOriginY(int y) {
        this.originY = y;
    }

    public int getOriginY() {
        return this.originY;
    }

    public int getCellsY() {
        return this.cellsPerUnitY;
    }

    public int getCellsX() {
        return this.cellsPerUnitX;
    }

    public void setGridSize(int width, int height) {
        this.minX = 0;
        this.minY = 0;
        this.width = width;
        this.height = height;
        this.maxX = this.minX + this.width - 1;
        this.maxY = this.minY + this.height - 1;
    }

    public int getMinX() {
        return this.minX;
    }

    public int getMaxX() {
        return this.maxX;
    }

    public int getMinY() {
        return this.minY;
    }

    public int getMaxY() {
        return this.maxY;
    }

    public void resetBounds() {
        this.minLocalX = Double.MAX_VALUE;
        this.minLocalY = Double.MAX_VALUE;
        this.minY = Integer.MAX_VALUE;
        this.maxY = Integer.MIN_VALUE;
        this.minX = Integer.MAX_VALUE;
        this.maxX = Integer.MIN_VALUE;
    }

    // ============== Bounds tracking ==============

    /**
     * Transform world coordinates to screen, update screen bounds, and
     * expand world bounding box.
     */
    public void includePoint(double wx, double wy) {
        boolean check = ViewTransform.strictMode != 0;
        this.transformWorld(wx, wy);
        this.minX = Math.min(this.minX, this.screenX);
        this.maxX = Math.max(this.maxX, this.screenX);
        this.minY = Math.min(this.minY, this.screenY);
        this.maxY = Math.max(this.maxY, this.screenY);
        this.minLocalX = Math.min(this.minLocalX, this.localX);
        this.minLocalY = Math.min(this.minLocalY, this.localY);
        this.worldX = offsetX + cosine * this.minLocalX - sine * this.minLocalY;
        this.worldY = offsetY + cosine * this.minLocalY + sine * this.minLocalX;
        if (check) {
            ErrorLogger.debugFlag = !ErrorLogger.debugFlag;
        }
    }

    public void includeBox(double cx, double cy, double radius) {
        this.includePoint(cx - radius, cy - radius);
        this.includePoint(cx - radius, cy + radius);
        this.includePoint(cx + radius, cy - radius);
        this.includePoint(cx + radius, cy + radius);
    }

    public int getWidth() {
        if (this.maxX <= this.minX) {
            return 0;
        }
        return this.maxX - this.minX + 1;
    }

    public int getHeight() {
        if (this.maxY <= this.minY) {
            return 0;
        }
        return this.maxY - this.minY + 1;
    }

    // ============== Constructors ==============

    public ViewTransform() {
        this.update(true);
        this.resetBounds();
    }

    // ============== Clone ==============

    @Override
    public ViewTransform clone() {
        ViewTransform copy = new ViewTransform();
        copy.offsetX = this.offsetX;
        copy.offsetY = this.offsetY;
        copy.originX = this.originX;
        copy.originY = this.originY;
        copy.cellsPerUnitX = this.cellsPerUnitX;
        copy.cellsPerUnitY = this.cellsPerUnitY;
        copy.unitWidth = this.unitWidth;
        copy.unitHeight = this.unitHeight;
        copy.rotation = this.rotation;
        copy.update(true);
        return copy;
    }

    // ============== Unit size ==============

    public void setUnitSize(double width, double height) {
        this.unitWidth = width;
        this.unitHeight = height;
        this.update(true);
    }

    public double getUnitHeight() {
        return this.unitHeight;
    }

    public double getUnitWidth() {
        return this.unitWidth;
    }

    public void setOffset(double x, double y) {
        this.offsetX = x;
        this.offsetY = y;
        this.update(true);
    }

    public double getOffsetX() {
        return this.offsetX;
    }

    public double getOffsetY() {
        return this.offsetY;
    }

    // ============== Load / Save ==============

    public void load(RandomAccessFile raf) throws Exception {
        try {
            int magic = raf.readInt();
            if (1000923 != magic) {
                throw new Exception(STRINGS[1]);
            }
            int version = raf.readInt();
            try {
                if (version != 1000) {
                    throw new Exception(STRINGS[0]);
                }
                this.originX = raf.readInt();
                this.originY = raf.readInt();
                this.cellsPerUnitX = raf.readInt();
                this.cellsPerUnitY = raf.readInt();
                this.offsetX = raf.readDouble();
                this.offsetY = raf.readDouble();
                this.unitWidth = raf.readDouble();
                this.unitHeight = raf.readDouble();
                this.rotation = raf.readDouble();
                this.update(true);
                if (strictMode != 0) {
                    throw new Exception(STRINGS[0]);
                }
            } catch (Exception innerEx) {
                throw innerEx;
            }
        } catch (Exception outerEx) {
            ErrorLogger.log(outerEx);
            throw outerEx;
        }
    }

    public void save(RandomAccessFile raf) throws Exception {
        try {
            int magic = 1000923;
            int version = 1000;
            try {
                raf.writeInt(magic);
                raf.writeInt(version);
                if (version == 1000) {
                    raf.writeInt(this.originX);
                    raf.writeInt(this.originY);
                    raf.writeInt(this.cellsPerUnitX);
                    raf.writeInt(this.cellsPerUnitY);
                    raf.writeDouble(this.offsetX);
                    raf.writeDouble(this.offsetY);
                    raf.writeDouble(this.unitWidth);
                    raf.writeDouble(this.unitHeight);
                    raf.writeDouble(this.rotation);
                }
            } catch (Exception innerEx) {
                throw innerEx;
            }
        } catch (Exception outerEx) {
            ErrorLogger.log(outerEx);
            throw outerEx;
        }
    }

    // ============== Settings serialization ==============

    public void saveSettings(String path) throws Exception {
        try {
            MetaWriter settings = new MetaWriter();
            settings.put(KEY_ORIGIN_X, this.originX);
            settings.put(KEY_ORIGIN_Y, this.originY);
            settings.put(KEY_CELLS_X, this.cellsPerUnitX);
            settings.put(KEY_CELLS_Y, this.cellsPerUnitY);
            settings.put(KEY_OFFSET_X, this.offsetX);
            settings.put(KEY_OFFSET_Y, this.offsetY);
            settings.put(KEY_UNIT_WIDTH, this.unitWidth);
            settings.put(KEY_UNIT_HEIGHT, this.unitHeight);
            settings.put(KEY_ROTATION, this.rotation);
            settings.save(path);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            throw ex;
        }
    }

    public void loadSettings(String path) {
        try {
            MetaWriter settings = new MetaWriter();
            settings.load(path);
            this.originX = settings.getInt(KEY_ORIGIN_X, 0);
            this.originY = settings.getInt(KEY_ORIGIN_Y, 0);
            this.cellsPerUnitX = settings.getInt(KEY_CELLS_X, 0);
            this.cellsPerUnitY = settings.getInt(KEY_CELLS_Y, 0);
            this.offsetX = settings.getDouble(KEY_OFFSET_X, 0.0);
            this.offsetY = settings.getDouble(KEY_OFFSET_Y, 0.0);
            this.unitWidth = settings.getDouble(KEY_UNIT_WIDTH, 0.0);
            this.unitHeight = settings.getDouble(KEY_UNIT_HEIGHT, 0.0);
            this.rotation = settings.getDouble(KEY_ROTATION, 0.0);
            this.update(true);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    // ============== Update cache ==============

    public void update(boolean resetBounds) {
        try {
            this.cellsPerUnitX = Math.max(this.cellsPerUnitX, 1);
            this.invCellsX = 1.0 / this.cellsPerUnitX;
            this.cellsPerUnitY = Math.max(this.cellsPerUnitY, 1);
            this.invCellsY = 1.0 / this.cellsPerUnitY;
            this.cosine = Math.cos(this.rotation);
            this.sine = Math.sin(this.rotation);
            this.unitWidth = Math.max(10.0, this.unitWidth);
            this.unitHeight = Math.max(10.0, this.unitHeight);
            this.invUnitWidth = 1.0 / this.unitWidth;
            this.invUnitHeight = 1.0 / this.unitHeight;
            if (resetBounds) {
                this.resetBounds();
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    // ============== Transforms ==============

    public void transformWorld(double wx, double wy) {
        try {
            this.lastWorldX = wx;
            this.lastWorldY = wy;
            double dx = wx - offsetX;
            double dy = wy - offsetY;
            this.localY = cosine * dy - sine * dx;
            this.localX = cosine * dx + sine * dy;
            this.gridCol = (int) Math.round(this.localX * this.invUnitWidth);
            this.gridRow = (int) Math.round(this.localY * this.invUnitHeight);
            this.deltaX = this.gridCol - this.minX;
            this.deltaY = this.gridRow - this.minY;
            this.screenX = originX + this.cellsPerUnitX * this.gridCol;
            this.screenY = originY + this.cellsPerUnitY * this.gridRow;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public void screenToWorld(int sx, int sy) {
        try {
            this.screenX = sx;
            this.screenY = sy;
            this.gridCol = (screenX - originX) / this.cellsPerUnitX;
            this.gridRow = (screenY - originY) / this.cellsPerUnitY;
            this.localX = this.gridCol * this.unitWidth;
            this.localY = this.gridRow * this.unitHeight;
            this.lastWorldX = offsetX + localX * cosine - localY * sine;
            this.lastWorldY = offsetY + localX * sine + localY * cosine;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public double screenToWorldY(double sx, double sy) {
        try {
            this.localX = (sx - originX) * this.invCellsX * this.unitWidth;
            this.localY = (sy - originY) * this.invCellsY * this.unitHeight;
            return offsetY + localY * cosine + localX * sine;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return 0.0;
        }
    }

    public double screenToWorldX(double sx, double sy) {
        try {
            this.localX = (sx - originX) * this.invCellsX * this.unitWidth;
            this.localY = (sy - originY) * this.invCellsY * this.unitHeight;
            return offsetX + cosine * localX - sine * localY;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return 0.0;
        }
    }

    // ===============================================
    // Decodes the XOR-encoded string constants
    // at class initialization time.
    // ===============================================
    private static final String[] STRINGS;

    static {
        KEY_ORIGIN_Z = decode("\u001dQ>\"\u0003\u001cy");
        KEY_UNIT_HEIGHT = decode("\u0007M>1\"\u0017J0-\u001e");
        KEY_UNIT_WIDTH = decode("\u0007M>1=\u001bG#-");
        KEY_CELLS_Y = decode("\u0011F;)\u0019+");
        KEY_ORIGIN_X = decode("\u001dQ>\"\u0003\u001c{");
        KEY_ROTATION = decode("\u0000L#$\u001e\u001bL9");
        KEY_ORIGIN_Y = decode("\u001dQ>\"\u0003\u001cz");
        KEY_CELLS_X = decode("\u0011F;)\u0019*");
        KEY_OFFSET_Y = decode("\u001dE16\u000f\u0006z");
        KEY_OFFSET_X = decode("\u001dE16\u000f\u0006{");
        STRINGS = new String[] { decode("'M<+\u0005\u0005Mw\"\u0018\u001bGw!\u000f\u0014J9,\u001e\u001bL9e\u001c\u0017Q$,\u0005\u001c\r"), decode("&K2e\u000c\u001bO2e\u0003\u0001\u00039*\u001eRBw\"\u0018\u001bGw!\u000f\u0014J9,\u001e\u001bL9k") };
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5)
            {
                case 0: {
                    key = 114;
                    break;
                }
                case 1: {
                    key = 35;
                    break;
                }
                case 2: {
                    key = 87;
                    break;
                }
                case 3: {
                    key = 69;
                    break;
                }
                default: {
                    key = 106;
                    break;
                }
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

}
