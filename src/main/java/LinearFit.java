/**
 * Accumulates weighted sums of x, y, x squared and x times y, then fits a straight line by
 * weighted least squares; solve stores the intercept as offset and 1000 divided by the slope as
 * scale, and sets valid only when both succeed.
 */
public class LinearFit
{
	public double sumConst;
	public double sumB;
	public double sumWeight;
	public double sumX;
	public double sumXX;
	public double sumXY;
	public double sumY = 0.0D;
	public boolean valid;
	public double scale;
	public double offset;
	final LinearFitOwner o;

	public LinearFit(LinearFitOwner outer)
	{
		this.o = outer;

		this.sumConst = 0.0D;
		this.sumB = 0.0D;
		this.sumWeight = 0.0D;
		this.sumX = 0.0D;
		this.sumXX = 0.0D;
		this.sumXY = 0.0D;
		this.sumY = 0.0D;
		this.valid = false;
		this.scale = 1000.0D;
		this.offset = 0.0D;
	}

	public void accumulate(double x, double y, double w)
	{
		// Zero and negative weights are raised to 0.001, so every point still counts.
		w = Math.max(w, 0.001D);
		this.sumWeight += w;
		this.sumX += (w * x);
		this.sumXX += (w * x * x);
		this.sumXY += (w * x * y);
		this.sumY += (w * y);
	}

	public void solve()
	{
		try
		{
			this.valid = false;
			// Near zero when all x values are almost equal; the fit is then rejected.
			double d = this.sumX * this.sumX - this.sumWeight * this.sumXX;
			if (Math.abs(d) < 0.0001D)
				return;
			this.scale = 1000.0D / ((this.sumY * this.sumX - this.sumWeight * this.sumXY) / d);
			// A zero slope makes scale infinite, so the fit is rejected.
			if (Double.isInfinite(this.scale))
				return;
			this.offset = ((this.sumX * this.sumXY - this.sumY * this.sumXX) / d);
			this.valid = true;
		}
		catch (Exception localException)
		{
			ErrorLogger.log(localException);
			this.valid = false;
		}
	}
}
