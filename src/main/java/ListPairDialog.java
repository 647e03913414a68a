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
        String[] encoded={"n)O", "b\u0005gzee`\t\u001aUn)O\u001d\n\u0011b\u000eL\u0004\u0011\u0006ypk\u0011b\u000eL\u0004", "~6NMQC)_Z\u0006E(N\u001fE^,^RH\u0011", "r/GJK_`HPVX%O\u0011", "C%HZOG%Y", "r/[F\u0006R/GJK_", "C%HZOG%Y`OU", "B/^MET\u001fB[", "B/^MET", "e(N\u001fMT9\u000b\\I]5FQ\u0006R!EQIE`IZ\u0006^6NMQC)_KC_n", "r/[F\u0006E/", "r%EKCC", "b/^MET`_^D]%", "r/[F\u0006W2DR", "b/^KN", "u!_^\u0006B%_", "b4JKO^.\u000bKGS,NL", "r!E\\C]", "r/[F", "r/GJK_", "c%HZOG%Y\u001fRP\"GZ", "r/[F\u0006R/GJK_`IF\u0006Z%R"};
        messages=new String[22];
        for (int i=0;i<messages.length;i++) messages[i]=decode(encoded[i]);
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
        
        FormPanel panel=new FormPanel(Orientation.Vertical,3,null);
        GridBuilder select=panel.addGrid(3,messages[13],0);
        select.addRow(0,new JLabel(messages[15]),firstSelector);
        select.addRow(1,new JLabel(messages[19]),firstTarget);
        GridBuilder select2=panel.addGrid(3,messages[10],0);
        select2.addRow(0,new JLabel(messages[15]),secondSelector);
        select2.addRow(1,new JLabel(messages[19]),secondTarget);
        firstSelector.getNotifier().addListener(this);
        secondSelector.getNotifier().addListener(this);
        
        firstSelector.setSelected(dstName);
        secondSelector.setSelected(dstName);

        // === option part ===

        ArrayList list= AppContext2.getInstance().getProjectNames();
        
        firstSelector.setItems(list);
        secondSelector.setItems(list);
        
        FormPanel options=panel.addSection(3,messages[16],0);
        
        options.addComponent(firstCheck,0);
        options.addComponent(secondCheck,0);
        
        firstCheck.setSelected(true);
        secondCheck.setSelected(true);
        
        
        FormPanel bottom=new FormPanel(Orientation.Horizontal,3,null);
            
        bottom.addComponent(runButton,0);
        bottom.addComponent(cancelButton,0);
        runButton.addActionListener(this);
        cancelButton.addActionListener(this);
        bottom.addGap(10);
        
        

        getContentPane().add(panel,messages[11]);
        getContentPane().add(bottom,messages[14]);
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        pack();
        setSize(getSize().width+100,getSize().height);
        setTitle(messages[21]);
        setLocationRelativeTo(null);
      }catch(Exception ex){ErrorLogger.log(ex);}}       
        
    // === methods that implement ValueListener  ===

    public void onChange(Object source,Object value)
      {try{
        if (source==secondSelector) refreshSecond();
        else if (source==firstSelector) refreshFirst();
        else return;
      }catch(Exception ex){ErrorLogger.log(ex);}}    
    
    protected void reloadLists()
      {try{

        ArrayList list= AppContext2.getInstance().getProjectNames();
        firstSelector.setItems(list);
        secondSelector.setItems(list);
      }catch(Exception ex){ErrorLogger.log(ex);}}
      
     protected void refreshFirst() 
      {try{
        firstTarget.removeAllItems();
        String label=firstSelector.getSelected();
        ArrayList list= AppContext2.getInstance().getColumnNames(label,true); 
        firstTarget.setItems(list);
      }catch(Exception ex){ErrorLogger.log(ex);}} 
    
     protected void refreshSecond() 
      {try{
        secondTarget.removeAllItems();
        String label=secondSelector.getSelected();
        ArrayList list=AppContext2.getInstance().getColumnNames(label,true); 
        secondTarget.setItems(list);
      }catch(Exception ex){ErrorLogger.log(ex);}} 
    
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
      }catch(Exception ex){ErrorLogger.log(ex);}}    

    // copies the chosen column of the first table into the chosen column of the second table,
    // matching rows through their key column
    protected void mergeTables(String idName) throws Exception
    {try{
         
       String columnName2=secondTarget.getSelected();
       String columnName1=firstTarget.getSelected();
       String tableName2=secondSelector.getSelected();
       String tableName1=firstSelector.getSelected();  
       
       TableStore tableData2 =AppContext2.getInstance().getSource(tableName2);
       TableStore tableData1 =AppContext2.getInstance().getSource(tableName1);
     
       String query2 = String.format(messages[1],idName,columnName2,idName);
       DataTable data2=tableData2.query(idName,query2,ConfigConstants.DEFAULT_QUERY);
       int idCol2=data2.getColumnIndex(idName+messages[0]);
       int valueCol2=data2.getColumnIndex(columnName2);
     
       IndexMap rowById=new IndexMap();
       for(int i=0;i<data2.getRowCount();i++){
          rowById.put(data2.getInt(i,idCol2),i); 
       }
       
       String query1 = String.format(messages[1],idName,columnName1,idName);
       DataTable data1=tableData1.query(idName,query1,ConfigConstants.DEFAULT_QUERY);
       int idCol1=data1.getColumnIndex(idName+messages[0]);
       int valueCol1=data1.getColumnIndex(columnName1);
     
       for(int i=0;i<data1.getRowCount();i++)
       {   
         if (rowById.contains(data1.getInt(i,idCol1)))
           data2.setDouble(rowById.get(data1.getInt(i,idCol1)),valueCol2,data1.getDouble(i,valueCol1));
       }
       
       tableData2.updateColumn(data2, columnName2);
       
      }catch(Exception ex){ErrorLogger.log(ex);throw ex;}
    }
    
    // === method for interface ActionListener ===

    @Override
    public void actionPerformed(ActionEvent e)
      {try{
        if (e.getSource()==runButton)
          {
          String name=secondTarget.getSelected();
          if (name.equalsIgnoreCase(messages[7]) || name.equalsIgnoreCase(messages[6]))
            {
              JOptionPane.showMessageDialog(null, messages[9], messages[5], JOptionPane.ERROR_MESSAGE);
              return;
            }
          int answer = JOptionPane.showConfirmDialog(null, messages[2]+name,"", JOptionPane.YES_NO_OPTION);
                
          if (answer==JOptionPane.YES_OPTION)
          {    
              if (firstCheck.isSelected()) mergeTables(messages[8]);   
              if (secondCheck.isSelected()) mergeTables(messages[4]);
              JOptionPane.showMessageDialog(null,messages[3],messages[3],JOptionPane.INFORMATION_MESSAGE);
              return;
          }
          else {return;}
          }
        else if (e.getSource()!=cancelButton) return;
        
        dispose();
      }catch(Exception ex){ErrorLogger.log(ex);}}
  }
