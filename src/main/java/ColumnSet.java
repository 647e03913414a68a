import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * The layer sequence of the statics model (F08 fills it in): steps of depth, velocity, min offset, max offset, kept in a
 * text file (a "# name" line, then one comma-separated line a step). Also holds the guard its readers use.
 */
public class ColumnSet {
    public static int flag;
    protected String name = "";
    protected ArrayList<double[]> steps = new ArrayList<double[]>();

    public int getStepCount() {
        return steps.size();
    }

    /** Reads the steps from the file (none when it does not exist). */
    public void load(String path) {
        try {
            steps.clear();
            if (!FileUtil.isFile(path))
                return;
            BufferedReader reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0 || line.startsWith("#"))
                    continue;
                String[] parts = line.split(",");
                double[] step = new double[4];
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
        try {
            PrintWriter writer = new PrintWriter(path);
            writer.println("# " + name);
            for (double[] step : steps)
                writer.println(step[0] + "," + step[1] + "," + step[2] + "," + step[3]);
            writer.close();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
