import java.util.ArrayList;
import java.util.Iterator;

public class ThresholdRule extends RuleBase {

    protected boolean requireCount;
    protected int minCount = 0;
    protected boolean allowOutOfRange;

    protected int primaryColumn;
    protected int secondaryColumn;
    protected float secondaryMin;
    protected float primaryMin;
    protected ArrayList<LayerItem> entries = new ArrayList<LayerItem>();
    protected ValueType primaryType;
    protected ValueType secondaryType;
    public boolean evaluated = false;
    private static final String[] strings = {decode("3\u0013\u000b"), decode("$\u0007\u001ffu"), decode(">\t\u001cxe\""), decode("&\u0007\u0011\u007fu")};

    // Literals are stored XOR-encoded with a rotating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;

        do {
            int key;

            switch (index % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);

        return new String(chars).intern();
    }

    public void clear() {
        entries.clear();
    }

    public void addEntry(String name, String label, double minValue, double maxValue) {
        try {
            LayerItem entry = new LayerItem(this);

            entry.label = label;
            entry.name = name;
            entry.minValue = minValue;
            entry.maxValue = maxValue;
            entries.add(entry);
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }

    }

    public ThresholdRule(FileTable table, String primaryName, String secondaryName, boolean requireCount, int minCount, boolean allowOutOfRange, float secondaryMin, float primaryMin) {
        try {
            this.primaryMin = primaryMin;
            this.requireCount = requireCount;
            this.minCount = minCount;
            this.allowOutOfRange = allowOutOfRange;
            secondaryColumn = table.getColumnIndex(secondaryName);
            primaryColumn = table.getColumnIndex(primaryName);
            this.secondaryMin = secondaryMin;
            secondaryType = table.getColumnType(secondaryColumn);
            primaryType = table.getColumnType(primaryColumn);
            valueColumn = primaryColumn;
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }

    }

    @Override
    public void prepare() throws Exception {}

    @Override
    public void apply() throws Exception {
        boolean flowFlag = RuleBase.flowFlag;

        try {
            if (!evaluated) {
                try {
                    Iterator iterator = entries.iterator();

                    do {
                        if (!iterator.hasNext()) {
                            break;
                        }

                        LayerItem entry = (LayerItem) iterator.next();

                        entry.visible = false;
                        columnSource:
                        {
                            if (!strings[3].equalsIgnoreCase(entry.name)) {
                                break columnSource;
                            }

                            try {
                                if (strings[1].equalsIgnoreCase(entry.label)) {
                                    entry.visible = true;
                                    entry.expanded = true;
                                    entry.order = -9999;
                                    if (!flowFlag) {
                                        break columnSource;
                                    }
                                }
                            } catch (Exception exception) {
                                throw exception;
                            }

                            entry.visible = true;
                            entry.locked = true;
                            entry.order = table.getColumnIndex(entry.label);
                        }

                        if (strings[0].equalsIgnoreCase(entry.name)) {
                            entry.visible = true;
                            entry.selected = true;
                            entry.order = auxTable.getColumnIndex(entry.label);
                        }

                        if (strings[2].equalsIgnoreCase(entry.name)) {
                            entry.visible = true;
                            entry.enabled = true;
                            entry.order = ValueLookup.columnIndex(entry.label);
                        }
                    } while (!flowFlag);
                } catch (Exception exception) {
                    // a failed lookup stops resolving the remaining entries
                }
            }
            try {
                evaluated = true;
                if (requireCount) {
                    if (matchCount < 1) {
                        return;
                    }

                    if (minCount >= 1 && matchCount != minCount) {
                        return;
                    }
                }

                boolean conditionsMet = true;

                try {
                    if (needsFirst && !hasFirst) {
                        conditionsMet = false;
                    }
                } catch (Exception exception) {
                    throw exception;
                }

                try {
                    if (needsSecond && !hasSecond) {
                        conditionsMet = false;
                    }
                } catch (Exception exception) {
                    throw exception;
                }

                try {
                    if (needsThird && !hasThird) {
                        conditionsMet = false;
                    }
                } catch (Exception exception) {
                    throw exception;
                }

                if (conditionsMet) {
                    float primaryValue = -9999.0F;

                    primaryRead:
                    {
                        try {
                            if (primaryType == ValueType.Float || primaryType == ValueType.Double) {
                                primaryValue = table.getFloat(row, primaryColumn);
                                if (!flowFlag) {
                                    break primaryRead;
                                }
                            }
                        } catch (Exception exception) {
                            throw exception;
                        }

                        try {
                            if (primaryType == ValueType.Int) {
                                primaryValue = table.getInt(row, primaryColumn);
                            }
                        } catch (Exception exception) {
                            throw exception;
                        }
                    }

                    float secondaryValue = -9999.0F;

                    secondaryRead:
                    {
                        try {
                            if (secondaryType == ValueType.Float || secondaryType == ValueType.Double) {
                                secondaryValue = table.getFloat(row, secondaryColumn);
                                if (!flowFlag) {
                                    break secondaryRead;
                                }
                            }
                        } catch (Exception exception) {
                            throw exception;
                        }

                        try {
                            if (secondaryType == ValueType.Int) {
                                secondaryValue = table.getInt(row, secondaryColumn);
                            }
                        } catch (Exception exception) {
                            throw exception;
                        }
                    }

                    if (!(primaryValue < primaryMin)) {
                        boolean passes = false;

                        passCheck:
                        {
                            if (allowOutOfRange) {
                                passes = true;
                                if (!flowFlag) {
                                    break passCheck;
                                }
                            }

                            if (secondaryValue < secondaryMin) {
                                passes = true;
                            }
                        }

                        if (passes) {
                            Iterator entryIterator = entries.iterator();

                            while (entryIterator.hasNext()) {
                                LayerItem entry = (LayerItem) entryIterator.next();

                                if (entry.visible) {
                                    double value = -99999.0D;

                                    if (entry.expanded) {
                                        value = this.value;
                                    }

                                    if (entry.locked) {
                                        value = table.getFloat(row, entry.order);
                                    }

                                    if (entry.selected) {
                                        value = auxTable.getDouble(row, entry.order);
                                    }

                                    if (entry.enabled) {
                                        value = ValueLookup.getValue(row, entry.order);
                                    }

                                    if (value < entry.minValue) {
                                        return;
                                    }

                                    if (value > entry.maxValue) {
                                        return;
                                    }
                                }

                                if (flowFlag) {
                                    break;
                                }
                            }

                            // all range checks passed: copy the primary value into the secondary column
                            try {
                                if (secondaryType == ValueType.Float || secondaryType == ValueType.Double) {
                                    table.setFloat(row, secondaryColumn, primaryValue);
                                    if (!flowFlag) {
                                        return;
                                    }
                                }
                            } catch (Exception exception) {
                                throw exception;
                            }

                            if (secondaryType == ValueType.Int) {
                                table.setInt(row, secondaryColumn, (int) primaryValue);
                            }
                        }

                        return;
                    }

                    return;
                }

                return;
            } catch (Exception exception) {
                throw exception;
            }
        } catch (Exception exception) {
            ErrorLogger.log(exception);
            throw exception;
        }
    }
}
