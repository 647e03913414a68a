/** The static project facade for analyses; the clusters that use it add its members. */
public class Analyzer {
}
