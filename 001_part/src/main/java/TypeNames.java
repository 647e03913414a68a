public class TypeNames {
    private static final String[] strings;

    public static int sharedIndex;

    // Decodes the string table used by this class.
    static {
        String[] stringBuffer = new String[12];
        String[] targetCollection = stringBuffer;
        int targetWriteIndex = 0;
        String encodedFragment = "";
        int transitionState = -1;
        String decodedString;
        char[] characterBuffer;

        while (true) {
            int currentIndex = transitionState;
            characterBuffer = encodedFragment.toCharArray();

            for (int processedCount = 0; processedCount < characterBuffer.length; processedCount++) {
                char currentByte = characterBuffer[processedCount];
                int xorKey;

                switch (processedCount % 5) {
                    case 0:
                        xorKey = 13;
                        break;
                    case 1:
                        xorKey = 124;
                        break;
                    case 2:
                        xorKey = 63;
                        break;
                    case 3:
                        xorKey = 73;
                        break;
                    default:
                        xorKey = 55;
                        break;
                }

                characterBuffer[processedCount] = (char) (currentByte ^ xorKey);
            }

            decodedString = new String(characterBuffer).intern();

            switch (currentIndex) {
                case 0:
                    targetCollection[targetWriteIndex] = decodedString;
                    targetCollection = stringBuffer;
                    targetWriteIndex = 2;
                    encodedFragment = "";
                    transitionState = 1;
                    continue;
                case 1:
                    targetCollection[targetWriteIndex] = decodedString;
                    targetCollection = stringBuffer;
                    targetWriteIndex = 3;
                    encodedFragment = "";
                    transitionState = 2;
                    continue;
                case 2:
                    targetCollection[targetWriteIndex] = decodedString;
                    targetCollection = stringBuffer;
                    targetWriteIndex = 4;
                    encodedFragment = "";
                    transitionState = 3;
                    continue;
                case 3:
                    targetCollection[targetWriteIndex] = decodedString;
                    targetCollection = stringBuffer;
                    targetWriteIndex = 5;
                    encodedFragment = "";
                    transitionState = 4;
                    continue;
                case 4:
                    targetCollection[targetWriteIndex] = decodedString;
                    targetCollection = stringBuffer;
                    targetWriteIndex = 6;
                    encodedFragment = "";
                    transitionState = 5;
                    continue;
                case 5:
                    targetCollection[targetWriteIndex] = decodedString;
                    targetCollection = stringBuffer;
                    targetWriteIndex = 7;
                    encodedFragment = "";
                    transitionState = 6;
                    continue;
                case 6:
                    targetCollection[targetWriteIndex] = decodedString;
                    targetCollection = stringBuffer;
                    targetWriteIndex = 8;
                    encodedFragment = "";
                    transitionState = 7;
                    continue;
                case 7:
                    targetCollection[targetWriteIndex] = decodedString;
                    targetCollection = stringBuffer;
                    targetWriteIndex = 9;
                    encodedFragment = "";
                    transitionState = 8;
                    continue;
                case 8:
                    targetCollection[targetWriteIndex] = decodedString;
                    targetCollection = stringBuffer;
                    targetWriteIndex = 10;
                    encodedFragment = "";
                    transitionState = 9;
                    continue;
                case 9:
                    targetCollection[targetWriteIndex] = decodedString;
                    targetCollection = stringBuffer;
                    targetWriteIndex = 11;
                    encodedFragment = "";
                    transitionState = 10;
                    continue;
                case 10:
                    targetCollection[targetWriteIndex] = decodedString;
                    strings = stringBuffer;
                    break;
                default:
                    targetCollection[targetWriteIndex] = decodedString;
                    targetCollection = stringBuffer;
                    targetWriteIndex = 1;
                    encodedFragment = "";
                    transitionState = 0;
                    continue;
            }

            break;
        }
    }

    public static DataSource2 createTypedWriter(String typeCode, boolean useTableContext, String baseTableName) {
        try {
            if (typeCode.equalsIgnoreCase(strings[9])) {
                return new DatabaseConnection(useTableContext, baseTableName);
            } else if (typeCode.equalsIgnoreCase(strings[9])) {
                return new SimpleWriter(useTableContext, baseTableName);
            } else if (typeCode.equalsIgnoreCase(strings[10])) {
                return useTableContext ? new DbConnection(baseTableName) : new PlainWriter(baseTableName);
            } else {
                return null;
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return null;
        }
    }

    public static DataSource2 createDefaultWriter(boolean useTableContext, String baseTableName) {
        try {
            String preferredType = AppContext.getInstance().getWriterType();
            return createTypedWriter(preferredType, useTableContext, baseTableName);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return null;
        }
    }

    public static String appendTypeSuffix(String base, ValueType valueType) {
        try {
            int typeCode = getTypeCode(valueType);
            if (typeCode == -5) {
                return base + strings[7];
            } else if (typeCode == 16) {
                return base + strings[5];
            } else if (typeCode == 5) {
                return base + strings[2];
            } else if (typeCode == 4) {
                return base + strings[6];
            } else if (typeCode == 12) {
                return base + strings[1];
            } else if (typeCode == 8) {
                return base + strings[3];
            } else if (typeCode == 6) {
                return base + strings[8];
            } else {
                return base + strings[0];
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return strings[4];
        }
    }

    public static String getTypeSuffix(int typeCode) {
        try {
            if (typeCode == -5) {
                return strings[7];
            } else if (typeCode == 16) {
                return strings[5];
            } else if (typeCode == 5) {
                return strings[2];
            } else if (typeCode == 4) {
                return strings[6];
            } else if (typeCode == 12) {
                return strings[1];
            } else if (typeCode == 8) {
                return strings[3];
            } else if (typeCode == 6) {
                return strings[8];
            } else {
                return strings[0];
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return strings[4];
        }
    }

    public static int getTypeCode(ValueType valueType) throws Exception {
        try {
            if (valueType == ValueType.Bool) {
                return 16;
            }
            if (valueType == ValueType.Short) {
                return 5;
            }
            if (valueType == ValueType.Int) {
                return 4;
            }
            if (valueType == ValueType.Float) {
                return 6;
            }
            if (valueType == ValueType.Double) {
                return 8;
            }
            if (valueType == ValueType.Text) {
                return 12;
            }
        } catch (Exception ex) {
            throw ex;
        }

        throw new Exception(strings[11]);
    }

    public static ValueType getTypeFromCode(int typeCode) throws Exception {
        try {
            if (typeCode == -5) {
                return ValueType.Int;
            }
            if (typeCode == 16) {
                return ValueType.Bool;
            }
            if (typeCode == 8) {
                return ValueType.Double;
            }
            if (typeCode == 6) {
                return ValueType.Float;
            }
            if (typeCode == 7) {
                return ValueType.Float;
            }
            if (typeCode == 4) {
                return ValueType.Int;
            }
            if (typeCode == 5) {
                return ValueType.Short;
            }
            if (typeCode == 12) {
                return ValueType.Text;
            }
        } catch (Exception ex) {
            throw ex;
        }

        return ValueType.Text;
    }
}
