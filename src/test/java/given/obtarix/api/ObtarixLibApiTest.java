package given.obtarix.api;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The version 4/5 result: ObtarixLibApi.startCalculate with the chip data that TestThread.parseIDChipDataLib fills. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ObtarixLibApiTest {

    /** 120 points of 100 counts background, with the given heights over [from, from + 10). */
    static int[] scan(int... fromAndHeight) {
        int[] s = new int[120];
        Arrays.fill(s, 100);
        for (int p = 0; p < fromAndHeight.length; p += 2) {
            Arrays.fill(s, fromAndHeight[p], fromAndHeight[p] + 10, fromAndHeight[p + 1]);
        }
        return s;
    }

    static InputDataLib input(int[] scan, int sampleType) {
        InputDataLib input = new InputDataLib();
        input.setData(scan);
        input.setLen(scan.length);
        input.setSampleType(sampleType);
        return input;
    }

    /** One item: the sample-type slots 0 to 4 with flat coefficient 1, slot 2 with the given one. */
    static IDChipItemLib item(int algorithmType, float[] cc, float[] tc, float[] a0, SampleTypeCoefficientLib type2) {
        IDChipItemLib item = new IDChipItemLib();
        item.setAlgorithmType(algorithmType);
        item.setDataLen(cc.length);
        item.setXArray(cc);
        item.setYArray(tc);
        item.setA0(Arrays.copyOf(a0, 16));
        item.setA1(new float[16]);
        for (int k = 0; k < 5; k++) {
            SampleTypeCoefficientLib c = new SampleTypeCoefficientLib();
            c.setUiSampleNumber(k);
            c.setfCoefficient(1);
            item.getsSampleTypeCoefficients()[k] = k == 2 ? type2 : c;
        }
        return item;
    }

    static SampleTypeCoefficientLib flat(double coefficient) {
        SampleTypeCoefficientLib c = new SampleTypeCoefficientLib();
        c.setUiSampleNumber(2);
        c.setfCoefficient(coefficient);
        return c;
    }

    /** T1, T2 and C windows around 10, 30 and 60; C must reach 500 (add-sample) and stay under 30000 (rush-top). */
    static IDChipDataLib singleItemChip() {
        IDChipDataLib chip = new IDChipDataLib();
        chip.setItemCount(1);
        chip.setCutBackground((short) 1);
        chip.setT1Start((short) 8);
        chip.setT1End((short) 22);
        chip.setT2Start((short) 28);
        chip.setT2End((short) 42);
        chip.setCStart((short) 58);
        chip.setCEnd((short) 72);
        chip.setUiValueCountT1(5);
        chip.setUiValueCountT2(5);
        chip.setUiValueCountC(5);
        chip.setAddSampleFlag(1);
        chip.setAddSampleName(2);
        chip.setAddSampleValue(500);
        chip.setRushTopFlag(1);
        chip.setRushTopName(2);
        chip.setRushTopValue(30000);
        // calibration ratio = 0.1 x + 0.01 x^2, second order, fitted from the points; ratio mode 0 (T2/C)
        IDChipItemLib item = item(0, new float[]{1, 2, 5, 10, 20}, new float[]{0.11f, 0.24f, 0.75f, 2, 6}, new float[0], flat(1.5));
        item.setPower1(2);
        chip.setIdChipItems(item);
        return chip;
    }

    @Test
    public void singleItemDensityFromFittedPolynomialAndSampleCoefficient() {
        ResultStructLib result = new ResultStructLib();
        ObtarixLibApi.startCalculate(singleItemChip(), input(scan(10, 1000, 30, 2000, 60, 4000), 2), result);

        assertEquals(100, result.getB(), 1e-9);
        assertEquals(1900, result.getT2(), 1e-9);
        assertEquals(3900, result.getC(), 1e-9);
        double ratio = 1900.0 / 3900.0;
        assertEquals(ratio, result.getTC(), 1e-9);
        // 0.01 x^2 + 0.1 x = ratio gives x = 3.5859..., which the calibration keeps to 2 places; then x 1.5
        double x = (-0.1 + Math.sqrt(0.01 + 0.04 * ratio)) / 0.02;
        assertEquals(3.59, Math.round(x * 100) / 100.0, 1e-9);
        assertEquals(3.59 * 1.5, result.getDensity(), 1e-9);
        assertEquals(0, result.getValid());
    }

    @Test
    public void validFromAddSampleAndRushTopLines() {
        ResultStructLib noSample = new ResultStructLib();
        ObtarixLibApi.startCalculate(singleItemChip(), input(scan(), 2), noSample);
        assertEquals(-1, noSample.getValid());

        ResultStructLib overTop = new ResultStructLib();
        ObtarixLibApi.startCalculate(singleItemChip(), input(scan(10, 1000, 30, 2000, 60, 40000), 2), overTop);
        assertEquals(-2, overTop.getValid());
    }

    @Test
    public void multiItemRatiosAndDensitiesFromTheChipCoefficients() {
        IDChipDataLib chip = new IDChipDataLib();
        chip.setItemCount(2);
        chip.setCutBackground((short) 1);
        chip.setX1Start((short) 8);
        chip.setX1End((short) 22);
        chip.setX2Start((short) 28);
        chip.setX2End((short) 42);
        chip.setX3Start((short) 58);
        chip.setX3End((short) 72);
        chip.setX4Start((short) 88);
        chip.setX4End((short) 102);
        chip.setUiValueCount1(5);
        chip.setUiValueCount2(5);
        chip.setUiValueCount3(5);
        chip.setUiValueCount4(5);
        // item 1: X1/X4 on the chip's polynomial ratio = 0.2 x
        IDChipItemLib first = item(0, new float[]{1, 2, 5, 10, 20}, new float[]{0.2f, 0.4f, 1, 2, 4}, new float[]{0, 0.2f}, flat(1));
        first.setFZValue(0);
        first.setFMValue(3);
        // item 2: X3/X4 on the chip's 4PL {0, 1, 10, 2}; sample factor 0.5 below 2, 2 up to 5, 3 above
        SampleTypeCoefficientLib banded = flat(0);
        banded.setUiSampleSubFlag(1);
        banded.setfDensityLow(2);
        banded.setfDensityHight(5);
        banded.setfCoefficientLow(0.5);
        banded.setfCoefficientMiddle(2);
        banded.setfCoefficientHight(3);
        IDChipItemLib second = item(1, new float[]{1, 5, 10, 50, 100}, new float[]{0.01f, 0.2f, 0.5f, 0.96f, 0.99f}, new float[]{0, 1, 10, 2}, banded);
        second.setFZValue(2);
        second.setFMValue(3);
        first.setiPloyCoefficientFlag(1);
        second.setiPloyCoefficientFlag(1);
        chip.setIdChipItems(first);
        chip.setIdChipItems2(second);

        ResultStructLib result = new ResultStructLib();
        ObtarixLibApi.startCalculate(chip, input(scan(10, 1100, 30, 2100, 60, 600, 90, 4100), 2), result);

        assertEquals(1000, result.getX1(), 1e-9);
        assertEquals(500, result.getX3(), 1e-9);
        assertEquals(4000, result.getX4(), 1e-9);
        assertEquals(0.25, result.getTC1(), 1e-9);
        assertEquals(0.125, result.getTC2(), 1e-9);
        assertEquals(0.25 / 0.2, result.getDensity1(), 1e-9);
        // 4PL: x = 10 ((0 - y) / (y - 1))^(1/2) = 3.78, in the middle band
        assertEquals(10 * Math.sqrt(0.125 / 0.875) * 2, result.getDensity2(), 1e-9);
        assertEquals(0, result.getValid());
    }
}
