/*
 * Accumulates the count, sum, absolute sum and peak magnitude of one channel's samples, and reads
 * or writes them as an int and four doubles in file version 1000, skipping other versions.
 */
import java.io.RandomAccessFile;

public class SampleStats {
public int channel;
/**
 * Starts just above zero and each sample adds one, so three samples give 3.00001.
 */
public double count = 1e-5;
public double absSum = 0;
public double sum = 0;
public double peak = 0;

public SampleStats(int channel) {
this.channel = channel;
}

public SampleStats(RandomAccessFile infile, int fileVersion) {
try {
if (fileVersion == 1000) {
this.channel = infile.readInt();
count = infile.readDouble();
absSum = infile.readDouble();
sum = infile.readDouble();
this.peak = infile.readDouble();
}
} catch (Exception ex) {
ErrorLogger.log(ex);
}
}

public void addSample(float value) {
count += 1;
absSum += Math.abs(value);
sum += value;
peak = Math.max(peak, Math.abs(value));
}

public void writeTo(RandomAccessFile outfile, int fileVersion) {
try {
if (fileVersion == 1000) {
outfile.writeInt(channel);
outfile.writeDouble(count);
outfile.writeDouble(absSum);
outfile.writeDouble(sum);
outfile.writeDouble(this.peak);
}
} catch (Exception ex) {
ErrorLogger.log(ex);
}
}
}
