/**
 * Holds four running double totals, all starting at zero, for an owning object.
 */
public class FitSums
{
	public double sumA;
	public double sumB;
	public double sumC;
	public double sumD;
	final FitSumsOwner owner;

	public FitSums(FitSumsOwner outer)
	{
		this.owner = outer;

		this.sumA = 0.0D;
		this.sumB = 0.0D;
		this.sumC = 0.0D;
		this.sumD = 0.0D;
	}
}
