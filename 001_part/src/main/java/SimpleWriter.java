import java.sql.DriverManager;

import javax.swing.JOptionPane;

public class SimpleWriter extends BaseDatabase {
    private static final String[] strings = {decode(""), decode(""), decode(""), decode(""), decode("")};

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
            databasePath = path;
            connectionUrl = urlPrefix + path;
            connectionUrl += SimpleWriter.strings[0];
            connection = DriverManager.getConnection(connectionUrl);
            connection.setAutoCommit(false);
            connected = true;
        } catch (Exception exception) {
            exception.printStackTrace();
            JOptionPane.showMessageDialog(null, SimpleWriter.strings[3], SimpleWriter.strings[2] + path, 0);
            System.exit(1);
        }

    }
}
