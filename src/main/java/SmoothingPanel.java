import javax.swing.JComponent;

/**
  * Control panel for the smoothing filter
  */
public class SmoothingPanel extends BaseAnalysisPlugin implements Configurable {
  protected SignalShaper filter=new SignalShaper();
  protected DataSheet source=null;
  protected float[] buffer=null;
  protected FormPanel panel;
  protected LogSlider windowSlider;
  protected LogSlider levelSlider;

  public SmoothingPanel() {
    super();
    try {
      this.title=strings[5];
      this.category=strings[6];
      this.description=strings[7];
      this.hasSettings=true;
    } catch( Exception e) { ErrorLogger.log(e);  }
  }

  @Override
  public String getTitle() { return strings[ 8]; }

  public void onUpdate( Object source) {
    try {
      refresh();
      this.fireChange( this, strings[ 0]);
    } catch( Exception e) { ErrorLogger.log(e); }
  }

  /**
    * Save control panel state to preferences
    */
  @Override
  public void refresh() {
    try {
      if(panel==null) return;
      UserPreferences.putDouble( strings[ 4], levelSlider.getValue());
      UserPreferences.putDouble( strings[ 3], windowSlider.getValue());
    } catch( Exception e) { ErrorLogger.log(e); }
  }

  @Override
  public boolean hasPanel() { return true; }

  @Override
  public JComponent createPanel() throws Exception {
    try {
      if(this.panel==null) {
        this.panel=new FormPanel( Orientation.Vertical, 0, null);

        double history=UserPreferences.getDouble( strings[ 3], 200.0);
        this.windowSlider=new LogSlider( this, null, strings[ 9], 0, history, 12.0, 2000.0);
        windowSlider.setValueVisible( true);
        FontResizer.applyFont( windowSlider, -1, null, true);

        double percent=UserPreferences.getDouble( strings[ 4], 10.0);
        this.levelSlider=new LogSlider( this, null, strings[ 10], 0, percent, 0.0, 100.0);
        levelSlider.setValueVisible( true);
        FontResizer.applyFont( levelSlider, -1, null, true);

        this.panel.addComponent( windowSlider, 0);
        this.panel.addComponent( levelSlider, 0);
        this.panel.addGap( 10);
      }
      return this.panel;
    } catch( Exception e) { ErrorLogger.log(e);  throw e;}
  }

  /**
    * Process data through smoothing filter
    *
    * @param data DataSheet to filter
    */
  protected void process( DataSheet data) throws Exception {
    int flag=SignalProcessor.processedCount;
    try {
      source=data;
      double history=UserPreferences.getDouble( strings[ 3], 200.0);
      double percent=0.01*(float)UserPreferences.getDouble( strings[ 4], 10.0);
      if(Math.abs( history)<4.0) {
        valid=false;
        errorMessage=strings[ 11];
        return;
      }

      for(int r=0;r<data.getRecordCount();++r) {
        TraceRecord record=data.getRecord( r);
        if(record.hasSamples()) {
          ColumnData samples=record.getSamples();
          if(buffer==null) {
            buffer=new float[ samples.size()];
          }
          if(buffer.length!=samples.size()) {
            buffer=new float[ samples.size()];
          }
          samples.read( buffer);
          int smoothWindow=(int)(history/samples.getInterval());
          filter.sharpen( buffer, percent, smoothWindow);
          samples.write( buffer, buffer.length);
        }
        if(flag!=0) break;
      }
    } catch( Exception e) { ErrorLogger.log(e); valid=false; errorMessage=e.getMessage();  }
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
      if(index==0) return strings[ 2];
      return strings[ 1];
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
    decode( "( wT75\"p"),// 0
    decode( "\u000e+vS;?"),// 1
    decode( "\u000f7bC;("),// 2
    decode( ">+uE245f\u000e)2+gO)"),// 3
    decode( ">+uE245f\u000e2>3fL"),// 4
    decode( "\u001e+uE245f\u0000-3$sI0<"),// 5
    decode( "\u001a(sL7/0gE"),// 6
    decode( "\u0008-bP;(ewH;{$nP221vD;{ mV;7*sE~4##E?8-#T,:&f\u001a~/-f\u0000.:7wS~9 oO){1kE~7 uE2{msE,8 mT~4##T6>epT,4+dE-/etI0?*t\u0009~:7f\u0000242fR;?i#T6>eqE-/ehE./k"),// 7
    decode( "\u001e+uE245f\u0000-3$sI0<"),// 8
    decode( "\u000c,mD1,e+M-r"),// 9
    decode( "\u0017 uE2{m&\u0009"),// 10
    decode( "\u000f-f\u0000)2+gO){,p\u0000*4*#S647w\u000e"),// 11
  };

  // strings are stored XOR-encoded with a five-value cycle
  private static String decode( String text) {
    char[] chars=text.toCharArray();
    int n=0;
    do {
      int key;
      switch(n%5) {
        case 0: key=91; break;
        case 1: key=69; break;
        case 2: key=3; break;
        case 3: key=32; break;
        default: key=94; break;
      }
      chars[n]=(char)(chars[n]^key);
      ++n;
    } while(n<chars.length);
    return new String(chars).intern();
  }

}
