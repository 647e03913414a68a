/** The owner of SampleAccumulator (not the project's DataSource2). */
public class DataSource {
}
