import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * The layer set of the statics model: steps 1..n, each the top of a refractor with its depth below the surface (m),
 * its velocity (m/s) and the offset range (m) of the first breaks it gives. The model is the same at every place
 * (x, y are not used). A text file keeps it (save/load: a "# name" line, then one "depth,velocity,min offset,max
 * offset" line a step). Listeners hear (set, step) when a step changes.
 */
public class ColumnSet extends ChangeNotifier {
    /** Guard flag: a plain static, 0 or false by default. */
    public static int flag;
    /**
     * The order here fixes the value index c: 0 depth, 1 velocity, 2 min offset, 3 max offset,
     * also the field order of a file line.
     */
    public static final String[] COLUMNS = { "Depth (m)", "Velocity (m/s)", "Min offset (m)", "Max offset (m)" };
    /** The depth and velocity of the step that compute() found. */
    public double primaryValue;
    public double secondaryValue;
    /** Why isConsistent() failed. */
    public String errorText = "";
    protected String name = "";
    protected Store store;
    /**
     * One double[COLUMNS.length] a step; step i lives at list index i - 1.
     */
    protected ArrayList<double[]> steps = new ArrayList<double[]>();

    public void setName(String name) {
        this.name = name;
    }

    public int getStepCount() {
        return steps.size();
    }

    public boolean hasStep(int i) {
        // Step numbers are 1-based, so 0 can mean "no step" in classify.
        return i >= 1 && i <= steps.size();
    }

    /** Value c (an index of COLUMNS) of step i. */
    public double getValue(int i, int c) {
        // No range check: a step outside 1..getStepCount() throws to the caller.
        return steps.get(i - 1)[c];
    }

    public void setValue(int i, int c, double value) {
        try {
            steps.get(i - 1)[c] = value;
            // Listeners are told only after the value is stored; a bad step is logged and nobody
            // is told.
            fireChange(this, i);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Appends an empty step (to be filled in). */
    public void addStep() {
        // The new step is all zeros, so isValid fails until a velocity and a max offset above the
        // min are set.
        steps.add(new double[COLUMNS.length]);
        fireChange(this, steps.size());
    }

    public void removeStep(int i) {
        try {
            // Later steps move up one number; listeners hear only i.
            steps.remove(i - 1);
            fireChange(this, i);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** A step has a depth of 0 or more, a velocity above 0 and an offset range from 0 or more upwards. */
    public boolean isValid(int i) {
        if (!hasStep(i))
            return false;
        double[] step = steps.get(i - 1);
        // The offset range is half-open [min, max), so max must exceed min; [0, 0) would hold no
        // distance.
        return step[0] >= 0 && step[1] > 0 && step[2] >= 0 && step[3] > step[2];
    }

    /** Every step is valid and lies deeper, is faster and takes longer offsets than the one above it. */
    public boolean isConsistent() {
        errorText = "";
        // Checks stop at the first failing step, so errorText holds one problem only.
        for (int i = 1; i <= steps.size(); i++) {
            if (!isValid(i))
                errorText = "Step " + i + " needs a depth, a velocity and an offset range.";
            else if (i > 1 && getValue(i, 0) <= getValue(i - 1, 0))
                errorText = "Step " + i + " must lie deeper than step " + (i - 1) + ".";
            else if (i > 1 && getValue(i, 1) <= getValue(i - 1, 1))
                errorText = "Step " + i + " must be faster than step " + (i - 1) + ".";
            else if (i > 1 && getValue(i, 2) < getValue(i - 1, 3))
                errorText = "The offsets of step " + i + " overlap those of step " + (i - 1) + ".";
            if (errorText.length() > 0)
                return false;
        }
        // errorText is empty here.
        return true;
    }

    /** Sets primaryValue (depth) and secondaryValue (velocity) of step i at (x, y); false when there is no step i. */
    public boolean compute(int i, double x, double y) {
        if (!hasStep(i))
            return false;
        // x and y are ignored; every place gets the same step values.
        primaryValue = getValue(i, 0);
        secondaryValue = getValue(i, 1);
        return true;
    }

    /** The step whose offset range holds the distance, else 0. */
    public int classify(double x, double y, double distance) {
        for (int i = 1; i <= steps.size(); i++) {
            // The first matching step wins. With [0, 500) and [500, 1200): 500 gives step 2 and
            // 1200 gives 0.
            if (distance >= getValue(i, 2) && distance < getValue(i, 3))
                return i;
        }
        return 0;
    }

    /** Gives each record the step of its offset (trace.offset) in the Int field ("trace", field). */
    public void assignPaths(DataSheet sheet, String field) {
        try {
            ParamStore schema = sheet.getSchema();
            int x = schema.findColumn(AppContext2.TRACE_TABLE, "x");
            int y = schema.findColumn(AppContext2.TRACE_TABLE, "y");
            int offset = schema.findColumn(AppContext2.TRACE_TABLE, "offset");
            int path = schema.addColumn(AppContext2.TRACE_TABLE, field, ValueType.Int);
            for (int r = 0; r < sheet.getRecordCount(); r++) {
                Row row = sheet.getRecord(r).getValues();
                // The absolute offset is used, so -700 and 700 fall in the same step; x and y do
                // not change the result.
                row.setInt(path, classify(row.getDouble(x), row.getDouble(y), Math.abs(row.getDouble(offset))));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Reads the steps from the file (none when it does not exist). */
    public void load(String path) {
        try {
            // Steps are cleared before the file check, so a missing file leaves no steps rather
            // than the old ones.
            steps.clear();
            if (!FileUtil.isFile(path))
                return;
            BufferedReader reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                // This skips the "# name" line that save writes, so load does not set the name; no
                // change is fired.
                if (line.trim().length() == 0 || line.startsWith("#"))
                    continue;
                String[] parts = line.split(",");
                double[] step = new double[COLUMNS.length];
                for (int c = 0; c < step.length; c++)
                    step[c] = Double.parseDouble(parts[c].trim());
                steps.add(step);
            }
            reader.close();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void save(String path) {
        write(path, false);
    }

    /** Writes a table for other programs: a header, then the step number and its values, comma-separated. */
    public void export(String path) {
        write(path, true);
    }

    protected void write(String path, boolean table) {
        try {
            PrintWriter writer = new PrintWriter(path);
            // Only the save form matches load: the export header has no "#" and each row starts
            // with the step number.
            writer.println(table ? "step,depth,velocity,min_offset,max_offset" : "# " + name);
            for (int i = 1; i <= steps.size(); i++) {
                StringBuilder line = new StringBuilder(table ? i + "," : "");
                for (int c = 0; c < COLUMNS.length; c++)
                    line.append(c > 0 ? "," : "").append(getValue(i, c));
                writer.println(line);
            }
            writer.close();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Makes this the project's layer set of that name: saved in the project folder. */
    public void register(String name) {
        setName(name);
        // The file is named after the set itself, directly in the project folder.
        save(FileUtil.combine(AppContext2.getInstance().getProjectDir(), name));
    }

    public void setStore(Store store) {
        this.store = store;
    }
}
