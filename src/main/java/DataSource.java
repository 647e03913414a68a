/** The owner of SampleAccumulator (not the project's TableStore). */
public class DataSource {
}
