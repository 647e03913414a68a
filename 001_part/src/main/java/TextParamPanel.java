import javax.swing.JComponent;

public class TextParamPanel extends BaseAnalysisPlugin {
  protected DataSheet source=null;

  public TextParamPanel() {
    super();
    try {
      this.groupKey=strings[ 2];
      this.sourceKey=strings[ 0];
      this.targetKey = strings[ 1];
      this.autoApply=true;
      this.showPanel=false;
    } catch( Exception e) { ErrorLogger.log(e);  }
  }
  @Override
  public String getLabel() { return strings[ 6]; }

  @Override
  public void saveSettings() {
    // do nothing
  }

  @Override
  public boolean hasControlPanel() { return false; }

  public void setParam( String text) {
    try {
      Preferences2.putString( strings[ 3], text);
    } catch( Exception e) { ErrorLogger.log(e); }
  }
  @Override
  public JComponent getControlPanel() throws Exception {
    return null;
  }
  protected void processData( DataSheet data) throws Exception {
    boolean debug=DataFileExporter.debugMode;
    try {
      source=data;
      String sval=Preferences2.getString( strings[ 3], "");
      AppContext2 cpi=AppContext2.getInstance();

      if(!cpi.isReady()) return;
      cpi.getWorkspace().getExporter().export( source, sval);
    } catch( Exception e) { ErrorLogger.log(e); valid=false; errorMessage=e.getMessage();  }
    if(AppContext2.flags==0) {
    } else {
      DataFileExporter.debugMode=!debug;
    }
  }

  public int getChannelCount() { return 1; }

  public boolean hasData( int index) throws Exception {
    try {
      if(index!=0) return false;
      return source!=null; 
    } catch( Exception e) { throw e; }
  }

  public String getName( int index) throws Exception {
    try {
      if(index==0) return strings[ 4];
      return strings[ 5];
    } catch( Exception e) { throw e; }
  }

  @Override
  public DataSheet getOutput( int index) throws Exception {
    try {
      if(index==0) return source;
      return null;
    } catch( Exception e) { throw e; }
  }

  private static final String[] strings=new String[] {
    decode( ""),// 0
    decode( ""),// 1
    decode( ""),// 2
    decode( ""),// 3
    decode( ""),// 4
    decode( ""),// 5
    decode( ""),// 6
  };

  // strings are stored XOR-encoded with a five-value cycle
  private static String decode( String text) {
    char[] chars=text.toCharArray();
    int n=0;
    do {
      int key;
      switch(n%5) {
        case 0: key=71; break;
        case 1: key=76; break;
        case 2: key=108; break;
        case 3: key=15; break;
        default: key=20; break;
      }
      chars[n]=(char)(chars[n]^key);
      ++n;
    } while(n<chars.length);
    return new String(chars).intern();
  }

}
