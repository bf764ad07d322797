/*
 * Fits a polynomial to sample points by least squares and leaves its coefficients, lowest power
 * first, in the public array a. polyfit builds the normal-equation sums into a flat row-major
 * matrix and passes it to gauss_solve, which runs partial-pivot Gaussian elimination and back
 * substitution in place. The static pair Approx and colPivot do the same job with a
 * two-dimensional matrix and a coefficient array supplied by the caller. Test and TestNew run a
 * fixed four-point sample through each path.
 */
package com.dalvevel.fluorescence.arithmetic;

/***
 * 最小二乘法拟合多项式计算曲线
 */

public class LeastSquareMethod {
    //系数最大值
    public static final int MAX = 16;
    //存储系数
    public double a[];

    public LeastSquareMethod() {
        // polyfit replaces this array on each call, so a reference taken earlier keeps the old
        // coefficients.
        a = new double[MAX];
    }

    public void Test()
    {
        double x[] = new double[]{1.544068044, 1.602059991, 2, 2.301029996};
        double y[] = new double[]{3.5112, 3.78, 5.82914285714286, 7.6742};
        int n = 4;
        int count =6; //返回的有几次方程系数


        polyfit(n, x, y, count);

        // Entries of a above the fitted degree stay 0.
        double val[] = new double[MAX];

        for (int i = 0; i < MAX; i++) {

            val[i] = a[i];
        }

    }

    /**
     * 最小二乘法算法
     *
     * @param n    变量x的个数
     * @param x    浓度数组
     * @param y    ABS数组
     * @param poly_n 方程式阶数
     * 计算结果存放在a数组中
     */
    public void polyfit(int n, double[] x, double[] y, int poly_n) {
        int i, j;
        // a holds MAX entries, so poly_n must be at most MAX-1 or gauss_solve throws
        // ArrayIndexOutOfBoundsException when writing the solution.
        a = new double[MAX];
        double[] tempx = new double[n];     /* tempx is a temporary vector of size n for use by various routines */
        double[] tempy = new double[n];
        double[] sumxx = new double[poly_n * 2 + 1];
        double[] ata = new double[(poly_n + 1) * (poly_n + 1)];  /* augmented matrix*/
        double[] sumxy = new double[poly_n + 1];
        // tempx starts at x^0 = 1 for every point and tempy at y, so each pass of the loops below
        // multiplies in one more factor of x.
        for (i = 0; i < n; i++) {
            tempx[i] = 1;
            tempy[i] = y[i];
        }
        //根据公式计算存储参数
        for (i = 0; i < poly_n * 2 + 1; i++) {
            // sumxx[i] becomes the sum over points of x^i for i from 0 to 2*poly_n; e.g. with x =
            // {1, 2} the first three entries are 2, 3 and 5.
            sumxx[i] = 0;
            for (j = 0; j < n; j++) {
                sumxx[i] += tempx[j];
                tempx[j] *= x[j];
            }
        }
        //根据公式计算正规方程组常熟项
        for (i = 0; i < poly_n + 1; i++) {
            // sumxy[i] is the sum of y*x^i for i from 0 to poly_n, the right-hand side of the
            // normal equations.
            sumxy[i] = 0;
            for (j = 0; j < n; j++) {
                sumxy[i] += tempy[j];
                tempy[j] *= x[j];
            }
        }

        // Entry (i, j) of the (poly_n+1)-square matrix is sumxx[i+j], so the matrix is symmetric.
        for (i = 0; i < (poly_n + 1); i++)
            for (j = 0; j < (poly_n + 1); j++)
                ata[i * (poly_n + 1) + j] = sumxx[i + j];
        //根据正规方程组求方程组的解
        gauss_solve(poly_n + 1, ata, a, sumxy);
    }

    /**
     * Gauss消元法求最小二乘法正规方程组的解
     */
    private void gauss_solve(int n, double A[], double x[], double b[]) {
        // Solves A x = b for an n-by-n row-major A, overwriting A and b; for each column k the row
        // at or below k with the largest |A[i][k]| becomes the pivot row.
        int i, j, k, r;
        double max;
        for (k = 0; k < n - 1; k++) {
            max = Math.abs(A[k * n + k]);
            /* find pivot for column k */
            /* 寻找该列的主元素位置及大小 */
            r = k;
            for (i = k + 1; i < n; i++) {
                if (max < Math.abs(A[i * n + k])) {
                    max = Math.abs(A[i * n + k]);
                    r = i;
                }
            }
            /* 主元素所在行与第k行交换 */
            if (r != k) {
                for (i = 0; i < n; i++) {
                    max = A[k * n + i];
                    A[k * n + i] = A[r * n + i];
                    A[r * n + i] = max;
                }
            }
            // b is swapped with the pivot row too; when r equals k this swaps b[k] with itself.
            max = b[k];
            b[k] = b[r];
            b[r] = max;
            //消去主元以为的各行所在列的元素为零
            /* pivot for column k is A[k][k]
			 * compute new value for matrix and vector */
            for (i = k + 1; i < n; i++) {
                // Column k below the diagonal is never zeroed because back substitution reads only
                // the upper triangle, and A[i][k] stays unchanged while j runs, so each factor
                // uses its original value.
                for (j = k + 1; j < n; j++)
                    A[i * n + j] -= A[i * n + k] * A[k * n + j] / A[k * n + k];
                b[i] -= A[i * n + k] * b[k] / A[k * n + k];
            }
        }

        //按列(按变量循环计算)求方程组各未知数的解值
        /* start backsubstitution */
        for (i = n - 1; i >= 0; i--) {
            // Back substitution from the last row up: x[i] = (b[i] - sum of A[i][j]*x[j] for j >
            // i) / A[i][i]; a zero pivot yields infinity or NaN, not an exception.
            x[i] = b[i];
            for (j = i + 1; j < n; j++)
                x[i] -= A[i * n + j] * x[j];
            x[i] = x[i] / A[i * n + i];
        }
    }

    /***
     * 列主元高斯消元法求解 a * x = b
     */
    public static void colPivot(double[][] a, double[] b, double[] x, int n) {
        // Same elimination on a 2-D matrix, overwriting a and b; the swap covers only columns k
        // onward because earlier columns of both rows are already eliminated.
        int i, j, k, imax, iscan;
        double d;

        // eliminate

        for (k = 0; k < (n - 1); k++) {
            iscan = k + 1;
            imax = k;
            // find line of max. pivot
            for (i = iscan; i < n; i++)
                if (Math.abs(a[i][k]) > Math.abs(a[imax][k]))
                    imax = i;
            if (imax != k) {    // swap line
                for (j = k; j < n; j++) {
                    d = a[k][j];
                    a[k][j] = a[imax][j];
                    a[imax][j] = d;
                }
                d = b[k];
                b[k] = b[imax];
                b[imax] = d;
            }
            // scan lines for pivot
            for (i = iscan; i < n; i++) {
                // d is the multiplier that clears a[i][k]; subtracting d times row k also updates
                // b[i].
                d = a[i][k] / a[k][k];
                for (j = k; j < n; j++)
                    a[i][j] -= d * a[k][j];
                b[i] -= d * b[k];
            }
        }
        // evaluate
        for (i = n - 1; i >= 0; i--) {
            for (j = n - 1; j >= (i + 1); j--)
                b[i] -= x[j] * a[i][j];
            x[i] = b[i] / a[i][i];
        }
    }

    /***
     * 最小二乘法拟合 m 次多项式, n 为数据点个数, 系数存放在a中
     */
    public static void Approx(double[] x, double[] y, double[] a, int m, int n) {
        // Work arrays are fixed at 50, so m must be at most 24; a must hold m+1 entries.
        int i, j;
        double[][] b = new double[50][50];
        double[] d = new double[50];
        for (i = 0; i <= m * 2; i++) {
            d[i] = 0;
            for (j = 0; j < n; j++)
                d[i] += Math.pow(x[j], i);
        }
        for (i = 0; i <= m; i++) {
            for (j = 0; j <= m; j++)
                b[i][j] = d[i + j];
            // Row i has already copied d[i..i+m] and later rows read only higher indices, so d[i]
            // can be reused for the right-hand side sum of y*x^i.
            d[i] = 0;
            for (j = 0; j < n; j++)
                d[i] += y[j] * Math.pow(x[j], i);
        }
        colPivot(b, d, a, m + 1);
    }

    //同上
    public static void TestNew() {
        double x[] = new double[]{1.544068044, 1.602059991, 2, 2.301029996};
        double y[] = new double[]{3.5112, 3.78, 5.82914285714286, 7.6742};
        int n = 4;
        // count is the degree m, so five coefficients are solved for.
        int count = 4;
        double a[] = new double[50];


        Approx(x, y, a, count, n);

        double val[] = new double[MAX];
        for (int i = 0; i < MAX; i++) {
            val[i] = a[i];
        }
        double firstX = x[0];

    }

}
