/** A dense matrix of doubles, values[row][column]; solve() gives the solution of this * x = b. */
public class Matrix {
    public double[][] values;

    public Matrix(int rows, int columns) {
        values = new double[rows][columns];
    }

    /** Solves this * x = b by Gaussian elimination with partial pivoting; throws when this is singular. */
    public Matrix solve(Matrix b) throws Exception {
        // n is the row count of this matrix, which is taken as square. b needs n rows, and m is
        // read from b's first row, so b must have at least one row.
        int n = values.length;
        int m = b.values[0].length;
        double[][] a = new double[n][];
        double[][] x = new double[n][];
        // The work is done on row copies, so neither this matrix nor b is changed by the
        // elimination.
        for (int i = 0; i < n; i++) {
            a[i] = values[i].clone();
            x[i] = b.values[i].clone();
        }
        // The largest absolute entry scales the singularity test. With a largest entry of 1000,
        // any pivot at or below 1e-9 counts as zero.
        double scale = 0.0;
        for (int i = 0; i < n; i++)
            for (int j = 0; j < n; j++)
                scale = Math.max(scale, Math.abs(a[i][j]));
        for (int k = 0; k < n; k++) {
            int pivot = k;
            for (int i = k + 1; i < n; i++)
                if (Math.abs(a[i][k]) > Math.abs(a[pivot][k]))
                    pivot = i;
            if (Math.abs(a[pivot][k]) <= 1.0e-12 * scale)
                throw new Exception("The matrix is singular.");
            // Rows of a and x are swapped together, so each right-hand side stays with its
            // equation.
            double[] swap = a[k];
            a[k] = a[pivot];
            a[pivot] = swap;
            swap = x[k];
            x[k] = x[pivot];
            x[pivot] = swap;
            for (int i = k + 1; i < n; i++) {
                double f = a[i][k] / a[k][k];
                // Columns left of k are already zero in the rows below k, so the update starts at
                // column k.
                for (int j = k; j < n; j++)
                    a[i][j] -= f * a[k][j];
                for (int j = 0; j < m; j++)
                    x[i][j] -= f * x[k][j];
            }
        }
        Matrix result = new Matrix(n, m);
        // Back substitution runs from the last row up, and each row uses the results already
        // solved for the rows below it.
        for (int i = n - 1; i >= 0; i--) {
            for (int j = 0; j < m; j++) {
                double sum = x[i][j];
                for (int k = i + 1; k < n; k++)
                    sum -= a[i][k] * result.values[k][j];
                result.values[i][j] = sum / a[i][i];
            }
        }
        return result;
    }
}
