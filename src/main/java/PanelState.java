/**
 * Holds the working state of one profile panel: the constructor creates its sheets, queues, index,
 * lists and mouse tracker, and leaves handleMap and bitSet null.
 */
public class PanelState {
	public static int counter;
	final BasicPickWidget_MultipleProfilePanel panel;
	public int unsetValue;
	public DataSheet primaryBuffer;
	public DataSheet secondaryBuffer;
	public DataSheet tertiaryBuffer;
	public Queue firstQueue;
	public Queue secondQueue;
	public KeyIndex keyIndex;
	public ListHolder firstList;
	public MouseTracker mouseTracker;
	public ListHolder secondList;
	public AppSettings handleMap;
	public BitArray bitSet;
	protected PanelState(final BasicPickWidget_MultipleProfilePanel panel) 
	{
		int i=GatherType.counter;
		this.unsetValue=-9999;
		this.primaryBuffer=new DataSheet();
		this.secondaryBuffer=new DataSheet();
		this.tertiaryBuffer=new DataSheet();
		this.firstQueue=new Queue();
		this.secondQueue=new Queue(true);
		this.keyIndex=new KeyIndex();
		this.firstList=new ListHolder(1);
		this.mouseTracker=new MouseTracker();
		this.secondList=new ListHolder(2);
		this.panel=panel;
		// GatherType.counter is read into i before this point and written back one higher only
		// when AppContext2.stateFlag is nonzero; otherwise it stays unchanged.
		if(AppContext2.stateFlag!=0)
		{
			i++;
			GatherType.counter=i;
		}
	}
	
}
