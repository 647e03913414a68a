import java.sql.Types;

public class TypeNames {
    private static final String[] strings;

    public static int sharedIndex;

    // Decodes the string table used by this class.
    static {
        String[] stringBuffer = new String[13];
        String[] targetCollection = stringBuffer;
        int targetWriteIndex = 0;
        String encodedFragment = "-.z\u0008{";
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
                    encodedFragment = "-/r\u0008{A5q\u001d";
                    transitionState = 1;
                    continue;
                case 1:
                    targetCollection[targetWriteIndex] = decodedString;
                    targetCollection = stringBuffer;
                    targetWriteIndex = 3;
                    encodedFragment = "-8p\u001cuA9";
                    transitionState = 2;
                    continue;
                case 2:
                    targetCollection[targetWriteIndex] = decodedString;
                    targetCollection = stringBuffer;
                    targetWriteIndex = 4;
                    encodedFragment = "-*~\u001btE=m";
                    transitionState = 3;
                    continue;
                case 3:
                    targetCollection[targetWriteIndex] = decodedString;
                    targetCollection = stringBuffer;
                    targetWriteIndex = 5;
                    encodedFragment = "->p\u0006{H=q";
                    transitionState = 4;
                    continue;
                case 4:
                    targetCollection[targetWriteIndex] = decodedString;
                    targetCollection = stringBuffer;
                    targetWriteIndex = 6;
                    encodedFragment = "-5q\u001drJ9m";
                    transitionState = 5;
                    continue;
                case 5:
                    targetCollection[targetWriteIndex] = decodedString;
                    targetCollection = stringBuffer;
                    targetWriteIndex = 7;
                    encodedFragment = "->v\u000e~C(";
                    transitionState = 6;
                    continue;
                case 6:
                    targetCollection[targetWriteIndex] = decodedString;
                    targetCollection = stringBuffer;
                    targetWriteIndex = 8;
                    encodedFragment = "-.z\u0008{";
                    transitionState = 7;
                    continue;
                case 7:
                    targetCollection[targetWriteIndex] = decodedString;
                    targetCollection = stringBuffer;
                    targetWriteIndex = 9;
                    encodedFragment = "eN";
                    transitionState = 8;
                    continue;
                case 8:
                    targetCollection[targetWriteIndex] = decodedString;
                    targetCollection = stringBuffer;
                    targetWriteIndex = 10;
                    encodedFragment = "eN\u00128Bd\u0019K";
                    transitionState = 9;
                    continue;
                case 9:
                    targetCollection[targetWriteIndex] = decodedString;
                    targetCollection = stringBuffer;
                    targetWriteIndex = 11;
                    encodedFragment = "X\u0012L<G}\u0013M=Ri\\\\&[x\u0011QiCt\u000cZg";
                    transitionState = 10;
                    continue;
                case 10:
                    targetCollection[targetWriteIndex] = decodedString;
                    targetCollection = stringBuffer;
                    targetWriteIndex = 12;
                    encodedFragment = "eN\u0012;Rl\u0018P'[t";
                    transitionState = 11;
                    continue;
                case 11:
                    targetCollection[targetWriteIndex] = decodedString;
                    strings = stringBuffer;
                    break;
                default:
                    targetCollection[targetWriteIndex] = decodedString;
                    targetCollection = stringBuffer;
                    targetWriteIndex = 1;
                    encodedFragment = "-*~\u001btE=m";
                    transitionState = 0;
                    continue;
            }

            break;
        }
    }

    public static TableStore createTypedWriter(String typeCode, boolean inMemory, String baseTableName) {
        try {
            if (typeCode.equalsIgnoreCase(strings[9])) {
                return new DatabaseConnection(inMemory, baseTableName);
            } else if (typeCode.equalsIgnoreCase(strings[12])) {
                return new SimpleWriter(inMemory, baseTableName);
            } else if (typeCode.equalsIgnoreCase(strings[10])) {
                return inMemory ? new DbConnection(baseTableName) : new PlainWriter(baseTableName);
            } else {
                return null;
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return null;
        }
    }

    public static TableStore createDefaultWriter(boolean inMemory, String baseTableName) {
        try {
            String preferredType = AppContext.getInstance().getWriterType();
            return createTypedWriter(preferredType, inMemory, baseTableName);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return null;
        }
    }

    public static String appendTypeSuffix(String base, ValueType valueType) {
        try {
            int typeCode = getTypeCode(valueType);
            if (typeCode == Types.BIGINT) {
                return base + strings[7];
            } else if (typeCode == Types.BOOLEAN) {
                return base + strings[5];
            } else if (typeCode == Types.SMALLINT) {
                return base + strings[2];
            } else if (typeCode == Types.INTEGER) {
                return base + strings[6];
            } else if (typeCode == Types.VARCHAR) {
                return base + strings[1];
            } else if (typeCode == Types.DOUBLE) {
                return base + strings[3];
            } else if (typeCode == Types.FLOAT) {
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
            if (typeCode == Types.BIGINT) {
                return strings[7];
            } else if (typeCode == Types.BOOLEAN) {
                return strings[5];
            } else if (typeCode == Types.SMALLINT) {
                return strings[2];
            } else if (typeCode == Types.INTEGER) {
                return strings[6];
            } else if (typeCode == Types.VARCHAR) {
                return strings[1];
            } else if (typeCode == Types.DOUBLE) {
                return strings[3];
            } else if (typeCode == Types.FLOAT) {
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
                return Types.BOOLEAN;
            }
            if (valueType == ValueType.Short) {
                return Types.SMALLINT;
            }
            if (valueType == ValueType.Int) {
                return Types.INTEGER;
            }
            if (valueType == ValueType.Float) {
                return Types.FLOAT;
            }
            if (valueType == ValueType.Double) {
                return Types.DOUBLE;
            }
            if (valueType == ValueType.Text) {
                return Types.VARCHAR;
            }
            if (valueType == ValueType.FloatIBM) {
                return Types.REAL;
            }
        } catch (Exception ex) {
            throw ex;
        }

        throw new Exception(strings[11]);
    }

    public static ValueType getTypeFromCode(int typeCode) throws Exception {
        try {
            if (typeCode == Types.BIGINT) {
                return ValueType.Int;
            }
            if (typeCode == Types.BOOLEAN) {
                return ValueType.Bool;
            }
            if (typeCode == Types.DOUBLE) {
                return ValueType.Double;
            }
            if (typeCode == Types.FLOAT) {
                return ValueType.Float;
            }
            if (typeCode == Types.REAL) {
                return ValueType.Float;
            }
            if (typeCode == Types.INTEGER) {
                return ValueType.Int;
            }
            if (typeCode == Types.SMALLINT) {
                return ValueType.Short;
            }
            if (typeCode == Types.VARCHAR) {
                return ValueType.Text;
            }
        } catch (Exception ex) {
            throw ex;
        }

        return ValueType.Text;
    }
}
