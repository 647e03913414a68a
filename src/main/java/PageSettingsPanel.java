import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class PageSettingsPanel extends BaseAnalysisPlugin implements Configurable, ActionListener
{
    protected SmoothingFilter filter = new SmoothingFilter();
    protected RampFunction thresholds = new RampFunction();

    /** Input document */
    protected DataSheet document = null;

    /** Input values */
    protected float[] values = null;

    /** Settings panel */
    protected FormPanel panel;

    /** Settings controls */
    protected JTextField startField;
    protected JTextField secondField;
    protected JTextField thirdField;
    protected JTextField fourthField;
    protected JTextField countField;

    /** Encoded string table */
    private static final String[] STRINGS;

    static {
        String[] encoded = {
            "\\)Qq+m", "]5Ea+z", "K&Jfcy&Wqno.Hv+{", "K&Jfcy&Wqno.Hv+{", "F5Iq,pgFc mjTc=zgBk\"}\"V8ng(Pj'g \u0004`+e(S\"(8k\u0004p'z.Jen}(\u0004d|%gTc=z.Jen}(\u0004d})&Jfno&Hn'g \u0004v!))Kv&`)C\"/}gB6`", "O.Hv+{", "O.Hv+{gHg n3L", "f5Iq,piB3", "f5Iq,piB1",
            "f5Iq,piB6", "os\u0004*\u0006sn", "f5Iq,piB0", "ou\u0004*\u0006sn", "f5Iq,piHg n3L", "ov\u0004*\u0006sn", "ot\u0004*\u0006sn", "z\"Pv'g W"
        };

        STRINGS = new String[encoded.length];

        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decodeString(encoded[index]);
        }
    }

    /** Decodes a string by XOR with a repeating five-value key. */
    private static String decodeString(String text)
    {
        char[] chars = text.toCharArray();

        for (int index = 0; index < chars.length; index++) {
            int key;

            switch (index % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 78;
                    break;
            }

            chars[index] = (char)(chars[index] ^ key);
        }

        return new String(chars).intern();
    }

    //
    //  Constructors
    //

    public PageSettingsPanel()
    {
        try {
            this.title = STRINGS[3];
            this.category = STRINGS[5];
            this.description = STRINGS[4];

            this.filter.setSource(this.thresholds);
            this.hasSettings = true;
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public int getKind()
    {
        return 1;
    }

    @Override
    public String getTitle()
    {
        return STRINGS[2];
    }

    public boolean hasDocument(int index)
            throws Exception
    {
        return (index == 0) && (document != null);
    }

    public String getLabel(int index)
            throws Exception
    {
        return (index == 0) ?
            STRINGS[1] :
            STRINGS[0];
    }

    @Override
    public DataSheet getData(int index)
            throws Exception
    {
        return (index == 0) ?
            this.document :
            null;
    }

    //
    //  Interface implementation
    //
    
    @Override
    public boolean isReady()
    {
        return true;
    }

    @Override
    public JComponent createPanel()
            throws Exception
    {
        try {
            if (this.panel == null) {
                this.panel = new FormPanel(Orientation.Vertical, 0, null);
                GridBuilder gb = this.panel.addGrid(3, 0);
                int windowSize = UserPreferences.getInt(STRINGS[13], 21);
                float threshold1 = (float)UserPreferences.getDouble(STRINGS[7], 5.0);
                float threshold2 = (float)UserPreferences.getDouble(STRINGS[11], 10.0);
                float threshold3 = (float)UserPreferences.getDouble(STRINGS[8], 35.0);
                float threshold4 = (float)UserPreferences.getDouble(STRINGS[9], 45.0);

                this.countField = new JTextField(Integer.toString(windowSize));
                this.startField = new JTextField(Float.toString(threshold1));
                this.secondField = new JTextField(Float.toString(threshold2));
                this.thirdField = new JTextField(Float.toString(threshold3));
                this.fourthField = new JTextField(Float.toString(threshold4));

                this.countField.addActionListener(this);
                this.startField.addActionListener(this);
                this.secondField.addActionListener(this);
                this.thirdField.addActionListener(this);
                this.fourthField.addActionListener(this);

                gb.addRow(0, new JLabel(STRINGS[6]), this.countField);
                gb.addRow(1, new JLabel(STRINGS[14]), this.startField);
                gb.addRow(2, new JLabel(STRINGS[12]), this.secondField);
                gb.addRow(3, new JLabel(STRINGS[15]), this.thirdField);
                gb.addRow(4, new JLabel(STRINGS[10]), this.fourthField);
                this.panel.addGap(10);
            }
            return this.panel;
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            throw ex;
        }
    }

    public void onUpdate(Object source)
    {
        try {
            applyValues(true);
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        try {
            applyValues(true);
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    protected void applyValues(boolean rebuild)
    {
        try {
            if (this.panel == null) {
                return;
            }

            float zeroThreshold = (float)NumberParser.parseDouble(this.startField, 5.0, 0.0, 100.0);
            float fadeThreshold = (float)NumberParser.parseDouble(this.secondField, 10.0, zeroThreshold, 120.0);
            float fullThreshold = (float)NumberParser.parseDouble(this.thirdField, 35.0, fadeThreshold, 140.0);
            float maxThreshold = (float)NumberParser.parseDouble(this.fourthField, 45.0, fullThreshold, 200.0);

            UserPreferences.putFloat(STRINGS[7], zeroThreshold);
            UserPreferences.putFloat(STRINGS[11], fadeThreshold);
            UserPreferences.putFloat(STRINGS[8], fullThreshold);
            UserPreferences.putFloat(STRINGS[9], maxThreshold);

            int windowSize = NumberParser.parseInt(this.countField, 21, 11, 121);

            UserPreferences.putInt(STRINGS[13], windowSize);

            if (rebuild) {
                this.fireChange(this, STRINGS[16]);
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public void refresh()
    {
        try {
            if (this.panel == null) {
                return;
            }

            applyValues(false);
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    protected void process(DataSheet sheet)
            throws Exception
    {
        int guard = AnalysisFlags.state;

        try {
            this.document = sheet;

            int windowSize = UserPreferences.getInt(STRINGS[13], 21);
            float threshold1 = (float)UserPreferences.getDouble(STRINGS[7], 5.0);
            float threshold2 = (float)UserPreferences.getDouble(STRINGS[11], 10.0);
            float threshold3 = (float)UserPreferences.getDouble(STRINGS[8], 35.0);
            float threshold4 = (float)UserPreferences.getDouble(STRINGS[9], 45.0);

            this.thresholds.setThresholds(threshold1, threshold2, threshold3, threshold4);
            this.filter.setWindowSize(windowSize);

            for (int index = 0; index < sheet.getRecordCount(); index++) {
                TraceRecord entry = sheet.getRecord(index);

                if (entry.hasSamples()) {
                    ColumnData accessor = entry.getSamples();

                    try {
                        if (this.values == null) {
                            this.values = new float[accessor.size()];
                        }
                    }
                    finally {
                    }

                    try {
                        if (this.values.length != accessor.size()) {
                            this.values = new float[accessor.size()];
                        }
                    }
                    finally {
                    }

                    accessor.read(this.values);
                    this.filter.setBandwidth(accessor.getInterval());
                    this.filter.applyFilter(this.values, this.values.length);
                    accessor.write(this.values, this.values.length);
                }

                if (guard != 0) {
                    break;
                }
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            valid = false;
            errorMessage = ex.getMessage();
        }
    }
}
