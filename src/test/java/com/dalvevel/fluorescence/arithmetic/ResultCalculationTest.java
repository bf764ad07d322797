package com.dalvevel.fluorescence.arithmetic;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.dalvevel.fluorescence.bean.IDChipInfo;
import com.dalvevel.fluorescence.bean.IDChipInfoEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The version-3 result: peaks and ratio from a scan, then the concentration from the chip's calibration. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResultCalculationTest {

    /** A scan of 100 counts background with T1, T2 and C peaks of 1000, 2000 and 4000 in the chip's windows. */
    static int[] scan() {
        // The same scan as TestThreadCalculationTest.scan(10, 1000, 30, 2000, 60, 4000).
        int[] s = new int[120];
        java.util.Arrays.fill(s, 100);
        for (int i = 10; i < 20; i++) s[i] = 1000;
        for (int i = 30; i < 40; i++) s[i] = 2000;
        for (int i = 60; i < 70; i++) s[i] = 4000;
        return s;
    }

    static IDChipInfo chip() {
        IDChipInfo chip = new IDChipInfo();
        chip.m_ItemCount = 1;
        // With the background cut on, the 100 counts are subtracted: T2 = 1900 and C = 3900.
        chip.cutBackgroundFlag = 1;
        chip.T1_start = 8; chip.T1_end = 22;
        chip.T2_start = 28; chip.T2_end = 42;
        chip.C_start = 58; chip.C_end = 72;
        chip.m_proEx[0] = new IDChipInfoEx();
        chip.m_proEx[0].m_calcMethod = 0; // T2/C
        return chip;
    }

    @Test
    public void ratioFromPeaksLessBackgroundThenConcentrationFromLinearCalibration() {
        TestAnalyzer analyzer = TestAnalyzer.getInstance();
        analyzer.calculateTC(chip(), scan());
        assertEquals(100, analyzer.getB(), 1e-9);
        assertEquals(1900.0 / 3900.0, analyzer.getTC(), 1e-9);

        // calibration: ratio = 0.1 x concentration, fitted as a first-degree polynomial
        double[] cc = {1, 2, 5, 10, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        double[] tc = {0.1, 0.2, 0.5, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        FitCalcute fit = new FitCalcute(RuntimeEnvironment.getApplication());
        // Only the first 5 points are calibrators; the rest is zero padding.
        fit.FitRise(cc, tc, false, false, 5, 0, new int[]{1, 0});
        double concentration = fit.GetChromaRise(analyzer.getTC(), cc, tc, false, false, 5, 0);
        assertEquals(4.87, concentration, 1e-9); // 10 x 1900 / 3900, to the two places that GetChromaRise keeps
    }

    @Test
    public void aSixteenPointLogAxisCalibrationFromAZeroCalibratorIsFittedAndLookedUp() {
        // ratio = 1 + 0.5 log10(concentration), with a zero calibrator first, which the log axis leaves out
        double[] cc = new double[16];
        double[] tc = new double[16];
        tc[0] = 0.2;
        for (int i = 1; i < 16; i++) {
            cc[i] = i;
            tc[i] = 1 + 0.5 * Math.log10(i);
        }
        FitCalcute fit = new FitCalcute(RuntimeEnvironment.getApplication());
        fit.FitRise(cc, tc, false, true, 16, 0, new int[]{1, 0});
        // 1.5 = 1 + 0.5 log10(x) gives log10(x) = 1, so x = 10.
        assertEquals(10, fit.GetChromaRise(1.5, cc, tc, false, true, 16, 0), 1e-9);
    }
}
