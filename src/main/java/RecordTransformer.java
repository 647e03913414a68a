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
      ParamStore cs=src.getSchema();
      int databaseIdColumn=-9999;
      int timeRowColumn=-9999;
      if(!append) {
        timeRowColumn=cs.findColumn( strings[ 6], strings[ 5]);
        databaseIdColumn=cs.findColumn( strings[ 6], strings[ 0]);
      } else {
        if(!cs.hasColumn( strings[ 6], strings[ 6])) return;
      }
      cs.findColumn( strings[ 4], strings[ 1]);
      cs.findColumn( strings[ 4], strings[ 7]);
      int rowNumber=-9999;
      if(src.getSchema().hasColumn( strings[ 4], strings[ 3])) rowNumber=src.getSchema().findColumn( strings[ 4], strings[ 3]);
      int recordColumn=cs.addColumn( strings[ 6], strings[ 6], ValueType.Int);
      int localTimeColumn=cs.addColumn( strings[ 6], strings[ 2], ValueType.Int);
      int eventTimeColumn=cs.addColumn( strings[ 4], strings[ 2], ValueType.Int);

      try {
        if(targetColumns.length<cs.getColumnCount()) {
          targetColumns=new int[ cs.getColumnCount()+10];
          sourceColumns=new int[ cs.getColumnCount()+10];
          types=new ValueType[ cs.getColumnCount()+10];
        }
      } catch( Exception e) { throw e; }
      int matches=0;
      for( int i=0;i<cs.getColumnCount();++i) {
        ColumnInfo cc=cs.getColumn( i);
        try {
          if(cc.group.equalsIgnoreCase( strings[ 6])) {
            sourceColumns[matches]=cc.index;
            types[matches]=cc.type;
            targetColumns[matches]=database.addColumn( cc.name, cc.type);
            ++matches;
          }
        } catch( Exception e) { throw e; }
        if(debug) break;
      }

      for( int rc=0;rc<src.getRecordCount();++rc) {
        Row cr=src.getRecord( rc).getValues();

        int rk=-9999;

        if(append && !debug) {
          rk=cr.getInt( recordColumn);
        } else {
          int mrk=cr.getInt( timeRowColumn);
          int erk=cr.getInt( databaseIdColumn);
          if(pairMap.contains( mrk, erk) && !debug) rk=pairMap.get( mrk, erk);
          else {
            rk=nextId;
            pairMap.put( new Integer( rk), mrk, erk);
            ++nextId;
          }
          cr.setInt( recordColumn, rk);
        }

        int rowFlag=1;
        if(rowNumber>=0) rowFlag=cr.getInt( rowNumber);
        int time=-9999;
        if(!enabled&&rowFlag!=1) ;// skip inactive
        else {
          boolean known=keyMap.contains( rk);
          if(!known) {
            time=rk;
            int nrow=database.appendRow();
            for( int i=0;i<matches;++i) {
              if((types[i]==ValueType.Int||types[i]==ValueType.Short) && !debug) {
                int val=cr.getInt( sourceColumns[i]);
                database.setInt( nrow, targetColumns[i], val);
              } else {
                double val=cr.getDouble( sourceColumns[i]);
                database.setDouble( nrow, targetColumns[i], val);
              }
              if(debug) break;
            }
            database.setInt( nrow, timeColumn, time);
            database.setInt( nrow, valueColumn, rk);

            keyMap.put( new Integer( nrow), rk);

            ++maxRows;
          }
          if(known||debug) {
            int realIndex=keyMap.get( rk);
            time=database.getInt( realIndex, timeColumn);
            cr.setInt( eventTimeColumn, time);
          }
        }

        cr.setInt( eventTimeColumn, time);
        cr.setInt( localTimeColumn, time);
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
