import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JComponent;

public class FileScanner extends BaseAnalysisPlugin implements Configurable, ActionListener, ItemListener, ValueListener {
    private static final String[] decodedStrings;

    public FileScanner() {
        try {
        title = decodedStrings[8];
        category = decodedStrings[10];
        description = decodedStrings[9];
        hasSettings = false;
        autoEnabled = false;
        inputSource = true; } catch (Exception ex) { ErrorLogger.log(ex);}
    }

    @Override
    public String getTitle() {
        return decodedStrings[0] ;
    }

    protected DataSheet data = null;
    protected float[] weights = null;

    public void addFileName(String fileName) {
        try {
            ArrayList<String> list = UserPreferences.getList( decodedStrings[2]);
            list.add(fileName);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public void saveSetting(String path) {
        try {
            UserPreferences.putString(decodedStrings[1], path);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    protected ArrayList<String> fileNames;
    protected ArrayList<SegyReader> fileEntries = new ArrayList<SegyReader>();
    protected long totalBytes = 0;
    protected AppConstants pathStore = new AppConstants();
    protected int fileOffset = 0;
    protected int fileIndex = 0;
    protected long processedBytes = 0;
    protected int[] indexBuffer = new int[1000];
    protected DataSheet batch = new DataSheet();

    public boolean enabled = false;

    @Override
    public boolean isConfigured() {
        int verbose = RenderSettings.verbose ? 1 : 0;
        try {
            fileEntries.clear();
            totalBytes = 0;
            if (UserPreferences.hasKey( decodedStrings[1])) {
                try {
                    String path = UserPreferences.getString( decodedStrings[1], "");
                    if (FileUtil.exists(path)) {
                        this.pathStore.open(path);
                    }
                }
                catch (Exception ex) {
                    throw ex;
                }
            }

            fileNames = UserPreferences.getList(decodedStrings[2]);

            for (String fileName : fileNames) {
                SegyReader r = new SegyReader();
                try {
                    r.open(fileName);
                    if (r.isValid()) {
                        try {
                            if (r.getLength() > 0) {
                                totalBytes += (long) r.getTraceCount() * r.getBinaryHeader().traceSize;
                                fileEntries.add(r);
                                r.attach(pathStore);
                            }
                        }
                        catch (Exception ex) {
                        throw ex;
                    }
                    }
                }
            catch (Exception ex) {
                throw ex;
            }
                if (verbose != 0)
                    break;
            }
            try
            {
                fileIndex = 0;
                fileOffset = 0;
                processedBytes = 0;
                return totalBytes > 0;
            }
            catch (Exception ex) {
                throw ex;
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return false;
    }


    public void onUpdate(Object node) {

    }

    public void onChange(Object prevNode, Object node) {

    }

    @Override
    public boolean hasNext() {     // updates this.batch
        int verbose = RenderSettings.verbose ? 1 : 0;
        try {
            batch.clear(false);
            if (totalBytes < 1)
                return false;
            if (fileIndex >= fileEntries.size())
                return false;
            SegyReader segyReader = fileEntries.get(fileIndex);
            while (fileOffset >= segyReader.getTraceCount()) {  // at the end of this file, so look for the next file
                fileIndex++;
                if (fileIndex >= fileEntries.size()) {
                    return false;
                }
                segyReader = fileEntries.get(fileIndex);
                fileOffset = 0; // start from beginning
                if (verbose != 0)
                    break;
            }

            metadata.clear();
            metadata.put( decodedStrings[3], segyReader.getName() );
            TableOrigin.values.put(decodedStrings[3], segyReader.getFilePath());  // the sinks name their files after it

            for (int j = 0; j < indexBuffer.length; j++) {
                indexBuffer[j] = fileOffset + j;  // prepare indexing values
                if (verbose != 0)
                    break;
            }
            boolean use16bit = true;
            boolean preferMemory = true;
            segyReader.read(batch, indexBuffer, indexBuffer.length, preferMemory, use16bit);  // read block of values
            processedBytes += (long) batch.getRecordCount() * segyReader.getBinaryHeader().traceSize;
            fileOffset += indexBuffer.length;
            return true;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return false;
    }

    @Override
    public double getProgress() {
        if (totalBytes > 0)
            return (100.0 * processedBytes) / totalBytes;
        return (0);
    }

    @Override
    public DataSheet next() {
        return this.batch;
    }

    @Override
    public void refresh() {
        try {
            if (panel == null)
                return;
            UserPreferences.putList(decodedStrings[2], listView.getItems());
            UserPreferences.putString(decodedStrings[1], inputField.getPath());
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    protected FormPanel panel;
    protected FileChooserField inputField;
    protected ListView listView;

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public JComponent createPanel() throws Exception {
        try {
            if (panel == null) {
                panel = FormPanel.create(3, null);

                inputField = new FileChooserField(false, 3, decodedStrings[7], this);
                panel.addComponent(inputField, 0);

                listView = new ListView( decodedStrings[6]);
                panel.addComponent(listView, 10);

                listView.setItems(UserPreferences.getList(decodedStrings[2]), false);

                inputField.setPath(UserPreferences.getString(decodedStrings[1], ""));
            }
            return panel;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            throw ex;
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        try {
            refresh();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            refresh();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    protected void process(DataSheet value) throws  Exception {
        try {
            this.data = value;
        }
        catch (Exception ex) {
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
    public boolean hasData(int index) throws Exception {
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
            return (index == 0) ? decodedStrings[4] : decodedStrings[5];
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
        String[] plainTextLiterals = new String[11];
        int slot = 0;
        String encodedLiteral = "!8a\u0016\u0013R\u001bOW/\u0001";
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
                        key = 114;
                        break;
                    case 1:
                        key = 125;
                        break;
                    case 2:
                        key = 38;
                        break;
                    case 3:
                        key = 59;
                        break;
                    default:
                        key = 74;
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
                    encodedLiteral = "\u0001\u001eGU$\u0017\u000f\u0008]#\u001e\u0018U";
                    literalIndex = 1;
                    continue decode;
                case 1:
                    plainTextLiterals[slot] = plainText;
                    slot = 3;
                    encodedLiteral = "\u0014\u0014J^";
                    literalIndex = 2;
                    continue decode;
                case 2:
                    plainTextLiterals[slot] = plainText;
                    slot = 4;
                    encodedLiteral = "&\u000fGX/\u0001";
                    literalIndex = 3;
                    continue decode;
                case 3:
                    plainTextLiterals[slot] = plainText;
                    slot = 5;
                    encodedLiteral = "\u001c\u0012H^";
                    literalIndex = 4;
                    continue decode;
                case 4:
                    plainTextLiterals[slot] = plainText;
                    slot = 6;
                    encodedLiteral = "!8a\u0016\u0013R\u001bOW/\u0001";
                    literalIndex = 5;
                    continue decode;
                case 5:
                    plainTextLiterals[slot] = plainText;
                    slot = 7;
                    encodedLiteral = ":\u0018G_/\u0000]KT.\u0017\u0011\u001c";
                    literalIndex = 6;
                    continue decode;
                case 6:
                    plainTextLiterals[slot] = plainText;
                    slot = 8;
                    encodedLiteral = "!8a\u0016\u0013R\u001bOW/\u0001";
                    literalIndex = 7;
                    continue decode;
                case 7:
                    plainTextLiterals[slot] = plainText;
                    slot = 9;
                    encodedLiteral = " \u0018G_9R\tN^j\u001e\u0014UO/\u0016]u~\r_$\u0006]#\u001e\u0018U\u001b#\u001c]DZ>\u0011\u0015CHj\u001d\u001b\u0006\nzBM\u0006O8\u0013\u001eCHd";
                    literalIndex = 8;
                    continue decode;
                case 8:
                    plainTextLiterals[slot] = plainText;
                    slot = 10;
                    encodedLiteral = "!\u0012SI)\u0017\u000e";
                    literalIndex = 9;
                    continue decode;
                case 9:
                    plainTextLiterals[slot] = plainText;
                    decodedStrings = plainTextLiterals;
                    break decode;
                default:
                    plainTextLiterals[slot] = plainText;
                    slot = 1;
                    encodedLiteral = "\u0001\u001eGU$\u0017\u000f\u0008V%\u0016\u0018J";
                    literalIndex = 0;
                    continue decode;
            }
        }
    }
}
