import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ChartSettings extends BaseAnalysisPlugin  implements ActionListener {
    private static final String[] strings;

    public ChartSettings() {
        try {
        title = strings[9];
        category = strings[8];
        description = strings[10];
        hasSettings = true;
        autoEnabled = false;
        inputSource = false;
        } catch (Exception ex) { ErrorLogger.log(ex);}
    }

    @Override
    public String getTitle() {
        return strings[11];
    }

    protected DataSheet data = null;
    protected FormPanel panel = null;
    protected ArrayList<JTextField> endFields;
    protected ArrayList<JTextField> startFields;
    protected JTextField limitField;
    protected static final int ROW_COUNT = 10;

    protected ChartData chart = new ChartData();

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            applyValues(true);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public void refresh() {
        try {
            applyValues(false);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public void applyValues(boolean forceRefresh) {
        boolean b_spectrogram = RuntimeFlags.stopLoops;
            try {
                if (panel == null)
                    return;

                double max = 3000;

                double limit = NumberParser.parseDouble( limitField, max, 1000, 3000 * 2);
                UserPreferences.putDouble( strings[1], limit);

                max = 500;
                for (int i = 0; i < ROW_COUNT; i++) {


                    double end = NumberParser.parseDouble(endFields.get(i), max + 100, max + 10, max + 5000);
                    double start = NumberParser.parseDouble(startFields.get(i), 400, 10, 5000);
                    UserPreferences.putDouble("gates.end" + Integer.toString(i), end);
                    UserPreferences.putDouble("gates.start" + Integer.toString(i), start);
                    max = end;
                    if (b_spectrogram)
                        break;
                }

                if (forceRefresh)
                    fireChange(this, strings[0]);
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }

    @Override
    public boolean isReady() {
        return true;
    }


    @Override
    public JComponent createPanel() throws Exception {
        boolean b_spectrogram = RuntimeFlags.stopLoops;
        try {
            if (panel == null) {

                panel = FormPanel.create(3, null);
                double max = 3000;
                max = UserPreferences.getDouble( strings[1], max);

                limitField = new JTextField(Double.toString(max));
                limitField.addActionListener(ChartSettings.this);
                panel.addRow(new JLabel(strings[4]  ), 0, limitField, 10);

                endFields = new ArrayList<JTextField>();
                startFields = new ArrayList<JTextField>();
                for (int i = 0; i < ROW_COUNT; i++) {

                    double end = UserPreferences.getDouble("gates.end" + Integer.toString(i), 5000 + i * 500);
                    double start = UserPreferences.getDouble("gates.start" + Integer.toString(i), 1000);

                    endFields.add(new JTextField(Double.toString(end)));
                    startFields.add(new JTextField(Double.toString(start)));
                    if (b_spectrogram)
                        break;
                }

                GridBuilder g = panel.addGrid(0, null, 0);
                int row = 0;
                g.addRow(row++, new JLabel(""), new JLabel(strings[6]), new JLabel(strings[7])  );

                for (int i = 0; i < ROW_COUNT; i++) {
                    endFields.get(i).addActionListener(ChartSettings.this);
                    startFields.get(i).addActionListener(ChartSettings.this);

                    g.addRow(row++, new JLabel(strings[5] + Integer.toString(i + 1)), endFields.get(i), startFields.get(i));
                    if (b_spectrogram)
                        break;
                }

                panel.addGap(10);
                FontResizer.applyFont(panel, -2, null, true);
                refresh();
            }
            return panel;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            throw ex;
        }
    }


    protected void process(DataSheet value) throws  Exception
    {
        boolean b_spectrogram = RuntimeFlags.stopLoops;
        try {
            data = value;
            if (data.getRecordCount() < 1)
                return;
            applyValues(false);

            double max = 3000;
            max = UserPreferences.getDouble( strings[1], max);
            double fs = 4;

            int m = (int) (0.5 + max / fs);

            chart.setBandCount(ROW_COUNT);
            for (int i = 0; i < ROW_COUNT; i++) {

                double end = UserPreferences.getDouble("gates.end" + Integer.toString(i), 5000 + i * 500);
                double start = UserPreferences.getDouble("gates.start" + Integer.toString(i), 1000);

                chart.setBand(i, start, end);
                if (b_spectrogram)
                    break;
            }
            chart.prepare();


            int binForUnityGain = 0;
            int maxGain = 100000;
            chart.process(data, data.getRecordCount(), maxGain, binForUnityGain, (float) fs, m);



        } catch (Exception ex) {
            ErrorLogger.log(ex);
            valid = false;
            errorMessage = ex.getMessage();
        }
    }

    public int getType() {
        return 1;
    }

    /**
     * Returns true if there is data at the given index.
     *
     * @return boolean
     */
    public boolean hasData(int index) throws Exception  {

        try {
            return (index == 0) ? (data != null) : false;
        }
        catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Get a label at the given index.
     *
     * @param index int
     * @return String
     */
    public String getLabel(int index) throws Exception {
        try {
            return (index == 0) ? strings[2] : strings[3];
        } catch (Exception ex) {
            throw ex;
        }

    }

    /**
     * Get the data object at the given index.
     *
     * @param index int
     * @return DataSheet
     */
    @Override
    public DataSheet getData(int index) throws Exception {
        try {
            return (index == 0) ? data : null;
        } catch (Exception ex) {
            throw ex;
        }
    }

    // Decodes the string table.
    static {
        String[] plainTextLiterals = new String[12];
        int slot = 0;
        String encodedLiteral = "\u001b@\u0018\u0017L\u0006B\u001f";
        int literalIndex = -1;
        decode:
        while (true) {
            char[] data = encodedLiteral.toCharArray();
            int length = data.length;
            int position = 0;
            do {
                char c = data[position];
                int key;
                switch (position % 5) {
                    case 0:
                        key = 104;
                        break;
                    case 1:
                        key = 37;
                        break;
                    case 2:
                        key = 108;
                        break;
                    case 3:
                        key = 99;
                        break;
                    default:
                        key = 37;
                        break;
                }
                data[position] = (char) (c ^ key);
                position++;
            } while (position < length);
            String plainText = new String(data).intern();
            switch (literalIndex) {
                case 0:
                    plainTextLiterals[slot] = plainText;
                    slot = 2;
                    encodedLiteral = "<W\r\u0000@\u001b";
                    literalIndex = 1;
                    continue decode;
                case 1:
                    plainTextLiterals[slot] = plainText;
                    slot = 3;
                    encodedLiteral = "=K\u0019\u0010@\u000c";
                    literalIndex = 2;
                    continue decode;
                case 2:
                    plainTextLiterals[slot] = plainText;
                    slot = 4;
                    encodedLiteral = "<L\u0001\u0006\u0005\u0004L\u0001\nQH\r\u0001\u0010\u000c";
                    literalIndex = 3;
                    continue decode;
                case 3:
                    plainTextLiterals[slot] = plainText;
                    slot = 5;
                    encodedLiteral = "/D\u0018\u0006\u0005";
                    literalIndex = 4;
                    continue decode;
                case 4:
                    plainTextLiterals[slot] = plainText;
                    slot = 6;
                    encodedLiteral = "-K\u0008C\r\u0005VE";
                    literalIndex = 5;
                    continue decode;
                case 5:
                    plainTextLiterals[slot] = plainText;
                    slot = 7;
                    encodedLiteral = ";Q\r\u0011QH\r\u0001\u0010\u000c";
                    literalIndex = 6;
                    continue decode;
                case 6:
                    plainTextLiterals[slot] = plainText;
                    slot = 8;
                    encodedLiteral = ")H\u001c\u000fL\u001cP\u0008\u0006";
                    literalIndex = 7;
                    continue decode;
                case 7:
                    plainTextLiterals[slot] = plainText;
                    slot = 9;
                    encodedLiteral = "/D\u0018\u0006\u0005\nD\u0000\u0002K\u000bL\u0002\u0004";
                    literalIndex = 8;
                    continue decode;
                case 8:
                    plainTextLiterals[slot] = plainText;
                    slot = 10;
                    encodedLiteral = ";F\r\u000f@\u001b\u0005\u0009\u0002F\u0000\u0005\u0018\nH\r\u0005\u000b\u0002Q\r\u0005\u0003\u0005\u0005\u001cM\u0009CQ\u001aD\u000f\u0006VHV\u0003CQ\u0000D\u0018CL\u001cVL1h;\u0005\r\u000eU\u0004L\u0018\u0016A\r\u0005\u0001\u0002Q\u000bM\u0009\u0010\u0005\u001cM\r\u0017\u0005\u0007CL\u0017M\r\u0005\n\nW\u001bQL\u0004D\u001c@B";
                    literalIndex = 9;
                    continue decode;
                case 9:
                    plainTextLiterals[slot] = plainText;
                    slot = 11;
                    encodedLiteral = "/D\u0018\u0006\u0005\nD\u0000\u0002K\u000bL\u0002\u0004";
                    literalIndex = 10;
                    continue decode;
                case 10:
                    plainTextLiterals[slot] = plainText;
                    strings = plainTextLiterals;
                    break decode;
                default:
                    plainTextLiterals[slot] = plainText;
                    slot = 1;
                    encodedLiteral = "\u000fD\u0018\u0006VFI\u0005\u000eL\u001c";
                    literalIndex = 0;
                    continue decode;
            }
        }
    }
}
