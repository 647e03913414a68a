public class ValueBinding extends RuleBase {
   protected PageTable<GridCell> cellGrid;
   protected int dataIndex;
   protected ValueType valueType;
   protected double scale;
   protected boolean usesCells = false;
   protected boolean usesBins = false;
   public boolean active = true;
   protected PageTable<FloatIndexTable> binTable;
   protected int cachedBinKey = -9999;
   protected int cachedFieldId = -9999;
   private static final String[] strings;

   public ValueBinding(ProgressListener listener, double scale, FileTable table, PageTable<GridCell> cellGrid, String column) {
      try {
         this.usesCells = true;
         this.listener = listener;
         this.scale = scale;
         this.cellGrid = cellGrid;
         this.dataIndex = table.getColumnIndex(column);
         this.valueType = table.getColumnType(this.dataIndex);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   public ValueBinding(ProgressListener listener, FileTable table, PageTable<FloatIndexTable> binTable, String column) {
      try {
         this.usesBins = true;
         this.listener = listener;
         this.binTable = binTable;
         this.dataIndex = table.getColumnIndex(column);
         this.valueType = table.getColumnType(this.dataIndex);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   @Override
   public void prepare() throws Exception {
   }

   @Override
   public void apply() throws Exception {
      boolean variant = RuleBase.variant;

      try {
         int current = this.table.getInt(row, this.dataIndex);
         // values at or above -800 are only overwritten while the binding is active
         if(current >= -800 && !this.active) {
            return;
         }

         if(this.usesBins) {
            if(this.cachedBinKey < 0) {
               this.cachedBinKey = ValueLookup.columnIndex(strings[1]);
            }

            if(this.cachedFieldId < 0) {
               this.cachedFieldId = this.table.getColumnIndex(strings[0]);
            }

            int binKey = (int)ValueLookup.getValue(row, this.cachedBinKey);
            int fieldValue = this.table.getInt(row, this.cachedFieldId);
            if(!this.binTable.contains(binKey)) {
               return;
            }

            FloatIndexTable bins = this.binTable.get(binKey);
            if(bins.find(fieldValue)) {
               assign: {
                  if(this.valueType == ValueType.Float) {
                     this.table.setFloat(row, this.dataIndex, bins.lastValue);
                     if(!variant) {
                        break assign;
                     }
                  }

                  if(this.valueType == ValueType.Int) {
                     this.table.setInt(row, this.dataIndex, (int)bins.lastValue);
                  }
               }
            }
         }

         if(this.usesCells) {
            int cellX = (int)(0.5D + this.scale * x);
            int cellY = (int)(0.5D + this.scale * y);
            int innerX = (int)(0.5D + this.scale * fineX);
            int innerY = (int)(0.5D + this.scale * fineY);
            if(this.cellGrid.contains(cellX, cellY)) {
               GridCell cell = this.cellGrid.get(cellX, cellY);
               if(!cell.contains(innerX, innerY)) {
                  return;
               }

               if(this.valueType == ValueType.Float) {
                  this.table.setFloat(row, this.dataIndex, cell.value);
                  if(!variant) {
                     return;
                  }
               }

               if(this.valueType == ValueType.Int) {
                  this.table.setInt(row, this.dataIndex, (int)cell.value);
               }

               return;
            }
         }

         return;
      } catch (Exception e) {
         ErrorLogger.log(e);
         throw e;
      }
   }

   // fills the string table, each entry XOR-decoded with a five-value rolling key
   static {
      String[] table = new String[2];
      String[] target = table;
      int slot = 0;
      String encoded = "\u000cNRH\u001f\u0010T";
      int step = -1;
      decode:
      while(true) {
         int current = step;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int pos = 0;
         int limit = length;
         char[] buffer = chars;
         int state;
         if(length <= 1) {
            state = 0;
         } else {
            state = 1;
         }

         while(true) {
            if(state == 0) {
               char[] work = buffer;
               int at = pos;

               while(true) {
                  char ch = work[at];
                  int key;
                  switch(pos % 5) {
                  case 0:
                     key = 127;
                     break;
                  case 1:
                     key = 58;
                     break;
                  case 2:
                     key = 51;
                     break;
                  case 3:
                     key = 60;
                     break;
                  default:
                     key = 118;
                     break;
                  }

                  work[at] = (char)(ch ^ key);
                  ++pos;
                  if(limit != 0) {
                     break;
                  }

                  work = buffer;
                  at = limit;
               }

               state = 1;
               continue;
            }

            if(limit <= pos) {
               String decoded = (new String(buffer)).intern();
               switch(current) {
               case 0:
                  target[slot] = decoded;
                  strings = table;
                  break decode;
               default:
                  target[slot] = decoded;
                  target = table;
                  slot = 1;
                  encoded = "\u0013S]Y";
                  step = 0;
                  continue decode;
               }
            }

            state = 0;
         }
      }
   }
}
