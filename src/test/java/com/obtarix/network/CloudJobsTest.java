/*
 * Exercises the network module's cloud jobs against a local cloud server under Robolectric: login
 * records, heartbeats, test uploads, offline keeping followed by a batch upload, a software
 * version lookup with its download, and a standard curve lookup. setUp initialises the API manager
 * with the application and gives UploadUtil fixed suppliers. Their values show up as fields in the
 * requests the server receives. Each test starts its own server, and tearDown destroys any
 * NetService that was built and closes the server. Calls answer asynchronously, so results are
 * awaited with poll, which drains the main looper between checks.
 */
package com.obtarix.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.util.ConvertUtil;
import com.google.gson.JsonObject;
import com.obtarix.network.impl.IDownLoadCallback;
import com.obtarix.network.impl.IQueryLis;
import com.obtarix.network.room.OffLineDatabase;
import com.obtarix.network.room.dao.OffLineTestDao;
import com.obtarix.network.room.entity.TestEntity;
import com.obtarix.network.service.NetService;
import com.obtarix.network.timer.VersionTimer;
import com.obtarix.network.utils.UploadUtil;

import given.obtarix.api.ResultStructLib;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.Closeable;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import standin.cloud.CloudServer;

/** The cloud jobs, from the Application's init to what the cloud stand-in receives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudJobsTest {
    /**
     * Holds the downloaded file in the version test, so nothing is written outside a folder
     * removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private CloudServer cloud;
    /**
     * Set only by the heartbeat and offline tests; the others leave it null.
     */
    private ServiceController<NetService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // as MyApplication.initLisNetWork does (MyApplication is not in the build yet)
        ApiManager.Companion.getINSTANCE().init(app);
        // The returned values are the ones the assertions expect as username, sn, deviceType,
        // softwareVersion and firewareVersion.
        UploadUtil.INSTANCE.initFun(() -> true, () -> "admin", () -> "SN0001", () -> "CF513",
                () -> "V2.0.0.0.2", () -> "V1.0.0");
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        // Null when a test fails before starting its server, as the offline test starts its server
        // only after the upload is kept.
        if (cloud != null) {
            cloud.close();
        }
    }

    @Test
    public void loginRecordReachesCloud() throws Exception {
        cloud = CloudServer.start();
        ApiManager.Companion.getINSTANCE().sendLoginMsg();
        CloudServer.Received login = poll(() -> cloud.last("/devicesInfo/c_s/devicesLoginHistory"));
        assertEquals("admin", login.fields.get("username"));
        assertEquals("CF513", login.fields.get("deviceType"));
        assertEquals("V2.0.0.0.2", login.fields.get("softwareVersion"));
        assertEquals("V1.0.0", login.fields.get("firewareVersion"));
        assertEquals("SN0001", login.fields.get("sn"));
        // Only the format is checked, since loginTime is the time of sending.
        assertTrue(login.fields.get("loginTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void heartbeatReachesCloudAndConnects() throws Exception {
        cloud = CloudServer.start();
        // Creating the service and delivering a start command with id 1 is what sets the heartbeat
        // going here.
        service = Robolectric.buildService(NetService.class).create().startCommand(0, 1);
        JsonObject beat = poll(() -> cloud.last("/devicesInfo/c_s/deviceStatus")).json();
        assertEquals("SN0001", beat.get("sn").getAsString());
        assertEquals(1, beat.get("deviceStatusCode").getAsInt());
        assertEquals("admin", beat.get("userName").getAsString());
        // The test ends once the service's connected flag turns true; poll treats false as not yet
        // there and fails after 10 s.
        poll(() -> service.get().getMConnectLis());
    }

    @Test
    public void testUploadReachesCloud() throws Exception {
        cloud = CloudServer.start();
        ApiManager.Companion.getINSTANCE().sendTestMsg(uploadOfTest());
        assertTest(poll(() -> cloud.last("/samplecheck/c_s/uploadSampleCheck")).json());
    }

    @Test
    public void testKeptOfflineIsSentAfterNextHeartbeat() throws Exception {
        // the cloud is down: the upload fails and the test is kept
        OffLineTestDao dao = OffLineDatabase.Companion.getDatabase(app).offLineTestDao();
        // The upload is made while the Closeable from CloudServer.down is open, and poll waits
        // until the DAO holds exactly one kept test.
        try (Closeable down = CloudServer.down()) {
            ApiManager.Companion.getINSTANCE().sendTestMsg(uploadOfTest());
            poll(() -> offMain(dao::getCount) == 1);
        }
        cloud = CloudServer.start();
        // Starting the service only after the server is back lets it send the kept test in a batch
        // request.
        service = Robolectric.buildService(NetService.class).create().startCommand(0, 1);
        JsonObject batch = poll(() -> cloud.last("/samplecheck/c_s/batchUploadSampleCheck")).json();
        // number counts the tests in the batch; here it is the one kept above.
        assertEquals(1, batch.get("number").getAsInt());
        assertEquals("SN0001", batch.get("sn").getAsString());
        assertTest(batch.getAsJsonArray("message").get(0).getAsJsonObject());
        // The kept test leaves the offline store once the batch is accepted.
        poll(() -> offMain(dao::getCount) == 0);
    }

    @Test
    public void versionQueryFindsPublishedSoftwareAndItDownloads() throws Exception {
        cloud = CloudServer.start();
        byte[] apk = "the apk of V2.0.0.1.0".getBytes();
        cloud.publishVersion("0", "V2.0.0.1.0", "fluorescence.apk", apk);
        VersionTimer.Companion.getInstance().manualQuerySoftVersion();
        // The query answers asynchronously; the timer's flag turns true once the server reports
        // the published version.
        poll(() -> VersionTimer.Companion.getInstance().isContainNewsSoftVersion());
        // The first request to this path in the test is the timer's, since startQuerySoftVersion
        // runs only afterwards.
        CloudServer.Received query = cloud.received("/devicesInfo/c_s/getDevicesInfo").get(0);
        assertEquals("0", query.fields.get("type"));
        assertEquals("V2.0.0.0.2", query.fields.get("softwareVersion"));
        assertEquals("SN0001", query.fields.get("sn"));

        // as MainActivity.showUpgradeDialog: the link, then the download
        AtomicReference<String> link = new AtomicReference<>();
        ApiManager.Companion.getINSTANCE().startQuerySoftVersion(UploadUtil.INSTANCE.getCurSoftVersion("0"),
                new IQueryLis() {
                    @Override
                    public void onDataCallback(String version, String url) {
                        link.set(version + " " + url);
                    }

                    @Override
                    public void onQueryError(String error) {
                        link.set(error);
                    }
                });
        // Version and link are joined by a space in the callback so the link can be split off for
        // the download below.
        assertEquals("V2.0.0.1.0 http://cloud-host.example:8000/files/fluorescence.apk", poll(link::get));
        File file = new File(tmp.getRoot(), "fluorescence.apk");
        AtomicReference<String> done = new AtomicReference<>();
        ApiManager.Companion.getINSTANCE().downloadAndSaveFile(link.get().split(" ")[1], file, new IDownLoadCallback() {
            public void onStart() {}
            public void onProgress(int progress) {}
            public void onComplete(String path) { done.set(path); }
            public void onFailure(String error) { done.set(error); }
            public void onCancel() {}
        });
        // onComplete gives the saved path; a failure would store its message instead and fail this
        // equality.
        assertEquals(file.getPath(), poll(done::get));
        // The saved bytes must match the published ones exactly.
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void standardCurveQueryAnswersPublishedCurve() throws Exception {
        cloud = CloudServer.start();
        cloud.publishCurve("2301", "V1.0.0.3", "2301.bin", new byte[]{1, 2, 3});
        AtomicReference<String> answer = new AtomicReference<>();
        ApiManager.Companion.getINSTANCE().queryStandardCurve(UploadUtil.INSTANCE.getRequestCurve("2301"), new IQueryLis() {
            @Override
            public void onDataCallback(String version, String link) {
                answer.set(version + " " + link);
            }

            @Override
            public void onQueryError(String error) {
                answer.set(error);
            }
        });
        assertEquals("V1.0.0.3 http://cloud-host.example:8000/files/2301.bin", poll(answer::get));
        // Read without polling, since the answer above could only arrive after the server took the
        // query.
        CloudServer.Received query = cloud.last("/standarcurve/c_s/getstandarCurveInfo");
        assertEquals("2301", query.fields.get("batch"));
        assertEquals("V1.0.0", query.fields.get("firewareVersion"));
        assertEquals("CF513", query.fields.get("deviceType"));
    }

    /** The upload of a one-item test, made as TestThread makes it. */
    private static TestEntity uploadOfTest() {
        // Fills each field that assertTest later checks, so the upload and batch tests compare
        // against the same values.
        TestResult result = new TestResult();
        result.setTestTime("2025-03-04 10:11:12");
        result.setSerialNumber("20250304001");
        result.setSampleNumber("S-17");
        result.setSimpleType("Serum");
        result.setName("Li");
        result.setAge(42);
        result.setItem("CRP");
        result.setResult("5.2");
        result.setLogNo("L2301");
        ResultStructLib peaks = new ResultStructLib();
        peaks.setT1(1000);
        // Only the T1 and C peaks are set; they arrive as the strings t 1000.0 and c 4000.0,
        // written as floating values.
        peaks.setC(4000);
        // The int array becomes the sampleData string {10, 20, 30}.
        return ConvertUtil.getUploadRequestData(Collections.singletonList(result), new int[]{10, 20, 30}, peaks);
    }

    /**
     * Shared by the single and batch upload tests, so a test in a batch must carry the same fields
     * as one sent alone.
     */
    private static void assertTest(JsonObject test) {
        assertEquals("admin", test.get("username").getAsString());
        assertEquals("CF513", test.get("deviceType").getAsString());
        assertEquals("2025-03-04 10:11:12", test.get("testTime").getAsString());
        assertEquals("20250304001", test.get("serialNumber").getAsString());
        assertEquals("S-17", test.get("sampleNumber").getAsString());
        assertEquals("Serum", test.get("sampleType").getAsString());
        assertEquals("Li", test.get("name").getAsString());
        assertEquals(42, test.get("age").getAsInt());
        // projectNum is 1 because the list passed to the conversion holds a single result.
        assertEquals(1, test.get("projectNum").getAsInt());
        assertEquals("CRP", test.get("project1Name").getAsString());
        assertEquals("5.2", test.get("result1").getAsString());
        assertEquals("1000.0", test.get("t").getAsString());
        assertEquals("4000.0", test.get("c").getAsString());
        assertEquals("L2301", test.get("batch").getAsString());
        assertEquals("{10, 20, 30}", test.get("sampleData").getAsString());
    }

    /** Room refuses the main thread, which is the test's. */
    private static <T> T offMain(Callable<T> query) throws Exception {
        // get blocks the test until the query finishes and rethrows any failure wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    /** Runs the main looper until the value is there (not null, not false), for at most 10 s. */
    private static <T> T poll(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first delivers callbacks posted to the main thread, which the checked value
            // may depend on.
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            // Boolean.FALSE counts as absent, so flag getters can be polled the same way as value
            // getters.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            // Fails with timed out once 10 s have passed without a value.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
