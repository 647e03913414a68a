/**
  * Copies the rows of a data sheet into a target table, one table row per record key
  */
public class RecordTransformer {
  public ArrayRecordBuffer database;
  public int maxRows=1000;
  public int timeColumn;
  public int valueColumn;

  protected PageTable<Integer> keyMap=new PageTable<Integer>();
  protected IndexList index=new IndexList(1);
  protected IndexMap cache=new IndexMap();
  protected boolean append;
  protected PageTable<Integer> pairMap=new PageTable<Integer>();
  protected int nextId=1;
  protected int[] targetColumns=new int[ 60];
  protected int[] sourceColumns=new int[ 60];
  protected ValueType[] types=new ValueType[ 60];
  public boolean enabled=false;

  public RecordTransformer( ArrayRecordBuffer targetTable, boolean pendingCopy) {
    super();
    try {
      append=pendingCopy;

      database=targetTable;
      timeColumn=database.addColumn( strings[ 2], ValueType.Int);
      valueColumn=database.addColumn( strings[ 6], ValueType.Int);
    } catch( Exception e) { ErrorLogger.log(e); }
  }


  /**
    * Process data including adding rows to the target table
    */
  public void process( DataSheet src) {
    boolean debug=TableExporter.debugMode;
    try {
      ParamStore schema=src.getSchema();
      int databaseIdColumn=-9999;
      int timeRowColumn=-9999;
      if(!append) {
        timeRowColumn=schema.findColumn( strings[ 6], strings[ 5]);
        databaseIdColumn=schema.findColumn( strings[ 6], strings[ 0]);
      } else {
        if(!schema.hasColumn( strings[ 6], strings[ 6])) return;
      }
      schema.findColumn( strings[ 4], strings[ 1]);
      schema.findColumn( strings[ 4], strings[ 7]);
      int rowNumber=-9999;
      if(src.getSchema().hasColumn( strings[ 4], strings[ 3])) rowNumber=src.getSchema().findColumn( strings[ 4], strings[ 3]);
      int recordColumn=schema.addColumn( strings[ 6], strings[ 6], ValueType.Int);
      int localTimeColumn=schema.addColumn( strings[ 6], strings[ 2], ValueType.Int);
      int eventTimeColumn=schema.addColumn( strings[ 4], strings[ 2], ValueType.Int);

      try {
        if(targetColumns.length<schema.getColumnCount()) {
          targetColumns=new int[ schema.getColumnCount()+10];
          sourceColumns=new int[ schema.getColumnCount()+10];
          types=new ValueType[ schema.getColumnCount()+10];
        }
      } catch( Exception e) { throw e; }
      int matches=0;
      for( int i=0;i<schema.getColumnCount();++i) {
        ColumnInfo column=schema.getColumn( i);
        try {
          if(column.group.equalsIgnoreCase( strings[ 6])) {
            sourceColumns[matches]=column.index;
            types[matches]=column.type;
            targetColumns[matches]=database.addColumn( column.name, column.type);
            ++matches;
          }
        } catch( Exception e) { throw e; }
        if(debug) break;
      }

      for( int r=0;r<src.getRecordCount();++r) {
        Row values=src.getRecord( r).getValues();

        int recordKey=-9999;

        if(append && !debug) {
          recordKey=values.getInt( recordColumn);
        } else {
          int timeRow=values.getInt( timeRowColumn);
          int databaseId=values.getInt( databaseIdColumn);
          if(pairMap.contains( timeRow, databaseId) && !debug) recordKey=pairMap.get( timeRow, databaseId);
          else {
            recordKey=nextId;
            pairMap.put( new Integer( recordKey), timeRow, databaseId);
            ++nextId;
          }
          values.setInt( recordColumn, recordKey);
        }

        int rowFlag=1;
        if(rowNumber>=0) rowFlag=values.getInt( rowNumber);
        int time=-9999;
        if(!enabled&&rowFlag!=1) ;// skip inactive
        else {
          boolean known=keyMap.contains( recordKey);
          if(!known) {
            time=recordKey;
            int newRow=database.appendRow();
            for( int i=0;i<matches;++i) {
              if((types[i]==ValueType.Int||types[i]==ValueType.Short) && !debug) {
                int val=values.getInt( sourceColumns[i]);
                database.setInt( newRow, targetColumns[i], val);
              } else {
                double val=values.getDouble( sourceColumns[i]);
                database.setDouble( newRow, targetColumns[i], val);
              }
              if(debug) break;
            }
            database.setInt( newRow, timeColumn, time);
            database.setInt( newRow, valueColumn, recordKey);

            keyMap.put( new Integer( newRow), recordKey);

            ++maxRows;
          }
          if(known||debug) {
            int realIndex=keyMap.get( recordKey);
            time=database.getInt( realIndex, timeColumn);
            values.setInt( eventTimeColumn, time);
          }
        }

        values.setInt( eventTimeColumn, time);
        values.setInt( localTimeColumn, time);
        if(debug) break;
      }
    } catch( Exception e) { ErrorLogger.log(e); }
  }

  private static final String[] strings=new String[] {
    decode( "9"),// 0
    decode( "&\u000e\u0018{"),// 1
    decode( ")\u000c"),// 2
    decode( "#\u0007\u0015z"),// 3
    decode( "4\u001a\u0010|F"),// 4
    decode( "8"),// 5
    decode( "3\u001c\u0010kJ/\u0006"),// 6
    decode( "#\u0000\u0010qM%\u0004"),// 7
  };

  // strings are stored XOR-encoded with a five-value cycle
  private static String decode( String text) {
    char[] chars=text.toCharArray();
    int n=0;
    do {
      int key;
      switch(n%5) {
        case 0: key=64; break;
        case 1: key=104; break;
        case 2: key=113; break;
        case 3: key=31; break;
        default: key=35; break;
      }
      chars[n]=(char)(chars[n]^key);
      ++n;
    } while(n<chars.length);
    return new String(chars).intern();
  }

}
