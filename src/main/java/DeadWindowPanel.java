import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class DeadWindowPanel extends BaseAnalysisPlugin implements Configurable, ActionListener {

    protected SignalShaper options;
    protected DataSheet currentData;
    protected float[] values;
    protected FormPanel panel;
    protected JCheckBox checkBox;
    protected JTextField valueField;
    protected BatchFields processor;
    private static final String[] strings;

    static {
        String[] parts = new String[12];
        String[] target = parts;
        int idx = 0;
        String buf = "\u0017\u000c\u000e5`\n\u000e\u0009";
        int prevCase = -1;
        l1: while (true) {
            int mode = prevCase;
            char[] chars = buf.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] chars1 = chars;
            int needsXor;
            if (length <= 1) {
                needsXor = 0;
            } else {
                needsXor = 1;
            }
            while (true) {
                if (needsXor == 0) {
                    char[] chars2 = chars1;
                    int p = pos;
                    while (true) {
                        char ch = chars2[p];
                        int mask;
                        switch (pos % 5) {
                            case 0:
                                mask = 100;
                                break;
                            case 1:
                                mask = 105;
                                break;
                            case 2:
                                mask = 122;
                                break;
                            case 3:
                                mask = 65;
                                break;
                            default:
                                mask = 9;
                                break;
                        }
                        chars2[p] = (char) (ch ^ mask);
                        pos++;
                        if ((end = end) != 0) {
                            break;
                        }
                        chars2 = chars1;
                        p = end;
                    }
                    needsXor = 1;
                    continue;
                }
                if ((end = end) <= pos) {
                    String decoded = new String(chars1).intern();
                    int p = end;
                    switch (mode) {
                        case 0:
                            target[idx] = decoded;
                            target = parts;
                            idx = 2;
                            buf = "\u0000\u000c\u001b%^\r\u0007\u001e.~J\u001e\u0013%}\u000c";
                            prevCase = 1;
                            continue l1;
                        case 1:
                            target[idx] = decoded;
                            target = parts;
                            idx = 3;
                            buf = "\"\u0005\u001b&)\u0010\u0001\u001fa}\u0016\u0008\u0019$zD\u001e\u00135aD\u0008Z%l\u0005\rZ6`\n\r\u00156";
                            prevCase = 2;
                            continue l1;
                        case 2:
                            target[idx] = decoded;
                            target = parts;
                            idx = 4;
                            buf = " \u000c\u001b%)\u0013\u0000\u0014%f\u0013IR,zM";
                            prevCase = 3;
                            continue l1;
                        case 3:
                            target[idx] = decoded;
                            target = parts;
                            idx = 5;
                            buf = "5\u001c\u001b-`\u0010\u0010Z\"f\n\u001d\u0008.e";
                            prevCase = 4;
                            continue l1;
                        case 4:
                            target[idx] = decoded;
                            target = parts;
                            idx = 6;
                            buf = " \u000c\u001b%$\u0013\u0000\u0014%f\u0013I\u000e$z\u0010";
                            prevCase = 5;
                            continue l1;
                        case 5:
                            target[idx] = decoded;
                            target = parts;
                            idx = 7;
                            buf = "\"\u0005\u001b&zD\u000c\u001b\"aD\u001d\u0008 j\u0001I\u000e)h\u0010I\u0012.e\u0000\u001aZ )\u0016\u001c\u0014af\u0002I\u001e$h\u0000IR;l\u0016\u0006Saz\u0005\u0004\n-l\u0017I\u001b5)\u0008\u000c\u001b2}D\u0008\u0009ae\u000b\u0007\u001dah\u0017I\u000e)lD\u001e\u0013/m\u000b\u001eT";
                            prevCase = 6;
                            continue l1;
                        case 6:
                            target[idx] = decoded;
                            target = parts;
                            idx = 8;
                            buf = "0\u0001\u001fa~\r\u0007\u001e.~D\u0000\u0009a}\u000b\u0006Z2a\u000b\u001b\u000eo";
                            prevCase = 7;
                            continue l1;
                        case 7:
                            target[idx] = decoded;
                            target = parts;
                            idx = 9;
                            buf = "0\u001b\u001b\"l\u0017";
                            prevCase = 8;
                            continue l1;
                        case 8:
                            target[idx] = decoded;
                            target = parts;
                            idx = 10;
                            buf = "1\u0007\u000f2l\u0000";
                            prevCase = 9;
                            continue l1;
                        case 9:
                            target[idx] = decoded;
                            target = parts;
                            idx = 11;
                            buf = " \u000c\u001b%$\u0013\u0000\u0014%f\u0013I\u000e$z\u0010";
                            prevCase = 10;
                            continue l1;
                        case 10:
                            target[idx] = decoded;
                            strings = parts;
                            break l1;
                        default:
                            target[idx] = decoded;
                            target = parts;
                            idx = 1;
                            buf = "\u0000\u000c\u001b%^\r\u0007\u001e.~J\u000c\u0014 k\u0008\u000c\u001e";
                            prevCase = 0;
                            continue l1;
                    }
                }
                needsXor = 0;
            }
        }
    }

    public DeadWindowPanel() {
        this.options = new SignalShaper();
        this.currentData = null;
        this.values = null;
        this.processor = new BatchFields();
        try {
            this.title = strings[6];
            this.category = strings[5];
            this.description = strings[7];
            this.hasSettings = true;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public String getTitle() {
        return strings[11];
    }

    protected void saveSettings(boolean notify) {
        try {
            if (this.panel == null) {
                return;
            }
            UserPreferences.putDouble(strings[2], NumberParser.parseDouble(this.valueField, 150.0, 50.0, 1.0E9));
            UserPreferences.putBoolean(strings[1], this.checkBox.isSelected());
            if (notify) {
                fireChange(this, strings[0]);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            this.saveSettings(true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void onUpdate(Object obj) {
        try {
            this.saveSettings(true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void refresh() {
        try {
            if (this.panel == null) {
                return;
            }
            this.saveSettings(false);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public JComponent createPanel() throws Exception {
        try {
            if (this.panel == null) {
                this.panel = new FormPanel(Orientation.Vertical, 0, null);
                boolean enabled = UserPreferences.getBoolean(strings[1], true);
                this.checkBox = new JCheckBox(strings[3]);
                this.checkBox.setSelected(enabled);
                this.checkBox.addActionListener(this);
                this.panel.addComponent(this.checkBox, 0);
                double width = UserPreferences.getDouble(strings[2], 150.0);
                this.valueField = this.panel.addTextField(strings[4], Double.toString(width), this);
                this.valueField.addActionListener(this);
                this.panel.addGap(10);
            }
            return this.panel;
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    protected void process(DataSheet sheet) throws Exception {
        int ticks = SpectrumPanel.count;
        try {
            this.currentData = sheet;
            double width = UserPreferences.getDouble(strings[2], 150.0);
            boolean enabled = UserPreferences.getBoolean(strings[1], true);
            if (Math.abs(width) < 4.0) {
                this.valid = false;
                this.errorMessage = strings[8];
                return;
            }
            this.processor.apply(sheet, enabled, width);
        } catch (Exception e) {
            ErrorLogger.log(e);
            this.valid = false;
            this.errorMessage = e.getMessage();
        }
        try {
            if (AppContext2.counter != 0) {
                ticks++;
                SpectrumPanel.count = ticks;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    public int getOutputCount() {
        return 1;
    }

    public boolean hasData(int i) throws Exception {
        try {
            if (i != 0) {
                return false;
            }
            try {
                return this.currentData != null;
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    public String getLabel(int i) throws Exception {
        try {
            if (i == 0) {
                return strings[9];
            }
        } catch (Exception e) {
            throw e;
        }
        return strings[10];
    }

    @Override
    public DataSheet getData(int i) throws Exception {
        try {
            if (i == 0) {
                return this.currentData;
            }
        } catch (Exception e) {
            throw e;
        }
        return null;
    }
}
