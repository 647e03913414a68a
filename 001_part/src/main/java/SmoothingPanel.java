import javax.swing.JComponent;

/**
  * Control panel for the smoothing filter
  */
public class SmoothingPanel extends BaseAnalysisPlugin implements Configurable {
  protected OptionStore filter=new OptionStore();
  protected DataSheet source=null;
  protected float[] buffer=null;
  protected FormPanel panel;
  protected LogSlider windowSlider;
  protected LogSlider levelSlider;

  public SmoothingPanel() {
    super();
    try {
      this.groupKey=strings[5];
      this.sourceKey=strings[6];
      this.targetKey=strings[7];
      this.showPanel=true;
    } catch( Exception e) { ErrorLogger.log(e);  }
  }

  @Override
  public String getLabel() { return strings[ 8]; }

  public void onChanged( Object source) {
    try {
      saveSettings();
      this.notifyChanged( this, strings[ 0]);
    } catch( Exception e) { ErrorLogger.log(e); }
  }

  /**
    * Save control panel state to preferences
    */
  @Override
  public void saveSettings() {
    try {
      if(panel==null) return;
      Preferences2.putDouble( strings[ 4], levelSlider.getValue());
      Preferences2.putDouble( strings[ 3], windowSlider.getValue());
    } catch( Exception e) { ErrorLogger.log(e); }
  }

  @Override
  public boolean hasControlPanel() { return true; }

  @Override
  public JComponent getControlPanel() throws Exception {
    try {
      if(this.panel==null) {
        this.panel=new FormPanel( Orientation.Vertical, 0, null);

        double history=Preferences2.getDouble( strings[ 3], 200.0);
        this.windowSlider=new LogSlider( this, null, strings[ 9], 0, history, 12.0, 2000.0);
        windowSlider.setCompact( false);
        FontResizer.applyFont( windowSlider, -1, null, true);

        double percent=Preferences2.getDouble( strings[ 4], 10.0);
        this.levelSlider=new LogSlider( this, null, strings[ 10], 0, percent, 0.0, 100.0);
        levelSlider.setCompact( false);
        FontResizer.applyFont( levelSlider, -1, null, true);

        this.panel.addComponent( windowSlider, 0);
        this.panel.addComponent( levelSlider, 0);
        this.panel.setGap( 10);
      }
      return this.panel;
    } catch( Exception e) { ErrorLogger.log(e);  throw e;}
  }

  /**
    * Process data through smoothing filter
    *
    * @param data DataSheet to filter
    */
  protected void processData( DataSheet data) throws Exception {
    int flag=SignalProcessor.processedCount;
    try {
      source=data;
      double history=Preferences2.getDouble( strings[ 3], 200.0);
      double percent=0.01*(float)Preferences2.getDouble( strings[ 4], 1.0);
      if(Math.abs( history)<4.0) {
        valid=false;
        errorMessage=strings[ 11];
        return;
      }

      for(int cc=0;cc<data.getRecordCount();++cc) {
        Record2 rc=data.getRecord( cc);
        if(rc.hasColumn()) {
          ColumnData cd=rc.getColumn();
          if(buffer==null) {
            buffer=new float[ cd.size()];
          }
          if(buffer.length!=cd.size()) {
            buffer=new float[ cd.size()];
          }
          cd.copyTo( buffer);
          int smoothWindow=(int)(history/cd.getInterval());
          filter.apply( buffer, percent, smoothWindow);
          cd.setValues( buffer, buffer.length);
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
    decode( ""),// 7
    decode( ""),// 8
    decode( ""),// 9
    decode( ""),// 10
    decode( ""),// 11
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
