public class NearestTraces {

	public static void selectNearestTraces(
            DataSheet destinationSheet,
            double referenceEasting,
            double referenceNorthing,
            double maximumDistance,
            int maxTraces) {
        try {
            destinationSheet.clear(false);
            AppContext2 project = AppContext2.getInstance();
            FileTable sourceTable = project.getDataTable();
            double maximumDistanceSq = maximumDistance * maximumDistance;
            int[] nearestRows = new int[maxTraces];
            double[] nearestDistances = new double[maxTraces];
            int traceCount = 0;
            int sourceXIndex = sourceTable.getColumnIndex(strings[0]);
            int sourceYIndex = sourceTable.getColumnIndex(strings[3]);
            DataTable leftPoints = project.getPrimaryTable();
            IndexMap leftIndex = project.getPrimaryIndex();
            int leftSelectionIndex =  leftPoints.getColumnIndex(strings[4]);
            int leftXIndex = leftPoints.getColumnIndex(strings[2]);
            int leftYIndex = leftPoints.getColumnIndex(strings[1]);
            DataTable rightPoints = project.getSecondaryTable();
            IndexMap rightIndex = project.getSecondaryIndex();
            int rightSelectionIndex = rightPoints.getColumnIndex(strings[4]);
            int rightXIndex = rightPoints.getColumnIndex(strings[2]);
            int rightYIndex = rightPoints.getColumnIndex(strings[1]);       
            double leftEasting, leftNorthing, rightEasting, rightNorthing;
            boolean selected = false;   
            for (int row = 0; row < sourceTable.getRowCount(); row++){
                int left = leftIndex.get(sourceTable.getInt(row, sourceXIndex));
                int right = rightIndex.get(sourceTable.getInt(row, sourceYIndex));
                selected =  leftPoints.getBool(left, leftSelectionIndex)
                        ||  rightPoints.getBool(right, rightSelectionIndex);
                if(selected) continue;
                leftEasting = leftPoints.getDouble(left, leftXIndex);
                leftNorthing = leftPoints.getDouble(left, leftYIndex);
                rightEasting = rightPoints.getDouble(right, rightXIndex);
                rightNorthing = rightPoints.getDouble(right, rightYIndex);
                double separationEasting = 0.5 * (leftEasting + rightEasting) - referenceEasting;
                double separationNorthing = 0.5 * (leftNorthing + rightNorthing) - referenceNorthing;
                double separationSq = separationEasting * separationEasting + separationNorthing * separationNorthing;
                if(separationSq < maximumDistanceSq) { 
                    double pointDistance = Math.sqrt((rightEasting-leftEasting)*(rightEasting-leftEasting)+(rightNorthing-leftNorthing)*(rightNorthing-leftNorthing));
                    if (traceCount < maxTraces) {
                        nearestRows[traceCount] = row;
                        nearestDistances[traceCount] = pointDistance;
                        traceCount++;
                        continue;
                    }
                    // Replace the farthest kept entry if this one is closer
                    double maxDist = 0.0;
                    int maxIdx = 0;
                    for (int i = 0; i < maxTraces; ++i) {
                        if(nearestDistances[i] > maxDist) {
                            maxDist = nearestDistances[i];
                            maxIdx = i;
                        }
                    }
                    if(pointDistance < maxDist) {
                        nearestDistances[maxIdx] = pointDistance;
                        nearestRows[maxIdx] = row;
                    }
                }
            }
            if(traceCount <1) return;
            IntBuffer rowsBuf = new IntBuffer();
            for (int i = 0; i < traceCount; ++i) {
                rowsBuf.set(i, nearestRows[i]);
            }
            sourceTable.copyRows(destinationSheet, rowsBuf, traceCount);
            project.showSheet(destinationSheet, true, true);
            project.process(destinationSheet, false, false);
        }catch(Exception e){
            ErrorLogger.log(e);
            
        }
    }

    // Encoded string table; each character is XOR-ed with a repeating five-value key.
    private static final String[] strings;

    static {
        String[] encoded = {"Cb\u0006x[UR\u001an", "I", "H", "Bh\u0010oQFh\u0001UQT", "Th\u0012n"};
        char[] key = {48, 13, 115, 10, 56};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ key[k % key.length]);
            }
            strings[n] = new String(chars).intern();
        }
    }
}
