import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

public class LineProfile {
   protected SpatialModel project;
   public float[][] grid = null;
   public double sampleRate;
   public double sampleDistance;
   protected int version;
   protected String filePath;
   protected ProfileArchive fileStore;
   protected int headerSize;
   protected int recordSize;
   protected int metaSize;
   protected ArrayList<ProfilePoint> points;
   public static final String suffix;
   protected String baseName;
   protected String indexFile;
   protected String parentDir;
   protected String folder;
   protected TableIO loader;
   protected float sampleInterval;
   protected double angle;
   protected double radius;
   protected double spacing;
   protected double totalLength;
   protected double startX;
   protected double startY;
   protected double endX;
   protected double endY;
   protected float[] samples;
   public boolean alignX;
   public boolean alignY;
   protected int sampleCount;
   protected ProfileHeader header;
   protected String dataDir;
   protected String outputDir;
   protected ProfileStore profileStore;
   public double minRange;
   public double maxRange;
   public static boolean cancelled;

   public LineProfile(String baseName, double startX, double startY, double endX, double endY, double spacing, double radius) throws Exception {
      this.version = -9999;
      this.headerSize = 40;
      this.recordSize = 24;
      this.metaSize = 100;
      this.points = new ArrayList<>();
      this.loader = new TableIO();
      this.sampleInterval = -9999.0F;
      this.alignX = false;
      this.alignY = false;
      this.sampleCount = 0;
      this.dataDir = "";
      this.outputDir = "";
      this.minRange = 0.0D;
      this.maxRange = 100000.0D;

      try {
         this.baseName = baseName;
         this.parentDir = FileUtil.getParent(this.baseName);
         this.folder = FileUtil.combine(this.baseName, decodedStrings[2]);
         this.indexFile = FileUtil.combine(this.baseName, suffix);
         this.filePath = FileUtil.combine(this.baseName, decodedStrings[6]);
         this.fileStore = new ProfileArchive(this.filePath);
         this.sampleCount = AppContext2.getInstance().getSampleCount();
         double dx = endX - startX;
         double dy = endY - startY;
         double length = Math.sqrt(dx * dx + dy * dy);
         this.angle = Math.atan2(dy, dx);
         double steps = length / spacing;
         int pointCount = 1 + (int)(0.9D + steps);
         this.radius = radius;
         this.spacing = spacing;
         this.totalLength = spacing * (pointCount - 1);
         this.startX = startX;
         this.startY = startY;
         this.endX = this.startX + this.totalLength * Math.cos(this.angle);
         this.endY = this.startY + this.totalLength * Math.sin(this.angle);
         ByteBuffer buffer = BufferFactory.allocate(0, this.metaSize);
         FileUtil.createDirectories(this.baseName);

         // one file per point, starting with a metadata block: x, y, index, record count
         for(int index = 0; index < pointCount; ++index) {
            double offset = spacing * index;
            ProfilePoint point = new ProfilePoint();
            point.index = index;
            point.recordCount = 0;
            point.x = this.startX + offset * Math.cos(this.angle);
            point.y = this.startY + offset * Math.sin(this.angle);
            point.path = FileUtil.combine(baseName, String.format(decodedStrings[5], point.index));
            buffer.putDouble(0, point.x);
            buffer.putDouble(8, point.y);
            buffer.putInt(16, point.index);
            buffer.putInt(20, point.recordCount);
            RandomAccessFile file = new RandomAccessFile(point.path, decodedStrings[0]);
            file.write(buffer.array(), 0, this.metaSize);
            file.close();
            this.points.add(point);
            if (cancelled) {
               break;
            }
         }

         this.recordSize = this.headerSize + 2 * this.sampleCount;
         this.init();
         FileUtil.createDirectories(this.folder);
         FileUtil.createDirectories(this.outputDir);
      } catch (Exception e) {
         ErrorLogger.log(e);
         throw e;
      }
   }

   public LineProfile(String baseName) throws Exception {
      this.version = -9999;
      this.headerSize = 40;
      this.recordSize = 24;
      this.metaSize = 100;
      this.points = new ArrayList<>();
      this.loader = new TableIO();
      this.sampleInterval = -9999.0F;
      this.alignX = false;
      this.alignY = false;
      this.sampleCount = 0;
      this.dataDir = "";
      this.outputDir = "";
      this.minRange = 0.0D;
      this.maxRange = 100000.0D;

      try {
         this.baseName = baseName;
         this.parentDir = FileUtil.getParent(this.baseName);
         this.folder = FileUtil.combine(this.baseName, decodedStrings[2]);
         this.indexFile = FileUtil.combine(this.baseName, suffix);
         this.filePath = FileUtil.combine(this.baseName, decodedStrings[6]);
         this.fileStore = new ProfileArchive(this.filePath);
         RandomAccessFile file = new RandomAccessFile(this.indexFile, decodedStrings[25]);
         int magic = file.readInt();

         if (magic != 5777222) {
            file.close();
            throw new Exception(decodedStrings[18]);
         }

         this.version = file.readInt();
         BufferFactory.allocate(0, this.metaSize);

         if (this.version == 1000 || this.version == 1001) {
            this.sampleInterval = file.readFloat();
            this.sampleCount = file.readInt();
            this.recordSize = this.headerSize + 2 * this.sampleCount;
            int pointCount = file.readInt();
            this.angle = file.readDouble();
            this.radius = file.readDouble();
            this.spacing = file.readDouble();
            this.totalLength = file.readDouble();
            this.startX = file.readDouble();
            this.startY = file.readDouble();
            this.endX = file.readDouble();
            this.endY = file.readDouble();
            double stepX = (this.endX - this.startX) / (pointCount - 1);
            double stepY = (this.endY - this.startY) / (pointCount - 1);

            for(int index = 0; index < pointCount; ++index) {
               ProfilePoint point = new ProfilePoint();
               point.path = FileUtil.combine(baseName, String.format(decodedStrings[5], index));
               point.x = this.startX + index * stepX;
               point.y = this.startY + index * stepY;
               point.recordCount = -9999;
               point.index = -9999;
               this.points.add(point);
               if (cancelled) {
                  ++AppContext2.checkCounter;
                  break;
               }
            }

            if (!cancelled) {
               file.close();
               this.init();
               return;
            }
         }

         file.close();
         throw new Exception(decodedStrings[19]);
      } catch (Exception e) {
         ErrorLogger.log(e);
         throw e;
      }
   }

   public ProfileGrid buildGrid() {
      try {
         int count = this.header.getCount();
         float start = (float)this.header.getStart();
         float step = ((float)this.header.getEnd() - start) / (float)(count - 1);
         this.profileStore.resample(start, step, count);
         ProfileGrid result = new ProfileGrid(this.points.size(), count);

         for(int index = 0; index < this.points.size(); ++index) {
            float[] values = this.profileStore.getValues(index);

            for(int sample = 0; sample < count; ++sample) {
               result.set(index, sample, values[sample]);
               if (cancelled) {
                  break;
               }
            }

            if (cancelled) {
               break;
            }
         }

         result.setAxis(start, step);
         return result;
      } catch (Exception e) {
         ErrorLogger.log(e);
         return null;
      }
   }

   protected void init() {
      try {
         this.dataDir = FileUtil.combine(this.baseName, decodedStrings[4]);
         this.outputDir = FileUtil.combine(this.dataDir, decodedStrings[2]);
         String headerPath = FileUtil.combine(this.dataDir, decodedStrings[1]);
         this.header = new ProfileHeader(headerPath);
         String storePath = FileUtil.combine(this.dataDir, decodedStrings[3]);
         this.profileStore = new ProfileStore(storePath, this.getPointCount(), this);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   public void setProject(SpatialModel project) {
      this.project = project;
   }

   public int getVersion() {
      return this.version;
   }

   public boolean needsRefresh(double scale) {
      try {
         if (!this.fileStore.isValid()) {
            return true;
         } else {
            return Math.abs(scale - this.fileStore.getScale()) > 0.01D;
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
         return true;
      }
   }

   public ProfileStore getProfileStore() {
      return this.profileStore;
   }

   public ProfileArchive getFileStore() {
      return this.fileStore;
   }

   public void dispose() {
   }

   public void loadWithProgress(double scale, JProgressBar bar) {
      try {
         FileUtil.delete(this.filePath);
         this.filePath = FileUtil.combine(this.baseName, decodedStrings[6]);
         this.fileStore.begin(scale, this.headerSize, this.recordSize, this.sampleInterval, this.sampleCount);
         DataSheet sheet = new DataSheet();
         bar.setMinimum(0);
         bar.setMaximum(this.getPointCount());

         for(int index = 0; index < this.getPointCount(); ++index) {
            bar.setValue(index);
            bar.paintImmediately(0, 0, 555, 25);
            this.loadPoint(index, sheet, true);
            AppContext2.getInstance().process(sheet, false, false);
            this.fileStore.append(sheet);
            if (cancelled) {
               break;
            }
         }

         bar.setValue(0);
         this.fileStore.finish();
      } catch (Exception e) {
         ErrorLogger.log(e);
      }
   }

   public int getPointCount() {
      return this.points.size();
   }

   public ProfilePoint getPoint(int index) {
      return this.points.get(index);
   }

   public ProfileList getProfiles() {
      return new ProfileList(this.points, this.profileStore);
   }

   /** The archive of processed traces (loadWithProgress); valid once it is built. */
   public ProfileArchive getQuality() {
      return this.fileStore;
   }

   /** The traces collected at all points. */
   public int getTraceCount() {
      try {
         int count = 0;
         for (ProfilePoint point : this.points) {
            long length = new File(point.path).length();
            count += point.recordCount >= 0 ? point.recordCount : (int)((length - this.metaSize) / this.recordSize);
         }
         return count;
      } catch (Exception e) {
         ErrorLogger.log(e);
         return 0;
      }
   }

   /** The traces as a section: row i the average of the traces of point i, on the axis of sample times. */
   public ProfileGrid getTraces() {
      try {
         ProfileGrid grid = new ProfileGrid(this.points.size(), this.sampleCount);
         DataSheet sheet = new DataSheet();
         float[] values = new float[this.sampleCount];
         for (int index = 0; index < this.points.size(); ++index) {
            this.loadPoint(index, sheet);
            float[] sum = new float[this.sampleCount];
            for (int record = 0; record < sheet.getRecordCount(); ++record) {
               sheet.getRecord(record).getSamples().read(values);
               for (int sample = 0; sample < this.sampleCount; ++sample)
                  sum[sample] += values[sample];
            }
            for (int sample = 0; sample < this.sampleCount; ++sample)
               grid.set(index, sample, sum[sample] / Math.max(1, sheet.getRecordCount()));
         }
         grid.setAxis(0.0D, this.sampleInterval);
         return grid;
      } catch (Exception e) {
         ErrorLogger.log(e);
         return null;
      }
   }

   public double getX(int index) {
      return this.points.get(index).x;
   }

   public double getY(int index) {
      return this.points.get(index).y;
   }

   public String getBaseName() {
      return this.baseName;
   }

   public String getParentDir() {
      return this.parentDir;
   }

   public String getFolder() {
      return this.folder;
   }

   public String resolvePath(String name) {
      return FileUtil.combine(this.folder, name);
   }

   public boolean validateName(String name) {
      try {
         if (name == null) {
            JOptionPane.showMessageDialog(null, decodedStrings[9], "", JOptionPane.ERROR_MESSAGE);
            return false;
         } else if (name.length() < 3) {
            JOptionPane.showMessageDialog(null, decodedStrings[9], "", JOptionPane.ERROR_MESSAGE);
            return false;
         } else if (!TextValidator.isValid(name, true, false)) {
            JOptionPane.showMessageDialog(null, decodedStrings[8], "", JOptionPane.ERROR_MESSAGE);
            return false;
         } else if (TextValidator.isReserved(name)) {
            JOptionPane.showMessageDialog(null, decodedStrings[7], "", JOptionPane.ERROR_MESSAGE);
            return false;
         } else if (!FileUtil.exists(this.resolvePath(name))) {
            return true;
         } else {
            JOptionPane.showMessageDialog(null, decodedStrings[10], "", JOptionPane.ERROR_MESSAGE);
            return false;
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
         return false;
      }
   }

   public ArrayList<String> listFiles() {
      try {
         return FileUtil.listFiles(this.folder, false, false);
      } catch (Exception e) {
         ErrorLogger.log(e);
         return null;
      }
   }

   public ArrayList<String> listOutputFiles() {
      try {
         return FileUtil.listFiles(this.outputDir, false, false);
      } catch (Exception e) {
         ErrorLogger.log(e);
         return null;
      }
   }

   public void exportBand(String name, DataSheet sheet, float low, float high, int mode) throws Exception {
      try {
         this.loader.write(FileUtil.combine(this.outputDir, name), sheet, low, high, mode);
      } catch (Exception e) {
         ErrorLogger.log(e);
         throw e;
      }
   }

   public void exportSourceBand(String name, DataSheet sheet, float low, float high, int mode) throws Exception {
      try {
         this.loader.write(this.resolvePath(name), sheet, low, high, mode);
      } catch (Exception e) {
         ErrorLogger.log(e);
         throw e;
      }
   }

   public DataSheet loadTable(String name) throws Exception {
      try {
         String path = FileUtil.combine(this.outputDir, name);
         if (!FileUtil.isFile(path)) {
            return null;
         }

         DataSheet sheet = this.loader.read(path);
         int indexColumn = sheet.getSchema().addColumn(decodedStrings[11], decodedStrings[22], ValueType.Int);
         int xColumn = sheet.getSchema().addColumn(decodedStrings[11], decodedStrings[21], ValueType.Double);
         int yColumn = sheet.getSchema().addColumn(decodedStrings[11], decodedStrings[20], ValueType.Double);

         for(int index = 0; index < sheet.getRecordCount(); ++index) {
            Row row = sheet.getRecord(index).getValues();
            double x = this.getX(index);
            double y = this.getY(index);
            row.setInt(indexColumn, index);
            row.setDouble(xColumn, x);
            row.setDouble(yColumn, y);
            if (cancelled) {
               break;
            }
         }

         return sheet;
      } catch (Exception e) {
         ErrorLogger.log(e);
         throw e;
      }
   }

   public DataSheet loadSourceTable(String name) throws Exception {
      try {
         String path = this.resolvePath(name);
         if (!FileUtil.isFile(path)) {
            return null;
         } else {
            DataSheet sheet = this.loader.read(path);
            int indexColumn = sheet.getSchema().addColumn(decodedStrings[11], decodedStrings[22], ValueType.Int);
            int xColumn = sheet.getSchema().addColumn(decodedStrings[11], decodedStrings[21], ValueType.Double);
            int yColumn = sheet.getSchema().addColumn(decodedStrings[11], decodedStrings[20], ValueType.Double);

            for(int index = 0; index < sheet.getRecordCount(); ++index) {
               Row row = sheet.getRecord(index).getValues();
               double x = this.getX(index);
               double y = this.getY(index);
               row.setInt(indexColumn, index);
               row.setDouble(xColumn, x);
               row.setDouble(yColumn, y);
               if (cancelled) {
                  break;
               }
            }

            return sheet;
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
         throw e;
      }
   }

   public float getSampleInterval() {
      return this.sampleInterval;
   }

   public double getStartX() {
      return this.startX;
   }

   public double getEndX() {
      return this.endX;
   }

   public double getStartY() {
      return this.startY;
   }

   public double getEndY() {
      return this.endY;
   }

   public int getSampleCount() {
      return this.sampleCount;
   }

   public ProfileHeader getHeader() {
      return this.header;
   }

   public String getDataDir() {
      return this.dataDir;
   }

   public String getOutputDir() {
      return this.outputDir;
   }

   public boolean isNameAvailable(String name) {
      try {
         if (name == null) {
            return false;
         } else {
            String cleaned = TextValidator.sanitize(name, true);
            if (cleaned.length() < 2) {
               return false;
            } else {
               return !FileUtil.exists(FileUtil.combine(this.outputDir, cleaned));
            }
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
         return false;
      }
   }

   public void loadPoint(int index, DataSheet sheet) throws Exception {
      try {
         this.loadPoint(index, sheet, false);
      } catch (Exception e) {
         ErrorLogger.log(e);
         throw e;
      }
   }

   public void loadPoint(int index, DataSheet sheet, boolean keepRaw) throws Exception {
      try {
         sheet.clear(false);
         ProfilePoint point = this.points.get(index);
         RandomAccessFile file = new RandomAccessFile(point.path, decodedStrings[25]);
         int size = (int)file.length();
         if (point.recordCount >= 0) {
            size = this.metaSize + point.recordCount * this.recordSize;
         }

         long length = file.length();

         if (length != size) {
            file.close();
            throw new Exception(decodedStrings[24]);
         }

         ByteBuffer buffer = BufferFactory.allocate(0, size);

         file.read(buffer.array(), 0, size);
         file.close();
         // a point restored from the index file takes its counts from the metadata block
         if (point.recordCount < 0) {
            point.index = buffer.getInt(16);
            point.recordCount = buffer.getInt(20);
         }

         int primaryColumn = sheet.getSchema().addColumn(decodedStrings[11], decodedStrings[13], ValueType.Int);
         int secondaryColumn = sheet.getSchema().addColumn(decodedStrings[11], decodedStrings[12], ValueType.Int);
         int extraColumn = -9999;
         if (this.version >= 1001) {
            extraColumn = sheet.getSchema().addColumn(decodedStrings[11], decodedStrings[17], ValueType.Int);
         }

         if (this.samples == null) {
            this.samples = new float[this.sampleCount];
         }

         if (this.samples.length != this.sampleCount) {
            this.samples = new float[this.sampleCount];
         }

         for(int record = 0; record < point.recordCount; ++record) {
            int offset = this.metaSize + record * this.recordSize;
            int marker = buffer.getInt(offset + 0);
            int primary = buffer.getInt(offset + 8);
            int secondary = buffer.getInt(offset + 4);
            float scale = buffer.getFloat(offset + 12);

            if (marker != 8254829) {
               throw new Exception(decodedStrings[23]);
            }

            TraceRecord trace = sheet.addRecord();
            trace.getValues().setInt(primaryColumn, primary);
            trace.getValues().setInt(secondaryColumn, secondary);
            if (extraColumn >= 0) {
               int extra = buffer.getInt(offset + 16);
               trace.getValues().setInt(extraColumn, extra);
            }

            int dataOffset = offset + this.headerSize;

            for(int sample = 0; sample < this.sampleCount; ++sample) {
               short value = buffer.getShort(dataOffset + sample * 2);
               this.samples[sample] = (float)value / scale;
               if (cancelled) {
                  break;
               }
            }

            trace.getSamples().write(this.samples, this.samples.length);
            trace.getSamples().setInterval(this.sampleInterval);
            if (keepRaw) {
               if (trace.rawRecord == null) {
                  trace.rawRecord = ByteBuffer.allocate(this.recordSize);
               }

               if (trace.rawRecord.capacity() != this.recordSize) {
                  trace.rawRecord = ByteBuffer.allocate(this.recordSize);
               }

               byte[] raw = trace.rawRecord.array();
               System.arraycopy(buffer.array(), offset, raw, 0, this.recordSize);
            }

            if (cancelled) {
               break;
            }
         }

         TableUtil.refresh(sheet);
      } catch (Exception e) {
         ErrorLogger.log(e);
         throw e;
      }

   }

   public ProfileGrid buildDistanceGrid() {
      try {
         ProfileGrid result = new ProfileGrid(this.points.size(), this.sampleCount);
         if (this.project.getLayerCount() < 1) {
            return result;
         } else {
            for(int index = 0; index < this.points.size(); ++index) {
               ProfilePoint point = this.points.get(index);

               for(int sample = 0; sample < this.sampleCount; ++sample) {
                  double depth = this.sampleInterval * sample;
                  result.set(index, sample, (float)this.project.valueAt(point.x, point.y, depth));
                  if (cancelled) {
                     break;
                  }
               }

               if (cancelled) {
                  break;
               }
            }

            result.setAxis(0.0D, this.sampleInterval);
            return result;
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
         return null;
      }
   }

   public double distanceTo(double x, double y) {
      try {
         double minSquared = 1.0E50D;

         for (ProfilePoint point : this.points) {
            double dx = x - point.x;
            double dy = y - point.y;
            double squared = dx * dx + dy * dy;
            if (squared < minSquared) {
               minSquared = squared;
            }

            if (cancelled) {
               break;
            }
         }

         return Math.sqrt(minSquared + 1.0E-40D);
      } catch (Exception e) {
         ErrorLogger.log(e);
         return 1.0E50D;
      }
   }

   public void extractSamples(DataSheet sheet) throws Exception {
      try {
         int xColumn = sheet.getSchema().findColumn(decodedStrings[11], decodedStrings[14]);
         int yColumn = sheet.getSchema().findColumn(decodedStrings[11], decodedStrings[15]);
         int primaryColumn = sheet.getSchema().findColumn(decodedStrings[11], decodedStrings[13]);
         int secondaryColumn = sheet.getSchema().findColumn(decodedStrings[11], decodedStrings[12]);
         int extraColumn = sheet.getSchema().findColumn(decodedStrings[11], decodedStrings[17]);
         int rangeColumn = sheet.getSchema().findColumn(decodedStrings[11], decodedStrings[16]);
         double radiusSquared = this.radius * this.radius;
         double cos = Math.cos(this.angle);
         double sin = Math.sin(this.angle);
         float[] values = new float[10];

         for(int index = 0; index < sheet.getRecordCount(); ++index) {
            TraceRecord trace = sheet.getRecord(index);
            double range = trace.getValues().getDouble(rangeColumn);

            if (!trace.isEnabled() || !(range >= this.minRange) || !(range <= this.maxRange)) {
               if (cancelled) {
                  break;
               }
               continue;
            }

            if (this.sampleInterval < 0.01F) {
               this.sampleInterval = trace.getSamples().getInterval();
            }

            double x = trace.getValues().getDouble(xColumn);
            double y = trace.getValues().getDouble(yColumn);

            // project the trace position onto the profile line
            if (this.alignX || this.alignY) {
               double along = (x - this.startX) * cos + (y - this.startY) * sin;
               x = this.startX + along * cos;
               y = this.startY + along * sin;
            }

            for (ProfilePoint point : this.points) {
               double dx = point.x - x;
               double dy = point.y - y;

               if (dx * dx + dy * dy < radiusSquared) {
                  if (trace.getSamples().size() != values.length) {
                     values = new float[trace.getSamples().size()];
                  }

                  trace.getSamples().read(values);
                  float max = Math.max(trace.getSamples().getMaxAbs(), 1.0E-20F);
                  SampleRecord record = new SampleRecord();
                  record.values = new short[this.sampleCount];
                  record.scale = 30000.0F / max;
                  int count = Math.min(values.length, this.sampleCount);

                  int sample;
                  for(sample = 0; sample < count; ++sample) {
                     record.values[sample] = (short)((int)(record.scale * values[sample]));
                     if (cancelled) {
                        break;
                     }
                  }

                  for(sample = count; sample < this.sampleCount; ++sample) {
                     record.values[sample] = 0;
                     if (cancelled) {
                        break;
                     }
                  }

                  record.primaryValue = trace.getValues().getInt(primaryColumn);
                  record.secondaryValue = trace.getValues().getInt(secondaryColumn);
                  record.extraValue = trace.getValues().getInt(extraColumn);
                  point.pending.add(record);
                  ++point.recordCount;
               }

               if (cancelled) {
                  break;
               }
            }

            if (cancelled) {
               break;
            }
         }

         int pendingBytes = 0;

         for (ProfilePoint point : this.points) {
            pendingBytes += this.recordSize * point.pending.size();
            if (cancelled) {
               break;
            }
         }

         if (pendingBytes > 20000000) {
            this.flushSamples();
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
         throw e;
      }
   }

   public void save() {
      try {
         this.flushSamples();
         ByteBuffer buffer = BufferFactory.allocate(0, this.metaSize);

         for(ProfilePoint point : this.points) {
            RandomAccessFile file = new RandomAccessFile(point.path, decodedStrings[0]);
            file.read(buffer.array(), 0, this.metaSize);
            buffer.getInt(16);
            buffer.putInt(20, (int)((file.length() - this.metaSize) / this.recordSize));
            file.seek(0L);
            file.write(buffer.array(), 0, this.metaSize);
            file.seek(0L);
            file.read(buffer.array(), 0, this.metaSize);
            buffer.getInt(20);
            file.close();
            if (cancelled) {
               break;
            }
         }

         RandomAccessFile index = new RandomAccessFile(this.indexFile, decodedStrings[0]);
         this.version = 1001;
         index.writeInt(5777222);
         index.writeInt(this.version);
         if (this.version == 1000 || this.version == 1001) {
            index.writeFloat(this.sampleInterval);
            index.writeInt(this.sampleCount);
            index.writeInt(this.points.size());
            index.writeDouble(this.angle);
            index.writeDouble(this.radius);
            index.writeDouble(this.spacing);
            index.writeDouble(this.totalLength);
            index.writeDouble(this.startX);
            index.writeDouble(this.startY);
            index.writeDouble(this.endX);
            index.writeDouble(this.endY);
         }

         index.close();
      } catch (Exception e) {
         ErrorLogger.log(e);
      }
   }

   // appends pending records to each point file: marker, ids, scale, extra id, then 16-bit samples
   protected void flushSamples() {
      try {
         int marker = 8254829;
         Iterator<ProfilePoint> iterator = this.points.iterator();

         while (iterator.hasNext()) {
            ProfilePoint point = iterator.next();
            if (point.pending.size() > 0) {
               int size = this.recordSize * point.pending.size();
               ByteBuffer buffer = BufferFactory.allocate(0, size);

               for(int record = 0; record < point.pending.size(); ++record) {
                  SampleRecord sampleRecord = point.pending.get(record);
                  int offset = record * this.recordSize;
                  buffer.putInt(offset + 0, marker);
                  buffer.putInt(offset + 4, sampleRecord.secondaryValue);
                  buffer.putInt(offset + 8, sampleRecord.primaryValue);
                  buffer.putFloat(offset + 12, sampleRecord.scale);
                  buffer.putInt(offset + 16, sampleRecord.extraValue);
                  int dataOffset = offset + this.headerSize;

                  for(int sample = 0; sample < sampleRecord.values.length; ++sample) {
                     buffer.putShort(dataOffset + sample * 2, sampleRecord.values[sample]);

                     if (cancelled) {
                        break;
                     }
                  }

                  if (cancelled) {
                     break;
                  }
               }

               RandomAccessFile file = new RandomAccessFile(point.path, decodedStrings[0]);
               file.seek(file.length());
               file.write(buffer.array(), 0, size);
               file.close();
               point.pending.clear();
            }

            if (cancelled) {
               break;
            }
         }

      } catch (Exception e) {
         ErrorLogger.log(e);
      }
   }

   static {
      suffix = decode("\u007f\u0011\u0008-\u000ec\u0006I\"\u0003w");
      String[] table = new String[26];
      table[0] = decode("}\u0014");
      table[1] = decode("g\u0006\u0006/\u0002}M\u00133\u0013");
      table[2] = decode("m\u0002\t/\u0014");
      table[3] = decode("\u007f\n\u0004 \u0014!\u0000\u0014=");
      table[4] = decode("k\u0002\u0013*");
      table[5] = decode("\u007f\u000c\u000e%\u0013*SS/Ik\u0002\u0013");
      table[6] = decode("n\u0011\u0004#\u000ey\u0006I/\u0006{");
      table[7] = decode("[\u000b\u000e8Ga\u0002\n.Gf\u0010G9\u0002|\u0006\u0015=\u0002kM");
      table[8] = decode("[\u000b\u0002k\tn\u000e\u0002k\nn\u001aG#\u0008c\u0007G$\tc\u001aG'\u0002{\u0017\u00029\u0014#C\u0003\"\u0000f\u0017\u0014gG(<@k\u0006a\u0007GlJ(M");
      table[9] = decode("[\u000b\u0002k\tn\u000e\u0002k\nz\u0010\u0013k\u000fn\u0015\u0002k\u0006{C\u000b.\u0006|\u0017GxGl\u000b\u00069\u0006l\u0017\u00029\u0014!");
      table[10] = decode("NC\u0013*\u0005c\u0006G$\u0001/\u0017\u000f\"\u0014/\r\u0006&\u0002/\u0006\u001f\"\u0014{\u0010G*\u000b}\u0006\u0006/\u001e!");
      table[11] = decode("{\u0011\u0006(\u0002");
      table[12] = decode("i\u0005\u000e/");
      table[13] = decode("c\u000c\u0004*\u0013f\u000c\t");
      table[14] = decode("w");
      table[15] = decode("v");
      table[16] = decode("`\u0005\u00018\u0002{");
      table[17] = decode("l\u000b\u0006%\tj\u000f");
      table[18] = decode("[\u000b\u0002k\u0001f\u000f\u0002k\u000e|C\t$\u0013/\u0002G'\u000ea\u0006G;\u0015`\u0005\u000e'\u0002/\n\t/\u0002wM");
      table[19] = decode("[\u000b\u0002k\u000bf\r\u0002k\u0017}\u000c\u0001\"\u000bjC\u000e%\u0003j\u001bG#\u0006|C\u0006%Gz\r\u000c%\u0008x\rG=\u0002}\u0010\u000e$\t!");
      table[20] = decode("v");
      table[21] = decode("w");
      table[22] = decode("\u007f\u000c\u000e%\u0013");
      table[23] = decode("NC\u00139\u0006l\u0006G9\u0002l\u000c\u0015/G`\u0005G?\u000fjC\u00179\u0008i\n\u000b.G\u007f\u000c\u000e%\u0013/\n\u0014k\u0003n\u000e\u0006,\u0002kM");
      table[24] = decode("[\u000b\u0002k\u0017}\u000c\u0001\"\u000bjC\u0017$\u000ea\u0017G-\u000ec\u0006G/\u0008j\u0010G%\u0008{C\u000f*\u0011jC\u0013#\u0002/\u0010\u000e1\u0002/\n\u00138G}\u0006\u0004$\u0015k\u0010G%\u0002j\u0007I");
      table[25] = decode("}");
      decodedStrings = table;
   }

   // XOR-decodes an obfuscated string literal with a five-step key cycle
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();

      for(int index = 0; index < chars.length; ++index) {
         int key;
         switch(index % 5) {
         case 0:
            key = 15;
            break;
         case 1:
            key = 99;
            break;
         case 2:
            key = 103;
            break;
         case 3:
            key = 75;
            break;
         default:
            key = 103;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      return new String(chars).intern();
   }

   private static final String[] decodedStrings;
}
