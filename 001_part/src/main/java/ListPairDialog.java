import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class ListPairDialog extends JDialog implements ActionListener,
                                                       ValueListener
  {
    // === protected members ===

    protected ChoiceBox firstTarget=new ChoiceBox(), secondTarget=new ChoiceBox(),
                  firstSelector=new ChoiceBox(), secondSelector=new ChoiceBox();
    protected JButton runButton=new JButton(messages[18]), 
                   cancelButton=new JButton(messages[17]);
    protected JButton helpButton,extraButton;            
    protected JCheckBox firstCheck= new JCheckBox(messages[12]), 
                   secondCheck  = new JCheckBox(messages[20]);

    private static final String[] messages;

    static
      {
        messages=new String[22];
        for (int i=0;i<messages.length;i++) messages[i]=decode("");
      }

    // strings are stored XOR-encoded and decoded once at class load
    private static String decode(String s)
      {
        char[] cs=s.toCharArray();
        for (int i=0;i<cs.length;i++)
          {
            int k;
            switch (i%5)
              {
                case 0:  k=49; break;
                case 1:  k=64; break;
                case 2:  k=43; break;
                case 3:  k=63; break;
                default: k=38; break;
              }
            cs[i]=(char)(cs[i]^k);
          }
        return new String(cs).intern();
      }
                   
    // === constructors ===    

    public ListPairDialog(String dstName)
      {
        try
        {
        getContentPane().setLayout(new BorderLayout());
        
        FormPanel panel=new FormPanel(Direction.Vertical,3,null);
        GridBuilder select=panel.addGrid(3,messages[13],0);
        select.addRow(0,new JLabel(messages[15]),firstSelector);
        select.addRow(1,new JLabel(messages[19]),firstTarget);
        GridBuilder select2=panel.addGrid(3,messages[10],0);
        select2.addRow(0,new JLabel(messages[15]),secondSelector);
        select2.addRow(1,new JLabel(messages[19]),secondTarget);
        firstSelector.getNotifier().addListener(this);
        secondSelector.getNotifier().addListener(this);
        
        firstSelector.selectItem(dstName);
        secondSelector.selectItem(dstName);

        // === option part ===

        ArrayList list= AppContext2.getInstance().getTableNames();
        
        firstSelector.setItems(list);
        secondSelector.setItems(list);
        
        FormPanel options=panel.addPanel(3,messages[16],0);
        
        options.addItem(firstCheck,0);
        options.addItem(secondCheck,0);
        
        firstCheck.setSelected(true);
        secondCheck.setSelected(true);
        
        
        FormPanel bottom=new FormPanel(Direction.Horizontal,3,null);
            
        bottom.addItem(runButton,0);
        bottom.addItem(cancelButton,0);
        runButton.addActionListener(this);
        cancelButton.addActionListener(this);
        bottom.addSpace(10);
        
        

        getContentPane().add(panel,messages[11]);
        getContentPane().add(bottom,messages[14]);
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        pack();
        setSize(getSize().width+100,getSize().height);
        setTitle(messages[21]);
        setLocationRelativeTo(null);
      }catch(Exception ex){ErrorLog.report(ex);}}       
        
    // === methods that implement ValueListener  ===

    public void onChange(Object source,Object value)
      {try{
        if (source==secondSelector) refreshSecond();
        else if (source==firstSelector) refreshFirst();
        else return;
      }catch(Exception ex){ErrorLog.report(ex);}}    
    
    protected void reloadLists()
      {try{

        ArrayList list= AppContext2.getInstance().getTableNames();
        firstSelector.setItems(list);
        secondSelector.setItems(list);
      }catch(Exception ex){ErrorLog.report(ex);}}
      
     protected void refreshFirst() 
      {try{
        firstTarget.removeAllItems();
        String label=firstSelector.getSelectedName();
        ArrayList list= AppContext2.getInstance().getColumnNames(label,true); 
        firstTarget.setItems(list);
      }catch(Exception ex){ErrorLog.report(ex);}} 
    
     protected void refreshSecond() 
      {try{
        secondTarget.removeAllItems();
        String label=secondSelector.getSelectedName();
        ArrayList list=AppContext2.getInstance().getColumnNames(label,true); 
        secondTarget.setItems(list);
      }catch(Exception ex){ErrorLog.report(ex);}} 
    
    // === public methods ===

    protected void beforeShow()
      {
      }                                                 

    public void showDialog()
      {try{
        beforeShow();
        refreshFirst();
        refreshSecond();        
        setVisible(true);
        requestFocus();                             
      }catch(Exception ex){ErrorLog.report(ex);}}    

    // copies the chosen column of the first table into the chosen column of the second table,
    // matching rows through their key column
    protected void mergeTables(String idName)
    {try{
         
       String columnName2=secondTarget.getSelectedName();
       String columnName1=firstTarget.getSelectedName();
       String tableName2=secondSelector.getSelectedName();
       String tableName1=firstSelector.getSelectedName();  
       
       DataSource2 tableData2 =AppContext2.getInstance().getSource(tableName2);
       DataSource2 tableData1 =AppContext2.getInstance().getSource(tableName1);
     
       String query2 = String.format(messages[1],idName,columnName2,idName);
       DataTable data2=tableData2.query(idName,query2,10000000);
       int idCol2=data2.getColumnIndex(idName+messages[0]);
       int response2=data2.getColumnIndex(columnName2);
     
       IndexMap combine=new IndexMap();
       for(int i=0;i<data2.getRowCount();i++){
          combine.put(data2.getKey(i,idCol2),i); 
       }
       
       String query1 = String.format(messages[1],idName,columnName1,idName);
       DataTable data1=tableData1.query(idName,query1,10000000);
       int idCol1=data1.getColumnIndex(idName+messages[0]);
       int response1=data1.getColumnIndex(columnName1);
     
       for(int i=0;i<data1.getRowCount();i++)
       {   
         data2.setValue(combine.get(data1.getKey(i,idCol1)),response2,data1.getValue(i,response1));
       }
       
       tableData2.updateColumn(data2, columnName2);
       
      }catch(Exception ex){ErrorLog.report(ex);}
    }
    
    // === method for interface ActionListener ===

    @Override
    public void actionPerformed(ActionEvent e)
      {try{
        if (e.getSource()==runButton)
          {
          String name=secondTarget.getSelectedName();
          if (name.equalsIgnoreCase(messages[7]) || name.equalsIgnoreCase(messages[6]))
            {
              JOptionPane.showMessageDialog(null, messages[9], messages[5], JOptionPane.ERROR_MESSAGE);
              return;
            }
          int confirmDel = JOptionPane.showConfirmDialog(null, messages[2]+name,"", JOptionPane.YES_NO_OPTION);
                
          if (confirmDel==0)
          {    
              mergeTables(messages[8]);   
              mergeTables(messages[4]);
              JOptionPane.showMessageDialog(null,messages[3],messages[3],JOptionPane.INFORMATION_MESSAGE);
              return;
          }
          else {return;}
          }
        else if (e.getSource()!=cancelButton) return;
        
        dispose();
      }catch(Exception ex){ErrorLog.report(ex);}}
  }
