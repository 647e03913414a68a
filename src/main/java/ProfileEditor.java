import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class ProfileEditor extends FormPanel implements Refreshable, ValueListener {

    protected AnalysisSession   session;
    protected String            key;

    protected PropertyEditor    fieldSetA       = new PropertyEditor(this), 
                                fieldSetB       = new PropertyEditor(this);
    protected PropertyEditor    mainFields      = new PropertyEditor(this);

    protected FieldRow          lowerRow        = new FieldRow(this, ProfileEditor.encodedStrings[15]),
                                upperRow        = new FieldRow(this, ProfileEditor.encodedStrings[14]),
                                checkRow        = new FieldRow(this, ProfileEditor.encodedStrings[1]);

    protected ArrayList<FieldRow> rows          = new ArrayList<FieldRow>();

    protected JLabel            statusLabel     = new JLabel(" ");

    public ProfileEditor(String key, AnalysisSession session) {
        super(Orientation.Vertical, 3, null);

        try {
            this.session    = session;
            this.key        = key;

            AppConstants appConstants = this.session.constants;

            JLabel tempLabel = new JLabel(ProfileEditor.encodedStrings[6]);

            tempLabel.setBorder(BorderFactory.createRaisedBevelBorder());

            this.addComponent(tempLabel, 0);

            GridBuilder builder = this.addGrid(0, ProfileEditor.encodedStrings[4], 0);

            builder.addCell(new JLabel(ProfileEditor.encodedStrings[2]), 0, 1, 1.0, 8.0);
            builder.addCell(new JLabel(ProfileEditor.encodedStrings[9]), 0, 2, 1.0, 8.0);
            builder.addCell(new JLabel(ProfileEditor.encodedStrings[8]), 0, 3, 1.0, 8.0);
            builder.addCell(new JLabel(ProfileEditor.encodedStrings[7]), 0, 4, 1.0, 8.0);

            builder.addCell(new JLabel(ProfileEditor.encodedStrings[4]), 1, 0, 1.0, 1.0);
            builder.addCell(this.mainFields.enabledBox, 1, 1, 1.0, 8.0);
            builder.addCell(this.mainFields.byteField, 1, 2, 1.0, 8.0);
            builder.addCell(this.mainFields.typeCombo, 1, 3, 1.0, 8.0);
            builder.addCell(this.mainFields.factorField, 1, 4, 1.0, 8.0);

            builder = this.addGrid(0, ProfileEditor.encodedStrings[0], 0);

            builder.addCell(new JLabel(ProfileEditor.encodedStrings[2]), 0, 1, 1.0, 8.0);
            builder.addCell(new JLabel(ProfileEditor.encodedStrings[9]), 0, 2, 1.0, 8.0);
            builder.addCell(new JLabel(ProfileEditor.encodedStrings[8]), 0, 3, 1.0, 8.0);
            builder.addCell(new JLabel(ProfileEditor.encodedStrings[7]), 0, 4, 1.0, 8.0);

            builder.addCell(new JLabel(ProfileEditor.encodedStrings[5]), 1, 0, 1.0, 1.0);
            builder.addCell(this.fieldSetA.enabledBox, 1, 1, 1.0, 8.0);
            builder.addCell(this.fieldSetA.byteField, 1, 2, 1.0, 8.0);
            builder.addCell(this.fieldSetA.typeCombo, 1, 3, 1.0, 8.0);
            builder.addCell(this.fieldSetA.factorField, 1, 4, 1.0, 8.0);

            builder.addCell(new JLabel(ProfileEditor.encodedStrings[12]), 2, 0, 1.0, 1.0);
            builder.addCell(this.fieldSetB.enabledBox, 2, 1, 1.0, 8.0);
            builder.addCell(this.fieldSetB.byteField, 2, 2, 1.0, 8.0);
            builder.addCell(this.fieldSetB.typeCombo, 2, 3, 1.0, 8.0);
            builder.addCell(this.fieldSetB.factorField, 2, 4, 1.0, 8.0);

            this.rows.add(this.upperRow);
            this.rows.add(this.lowerRow);
            this.rows.add(this.checkRow);

            this.addGap(30);

            tempLabel = new JLabel(ProfileEditor.encodedStrings[13]);

            tempLabel.setBorder(BorderFactory.createRaisedBevelBorder());

            this.addComponent(tempLabel, 0);

            builder = this.addGrid(0, ProfileEditor.encodedStrings[10], 0);

            builder.addCell(new JLabel(ProfileEditor.encodedStrings[2]), 0, 1, 1.0, 8.0);
            builder.addCell(new JLabel(ProfileEditor.encodedStrings[9]), 0, 2, 1.0, 8.0);
            builder.addCell(new JLabel(ProfileEditor.encodedStrings[8]), 0, 3, 1.0, 8.0);
            builder.addCell(new JLabel(ProfileEditor.encodedStrings[7]), 0, 4, 1.0, 8.0);
            builder.addCell(new JLabel(ProfileEditor.encodedStrings[3]), 0, 5, 1.0, 8.0);
            builder.addCell(new JLabel(ProfileEditor.encodedStrings[11]), 0, 6, 1.0, 8.0);

            int currentRow = 1;

            for(FieldRow row : this.rows) {
                builder.addCell(new JLabel(row.title), currentRow, 0, 1.0, 8.0);
                builder.addCell(row.enabledBox, currentRow, 1, 1.0, 8.0);
                builder.addCell(row.byteField, currentRow, 2, 1.0, 8.0);
                builder.addCell(row.typeCombo, currentRow, 3, 1.0, 8.0);
                builder.addCell(row.factorField, currentRow, 4, 1.0, 8.0);
                builder.addCell(row.tableTypeCombo, currentRow, 5, 1.0, 8.0);
                builder.addCell(row.valueLabel, currentRow, 6, 1.0, 8.0);

                currentRow++;
            }

            this.addComponent(this.statusLabel, 0);
            this.addGap(10);

            FontResizer.applyFont(this, -2, null, true);
        }
        catch(Exception error) {
            ErrorLogger.log(error);
        }
    }

    public void onChange(Object sender, Object eventArgs) {
        try {
            this.isInputValid();
        }
        catch(Exception error) {
            ErrorLogger.log(error);
        }
    }

    @Override
    public ChangeNotifier getNotifier() {
        return null;
    }

    @Override
    public void reset() {
    }

    @Override
    public void onHide() {
        try {
            this.mainFields.refresh();
            this.fieldSetA.refresh();
            this.fieldSetB.refresh();

            for(FieldRow row : this.rows)
                row.refresh();
        }
        catch(Exception error) {
            ErrorLogger.log(error);
        }
    }

    @Override
    public boolean isInputValid() {
        return true;
    }

    @Override
    public void onShow() {
        try {
            this.isInputValid();

            AppConstants appConstants   = this.session.constants;

            this.upperRow.setProperty(appConstants.findProperty(this.key, ProfileEditor.encodedStrings[14]));
            this.lowerRow.setProperty(appConstants.findProperty(this.key, ProfileEditor.encodedStrings[15]));

            if(appConstants.hasProperty(this.key, ProfileEditor.encodedStrings[1]))
                this.checkRow.setProperty(appConstants.findProperty(this.key, ProfileEditor.encodedStrings[1]));
            else {
                Property property = appConstants.add(this.key, ProfileEditor.encodedStrings[1], ValueType.Int, ValueType.Int, 1, ColumnFlag.None, 1);

                property.enabled = false; property.factor = 1.0;
                this.checkRow.setProperty(property);
            }

            this.mainFields.setProperty(appConstants.findProperty(this.key, ProfileEditor.encodedStrings[4]));
            this.fieldSetA.setProperty(appConstants.findProperty(this.key, ProfileEditor.encodedStrings[5])); 
            this.fieldSetB.setProperty(appConstants.findProperty(this.key, ProfileEditor.encodedStrings[12])); 
        }
        catch(Exception error) {
            ErrorLogger.log(error);
        }
    }

    private static final String[] encodedStrings;  
    static {
        // XOR-decodes the string table with a five-byte rolling key
        String[] strings = { "~B\u0002fuGB\u001f", "]Y\u0010{hM", "|H\u0010k", "mB\u001dzl@\r\u0005vqK", "]Y\u0010{hAC", "V", "yE\u0014}d\u000eY\u0019j!YB\u0003kr\u000eB\u0017/uFHQ|uOY\u0018`o]\r\u0010}d\u000eD\u001f/uFHQ{sON\u0014/iKL\u0015js\u000e\u0005\u0013vuK^Q>,\u001c\u001eF&/", "hL\u0012{n\\", "zT\u0001j", "lT\u0005j", "aY\u0019js\u000eZ\u001e}e]", "hD\u0003|u\u000eY\u0003nbK", "W", "a]\u0005fn@L\u001d/vA_\u0015|!AKQ{iK\r\u0002{`ZD\u001ear\u0000", "T", "JH\u0001{i" };
        for(int index = 0; index < strings.length; index ++) {
            char[] chars = strings[index].toCharArray(); int pos = 0;
            do {
                int mask;
                switch(pos % 5) {
                    case 0: mask = 46; break;
                    case 1: mask = 45; break;
                    case 2: mask = 113; break;
                    case 3: mask = 15; break;
                    default: mask = 1; break;
                }
                chars[pos] = ((char)(chars[pos] ^ mask)); pos ++;
            } while(pos < chars.length);
            strings[index] = new String(chars).intern();
        }
        encodedStrings = strings;
    }
}
