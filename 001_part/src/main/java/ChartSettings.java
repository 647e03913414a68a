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
        settingName = strings[9];
        groupTitle = strings[8];
        settingDescription = strings[10];
        optionEnabled = true;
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
    protected ArrayList<JTextField> minFields;
    protected ArrayList<JTextField> maxFields;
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
    public void saveState() {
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

                double v = NumberParser.parseField( limitField, max, 1000, 3000 * 2);
                Preferences2.putDouble( strings[1], v);

                max = 500;
                for (int i = 0; i < ROW_COUNT; i++) {


                    double a = NumberParser.parseField(minFields.get(i), max + 100, max + 10, max + 5000);
                    double b = NumberParser.parseField(maxFields.get(i), 400, 10, 5000);
                    Preferences2.putDouble("" + Integer.toString(i), a);
                    Preferences2.putDouble("" + Integer.toString(i), b);
                    max = a;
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
                max = Preferences2.getDouble( strings[1], max);

                limitField = new JTextField(Double.toString(max));
                limitField.addActionListener(ChartSettings.this);
                panel.addRow(new JLabel(strings[4]  ), 0, limitField, 10);

                minFields = new ArrayList<JTextField>();
                maxFields = new ArrayList<JTextField>();
                for (int i = 0; i < ROW_COUNT; i++) {

                    double a = Preferences2.getDouble( "" + Integer.toString(i), 5000 + i * 500);
                    double b = Preferences2.getDouble("" + Integer.toString(i), 1000);

                    minFields.add(new JTextField(Double.toString(a)));
                    maxFields.add(new JTextField(Double.toString(b)));
                    if (b_spectrogram)
                        break;
                }

                GridBuilder g = panel.addGrid(0, null, 0);
                int row = 0;
                g.addRow(row++, new JLabel(""), new JLabel(strings[6]), new JLabel(strings[7])  );

                for (int i = 0; i < ROW_COUNT; i++) {
                    minFields.get(i).addActionListener(ChartSettings.this);
                    maxFields.get(i).addActionListener(ChartSettings.this);

                    g.addRow(row++, new JLabel(strings[5] + Integer.toString(i + 1)), minFields.get(i), maxFields.get(i));
                    if (b_spectrogram)
                        break;
                }

                panel.addFiller(10);
                FontResizer.applyFont(panel, -2, null, true);
                saveState();
            }
            return panel;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            throw ex;
        }
    }


    protected void setData(DataSheet value) throws  Exception
    {
        boolean b_spectrogram = RuntimeFlags.stopLoops;
        try {
            data = value;
            if (data.getSize() < 1)
                return;
            applyValues(false);

            double max = 3000;
            max = Preferences2.getDouble( strings[1], max);
            double fs = 4;

            int m = (int) (0.5 + max / fs);

            chart.setBandCount(ROW_COUNT);
            for (int i = 0; i < ROW_COUNT; i++) {

                double a = Preferences2.getDouble("" + Integer.toString(i), 5000 + i * 500);
                double b = Preferences2.getDouble("" + Integer.toString(i), 1000);

                double f1 = b;
                double f2 = a;
                chart.setBand(i, f1, f2);
                if (b_spectrogram)
                    break;
            }
            chart.prepare();


            int binForUnityGain = 0;
            int Mmax = 100000;
            chart.process(data, data.getSize(), Mmax, binForUnityGain, (float) fs, m);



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
        String encodedLiteral = "";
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
                    encodedLiteral = "";
                    literalIndex = 1;
                    continue decode;
                case 1:
                    plainTextLiterals[slot] = plainText;
                    slot = 3;
                    encodedLiteral = "";
                    literalIndex = 2;
                    continue decode;
                case 2:
                    plainTextLiterals[slot] = plainText;
                    slot = 4;
                    encodedLiteral = "";
                    literalIndex = 3;
                    continue decode;
                case 3:
                    plainTextLiterals[slot] = plainText;
                    slot = 5;
                    encodedLiteral = "";
                    literalIndex = 4;
                    continue decode;
                case 4:
                    plainTextLiterals[slot] = plainText;
                    slot = 6;
                    encodedLiteral = "";
                    literalIndex = 5;
                    continue decode;
                case 5:
                    plainTextLiterals[slot] = plainText;
                    slot = 7;
                    encodedLiteral = "";
                    literalIndex = 6;
                    continue decode;
                case 6:
                    plainTextLiterals[slot] = plainText;
                    slot = 8;
                    encodedLiteral = "";
                    literalIndex = 7;
                    continue decode;
                case 7:
                    plainTextLiterals[slot] = plainText;
                    slot = 9;
                    encodedLiteral = "";
                    literalIndex = 8;
                    continue decode;
                case 8:
                    plainTextLiterals[slot] = plainText;
                    slot = 10;
                    encodedLiteral = "";
                    literalIndex = 9;
                    continue decode;
                case 9:
                    plainTextLiterals[slot] = plainText;
                    slot = 11;
                    encodedLiteral = "";
                    literalIndex = 10;
                    continue decode;
                case 10:
                    plainTextLiterals[slot] = plainText;
                    strings = plainTextLiterals;
                    break decode;
                default:
                    plainTextLiterals[slot] = plainText;
                    slot = 1;
                    encodedLiteral = "";
                    literalIndex = 0;
                    continue decode;
            }
        }
    }
}
