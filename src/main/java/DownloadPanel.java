import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DownloadPanel extends FormPanel implements ActionListener 
	{

	protected TablePane table = new TablePane();
	
    protected JProgressBar progressBar = new JProgressBar();
	protected JLabel messageLabel = new JLabel("", SwingConstants.CENTER);
	protected JLabel detailLabel = new JLabel("", SwingConstants.CENTER);
	protected JLabel countLabel = new JLabel("", SwingConstants.CENTER);
	protected JLabel timeLabel = new JLabel("", SwingConstants.CENTER);
	protected JLabel rateLabel = new JLabel("", SwingConstants.CENTER);
	
    protected JButton primaryButton = new JButton(strings[5]);
    protected JButton secondaryButton = new JButton(strings[7]);

	protected DownloadTask task;
	protected boolean stateLogged = false;

	public DownloadPanel(DownloadTask task) 
		{
		super(Orientation.Vertical,3,null);
		try 
			{
			this.task = task;

	        // Panel that holds the table.
			
	        addComponent(table,10);
	        table.getTable().setModel(task.getTableModel());
	        table.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	        table.getTable().getColumnModel().getColumn(task.titleColumn).setMinWidth(180);
	        table.getTable().getColumnModel().getColumn(task.messageColumn).setMinWidth(180);
	        table.getTable().getColumnModel().getColumn(task.stateColumn).setMinWidth(130);
	        table.getTable().getColumnModel().getColumn(task.progressColumn).setMinWidth(80);

	        // Status labels, progress bar and buttons.
	        
	        messageLabel.setBorder(BorderFactory.createRaisedBevelBorder());
	        messageLabel.setForeground(Color.blue);
	        
	        progressBar.setMinimum(0);
	        progressBar.setMaximum(1000);
	        progressBar.setStringPainted(true);

	        GridBuilder b = addGrid(3,null,0);
	        int row = 0;
	        b.addLabel(strings[6],row,0,3,4);
	        b.addCell(messageLabel,row,1,1.0,10.0);
	        row++;
	        b.addLabel(strings[8],row,0,3,4);
	        b.addCell(detailLabel,row,1,1.0,10.0);
	        row++;
	        b.addLabel(strings[8],row,0,3,4);
	        b.addCell(countLabel,row,1,1.0,10.0);
	        row++;
	        b.addLabel(strings[3],row,0,3,4);
	        b.addCell(timeLabel,row,1,1.0,10.0);
	        row++;
	        b.addLabel(strings[2],row,0,3,4);
	        b.addCell(rateLabel,row,1,1.0,10.0);
	        row++;
	        b.addLabel(strings[4],row,0,3,4);
	        b.addCell(progressBar,row,1,1.0,10.0);
	        row++;
	        FontResizer.applyFont(b,2,null,true);

	        primaryButton.addActionListener(this);
	        secondaryButton.addActionListener(this);
	        FormPanel pb = addSection(Orientation.Horizontal,3,null,0);
	        pb.addComponent(primaryButton,0);
	        pb.addComponent(secondaryButton,0);
	        pb.addGap(10);
			}
		catch (Exception e) 
			{
			ErrorLogger.log(e);
			}
		}

	public void actionPerformed(ActionEvent e) 
		{
		try 
			{
			if (e.getSource()==primaryButton)
				task.cancelCurrent();
			else 
				if (e.getSource()==secondaryButton)
					task.cancelAll();
			}
		catch (Exception x) 
			{
			ErrorLogger.log(x);
			}
		}
	public void refresh() 
		{
		try 
			{
			TaskStatus s=task.getStatus();
			
			try
				{
				primaryButton.setEnabled(task.isAlive());
				secondaryButton.setEnabled(task.isAlive());
			
				if (s.isTableChanged()) 
					{
					task.getTableModel().fireTableDataChanged();
					s.setTableChanged(false);
					}
				}
			catch (Exception err)
				{
				throw err;	
				}
			
			try
				{	
				if (task.isAlive()) 
					{
					try
						{
						if (s.hasChanged(0)) 
							{
							messageLabel.setText(s.getText(0));
							}
						}
					catch (Exception err)
						{
						throw err;
						}
					
					try
						{
						if (s.hasChanged(2)) 
							{
							detailLabel.setText(s.getText(2));
							}
						}
					catch (Exception err)
						{
						throw err;
						}
				
					try
						{	
						if (s.hasChanged(3)) 
							{
							countLabel.setText(s.getText(3));
							}
						}
					catch (Exception err)
						{
						throw err;
						}
						
					timeLabel.setText(s.getTimeText());
					rateLabel.setText(s.getRateText());
	                if (s.hasProgress()) 
						{
	                    int i = Math.min(Math.max((int)(s.getProgress()*10.0),0),1000);
	                    progressBar.setValue(i);
	                    progressBar.setString(Double.toString(i/10.0)+"");
	                	}
					}
				else
					{
			        if (task.isStopped() && !stateLogged) 
						{
		                stateLogged = true;
						Thread.State state = task.getState();
		                System.out.println(strings[0]+state.name());
		                progressBar.setValue(0);
		                detailLabel.setText("");
		                countLabel.setText("");
		                timeLabel.setText("");
		                messageLabel.setText(strings[1]);
		                task.getTableModel().fireTableDataChanged();
		                }
					}
				}
			catch (Exception err)
				{
				throw err;
				}
            }
		catch (Exception x) 
			{
			ErrorLogger.log(x);
			}
		}

    private static final String[] strings;
    static
        {
        // Each entry is unmasked by XOR with a key that cycles every five characters.
        String[] encoded={">\u001ad;U\u001bUb8B\u000c\u0014rpC\u001d\u0014b5\nI","/\u001cx9C\u0001\u0010r~",";\u0014b5","=\u001c{5","9\u0007y7B\u000c\u0006e",":\u001e\u007f \u0010\u001d\u0014e;",":\u0001w$E\u001a",":\u0001y \u0010\u0008\u0019z","=\u0014e;"};
        String[] decoded=new String[encoded.length];
        for (int n=0;n<encoded.length;n++)
            {
            char[] dec=encoded[n].toCharArray();
            for (int k=0;k<dec.length;k++)
                {
                int key;
                switch (k%5)
                    {
                    case 0:
                        key=105;
                        break;
                    case 1:
                        key=117;
                        break;
                    case 2:
                        key=22;
                        break;
                    case 3:
                        key=80;
                        break;
                    default:
                        key=48;
                        break;
                    }
                dec[k]=(char)(dec[k]^key);
                }
            decoded[n]=new String(dec).intern();
            }
        strings=decoded;
        }
	}
