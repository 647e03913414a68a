import javax.swing.JComponent;
import javax.swing.JTextField;

public class TextParamPanel extends BaseAnalysisPlugin {
  protected DataSheet source=null;

  public TextParamPanel() {
    super();
    try {
      this.title=strings[ 2];
      this.category=strings[ 0];
      this.description = strings[ 1];
      this.autoEnabled=true;
      this.hasSettings=false;
    } catch( Exception e) { ErrorLogger.log(e);  }
  }
  @Override
  public String getTitle() { return strings[ 6]; }

  @Override
  public void refresh() {
    if(targetField!=null) setParam( targetField.getText().trim());
  }

  public void setParam( String text) {
    try {
      UserPreferences.putString( strings[ 3], text);
    } catch( Exception e) { ErrorLogger.log(e); }
  }
  protected FormPanel panel;
  protected JTextField targetField;

  // the name of the workspace item (setParam)
  @Override
  public JComponent createPanel() throws Exception {
    if(panel==null) {
      panel=FormPanel.create( 3, null);
      targetField=panel.addTextField( "Workspace item:", UserPreferences.getString( strings[ 3], ""), null);
    }
    return panel;
  }
  protected void process( DataSheet data) throws Exception {
    boolean debug=DataFileExporter.debugMode;
    try {
      source=data;
      String itemName=UserPreferences.getString( strings[ 3], "");
      AppContext2 context=AppContext2.getInstance();

      if(!AppContext2.isProjectOpen()) return;
      context.getWorkspace().getExporter().export( source, itemName);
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
  public DataSheet getData( int index) throws Exception {
    try {
      if(index==0) return source;
      return null;
    } catch( Exception e) { throw e; }
  }

  private static final String[] strings=new String[] {
    decode( "\u00089\u0018\u007fa3"),// 0
    decode( "\u0006<\u001cjz#?L{|\"l\u0004ju#)\u001e/b& \u0019jgg#\n/q1)\u001ev43>\rlqg8\u0003/ug8\rmx\"l\u0003i43$\t/d5#\u0006jw3l\u001b`f,?\u001cnw\"b"),// 1
    decode( "\u00024\u001c`f3l\u0018`40#\u001edg7-\u000fj"),// 2
    decode( "0#\u001edg7-\u000fj:3-\u001ehq3"),// 3
    decode( "\u0013>\rlq4"),// 4
    decode( ")#\u0002j"),// 5
    decode( "\u00024\u001c`f3l\u0018`40#\u001edg7-\u000fj"),// 6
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
