/*
 * Fits one or two polynomials of degree 1 to 6 to a rising data curve, then inverts the fitted
 * curve to find the X at which a target Y is reached. FitRise builds the point sets (optionally
 * with log10 of X), runs a least-squares fit for each candidate degree through LeastSquareMethod,
 * and keeps the winning coefficients in the shared arrays a0 (first segment) and a1 (second
 * segment). GetChromaRise rebuilds the same point sets from its arguments, finds the bracketing
 * points and calls FindY to bisect the stored polynomial. FitRise must therefore run on the same
 * data, flags, L and p before GetChromaRise. Every polynomial is evaluated through index 6, so
 * coefficients beyond a[6] play no part.
 */
package com.dalvevel.fluorescence.arithmetic;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;

/***********************************************************************
 * 荧光数据成分拟合的所有算法集合
 *
 **********************************************************************/
public class FitCalcute {


    /**
     * Both coefficient arrays get 16 entries because FitRise clears and copies exactly 16 values
     * from LeastSquare.a into them.
     */
    public FitCalcute(Context myContext) {
        this.myContext = myContext;

        //初始化方法类
        LeastSquare = new LeastSquareMethod();

        //第一段多项式系数
        a0 = new double[6 + 10];
        //第二段多项式系数
        a1 = new double[6 + 10];
    }

    private Context myContext;

    /**
     * Reports the flag that FitRise resets to false at the start of each call.
     */
    public boolean isInflexion() {
        return isInflexion;
    }

    private boolean isInflexion = false;
    private LeastSquareMethod LeastSquare;

    //第一段多项式系数
    public double[] getA0() {
        // Returns the array itself rather than a copy, so callers see later FitRise results, and
        // their writes reach GetChromaRise.
        return a0;
    }

    /**
     * A replacement array needs at least 16 entries, since FitRise clears and fills indices 0 to
     * 15.
     */
    public void setA0(double[] a0) {
        this.a0 = a0;
    }

    /**
     * First-segment coefficients, lowest power first: index k multiplies x^k, and only indices 0
     * to 6 are used when evaluating.
     */
    private double a0[];

    //第二段多项式系数
    public double[] getA1() {
        return a1;
    }

    /**
     * Same 16-entry requirement as setA0, because FitRise writes indices 0 to 15 of a1.
     */
    public void setA1(double[] a1) {
        this.a1 = a1;
    }

    /**
     * Second-segment coefficients, in the same layout as a0; GetChromaRise reads them only in
     * split mode, past the first segment.
     */
    private double a1[];


    /**
     * 拟合单个成分的上升段的曲线
     *
     * @param mx       入：X轴数据组
     * @param my       入：Y轴数据组
     * @param mSubFlag 入：true-- 子曲线拟合（分两段） false---非子曲线拟合
     * @param mLogFlag 入：坐标系 true ---- X轴取log10
     * @param L        入：拟合点总个数
     * @param p        入：子曲线拟合时第一段的点数
     * @param m_dimen  入：两段多项式的阶数，0表示在1到6阶之间自动选择
     * @return 返回0说明拟合出错；非子曲线拟合时1表示得到了第一段方程；
     * 子曲线拟合时2表示生成了第二段方程，1表示没有合适的第二段方程
     */
    public int FitRise(double[] mx, double[] my, boolean mSubFlag, boolean mLogFlag, int L, int p, int[] m_dimen) {
        int i = 0;
        isInflexion = false;


        int i_mCount, iRate, i_Group_Count, ik_NR, i_R_Count;
        int fitResult;
        double mCheck, mSumY, mValueA, mValueA1, mValue3, mValue4, mValue5, mValueB, ld_R;

        // Point buffers hold 16 values, so each segment must fit in 16 points. aa and int_r keep
        // one row per tried degree (up to 6), holding that fit's degree+1 coefficients with the
        // rest left at 0.
        double[] X1 = new double[16];
        double[] X2 = new double[16];
        double[] Y1 = new double[16];
        double[] Y2 = new double[16];
        double[][] aa = new double[6][10];
        double[][] int_r = new double[6][10];


        ////初始化
        for (i = 0; i < 6; i++) {
            for (int j = 0; j < 10; j++) {
                aa[i][j] = 0;
                int_r[i][j] = 0;
            }
        }

        if (mSubFlag == true)//是非首段拟合的情况
        {
            // With fewer than three first-segment points there is nothing to fit, so 0 is returned
            // before any buffer is filled.
            if (p < 3) {
                return 0;//保证值系数多项式的根本要求

            }
            // Indices below p fill the first segment. From p on, X2[i-p] takes mx[i-1], so X2[0]
            // is mx[p-1] and the two segments share their boundary point. Example p=5: X1 gets
            // mx[0..4] and X2 gets mx[4], mx[5], and so on.
            for (i = 0; i <= 16; i++) {

                //前半段
                if (i < p) {
                    X1[i] = mx[i];
                    Y1[i] = my[i];

                } else {
                    //后半段
                    X2[i - p] = mx[i - 1];
                    Y2[i - p] = my[i - 1];
                }
            }

            // In log mode, first-segment points with X<=0 are removed by shifting later points
            // left and rechecking the same index. Surviving X values become log10(X).
            if (mLogFlag == true) {
                double h0temp = Y1[0];
                /**-----log10不接受负值 ----------进行整理
                 */
                int i_nCount = p;
                for (i = 0; i < i_nCount; i++) {
                    if (X1[i] <= 0) {
                        //中间过程
                        for (int j = i; j < i_nCount; j++) {
                            X1[j] = X1[j + 1];
                            Y1[j] = Y1[j + 1];
                        }
                        i_nCount = i_nCount - 1;
                        i = i - 1;
                        continue;
                    }
                    //进行取对数
                    X1[i] = Math.log10(X1[i]);
                }

                // The second segment runs from index p-1 to L-1, giving L-p+1 points; its X values
                // are logged without the nonpositive filter.
                i_mCount = L - p + 1;

                for (i = 0; i < i_mCount; i++) {
                    X2[i] = Math.log10(X2[i]);
                }
                // p is replaced only after i_mCount was taken from the original p, so dropped
                // first-segment points do not shorten the second segment.
                p = i_nCount;

            } else {
                i_mCount = L - p + 1;
            }

        } else {
            //首段拟合的情况：取到第一个为0的Y值为止
            for (p = 0; p < L && my[p] != 0; p++) {
                X1[p] = mx[p];
                Y1[p] = my[p];
            }

            ///-------------在进行log处理
            if (mLogFlag == true) {
                double h0temp = Y1[0];
                // Same nonpositive-X removal as in split mode, shrinking p directly. Example: X
                // {0, 1, 10} becomes log X {0, 1} with p=2.
                for (i = 0; i < p; i++) {
                    if (X1[i] <= 0) {
                        //中间过程
                        for (int j = i; j < p - 1; j++) {
                            X1[j] = X1[j + 1];
                            Y1[j] = Y1[j + 1];
                        }
                        p = p - 1;
                        i = i - 1;
                        continue;
                    }
                    X1[i] = Math.log10(X1[i]);
                }
            }
            // No second segment exists in this mode, which keeps the later degree loops off X2.
            i_mCount = 0;
        }


        //判断用几阶来拟合曲线效果最好
        if (m_dimen[0] == 0) {
            i_Group_Count = 6;
            iRate = 0;//开始阶数
        } else {
            iRate = m_dimen[0] - 1;
            i_Group_Count = m_dimen[0];
        }


        if (mSubFlag == false)    //     入       表明是第一段，或无第二段
        {

            //开始阶数1+1
            ik_NR = iRate + 1;
            i_R_Count = 0;//有多少有效阶数
            // Each pass fits degree ik_NR. The loop is skipped when p<3, which leaves i_R_Count at
            // 0.
            for (; iRate < i_Group_Count && p >= 3; iRate++)    //ik_NR:多少阶
            {
                //初始化----------为什么要初始化，因为调用了polyfunc已经有了对应的系数了！
                for (i = 0; i < 16; i++) {
                    a0[i] = 0;
                }

                //求最小二乘法的值
                LeastSquare.polyfit(p, X1, Y1, ik_NR);

                for (i = 0; i < 16; i++) {
                    a0[i] = LeastSquare.a[i];//系数转存
                }

                // Walks the fitted curve from max(X1[0], 0) to the last X, in steps of 0.01 in log
                // space or 0.1 otherwise, comparing each value with the next one to spot where the
                // curve turns down.
                double x = X1[0];

                if (x < 0) x = 0;
                //求单调性
                if (X1[p - 1] > 0) {
                    while (x <= X1[p - 1]) {
                        mValueA = a0[0] + a0[1] * x + a0[2] * x * x + a0[3] * x * x * x + a0[4] * x * x * x * x
                                + a0[5] * x * x * x * x * x + a0[6] * x * x * x * x * x * x;
                        if (mLogFlag) {
                            x += 0.01;
                        } else {
                            x += 0.1;
                        }

                        mValueA1 = a0[0] + a0[1] * x + a0[2] * x * x + a0[3] * x * x * x + a0[4] * x * x * x * x
                                + a0[5] * x * x * x * x * x + a0[6] * x * x * x * x * x * x;
                        if (mValueA1 < mValueA) {
                            //此处出现拐点
                        }
                    }
                }


                //保存多项式系数,代表存储第一次拟合的结果
                for (i = 0; i < ik_NR + 1; i++) aa[i_R_Count][i] = a0[i];
                // Row i_R_Count now holds this degree's ik_NR+1 coefficients. Higher entries of
                // the row stay 0, so evaluating through index 6 gives the same polynomial.
                i_R_Count++;
                ik_NR++;
            }

            //找到与曲线之间相关性最大的阶数
            mSumY = 0;
            // This is the mean of the fitted Y values. With p=0 it becomes 0/0, which yields NaN
            // in double arithmetic rather than throwing.
            for (i = 0; i < p; i++) mSumY += Y1[i];
            mSumY = mSumY / p;//Y平均数

            iRate = 0;
            fitResult = 0;
            mCheck = 0;
            // Each candidate degree is scored by sqrt(sum (fit-mean)^2 / sum (y-mean)^2), the
            // explained spread over the total spread, and the largest score wins. Example
            // Y={1,2,3}: mean 2, total 2; an exact fit also sums to 2, so it scores 1.
            for (int ii = 0; ii < i_R_Count; ii++) {//阶数


                mValueB = 0;
                mValue4 = 0;
                for (i = 0; i < p; i++) {//代值

                    double x = X1[i];

                    mValue3 = (Y1[i] - mSumY) * (Y1[i] - mSumY);
                    mValue4 = mValue4 + mValue3;

                    mValue5 = aa[ii][0] + aa[ii][1] * x + aa[ii][2] * x * x + aa[ii][3] * x * x * x + aa[ii][4] * x * x * x * x
                            + aa[ii][5] * x * x * x * x * x + aa[ii][6] * x * x * x * x * x * x
                            - mSumY;

                    mValueB = mValueB + mValue5 * mValue5;

                }
                mValueB = Math.sqrt(mValueB / mValue4);

                // Strict > keeps the lowest degree on ties. fitResult stays 0 if no score beats 0,
                // as when no degree was tried or every score is NaN.
                if (mCheck < mValueB) {
                    iRate = ii;
                    //最大方程的相关性系数
                    mCheck = mValueB;
                    fitResult = 1;
                }
            }

            // Copies the winner's seven coefficients back into a0. With no candidates, row 0 is
            // all zeros, so a0[0..6] is cleared.
            for (i = 0; i <= 6; i++) {
                a0[i] = aa[iRate][i];
            }

        } else    //     入       表明是第二段之后曲线
        {

            /**---------------------------第一段
             */

            //开始阶数1+1
            ik_NR = iRate + 1;
            i_R_Count = 0;
            // The first segment in split mode uses the same degree loop as above, but each drop
            // the scan finds is written to the log.
            for (; iRate < i_Group_Count && p >= 3; iRate++)    //ik_NR:多少阶
            {
                //初始化---方程系数
                for (i = 0; i < 16; i++) {
                    a0[i] = 0;
                }

                //求最小二乘法的值---保存系数
                LeastSquare.polyfit(p, X1, Y1, ik_NR);

                for (i = 0; i < 16; i++) {
                    a0[i] = LeastSquare.a[i];//系数转存
                }

                double x = X1[0];
                if (x < 0) x = 0;
                //求单调性
                if (X1[p - 1] > 0) {
                    while (x <= X1[p - 1]) {

                        mValueA = a0[0] + a0[1] * x + a0[2] * x * x + a0[3] * x * x * x + a0[4] * x * x * x * x
                                + a0[5] * x * x * x * x * x + a0[6] * x * x * x * x * x * x;
                        if (mLogFlag) {
                            x += 0.01;
                        } else {
                            x += 0.1;
                        }

                        mValueA1 = a0[0] + a0[1] * x + a0[2] * x * x + a0[3] * x * x * x + a0[4] * x * x * x * x
                                + a0[5] * x * x * x * x * x + a0[6] * x * x * x * x * x * x;
                        if (mValueA1 < mValueA) {
                            Log.e("TAG", "----第一段拐点，方程" + iRate + "x=：" + x);
                        }
                    }
                }


                //保存多项式系数,代表存储第一次拟合的结果
                for (i = 0; i < ik_NR + 1; i++) {
                    aa[i_R_Count][i] = a0[i];
                }
                i_R_Count++;


                //ld_R:最高项系数
                ld_R = a0[6];
                ik_NR++;
            }

            // Selection uses the same explained-over-total ratio as the single-segment case. It
            // runs only if some degree was fitted; otherwise a0 keeps whatever it held before.
            if (i_R_Count != 0) {
                //找到与曲线之间相关性最大的阶数
                mSumY = 0;
                for (i = 0; i < p; i++) mSumY += Y1[i];
                mSumY = mSumY / p;//Y平均数

                iRate = 0;
                mCheck = 0;
                for (int ii = 0; ii < i_R_Count; ii++) {//阶数

                    mValueB = 0;
                    mValue4 = 0;
                    for (i = 0; i < p; i++) {//代值

                        double x = X1[i];
                        mValue3 = (Y1[i] - mSumY) * (Y1[i] - mSumY);
                        mValue4 = mValue4 + mValue3;
                        mValue5 = aa[ii][0] + aa[ii][1] * x + aa[ii][2] * x * x + aa[ii][3] * x * x * x + aa[ii][4] * x * x * x * x
                                + aa[ii][5] * x * x * x * x * x + aa[ii][6] * x * x * x * x * x * x
                                - mSumY;

                        mValueB = mValueB + mValue5 * mValue5;

                    }
                    mValueB = Math.sqrt(mValueB / mValue4);

                    if (mCheck < mValueB) {
                        iRate = ii;
                        mCheck = mValueB;
                    }
                }

                // Clearing all 16 entries first removes coefficients above index 6 left by the
                // last copy from LeastSquare.a.
                for (i = 0; i < 16; i++) a0[i] = 0;
                for (i = 0; i <= 6; i++) {
                    a0[i] = aa[iRate][i];
                }
                ld_R = a0[6];
            }



            /**--------------------第二段*/

            if (m_dimen[1] == 0) {
                // m_dimen[1] selects the second-segment degree range in the same way m_dimen[0]
                // did for the first.
                i_Group_Count = 6;
                iRate = 0;//开始阶数
            } else {
                //执行
                iRate = m_dimen[1] - 1;
                i_Group_Count = m_dimen[1];
            }


            //开始阶数1+1
            ik_NR = iRate + 1;
            i_R_Count = 0;
            // The second segment is fitted only with at least three points, that is L-p+1 >= 3
            // using the original p.
            for (; iRate < i_Group_Count && i_mCount >= 3; iRate++)    //ik_NR:多少阶
            {
                //初始化---方程系数
                for (i = 0; i < 16; i++) {
                    a1[i] = 0;
                }

                //求最小二乘法的值---保存系数
                LeastSquare.polyfit(i_mCount, X2, Y2, ik_NR);

                for (i = 0; i < 16; i++) {
                    a1[i] = LeastSquare.a[i];//系数转存
                }

                // Same stepwise scan as for the first segment, over the second segment's X range,
                // logging each drop.
                if (X2[p - 1] > 0) {
                    double gesx = X2[0];
                    while (gesx <= X2[i_mCount - 1]) {
                        mValueA = a1[0] + a1[1] * gesx + a1[2] * gesx * gesx + a1[3] * gesx * gesx * gesx
                                + a1[4] * gesx * gesx * gesx * gesx + a1[5] * gesx * gesx * gesx * gesx * gesx
                                + a1[6] * gesx * gesx * gesx * gesx * gesx * gesx;
                        if (mLogFlag) gesx += 0.01;
                        else gesx += 0.1;
                        if ((a1[0] + a1[1] * gesx + a1[2] * gesx * gesx + a1[3] * gesx * gesx * gesx
                                + a1[4] * gesx * gesx * gesx * gesx + a1[5] * gesx * gesx * gesx * gesx * gesx
                                + a1[6] * gesx * gesx * gesx * gesx * gesx * gesx) < mValueA) {
                            Log.e("TAG", "----第二段拐点，方程" + iRate + "x=：" + gesx);
                        }
                    }
                }

                //保存多项式系数
                for (i = 0; i < ik_NR + 1; i++) {
                    int_r[i_R_Count][i] = a1[i];
                }
                i_R_Count++;
                ik_NR++;
            }

            // With no second-segment fit the result is 1, meaning only the first-segment equation
            // is available.
            if (i_R_Count == 0) {
                //没有找到合适的方程
                Log.e("TAG", "----拟合方程有拐点,没有找到第二段的合适方程");
                fitResult = 1;
            } else {

                //找到残差最小的方程
                mCheck = Double.MAX_VALUE;
                // Unlike the first segment, the second is chosen by the smallest sum of squared
                // residuals, sum (Y2-fit)^2. The >= lets a later, higher degree replace an earlier
                // one on ties.
                iRate = 0;//确定最低残差的符合方程置
                int iii = 0;
                for (int ii = 0; ii < i_R_Count; ii++) {//阶数

                    mValueB = 0;
                    for (i = 0; i < i_mCount; i++) {//代值

                        double gesx = X2[i];

                        mValue5 = int_r[ii][0] + int_r[ii][1] * gesx + int_r[ii][2] * gesx * gesx + int_r[ii][3] * gesx * gesx * gesx + int_r[ii][4] * gesx * gesx * gesx * gesx
                                + int_r[ii][5] * gesx * gesx * gesx * gesx * gesx + int_r[ii][6] * gesx * gesx * gesx * gesx * gesx * gesx;

                        mValueB = mValueB + Math.abs(Y2[i] - mValue5) * Math.abs(Y2[i] - mValue5);

                    }
                    if (mCheck >= mValueB)  //存在0残差去取中间值，合理（直观）
                    {
                        iii = ii + 1;
                        iRate = ii;
                        mCheck = mValueB;
                    }
                }

                // iii ends as the highest index with a nonzero coefficient, or keeps ii+1 from the
                // selection loop if all seven are zero. A winner with only a constant term gives
                // iii=0 and result 1; anything else gives 2.
                for (i = 0; i < 16; i++) a1[i] = 0;
                for (i = 0; i <= 6; i++) {
                    a1[i] = int_r[iRate][i];
                    if (a1[i] != 0) iii = i;//找到最高的非0阶数
                }

                fitResult = iii != 0 ? 2 : 1;
            }
        }
        Log.e("tag", "-----拟合返回：" + fitResult);
        return fitResult;
    }


    ///
    ///由拟合方程求出给定Y值对应的X值
    ///
    ///入：mtc 目标Y值
    ///入：mx X坐标数据组
    ///入：my Y坐标数据组
    ///入：m_SubFlag 是否为分两段的子曲线
    ///入：m_LogB X轴是否取log10
    ///入：L 有效数据个数
    ///入：p 第一段的点数
    ///出：对应的X值，保留2位小数；负值代表在信任区外
    public double GetChromaRise(double mtc, double[] mx, double[] my, boolean m_SubFlag, boolean m_LogB, int L, int p) {
        // Rebuilds the same point sets as FitRise, so X values are in the coordinates a0 and a1
        // were fitted in. This holds only when mx, my, flags, L and p match the FitRise call.
        double[] X1 = new double[16], Y1 = new double[16];
        double[] X2 = new double[16], Y2 = new double[16];
        int i, i_mCount;
        double mB4, mB5, k1, k2; //第一个点的原始Y值和X值
        double OutG = 0, mValueA;


        //------------------------------预处理
        if (m_SubFlag == true) {
            // Split mode returns 0 here for fewer than four first-segment points, a stricter bound
            // than the three FitRise accepts.
            if (p < 4) {
                return 0;
            }
            for (i = 0; i <= 16; i++) {
                if (i < p) {
                    X1[i] = mx[i];
                    Y1[i] = my[i];
                } else {
                    X2[i - p] = mx[i - 1];
                    Y2[i - p] = my[i - 1];
                }
            }
            if (m_LogB == true) {
                // mB5 and mB4 keep the first X and Y as given, before nonpositive X are dropped.
                // They anchor the linear fallback used below the first fitted point.
                mB5 = X1[0];
                mB4 = Y1[0];
                /**-----log10不接受负值 ----------进行整理
                 */
                int i_nCount = p;//真实长度
                for (i = 0; i < i_nCount; i++) {
                    if (X1[i] <= 0) {
                        //中间过程
                        for (int j = i; j < i_nCount; j++) {
                            X1[j] = X1[j + 1];
                            Y1[j] = Y1[j + 1];
                        }
                        i_nCount = i_nCount - 1;
                        i = i - 1;
                        continue;
                    }
                    X1[i] = Math.log10(X1[i]);
                }

                i_mCount = L - p + 1;
                for (i = 0; i < i_mCount; i++) {
                    X2[i] = Math.log10(X2[i]);
                }
                p = i_nCount;
            } else {
                i_mCount = L - p + 1;
                // In linear mode these anchors are never read, because the below-range case
                // returns before using them.
                mB5 = 0;
                mB4 = 0;
            }
        } else {
            for (p = 0; p < L && my[p] != 0; p++) {
                X1[p] = mx[p];
                Y1[p] = my[p];
            }
            if (m_LogB == true) {
                mB5 = X1[0];
                mB4 = Y1[0];
                for (i = 0; i < p; i++) {
                    if (X1[i] <= 0) {
                        //中间过程
                        for (int j = i; j < p - 1; j++) {
                            X1[j] = X1[j + 1];
                            Y1[j] = Y1[j + 1];
                        }
                        p = p - 1;
                        i = i - 1;
                        continue;
                    }
                    X1[i] = Math.log10(X1[i]);
                }
            } else {
                mB5 = 0;
                mB4 = 0;
            }
            i_mCount = 0;
        }


        //前期预处理完成后才进行二分法求解拟合求出的x值


        if (m_SubFlag == false)    //     入       表明是第一段
        {
            // Finds the first point whose fitted value reaches mtc. If none does, the loop leaves
            // i=p.
            for (i = 0; i < p; i++) {
                double x = X1[i];
                mValueA = a0[0] + a0[1] * x + a0[2] * x * x + a0[3] * x * x * x + a0[4] * x * x * x * x
                        + a0[5] * x * x * x * x * x + a0[6] * x * x * x * x * x * x;
                if (!(mValueA < mtc)) //得到方程值不小于给出Y值的第一个点
                {
                    break;
                }
            }

            // The measured end Y values override the scan: targets below the first point or above
            // the last point are routed to the edge cases.
            if (mtc < Y1[0]) i = 0;//左边是参数界限值
            if (mtc > Y1[p - 1]) i = p;//右边是参数界限值


            // Inside the data, bisect the fitted curve between the two bracketing points. In log
            // mode the result is converted back with 10^x, and anything at or below the first kept
            // X becomes 10^(X1[0]-0.1). Example: X1[0]=log10(2) gives about 1.59.
            if (i > 0 && i < p)  //在下标范围之内的数值
            {
                // FindY decides whether the curve rises or falls from the raw my values, not from
                // the polynomial.
                OutG = FindY(a0, X1[i - 1], X1[i], mtc, my, L);  //函数用二分发查找x
                if (m_LogB == true) {
                    OutG = Math.pow(10, OutG);//对数换算
                    if (OutG <= Math.pow(10, X1[0])) {
                        OutG = Math.pow(10, X1[0] - 0.1);
                    }
                }
            } else if (i == p)    //纵坐标已经大于信任区值
            {
                // Above the last point, log mode bisects up to 0.1 past the last log X. If the
                // target is not met there, it returns 10^(X1[p-1]+0.1). Linear mode returns the
                // last X plus 5.
                if (m_LogB == true) {
                    OutG = FindY(a0, X1[i - 1], X1[i - 1] + 0.1, mtc, my, L);  //函数用二分发查找x
                    if (OutG == 0) {
                        OutG = Math.pow(10, (X1[i - 1] + 0.1));
                    } else {
                        OutG = Math.pow(10, OutG);
                    }
                } else {
                    OutG = X1[i - 1] + 5;
                }
            } else if (i == 0) {
                // Linear mode below the first point returns -1; otherwise, when the first fitted
                // value already reaches mtc, it returns 0.
                if (m_LogB == false) {
                    if (mtc < Y1[0]) return -1;
                    else return 0;//负值代表计时点在信任区外
                }
                // Log mode interpolates linearly from the original first point (mB5, mB4) toward
                // the first kept point (10^X1[0], Y1[0]), returning k2 unrounded. If the first
                // point was kept, Y1[0] equals mB4, k1 is 0, and -1 results. Example: mB5=0,
                // mB4=100, first kept (1, 200), mtc=150 gives k2 = 50*1/100 = 0.5.
                k1 = Y1[0] - mB4;
                if (k1 == 0) {
                    return -1;
                }
                k2 = (mtc - mB4) * ((Math.pow(10, X1[0]) - mB5) / k1);//标准做法(y1-y2)/(x1-x2)=k,
                // A result below one tenth of the first kept X counts as out of range and gives
                // -1. Example: below 0.1 when that X is 1.
                if (Math.pow(10, X1[0]) / 10 > k2)//Y向下取10整体,下降一个单位
                {
                    return -1;
                }
                return k2;
            }
        } else    //     入       表明是第二段
        {
            // Split mode scans the first segment with a0 exactly as above, but handles the
            // below-range case before the others.
            for (i = 0; i < p; i++) {
                double x = X1[i];
                mValueA = a0[0] + a0[1] * x + a0[2] * x * x + a0[3] * x * x * x + a0[4] * x * x * x * x
                        + a0[5] * x * x * x * x * x + a0[6] * x * x * x * x * x * x;
                if (!(mValueA < mtc)) break;
            }

            if (mtc < Y1[0]) i = 0;
            if (mtc > Y1[p - 1]) i = p;

            if (i == 0) {
                if (m_LogB == false) {
                    if (mtc < Y1[0]) return -1;
                    else return 0;//负值代表计时点在信任区外
                }
                k1 = Y1[0] - mB4;
                if (k1 == 0) {
                    return -1;
                }
                k2 = (mtc - mB4) * ((Math.pow(10, X1[0]) - mB5) / k1);//标准做法(y1-y2)/(x1-x2)=k,
                if (Math.pow(10, X1[0]) / 10 > k2)//Y向下取10整体,下降一个单位
                {
                    return -1;
                }
                return k2;
            }

            if (i > 0 && i < p)  //在下标范围之内的数值
            {
                OutG = FindY(a0, X1[i - 1], X1[i], mtc, my, L);  //函数用二分发查找x
                if (m_LogB == true) {
                    OutG = Math.pow(10, OutG);
                    // This clamp uses < rather than <=, so a result exactly equal to 10^X1[0] is
                    // kept.
                    if (OutG < Math.pow(10, X1[0])) {
                        OutG = Math.pow(10, X1[0] - 0.1);
                    }
                }
            } else if (i < p) {
                OutG = 0;
            } else    //需要用到第二段去求计时点，纵坐标已经大于第一段区域
            {
                // Past the first segment, the same scan and endpoint override run on the second
                // segment using a1 and Y2.
                for (i = 0; i < i_mCount; i++) {
                    double x = X2[i];
                    mValueA = a1[0] + a1[1] * x + a1[2] * x * x + a1[3] * x * x * x + a1[4] * x * x * x * x
                            + a1[5] * x * x * x * x * x + a1[6] * x * x * x * x * x * x;
                    if (!(mValueA < mtc)) break;
                }

                if (mtc < Y2[0]) i = 0;
                if (mtc > Y2[i_mCount - 1]) i = i_mCount;

                // Bisects within the second segment. Log-mode results are converted back with 10^x
                // but not clamped.
                if (i > 0 && i < i_mCount)  //在下标范围之内的数值
                {
                    OutG = FindY(a1, X2[i - 1], X2[i], mtc, my, L);  //函数用二分发查找x
                    if (m_LogB == true) {
                        OutG = Math.pow(10, OutG);
                    }
                } else if (i < i_mCount)// 小于第二段的范围，取第一段的终点
                {
                    // A target below the second segment's first Y falls back to the first
                    // segment's last X, returned without rounding.
                    if (m_LogB == true) {
                        return Math.pow(10, X1[p - 1]);
                    }
                    return X1[p - 1];
                } else    //大于第二段的范围
                {
                    // Above the second segment, extrapolation works as for a single segment:
                    // bisect a 0.1 log step past the last X2, or add 5 in linear mode.
                    if (m_LogB == true) {
                        OutG = FindY(a1, X2[i - 1], X2[i - 1] + 0.1, mtc, my, L);  //函数用二分发查找x
                        if (OutG == 0) {
                            OutG = Math.pow(10, (X2[i - 1] + 0.1));
                        } else {
                            OutG = Math.pow(10, OutG);
                        }
                    } else {
                        OutG = X2[i - 1] + 5;
                    }
                }
            }
        }
        //保留2位小数。
        BigDecimal bg = new BigDecimal(OutG);
        // new BigDecimal(double) keeps the exact binary value, so HALF_UP rounding to 2 places
        // acts on that value. Example: 3.14159 becomes 3.14.
        OutG = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return OutG;//负值代表计时点在信任区外
    }






    /// <summary>
    /// 求解坐标点之间树值，Y方向的点作为二分法查找条件
    /// </summary>
    /// <param name="a">拟合多项式系数</param>
    /// <param name="x1">左临界点坐标</param>
    /// <param name="x2">右临界点坐标</param>
    /// <param name="cy">目标Y值</param>
    /// <param name="ld_Y">Y值数组（比较第一个和最后一个判断递增还是递减）</param>
    /// <param name="li_Count">ld_Y的有效个数</param>
    /// <returns>找到的X值，找不到时返回0</returns>
    private double FindY(double[] a, double x1, double x2, double cy, double[] ld_Y, int li_Count)//Y点
    {
        double y1, y2, y3;
        // The target is formatted once to 8 decimals, so a midpoint counts as a hit when its
        // fitted value formats the same. Trailing zero Y values are trimmed before choosing
        // direction. Example: my {5, 9, 0, 0}, L=4 compares 5 with 9, so the curve rises.
        String m0 = String.format("%.8f", cy);

        // 末尾的0值不参与判断递增还是递减
        while (li_Count > 1 && ld_Y[li_Count - 1] == 0) li_Count--;
        //Y递增
        if (ld_Y[0] < ld_Y[li_Count - 1]) {
            // Rising case: y1 is the fitted value at the right end and y3 at the left end. A
            // target outside [y3, y1] returns 0 at once.
            y1 = a[0] + a[1] * x2 + a[2] * x2 * x2 + a[3] * x2 * x2 * x2 + a[4] * x2 * x2 * x2 * x2
                    + a[5] * x2 * x2 * x2 * x2 * x2 + a[6] * x2 * x2 * x2 * x2 * x2 * x2;
            y3 = a[0] + a[1] * x1 + a[2] * x1 * x1 + a[3] * x1 * x1 * x1 + a[4] * x1 * x1 * x1 * x1
                    + a[5] * x1 * x1 * x1 * x1 * x1 + a[6] * x1 * x1 * x1 * x1 * x1 * x1;
            if (cy > y1 || cy < y3) return 0;//不在区间内，停止查找
            // Bisection, where y2 holds the midpoint X and y1 its fitted value. Each pass keeps x1
            // < x2. The loop ends by returning once halving can no longer place the midpoint
            // strictly between the bounds.
            while (x1 <= x2) {
                // 中间值
                y2 = (x1 + x2) / 2;

                // 判断是否为中间值,相等
                y1 = a[0] + a[1] * y2 + a[2] * y2 * y2 + a[3] * y2 * y2 * y2 + a[4] * y2 * y2 * y2 * y2
                        + a[5] * y2 * y2 * y2 * y2 * y2 + a[6] * y2 * y2 * y2 * y2 * y2 * y2;


                String m1 = String.format("%.8f", y1);
                if (m0.equals(m1)) {
                    return y2;
                }

                // 区间已无法再缩小，取当前中间值
                if (y2 <= x1 || y2 >= x2) return y2;

                // A fitted value below the target puts the crossing to the right, so the left
                // bound moves up to the midpoint.
                if (y1 < cy) {

                    x1 = y2;

                } else {
                    x2 = y2;
                }
            }
        } else {
            //Y递减
            y1 = a[0] + a[1] * x2 + a[2] * x2 * x2 + a[3] * x2 * x2 * x2 + a[4] * x2 * x2 * x2 * x2
                    + a[5] * x2 * x2 * x2 * x2 * x2 + a[6] * x2 * x2 * x2 * x2 * x2 * x2;
            // Falling case, mirroring the rising one: the value at x2 is the lower end and the
            // value at x1 the upper end. A fitted value above the target moves the left bound.
            y3 = a[0] + a[1] * x1 + a[2] * x1 * x1 + a[3] * x1 * x1 * x1 + a[4] * x1 * x1 * x1 * x1
                    + a[5] * x1 * x1 * x1 * x1 * x1 + a[6] * x1 * x1 * x1 * x1 * x1 * x1;

            if (cy < y1 || cy > y3) return 0;//不在区间内，停止查找
            while (x1 <= x2) {
                // 中间值
                y2 = (x1 + x2) / 2;

                // 判断是否为中间值,相等
                y1 = a[0] + a[1] * y2 + a[2] * y2 * y2 + a[3] * y2 * y2 * y2 + a[4] * y2 * y2 * y2 * y2
                        + a[5] * y2 * y2 * y2 * y2 * y2 + a[6] * y2 * y2 * y2 * y2 * y2 * y2;


                String m1 = String.format("%.8f", y1);
                if (m0.equals(m1)) {
                    return y2;
                }

                // 区间已无法再缩小，取当前中间值
                if (y2 <= x1 || y2 >= x2) return y2;

                if (y1 > cy) {

                    x1 = y2;

                } else {
                    x2 = y2;
                }
            }
        }
        // Reached when the loop never runs, as when x1 > x2 on entry. The log-extrapolation
        // branches of GetChromaRise read 0 as no crossing found.
        return 0;//没找到Y值对应的X值
    }

}
