// Stand-in for the native calculation library tronholib: a Robolectric shadow of ObtarixLibApi that
// computes the result from the chip data and the scan with the project's own arithmetic classes.
package standin.tronholib;

import com.dalvevel.fluorescence.arithmetic.FitCalcute;
import com.dalvevel.fluorescence.arithmetic.LeastSquareMethod;
import com.dalvevel.fluorescence.arithmetic.PLC4;
import com.dalvevel.fluorescence.arithmetic.TestAnalyzer;
import com.dalvevel.fluorescence.bean.IDChipInfo;
import com.dalvevel.fluorescence.bean.IDChipInfoEx;

import given.obtarix.api.IDChipDataLib;
import given.obtarix.api.IDChipItemLib;
import given.obtarix.api.InputDataLib;
import given.obtarix.api.ObtarixLibApi;
import given.obtarix.api.ResultStructLib;
import given.obtarix.api.SampleTypeCoefficientLib;

import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ObtarixLibApi.class)
public class ShadowObtarixLibApi {
    static final int LIB_VERSION = 1;

    /** Replaces System.loadLibrary("tronholib"): this class is the library here. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int getLibVersion() {
        // A fixed value here, not the native library's answer.
        return LIB_VERSION;
    }

    /**
     * Peaks and ratios as TestAnalyzer takes them (testMode is the ratio mode 0-11, FZ/FM the channels
     * of a multi-item ratio), then each item's density and Valid from the add-sample and rush-top lines.
     */
    @Implementation
    protected static void startCalculate(IDChipDataLib idChip, InputDataLib inputData, ResultStructLib result) {
        IDChipItemLib[] items = {idChip.getIdChipItems(), idChip.getIdChipItems2(), idChip.getIdChipItems3()};
        IDChipInfo chip = new IDChipInfo();
        chip.m_ItemCount = idChip.getItemCount();
        chip.cutBackgroundFlag = idChip.getCutBackground();
        chip.T1_start = idChip.getT1Start();
        chip.T1_end = idChip.getT1End();
        chip.T2_start = idChip.getT2Start();
        chip.T2_end = idChip.getT2End();
        chip.C_start = idChip.getCStart();
        chip.C_end = idChip.getCEnd();
        chip.m_NumberT1 = idChip.getUiValueCountT1();
        chip.m_NumberT2 = idChip.getUiValueCountT2();
        chip.m_NumberC = idChip.getUiValueCountC();
        chip.X1_start = idChip.getX1Start();
        chip.X1_end = idChip.getX1End();
        chip.X2_start = idChip.getX2Start();
        chip.X2_end = idChip.getX2End();
        chip.X3_start = idChip.getX3Start();
        chip.X3_end = idChip.getX3End();
        chip.X4_start = idChip.getX4Start();
        chip.X4_end = idChip.getX4End();
        chip.m_NumberX1 = idChip.getUiValueCount1();
        chip.m_NumberX2 = idChip.getUiValueCount2();
        chip.m_NumberX3 = idChip.getUiValueCount3();
        chip.m_NumberX4 = idChip.getUiValueCount4();
        for (int i = 0; i < Math.min(chip.m_ItemCount, 3); i++) {
            chip.m_proEx[i] = new IDChipInfoEx();
            chip.m_proEx[i].m_calcMethod = items[i].getTestMode();
            chip.m_proEx[i].m_t = items[i].getFZValue();
            chip.m_proEx[i].m_c = items[i].getFMValue();
        }
        int[] scan = Arrays.copyOf(inputData.getData(), inputData.getLen());
        int sampleType = inputData.getSampleType();
        TestAnalyzer analyzer = new TestAnalyzer();
        if (chip.m_ItemCount == 1) {
            result.setTC(analyzer.calculateTC(chip, scan));
            result.setB(analyzer.getB());
            result.setT1(analyzer.getT1());
            result.setT2(analyzer.getT2());
            result.setC(analyzer.getC());
            result.setDensity(density(items[0], result.getTC(), sampleType));
        } else {
            analyzer.calculateTCMulti(chip, scan);
            result.setB(analyzer.getB());
            result.setX1(analyzer.getX1());
            result.setX2(analyzer.getX2());
            result.setX3(analyzer.getX3());
            result.setX4(analyzer.getX4());
            result.setTC1(analyzer.getTC());
            result.setTC2(analyzer.getTC2());
            result.setTC3(analyzer.getTC3());
            result.setDensity1(density(items[0], analyzer.getTC(), sampleType));
            result.setDensity2(density(items[1], analyzer.getTC2(), sampleType));
            if (chip.m_ItemCount > 2) {
                result.setDensity3(density(items[2], analyzer.getTC3(), sampleType));
            }
        }
        // line names index the peaks: T1, T2, C or X1 to X4
        double[] peaks = analyzer.peaks;
        int valid = 0;
        if (idChip.getAddSampleFlag() == 1 && idChip.getAddSampleName() < peaks.length
                && peaks[idChip.getAddSampleName()] < idChip.getAddSampleValue()) {
            valid = -1;
        } else if (idChip.getRushTopFlag() == 1 && idChip.getRushTopName() < peaks.length
                && peaks[idChip.getRushTopName()] > idChip.getRushTopValue()) {
            valid = -2;
        }
        result.setValid(valid);
    }

    /**
     * The item's calibration inverted at the ratio (4PL when AlgorithmType is 1, else polynomial; the
     * chip's A0/A1 when iPloyCoefficientFlag is 1, else fitted from the points), times the sample-type
     * coefficient, flat or by density band.
     */
    private static double density(IDChipItemLib item, double ratio, int sampleType) {
        double[] x = doubles(item.getXArray());
        double[] y = doubles(item.getYArray());
        boolean sub = item.getmSub() > 0;
        boolean log = item.getmLog() > 0;
        boolean chipCoefficients = item.getiPloyCoefficientFlag() == 1;
        double density;
        if (item.getAlgorithmType() == 1) {
            density = PLC4.GetXVal(ratio, chipCoefficients ? doubles(item.getA0()) : fit4PL(x, y, item.getDataLen()));
        } else {
            FitCalcute fit = new FitCalcute(RuntimeEnvironment.getApplication());
            if (chipCoefficients) {
                fit.setA0(doubles(item.getA0()));
                fit.setA1(doubles(item.getA1()));
            } else {
                fit.FitRise(x, y, sub, log, item.getDataLen(), item.getPosition(), new int[]{item.getPower1(), item.getPower2()});
            }
            density = fit.GetChromaRise(ratio, x, y, sub, log, item.getDataLen(), item.getPosition());
        }
        for (SampleTypeCoefficientLib k : item.getsSampleTypeCoefficients()) {
            if (k.getUiSampleNumber() == sampleType) {
                if (k.getUiSampleSubFlag() == 1) {
                    density *= density < k.getfDensityLow() ? k.getfCoefficientLow()
                            : density > k.getfDensityHight() ? k.getfCoefficientHight() : k.getfCoefficientMiddle();
                } else {
                    density *= k.getfCoefficient();
                }
                break;
            }
        }
        return density;
    }

    /**
     * 4PL parameters {y at 0, y at infinity, x at the middle, slope} from the calibration points: the
     * asymptotes a twentieth of the signal span beyond the end points, then the logit-log line.
     */
    private static double[] fit4PL(double[] x, double[] y, int n) {
        double margin = (y[n - 1] - y[0]) / 20;
        double atZero = y[0] - margin;
        double atInfinity = y[n - 1] + margin;
        double[] lx = new double[n];
        double[] ly = new double[n];
        int m = 0;
        for (int i = 0; i < n; i++) {
            if (x[i] > 0) {
                lx[m] = Math.log(x[i]);
                ly[m++] = Math.log((atZero - y[i]) / (y[i] - atInfinity));
            }
        }
        LeastSquareMethod line = new LeastSquareMethod();
        line.polyfit(m, lx, ly, 1);
        return new double[]{atZero, atInfinity, Math.exp(-line.a[0] / line.a[1]), line.a[1]};
    }

    /** The library's float arrays as the double[16] (or longer) that the arithmetic classes index. */
    private static double[] doubles(float[] values) {
        double[] d = new double[Math.max(16, values.length)];
        for (int i = 0; i < values.length; i++) {
            d[i] = values[i];
        }
        return d;
    }
}
