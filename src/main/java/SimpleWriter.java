import java.sql.DriverManager;

import javax.swing.JOptionPane;

public class SimpleWriter extends BaseDatabase {
    private static final String[] strings = {decode("c\u0005HF\u001b\u001a\u0000ZW\u0005\u000c\u000eVG\n\u0008\u0004[/\u001c\u0019\rZWa\u0019\u0002JW\t\u000b\u001eD]\u001e\u001d\u001eMS\u000e\u0019|{"), decode("2%kq`0s3t34$3"), decode("\u001b g|5,afb?6a}z?x%hf;: zwz"), decode("\u000c)l2**.cw9,ams.9#ha?x\"fg6<ag}.x#l25($gw>x3ls>u.g~#va]z?x1{}=* d2-1-e294.zwt"), decode("2%kq`0s3t34$3")};

    // Literals are stored XOR-encoded with a rotating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;

        do {
            int key;

            switch (index % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);

        return new String(chars).intern();
    }

    public SimpleWriter(boolean usePrimaryPrefix, String path) throws Exception {
        try {
            prefixChoice:
            {
                if (usePrimaryPrefix) {
                    urlPrefix = SimpleWriter.strings[1];
                    if (SpacePlotRow.analysisIndex == 0) {
                        break prefixChoice;
                    }
                }

                urlPrefix = SimpleWriter.strings[4];
            }
            databaseName = path;
            url = urlPrefix + path;
            url += SimpleWriter.strings[0];
            connection = DriverManager.getConnection(url);
            connection.setAutoCommit(false);
            connected = true;
        } catch (Exception exception) {
            exception.printStackTrace();
            JOptionPane.showMessageDialog(null, SimpleWriter.strings[3], SimpleWriter.strings[2] + path, JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }

    }
}
