import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class TraceTableLoader extends AbstractTask {
    private static final String[] strings;

    static {
        String[] parts = new String[15];
        String[] target = parts;
        int idx = 0;
        String buf = "A[\ti\u0007yF\tnB-@\toKh";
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
                                mask = 13;
                                break;
                            case 1:
                                mask = 52;
                                break;
                            case 2:
                                mask = 104;
                                break;
                            case 3:
                                mask = 13;
                                break;
                            default:
                                mask = 39;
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
                            buf = "#W\u001b{";
                            prevCase = 1;
                            continue l1;
                        case 1:
                            target[idx] = decoded;
                            target = parts;
                            idx = 3;
                            buf = "Rr";
                            prevCase = 2;
                            continue l1;
                        case 2:
                            target[idx] = decoded;
                            target = parts;
                            idx = 4;
                            buf = "Y\\\r-AdX\r-OlGHcH-\\\rlChFHaNcQF";
                            prevCase = 3;
                            continue l1;
                        case 3:
                            target[idx] = decoded;
                            target = parts;
                            idx = 5;
                            buf = "nG\u001e";
                            prevCase = 4;
                            continue l1;
                        case 4:
                            target[idx] = decoded;
                            target = parts;
                            idx = 6;
                            buf = "R}";
                            prevCase = 5;
                            continue l1;
                        case 5:
                            target[idx] = decoded;
                            target = parts;
                            idx = 7;
                            buf = "k]\u0004h";
                            prevCase = 6;
                            continue l1;
                        case 6:
                            target[idx] = decoded;
                            target = parts;
                            idx = 8;
                            buf = "yF\tnB";
                            prevCase = 7;
                            continue l1;
                        case 7:
                            target[idx] = decoded;
                            target = parts;
                            idx = 9;
                            buf = "yF\tnB";
                            prevCase = 8;
                            continue l1;
                        case 8:
                            target[idx] = decoded;
                            target = parts;
                            idx = 10;
                            buf = "_[\u001f~\u0007\u007fQ\ti\u001d-";
                            prevCase = 9;
                            continue l1;
                        case 9:
                            target[idx] = decoded;
                            target = parts;
                            idx = 11;
                            buf = "Y\\\r-S\u007fU\u000bh\u0007yU\naB-R\u0001aB-C\t~\u0007c[\u001c-AbA\u0006i\t";
                            prevCase = 10;
                            continue l1;
                        case 10:
                            target[idx] = decoded;
                            target = parts;
                            idx = 12;
                            buf = " \rQ4\u001e";
                            prevCase = 11;
                            continue l1;
                        case 11:
                            target[idx] = decoded;
                            target = parts;
                            idx = 13;
                            buf = "Rp";
                            prevCase = 12;
                            continue l1;
                        case 12:
                            target[idx] = decoded;
                            target = parts;
                            idx = 14;
                            buf = "A[\ti\u0007yF\tnB-@\toKh";
                            prevCase = 13;
                            continue l1;
                        case 13:
                            target[idx] = decoded;
                            strings = parts;
                            break l1;
                        default:
                            target[idx] = decoded;
                            target = parts;
                            idx = 1;
                            buf = "_Q\tiNcSHyOh\u0014\u001c\u007fFnQHyFoX\r-AdX\r#\t#";
                            prevCase = 0;
                            continue l1;
                    }
                }
                needsXor = 0;
            }
        }
    }

    public TraceTableLoader() {
        this.showProgress = true;
        this.title = strings[0];
        this.modal = false;
        this.flags = 512;
    }

    @Override
    protected void initialize() {
    }

    @Override
    public boolean execute(ProgressMonitor monitor) {
        int buildFlag = BuildFlags.flag;
        BufferedReader reader = null;
        boolean reloading = false;
        try {
            String fileName = getString(strings[7], strings[9]);
            AppContext2 context = AppContext2.getInstance();
            String dirPath = FileUtil.combine(context.getProjectDir(), strings[5]);
            String filePath = FileUtil.combine(dirPath, fileName + strings[2]);
            if (!FileUtil.exists(filePath)) {
                this.errorMessage = strings[11];
                return false;
            }
            monitor.setMessage(strings[1]);
            reader = new BufferedReader(new FileReader(filePath));
            String headerLine = reader.readLine();
            if (headerLine == null) {
                reader.close();
                JOptionPane.showMessageDialog(null, strings[4], strings[14], JOptionPane.ERROR_MESSAGE);
                return false;
            }
            String tempPath = FileUtil.combine(context.getProjectDir(), strings[8]);
            context.beginReload();
            reloading = true;
            FileUtil.delete(tempPath);
            String tablePath = FileUtil.combine(context.getProjectDir(), strings[8]);
            DataTable table = new ArrayRecordBuffer();
            table.setName(strings[9]);
            ArrayList headers = TextValidator.parseHeader(headerLine, true);
            ValueType[] types = new ValueType[headers.size()];
            int index = 0;
            for (String header : (ArrayList<String>)headers) {
                ValueType type = ValueType.Float;
                String name = header;
                if (header.endsWith(strings[13])) {
                    type = ValueType.Double;
                    name = header.substring(0, header.length() - 2);
                }
                if (header.endsWith(strings[3])) {
                    type = ValueType.Float;
                    name = header.substring(0, header.length() - 2);
                }
                if (header.endsWith(strings[6])) {
                    type = ValueType.Int;
                    name = header.substring(0, header.length() - 2);
                }
                table.addColumn(name, type);
                types[index++] = type;
                if (buildFlag != 0) {
                    break;
                }
            }
            FileTable table2 = new FileTable(tablePath, strings[9], table, 8);
            String line = reader.readLine();
            int rowCount = 0;
            while (line != null) {
                ArrayList fields = TextValidator.split(line, ',');
                int rowId = table.appendRow();
                int col = 0;
                while (col < fields.size()) {
                    String cell = (String)fields.get(col);
                    l4: {
                        Exception e;
                        l5: {
                            l6: {
                                Exception e1;
                                l7: {
                                    l8: {
                                        Exception e2;
                                        try {
                                            if (cell == null) {
                                                break l6;
                                            }
                                            try {
                                                if (!cell.isEmpty()) {
                                                    try {
                                                        table.setText(rowId, col, cell);
                                                        if (buildFlag == 0) {
                                                            break l4;
                                                        }
                                                    } catch (Exception e3) {
                                                        e1 = e3;
                                                        break l7;
                                                    }
                                                }
                                                break l8;
                                            } catch (Exception e3) {
                                                e2 = e3;
                                            }
                                        } catch (Exception e3) {
                                            try {
                                                throw e3;
                                            } catch (Exception e4) {
                                                e2 = e4;
                                            }
                                        }
                                        try {
                                            throw e2;
                                        } catch (Exception e3) {
                                            e1 = e3;
                                            break l7;
                                        }
                                    }
                                    try {
                                        try {
                                            table.setText(rowId, col, strings[12]);
                                            if (buildFlag != 0) {
                                                break l6;
                                            }
                                            break l4;
                                        } catch (Exception e2) {
                                            e = e2;
                                            break l5;
                                        }
                                    } catch (Exception e2) {
                                        e1 = e2;
                                    }
                                }
                                try {
                                    throw e1;
                                } catch (Exception e2) {
                                    e = e2;
                                    break l5;
                                }
                            }
                            try {
                                table.setText(rowId, col, strings[12]);
                                break l4;
                            } catch (Exception e1) {
                                e = e1;
                            }
                        }
                        throw e;
                    }
                    col++;
                    if (buildFlag != 0) {
                        break;
                    }
                }
                line = reader.readLine();
                try {
                    if (table.getRowCount() >= 1000) {
                        table2.appendFrom(table);
                        table.clearRows();
                    }
                } catch (Exception e) {
                    throw e;
                }
                try {
                    rowCount++;
                    if (rowCount % 10000 == 0) {
                        monitor.setMessage(strings[10] + Integer.toString(rowCount));
                    }
                } catch (Exception e) {
                    throw e;
                }
                if (buildFlag != 0) {
                    break;
                }
            }
            try {
                if (table.getRowCount() >= 1) {
                    table2.appendFrom(table);
                    table.clearRows();
                }
            } catch (Exception e) {
                throw e;
            }
            table2.close((Logger)null);
            reader.close();
            context.endReload();
            EventBus.post(ProjectEvent.TraceTableReloaded, null, null);
            return true;
        } catch (Exception e) {
            ErrorLogger.log(e);
            this.errorMessage = e.getMessage();
            this.failed = true;
            try {
                if (reader != null)
                    reader.close();
            } catch (Exception e2) {
                ErrorLogger.log(e2);
            }
            if (reloading)
                AppContext2.getInstance().endReload();
            return false;
        }
    }
}
