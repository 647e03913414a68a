import java.sql.DriverManager;

import javax.swing.JOptionPane;

public class DatabaseConnection extends BaseDatabase {

    public DatabaseConnection(boolean inMemory,String databaseName) throws Exception {
        try {
            if (inMemory && Switches.state == 0)
                urlPrefix=DatabaseConnection.strings[2];
            else
                urlPrefix=DatabaseConnection.strings[0];
            
            this.databaseName = databaseName;
            url=urlPrefix+this.databaseName;
            url+=DatabaseConnection.strings[4];
            
            connection = DriverManager.getConnection(url);
            connection.setAutoCommit(false);
            connected=true;
        }catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(null,strings[3],strings[1]+databaseName,JOptionPane.ERROR_MESSAGE);
                System.exit(1);
        }
    }

    private static final String[] strings;

    static{
        String[] encoded={"mc\nnwo5Rk$kbR","Df\u0006c\"s'\u0007}(i'\u001ce('c\ty,ef\u001bhm","mc\nnwo5R`(j=","So\r-=uh\u0002h.s'\u000cl9fe\t~('d\u0007x!c'\u0006b9'e\r-\"wb\u0006h))'<e('w\u001ab*uf\u0005-:nk\u0004-.kh\u001bhc","<C)Y\u000cEF;H\u0012SH7X\u001dWB:0\u000bFK;H"};
        strings=new String[encoded.length];
        for(int n=0;n<encoded.length;n++)
            strings[n]=decode(encoded[n]);
    }

    // XOR-decodes one entry of the message table; the first character is always processed
    private static String decode(String text){
        char[] chars=text.toCharArray();
        int index=0;
        int key;
        do {
            switch (index%5){
                case 0:
                    key=7;
                    break;
                case 1:
                    key=7;
                    break;
                case 2:
                    key=104;
                    break;
                case 3:
                    key=13;
                    break;
                default:
                    key=77;
            }
            chars[index]=(char)(chars[index]^key);
            index++;
        } while (index<chars.length);
        return new String(chars).intern();
    }
}
