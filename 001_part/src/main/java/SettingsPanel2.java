import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class SettingsPanel2 extends BaseAnalysisPlugin implements Configurable, ActionListener {

    protected OptionStore options;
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
        String buf = "";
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
                            buf = "";
                            prevCase = 1;
                            continue l1;
                        case 1:
                            target[idx] = decoded;
                            target = parts;
                            idx = 3;
                            buf = "";
                            prevCase = 2;
                            continue l1;
                        case 2:
                            target[idx] = decoded;
                            target = parts;
                            idx = 4;
                            buf = "";
                            prevCase = 3;
                            continue l1;
                        case 3:
                            target[idx] = decoded;
                            target = parts;
                            idx = 5;
                            buf = "";
                            prevCase = 4;
                            continue l1;
                        case 4:
                            target[idx] = decoded;
                            target = parts;
                            idx = 6;
                            buf = "";
                            prevCase = 5;
                            continue l1;
                        case 5:
                            target[idx] = decoded;
                            target = parts;
                            idx = 7;
                            buf = "";
                            prevCase = 6;
                            continue l1;
                        case 6:
                            target[idx] = decoded;
                            target = parts;
                            idx = 8;
                            buf = "";
                            prevCase = 7;
                            continue l1;
                        case 7:
                            target[idx] = decoded;
                            target = parts;
                            idx = 9;
                            buf = "";
                            prevCase = 8;
                            continue l1;
                        case 8:
                            target[idx] = decoded;
                            target = parts;
                            idx = 10;
                            buf = "";
                            prevCase = 9;
                            continue l1;
                        case 9:
                            target[idx] = decoded;
                            target = parts;
                            idx = 11;
                            buf = "";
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
                            buf = "";
                            prevCase = 0;
                            continue l1;
                    }
                }
                needsXor = 0;
            }
        }
    }

    public SettingsPanel2() {
        this.options = new OptionStore();
        this.currentData = null;
        this.values = null;
        this.processor = new BatchFields();
        try {
            this.title = strings[6];
            this.category = strings[5];
            this.description = strings[7];
            this.enabled = true;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public String getDisplayName() {
        return strings[11];
    }

    protected void saveSettings(boolean save) {
        try {
            if (this.panel == null) {
                return;
            }
            Preferences2.putDouble(strings[2], NumberParser.readDouble(this.valueField, 150.0, 50.0, 1.0E9));
            Preferences2.putBoolean(strings[1], this.checkBox.isSelected());
            if (save) {
                notifyChanged(this, strings[0]);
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

    public void onChange(Object obj) {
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
    public JComponent buildPanel() throws Exception {
        try {
            if (this.panel == null) {
                this.panel = new FormPanel(Orientation.Vertical, 0, null);
                boolean b = Preferences2.getBoolean(strings[1], true);
                this.checkBox = new JCheckBox(strings[3]);
                this.checkBox.setSelected(b);
                this.checkBox.addActionListener(this);
                this.panel.addComponent(this.checkBox, 0);
                double b1 = Preferences2.getDouble(strings[2], 150.0);
                this.valueField = this.panel.addTextField(strings[4], Double.toString(b1), this);
                this.valueField.addActionListener(this);
                this.panel.addSpacing(10);
            }
            return this.panel;
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    protected void applyData(DataSheet sheet) throws Exception {
        int ticks = SpectrumPanel.count;
        try {
            this.currentData = sheet;
            double b = Preferences2.getDouble(strings[2], 150.0);
            boolean b1 = Preferences2.getBoolean(strings[1], true);
            if (Math.abs(b) < 4.0) {
                this.valid = false;
                this.message = strings[8];
                return;
            }
            this.processor.process(sheet, b1, b);
        } catch (Exception e) {
            ErrorLogger.log(e);
            this.valid = false;
            this.message = e.getMessage();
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
