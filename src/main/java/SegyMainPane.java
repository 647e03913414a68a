import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.EOFException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class SegyMainPane extends JSplitPane implements ActionListener, ValueListener{
	
	
	protected SegyReader project;
	protected AppConstants controller;
	protected JSplitPane topSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	protected DataViewPanel fileBrowser;
    protected FileChooserField fileField;
    protected DataPanel bottomPanel;

	// Encoded string table; each character is XOR-ed with a repeating five-value key.
	private static final String[] strings;

	static {
		String[] encoded = {"9.BAY\u0002gDEJ\u001f\"^", "(\u0002k\rr[!ELN", "(2AMJ\t>", "U\"TPD\t3\u0002SL\u0002", "\t0", ">?\\OY\u000fgJIE\u00124DEO", "5(\u000csn<ju\u0000M\u0012+I\u0000B\u0008gCPN\u0015i"};
		char[] key = {123, 71, 44, 32, 43};
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ key[k % key.length]);
			}
			strings[n] = new String(chars).intern();
		}
	}

	public SegyMainPane(SegyReader project, AppConstants controller){
		super(VERTICAL_SPLIT);
		try {
			this.project = project;
			this.controller = controller;
			topSplit.setLeftComponent(createLeftPanel());
			topSplit.setRightComponent(createFileBrowser());
			this.setTopComponent(topSplit);
			bottomPanel = new DataPanel(project, controller);
			this.setBottomComponent(bottomPanel);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	protected JComponent createFileBrowser(){
		try {
			fileBrowser = new DataViewPanel(project);
			fileBrowser.getNotifier().addListener(this);
			return fileBrowser;
		} catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		}		
	}
	
	protected JComponent createLeftPanel(){
		try {
			FormPanel formPanel = new FormPanel(Orientation.Vertical, 3, null);
			fileField = new FileChooserField(false, true, 3, strings[1], this);
			formPanel.addComponent(fileField, 0);
			JTabbedPane tabbedPane = new JTabbedPane();
			formPanel.addComponent(tabbedPane, 10);
			tabbedPane.addTab(strings[2], new ProjectSummaryPanel(project));
			tabbedPane.addTab(strings[0], new ProjectDetailsPanel(project));
			return formPanel;
		} catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {}
	
	public void exportSegy(){
		try{
			if(!project.isValid()){
				JOptionPane.showMessageDialog(null, strings[6], strings[6], JOptionPane.ERROR_MESSAGE);
				return;
			}
			String exportFileName = project.getFilePath() + strings[3];
			long exportSize = SegyReader.FILE_HEADER_SIZE + (long) project.getBinaryHeader().traceSize * project.getTraceCount();
			RandomAccessFile sourceFile = new RandomAccessFile(project.getFilePath(), "r");
			RandomAccessFile targetFile = null;
			try {
				ByteBuffer buf = BufferFactory.allocate(0, 1000000);
				targetFile = new RandomAccessFile(exportFileName, strings[4]);
				targetFile.setLength(0);
				for (long done = 0; done < exportSize; ) {
					int count = sourceFile.read(buf.array(), 0, (int) Math.min(buf.capacity(), exportSize - done));
					if (count < 0)
						throw new EOFException(project.getFilePath());
					targetFile.write(buf.array(), 0, count);
					done += count;
				}
			} finally {
				sourceFile.close();
				if (targetFile != null)
					targetFile.close();
			}
			JOptionPane.showMessageDialog(null, exportFileName, strings[5], JOptionPane.INFORMATION_MESSAGE);
		}catch(Exception e){
			ErrorLogger.log(e);
		}
	}

	@Override
	public void onChange(Object sender, Object e) {
		try{
			if(sender==fileBrowser){
				bottomPanel.display(fileBrowser.getData(), fileBrowser.getStartRow());
				return;
			}else if(sender==fileField){
				if(e!=null && e instanceof String){
					if(((String)e).equalsIgnoreCase(FileChooserField.EXPORT_ACTION)){
						exportSegy();
						return;
					}
				}
				project.open(fileField.getPath());
				return;
			}
		}catch(Exception ex){
			ErrorLogger.log(ex);
		}
	}

}
