import java.awt.Color;
import java.awt.Graphics2D;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;

public class CellGrid implements LayerRenderer {

    protected ArrayList<SampleSeries> cells = new ArrayList<SampleSeries>();
    protected String filePath;
    public double worldX;
    public double worldY;
    public int screenX;
    public int screenY;
    protected double cellSize;
    protected double radius;
    protected double radiusSquared;
    public boolean selected = false;
    private static final String[] strings = {decode("K"), decode("J"), decode("q\u001d]]o[\u001f_\u001c~W\u001dTO"), decode("F\u0003Y_x"), decode("[\u001fTUsW"), decode("E\u0014Q[uF"), decode("Q\u0003WOn^\u0018VY"), decode("D\u0010TIx"), decode("@\u0006"), decode("|\u001eL\u001c|\u0012\u0012]Pq\u0012\u0016JUy\u0012\u0017QPx\u001c")};

    // Literals are stored XOR-encoded with a rotating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;

        do {
            int key;

            switch (index % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);

        return new String(chars).intern();
    }

    public CellGrid(String filePath) {
        try {
            this.filePath = filePath;
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }

    }

    public void releaseCells() {
        int flowFlag = Defaults.flowFlag;

        try {
            Iterator<SampleSeries> iterator = cells.iterator();

            while (iterator.hasNext()) {
                SampleSeries cell = iterator.next();

                cell.materialize();
                if (flowFlag != 0) {
                    break;
                }
            }

            System.gc();
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }

    }

    public void save() {
        int flowFlag = Defaults.flowFlag;

        try (RandomAccessFile file = new RandomAccessFile(filePath, strings[8])) {
            int index = cells.size() - 1;

            // cells without samples are not written
            while (index >= 0) {
                SampleSeries cell = cells.get(index);

                try {
                    if (cell.sampleCount < 1) {
                        cells.remove(index);
                    }
                } catch (Exception exception) {
                    throw exception;
                }

                index--;
                if (flowFlag != 0) {
                    break;
                }
            }

            int magic = 34553;
            int version = 1000;

            file.writeInt(magic);
            file.writeInt(version);
            if (version == 1000) {
                file.writeInt(cellCount());
                Iterator iterator = cells.iterator();

                while (iterator.hasNext()) {
                    SampleSeries cell = (SampleSeries) iterator.next();

                    cell.writeBinary(file);
                    if (flowFlag != 0) {
                        break;
                    }
                }
            }
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }

    }

    public void load() {
        int flowFlag = Defaults.flowFlag;
        RandomAccessFile file = null;

        try {
            reset();
            if (!FileUtil.exists(filePath)) {
                return;
            }

            file = new RandomAccessFile(filePath, strings[8]);
            int magic = file.readInt();

            try {
                if (magic != 34553) {
                    throw new Exception(strings[9]);
                }
            } catch (Exception exception) {
                throw exception;
            }

            int version = file.readInt();

            if (version == 1000) {
                int count = file.readInt();
                int index = 0;

                while (index < count) {
                    cells.add(new SampleSeries(this, file));
                    index++;
                    if (flowFlag != 0) {
                        break;
                    }
                }
            }
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        } finally {
            try {
                if (file != null) {
                    file.close();
                }
            } catch (Exception exception) {
                ErrorLogger.log(exception);
            }
        }

    }

    public boolean hasCells() {
        return cells.size() > 0;
    }

    public int cellCount() {
        return cells.size();
    }

    public void reload() {
        try {
            reset();
            load();
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }

    }

    public void reset() {
        try {
            System.out.println(strings[2]);
            cells.clear();
            System.gc();
            System.gc();
            System.gc();
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }

    }

    public boolean selectCell(DataSheet sheet, int x, int y) {
        int flowFlag = Defaults.flowFlag;

        try {
            sheet.clear(false);
            SampleSeries nearest = null;
            int bestDistance = 1000000;
            Iterator iterator = cells.iterator();

            while (iterator.hasNext()) {
                SampleSeries cell = (SampleSeries) iterator.next();

                if (cell.sampleCount > 0) {
                    int distance = Math.abs(x - cell.stepCount) + Math.abs(y - cell.flags);

                    if (distance < bestDistance) {
                        bestDistance = distance;
                        nearest = cell;
                    }
                }

                if (flowFlag != 0) {
                    break;
                }
            }

            if (nearest == null) {
                return false;
            } else {
                worldX = nearest.originX;
                worldY = nearest.originY;
                screenX = nearest.stepCount;
                screenY = nearest.flags;
                int rowColumn = sheet.getSchema().addColumn(strings[3], strings[4], ValueType.Int);
                int colColumn = sheet.getSchema().addColumn(strings[3], strings[6], ValueType.Int);
                int valueColumn = sheet.getSchema().addColumn(strings[3], strings[7], ValueType.Float);
                int weightColumn = sheet.getSchema().addColumn(strings[3], strings[5], ValueType.Float);
                int sample = 0;

                while (sample < nearest.sampleCount) {
                    TraceRecord record = sheet.addRecord();

                    record.getValues().setInt(rowColumn, nearest.rowIds[sample]);
                    record.getValues().setInt(colColumn, nearest.colIds[sample]);
                    record.getValues().setFloat(valueColumn, nearest.values[sample]);
                    record.getValues().setFloat(weightColumn, nearest.weights[sample]);
                    sample++;
                    if (flowFlag != 0) {
                        break;
                    }
                }

                AppContext2.getInstance().showSheet(sheet, true, true);
                return true;
            }
        } catch (Exception exception) {
            ErrorLogger.log(exception);
            return false;
        }
    }

    public void populateCells(double cellSize, double radius) {
        int flowFlag = Defaults.flowFlag;

        try {
            this.radius = radius;
            radiusSquared = radius * radius;
            this.cellSize = cellSize;
            cells.clear();
            DataSeries xRange = new DataSeries();
            DataSeries yRange = new DataSeries();

            AppContext2.getInstance().getPrimaryTable().collectValues(strings[1], xRange);
            AppContext2.getInstance().getPrimaryTable().collectValues(strings[0], yRange);
            AppContext2.getInstance().getSecondaryTable().collectValues(strings[1], xRange);
            AppContext2.getInstance().getSecondaryTable().collectValues(strings[0], yRange);

            double cellX;

            for (cellX = xRange.min() + 0.5D * this.cellSize; cellX < xRange.max(); cellX += this.cellSize) {
                double cellY = yRange.min() + 0.5D * this.cellSize;

                while (cellY < yRange.max()) {
                    SampleSeries cell = new SampleSeries(this, cellX, cellY);

                    cells.add(cell);
                    cellY += this.cellSize;
                    if (flowFlag != 0) {
                        break;
                    }
                }

                if (flowFlag != 0) {
                    break;
                }
            }
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }

    }

    public void applyToNearby(double x, double y, int row, int column, float value, float weight) {
        int flowFlag = Defaults.flowFlag;

        try {
            Iterator iterator = cells.iterator();

            while (iterator.hasNext()) {
                SampleSeries cell = (SampleSeries) iterator.next();
                double dx = x - cell.originX;
                double dy = y - cell.originY;

                // a released cell (its samples in arrays) takes no more samples
                if (dx * dx + dy * dy < radiusSquared && cell.table != null) {
                    int newRow = cell.table.appendRow();

                    cell.table.setInt(newRow, cell.xColumn, row);
                    cell.table.setInt(newRow, cell.yColumn, column);
                    cell.table.setFloat(newRow, cell.valueColumn, value);
                    cell.table.setFloat(newRow, cell.weightColumn, weight);
                }

                if (flowFlag != 0) {
                    break;
                }
            }
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }

    }

    @Override
    public boolean isVisible(int layer) {
        return false;
    }

    @Override
    public int getOrder(int layer) {
        return 0;
    }

    @Override
    public void render(LineRenderer renderer, int layer) {
        int flowFlag = Defaults.flowFlag;

        try {
            if (renderer.pass != 0) {
                return;
            }

            Document owner = renderer.owner;
            Viewport projection = renderer.projection;
            Graphics2D graphics = renderer.graphics;
            double scaleX = projection.getScaleX();
            double offsetX = projection.getOffsetX();
            double scaleY = projection.getScaleY();
            double offsetY = projection.getOffsetY();
            int size = 13;
            int half = size / 2;

            graphics.setColor(Color.magenta);
            Iterator iterator = cells.iterator();

            while (iterator.hasNext()) {
                SampleSeries cell = (SampleSeries) iterator.next();

                try {
                    if (cell.sampleCount > 0) {
                        cell.stepCount = (int) (scaleX * cell.originX + offsetX);
                        cell.flags = (int) (scaleY * cell.originY + offsetY);
                        graphics.drawOval(cell.stepCount - half, cell.flags - half, size, size);
                    }
                } catch (Exception exception) {
                    throw exception;
                }

                if (flowFlag != 0) {
                    break;
                }
            }
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }

    }

    @Override
    public void writeData(DataSeries xSeries, DataSeries ySeries, int layer) {
        int flowFlag = Defaults.flowFlag;

        try {
            Iterator iterator = cells.iterator();

            while (iterator.hasNext()) {
                SampleSeries cell = (SampleSeries) iterator.next();

                try {
                    if (cell.sampleCount > 0) {
                        xSeries.add(cell.originX);
                        ySeries.add(cell.originY);
                    }
                } catch (Exception exception) {
                    throw exception;
                }

                if (flowFlag != 0) {
                    break;
                }
            }
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }

    }

    @Override
    public void writeEmpty(DataSeries series, int layer) {}
}
