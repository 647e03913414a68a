/**
 * Least-squares fit of y = intercept + linearCoeff*x + quadCoeff*x*x built from running sums.
 * accumulate adds a point's powers of x and its x*y products and clears solved; reset zeroes the
 * sums. solve zeroes the coefficients, builds the 3x3 normal equations from the sums, solves them
 * with Matrix.solve, and sets solved only on success, logging any failure. evaluate uses whatever
 * coefficients are stored. runFitTest accumulates exact points of 0.5 - 3x + 5x*x with x drawn
 * from [-20, 20) and logs an exception if any coefficient misses by more than 1e-6.
 */
public class QuadraticFit {

	public double intercept;
	public double linearCoeff;
	public double quadCoeff;
	public boolean solved;

	public double sumX;
	public double sumX2;
	public double sumX3;
	public double sumX4;
	public double sumY;
	public double sumXY;
	public double sumX2Y;
	public int count;

	public static void runFitTest() {
		boolean featureFlag = Feature.checkFlag;

		try {
			double interceptTrue = 0.5;
			double linearTrue = -3.0;
			double quadTrue = 5.0;

			QuadraticFit fit = new QuadraticFit();

			int i = 0;
			while (i < 100) {
				double x = -20.0 + 40.0 * java.lang.Math.random();
				double y = interceptTrue + linearTrue * x + quadTrue * x * x;
				fit.accumulate(x, y);
				i++;
				if (featureFlag) {
					break;
				}
			}

			fit.solve();

			double errIntercept = fit.intercept - interceptTrue;
			double errLinear = fit.linearCoeff - linearTrue;
			double errQuad = fit.quadCoeff - quadTrue;
			if (Math.abs(errIntercept) > 1.0e-6 || Math.abs(errLinear) > 1.0e-6 || Math.abs(errQuad) > 1.0e-6)
				throw new Exception("The quadratic fit self-test failed.");
			fit.solved = true;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public double evaluate(double x) {
		return intercept + linearCoeff * x + quadCoeff * x * x;
	}

	public void accumulate(double x, double y) {
		solved = false;
		count++;
		sumX += x;
		sumX2 += x * x;
		sumX3 += x * x * x;
		sumX4 += x * x * x * x;
		sumY += y;
		sumXY += x * y;
		sumX2Y += x * x * y;
	}

	public void reset() {
		solved = false;
		sumX2Y = 0;
		sumXY = 0;
		sumY = 0;
		sumX4 = 0;
		sumX3 = 0;
		sumX2 = 0;
		sumX = 0;
		count = 0;
	}

	public void solve() {
		try {
			solved = false;
			quadCoeff = 0;
			linearCoeff = 0;
			intercept = 0;

			// Build 3x3 normal equations:
			// [ n Sx Sx2 ] [a0] [ Sy ]
			// [ Sx Sx2 Sx3 ] [a1] = [ Sxy ]
			// [ Sx2 Sx3 Sx4 ] [a2] [ Sx2y]
			Matrix a = new Matrix(3, 3);
			a.values[0][0] = count;
			a.values[0][1] = sumX;
			a.values[0][2] = sumX2;

			a.values[1][0] = sumX;
			a.values[1][1] = sumX2;
			a.values[1][2] = sumX3;

			a.values[2][0] = sumX2;
			a.values[2][1] = sumX3;
			a.values[2][2] = sumX4;

			Matrix b = new Matrix(3, 1);
			b.values[0][0] = sumY;
			b.values[1][0] = sumXY;
			b.values[2][0] = sumX2Y;

			Matrix coeffs = a.solve(b);

			intercept = coeffs.values[0][0];
			linearCoeff = coeffs.values[1][0];
			quadCoeff = coeffs.values[2][0];
			solved = true;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
