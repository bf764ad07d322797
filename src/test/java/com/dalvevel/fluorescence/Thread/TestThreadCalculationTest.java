package com.dalvevel.fluorescence.Thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalvevel.fluorescence.MyApplication;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.database.OriResult;
import com.dalvevel.fluorescence.database.TestResult;
import com.google.gson.JsonObject;
import com.obtarix.network.ApiManager;
import com.obtarix.network.utils.UploadUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.cloud.CloudServer;

/**
 * The result of a test from its scan, as HomeFragment hands the scan to TestThread.startCalculate once
 * the chip has been read (readIDChip, as from a downloaded curve file) and the sample type chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestThreadCalculationTest {
    /**
     * Chip text is GBK, where a Chinese character takes two bytes.
     */
    static final Charset GBK = Charset.forName("GBK");
    static final String UPLOAD = "/samplecheck/c_s/uploadSampleCheck";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final List<Message> messages = new ArrayList<>();
    private CloudServer cloud;
    private JsonObject upload;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as after the program's start: the context that MyApplication.onCreate keeps, no TestThread yet
        Field context = MyApplication.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, app);
        // Clearing the singleton makes getInstance build a new TestThread for each test, holding
        // this test's handler and no earlier chip.
        Field instance = TestThread.class.getDeclaredField("testThread");
        instance.setAccessible(true);
        instance.set(null, null);
        // Initialises the network layer and fixed upload details, so the upload after each
        // calculation can be sent to the cloud server.
        ApiManager.Companion.getINSTANCE().init(app);
        UploadUtil.INSTANCE.initFun(() -> true, () -> "admin", () -> "SN0001", () -> "CF513",
                () -> "V2.0.0.0.2", () -> "V1.0.0");
        cloud = CloudServer.start();
    }

    @After
    public void tearDown() {
        cloud.close();
    }

    /** 120 points of 100 counts background, with the given heights over [from, from + 10). */
    public static int[] scan(int... fromAndHeight) {
        // Each (from, height) pair sets ten points. For example, scan(10, 1000) sets points 10 to
        // 19 to 1000. An odd count of arguments throws, and a later pair overwrites an earlier one
        // where they overlap.
        int[] s = new int[120];
        Arrays.fill(s, 100);
        for (int p = 0; p < fromAndHeight.length; p += 2) {
            Arrays.fill(s, fromAndHeight[p], fromAndHeight[p] + 10, fromAndHeight[p + 1]);
        }
        return s;
    }

    /** Reads the chip file, chooses the sample type and hands over the scan; the screen's messages and the upload are kept. */
    private TestThread test(byte[] chip, String sampleType, int[] scan) throws Exception {
        File file = dir.newFile();
        Files.write(file.toPath(), chip);
        TestThread testThread = TestThread.getInstance(RuntimeEnvironment.getApplication());
        // Copies each message, because the looper recycles the original once it has been handled.
        testThread.setmHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        });
        assertTrue(testThread.readIDChip(file.getPath()));
        testThread.setM_testResult(new TestResult());
        testThread.setSampleType(sampleType);
        // Drops messages sent while reading the chip, so messages.get(0) is the calculation's
        // result.
        messages.clear();
        // Counts uploads before the calculation, then polls every 20 ms until a new one arrives,
        // for at most 10 s.
        int uploads = cloud.received(UPLOAD).size();
        testThread.startCalculate(scan);
        // The result message is only delivered once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TestThread.MSG_TEST_COMPLET, messages.get(0).what);
        long end = System.currentTimeMillis() + 10_000;
        while (cloud.received(UPLOAD).size() == uploads) {
            assertTrue("no upload", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        upload = cloud.last(UPLOAD).json();
        return testThread;
    }

    /** GBK text padded with '#', as the chip stores it. */
    public static void text(ByteBuffer b, String s, int n) {
        // Pads with n '#' and cuts to n bytes, so n counts bytes, not characters. For example,
        // "TT" in 4 bytes is "TT##". Text longer than n is cut, possibly inside a GBK character.
        b.put(Arrays.copyOf((s + "#".repeat(n)).getBytes(GBK), n));
    }

    /**
     * The header of a chip image up to the title, as IDCardUtil reads both layouts: the version, the item
     * count, the T1, T2, C and X1 to X4 windows (5 points each), and the add-sample (500) and rush-top
     * (30000) checks on C, or on X4 for a multi-item chip.
     */
    public static ByteBuffer header(int version, int items, int[] windows) {
        // Large enough for every chip built here. bytes() keeps only the written part.
        ByteBuffer b = ByteBuffer.allocate(8192);
        b.put((byte) 0x24).put((byte) version).put(new byte[2]).put((byte) items).put(new byte[4]);
        // Version 4 puts its extra byte before the title, and version 3 puts it after.
        if (version > 3) {
            b.put((byte) 0);
        }
        text(b, "TT", 4);
        if (version == 3) {
            b.put((byte) 0);
        }
        b.put((byte) 0);
        // Seven windows in the order T1, T2, C, X1 to X4. Each is a zero byte, a start and an end
        // as shorts, and a width of 5. Unused windows are 0 to 0.
        for (int w = 0; w < 7; w++) {
            b.put((byte) 0).putShort((short) windows[2 * w]).putShort((short) windows[2 * w + 1]).put((byte) 5);
        }
        int line = items == 1 ? 2 : 3;
        // The rush-top check of 30000 comes before the add-sample check of 500.
        b.put((byte) line).put((byte) 1).putInt(30000).put((byte) line).put((byte) 1).putInt(500);
        return b;
    }

    /** The rest of a version 4 header (background cut on, a single card, customer code 0), lot T1, sample mode 0. */
    public static void header4(ByteBuffer b, int ployCoefficientFlag) {
        // When ployCoefficientFlag is 1, each item's coefficients are appended after the items, as
        // in the multi-item test.
        b.put((byte) 0).put((byte) 1).put((byte) 1).put((byte) 1).put((byte) 0).put((byte) 0).put((byte) 0)
                .put((byte) ployCoefficientFlag).putShort((short) 0).put((byte) 0);
        text(b, "TT0001", 14);
        b.put((byte) 29).put((byte) 12).put((byte) 31);
        text(b, "T1", 14);
        b.put((byte) 0);
        text(b, "Test card", 32);
    }

    /**
     * One version 4 item in ng/mL to 2 places, 0 to 1000, with its ratio mode, numerator and denominator
     * channels, calibration points and polynomial order; sample types 0 to 4 with coefficient 1, except
     * Whole blood (1): {band flag, coefficient, density low, high, coefficient low, middle, high}.
     */
    public static void item4(ByteBuffer b, int algorithm, int calcMethod, int t, int c, double[] cc, double[] tc, int power,
                      double[] wholeBlood) {
        b.put((byte) 0).put((byte) 0).put((byte) algorithm);
        text(b, "Item" + algorithm, 32);
        text(b, "ng/mL", 8);
        // Two decimal places, then the calculation method, numerator and denominator channels, and
        // number of calibration points.
        b.put((byte) 2).put((byte) calcMethod).put((byte) t).put((byte) c).put((byte) cc.length);
        b.put((byte) 0).put((byte) 0).put((byte) 0).put((byte) power).put((byte) 0).putDouble(0).put(new byte[3]);
        // Five sample-type records, indexed 0 to 4. Each is a flag, a coefficient, six zero bytes,
        // five doubles and eight zero bytes.
        for (int k = 0; k < 5; k++) {
            double[] f = k == 1 ? wholeBlood : new double[]{0, 1, 0, 0, 0, 0, 0};
            b.put((byte) k).put((byte) f[0]).putDouble(f[1]).put(new byte[6]);
            for (int i = 2; i < 7; i++) {
                b.putDouble(f[i]);
            }
            b.put(new byte[8]);
        }
        // Calibrator concentrations, then ratios, each as 16 doubles padded with zeros.
        for (double[] points : new double[][]{cc, tc}) {
            for (int i = 0; i < 16; i++) {
                b.putDouble(i < points.length ? points[i] : 0);
            }
        }
        text(b, "", 16);
        for (int j = 0; j < 2; j++) {
            b.putDouble(0).putDouble(1000);
            text(b, "<0", 8);
            text(b, ">1000", 8);
        }
        text(b, "", 16);
        b.put(new byte[48]);
        text(b, "", 64);
        b.put(new byte[64]);
    }

    public static byte[] bytes(ByteBuffer b) {
        return Arrays.copyOf(b.array(), b.position());
    }

    /**
     * T1 over 8 to 22, T2 over 28 to 42 and C over 58 to 72, around the peaks that scan(10, ...,
     * 30, ..., 60, ...) puts at 10 to 19, 30 to 39 and 60 to 69. X1 to X4 are off.
     */
    public static final int[] SINGLE_WINDOWS = {8, 22, 28, 42, 58, 72, 0, 0, 0, 0, 0, 0, 0, 0};

    /** Version 4, one item: T2/C on ratio = 0.1 x + 0.01 x^2, second order fitted from the points; Whole blood x 2. */
    public static byte[] singleItemChip() {
        ByteBuffer b = header(4, 1, SINGLE_WINDOWS);
        header4(b, 0);
        item4(b, 0, 0, 0, 0, new double[]{1, 2, 5, 10, 20}, new double[]{0.11, 0.24, 0.75, 2, 6}, 2,
                new double[]{0, 2, 0, 0, 0, 0, 0});
        return bytes(b);
    }

    static String wholeBlood() {
        // Whole blood is index 1 of AllSampleTypes, matching sample record 1 on the chips.
        return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.AllSampleTypes)[1];
    }

    @Test
    public void versionFourChipGivesItsCalibrationsConcentration() throws Exception {
        // Net peaks over the 100 background: T2 = 1900, C = 3900.
        TestThread testThread = test(singleItemChip(), wholeBlood(), scan(10, 1000, 30, 2000, 60, 4000));

        assertEquals(0, messages.get(0).arg1);
        double ratio = 1900.0 / 3900.0;
        assertEquals(ratio, Double.parseDouble(testThread.fetchOriginalData().getTC1()), 1e-9);
        // 0.01 x^2 + 0.1 x = ratio: x = 3.586, kept to 2 places by the calibration, then x 2 for whole blood
        double x = (-0.1 + Math.sqrt(0.01 + 0.04 * ratio)) / 0.02;
        assertEquals(3.59, Math.round(x * 100) / 100.0, 1e-9);
        assertEquals("7.18", testThread.getResultList().get(0).getResult());
    }

    @Test
    public void scanWithoutSampleIsInvalidAndOneOverTheTopIsRushTop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A flat scan has no peak reaching the add-sample level of 500, which gives -1.
        TestThread testThread = test(singleItemChip(), wholeBlood(), scan());
        assertEquals(-1, messages.get(0).arg1);
        assertEquals(app.getString(R.string.ResultNoSample), testThread.getResultList().get(0).getResult());

        // C at 40000 is over the rush-top level of 30000, which gives -2.
        testThread = test(singleItemChip(), wholeBlood(), scan(10, 1000, 30, 2000, 60, 40000));
        assertEquals(-2, messages.get(0).arg1);
        assertEquals(app.getString(R.string.ResultRushTop), testThread.getResultList().get(0).getResult());
    }

    @Test
    public void multiItemChipWithItsOwnCoefficients() throws Exception {
        // Only X1 to X4 are set. With net peaks of 1000, 2000, 500 and 4000, X1/X4 = 0.25 and
        // X3/X4 = 0.125.
        ByteBuffer b = header(4, 2, new int[]{0, 0, 0, 0, 0, 0, 8, 22, 28, 42, 58, 72, 88, 102});
        header4(b, 1);
        // X1/X4 on the polynomial ratio = 0.2 x
        item4(b, 0, 0, 0, 3, new double[]{1, 2, 5, 10, 20}, new double[]{0.2, 0.4, 1, 2, 4}, 0,
                new double[]{0, 1, 0, 0, 0, 0, 0});
        // X3/X4 on the 4PL {0, 1, 10, 2}; whole blood x 0.5 below 2, x 2 up to 5, x 3 above
        item4(b, 1, 0, 2, 3, new double[]{1, 5, 10, 50, 100}, new double[]{0.01, 0.2, 0.5, 0.96, 0.99}, 0,
                new double[]{1, 0, 2, 5, 0.5, 2, 3});
        // Twelve coefficients per item: {0, 0.2} for the polynomial and {0, 1, 10, 2} for the 4PL.
        for (double[] a0 : new double[][]{{0, 0.2}, {0, 1, 10, 2}}) {
            for (int i = 0; i < 12; i++) {
                b.putDouble(i < a0.length ? a0[i] : 0);
            }
        }
        TestThread testThread = test(bytes(b), wholeBlood(), scan(10, 1100, 30, 2100, 60, 600, 90, 4100));

        assertEquals(0, messages.get(0).arg1);
        OriResult ori = testThread.fetchOriginalData();
        assertEquals(0.25, Double.parseDouble(ori.getTC1()), 1e-9);
        assertEquals(0.125, Double.parseDouble(ori.getTC2()), 1e-9);
        // 0.2 x = 0.25 gives x = 1.25, and whole blood's coefficient of 1 leaves it as 1.25.
        assertEquals("1.25", testThread.getResultList().get(0).getResult());
        // 10 ((0 - 0.125) / (0.125 - 1))^(1/2) = 3.78, in the middle band: x 2
        assertEquals(10 * Math.sqrt(0.125 / 0.875) * 2, Double.parseDouble(ori.getValue2()), 0.005);
        assertEquals("7.56", testThread.getResultList().get(1).getResult());
    }

    /** Version 3: numbers as text; T2/C on ratio = 0.1 x, first order; sample factors 1, 2 (whole blood), 1, 1, 1. */
    public static byte[] versionThreeChip() {
        ByteBuffer b = header(3, 1, SINGLE_WINDOWS);
        b.put((byte) 0).put((byte) 0).put((byte) 1).put(new byte[8]).put(new byte[16]);
        text(b, "Test card", 16);
        b.put(new byte[3]);
        text(b, "Item", 32);
        text(b, "ng/mL", 8);
        b.put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 5);
        b.put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 1).put((byte) 0).putDouble(0).put(new byte[3]);
        // Five sample factors, five calibrator concentrations, five ratios, then one empty field,
        // each in 16 bytes.
        for (String number : new String[]{"1", "2", "1", "1", "1", "1", "2", "5", "10", "20", "0.1", "0.2", "0.5", "1", "2", ""}) {
            text(b, number, 16);
        }
        for (int j = 0; j < 2; j++) {
            text(b, "########<0", 16);
            text(b, "########>1000", 16);
            text(b, "0#######1000", 16);
        }
        for (int j = 0; j < 4; j++) {
            text(b, "", 16);
        }
        return bytes(b);
    }

    @Test
    public void versionThreeChipThroughTheJavaPath() throws Exception {
        TestThread testThread = test(versionThreeChip(), wholeBlood(), scan(10, 1000, 30, 2000, 60, 4000));

        assertEquals(3, testThread.getIDChipVersion());
        // 10 x 1900 / 3900 = 4.87 to the two places the calibration keeps, x 2 for whole blood
        assertEquals("9.74", testThread.getResultList().get(0).getResult().trim());
        // the upload carries this test's line signals
        assertEquals("900.0", upload.get("t").getAsString());
        assertEquals("3900.0", upload.get("c").getAsString());
    }
}
