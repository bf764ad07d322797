// Stand-in for the cloud servers the code names (ApiClient's cloud-host.example:8000, CHRequestManager's
// service-host.example:8000): an HTTP server on this machine that keeps what it receives and answers from it.
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CloudServer implements Closeable {
    /** The port of the code's servers. */
    public static final int PORT = 8000;

    /** One request as received: its path, its query or form fields, and its body. */
    public static final class Received {
        public final String path;
        public final Map<String, String> fields;
        public final String body;

        Received(String path, Map<String, String> fields, String body) {
            this.path = path;
            this.fields = fields;
            this.body = body;
        }

        public JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    private final HttpServer server;
    private final List<Received> received = new CopyOnWriteArrayList<>();
    /** Files served at /files/name. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Software ("0") and firmware ("1") versions: type -> {version, file name}. */
    private final Map<String, String[]> versions = new ConcurrentHashMap<>();
    /** Standard curves: batch -> {curve version, file name}. */
    private final Map<String, String[]> curves = new ConcurrentHashMap<>();
    /** ID-chip files by bar code, and APKs by model: model -> {version code, version name, file name}. */
    private final Map<String, byte[]> bins = new ConcurrentHashMap<>();
    private final Map<String, String[]> apks = new ConcurrentHashMap<>();

    private CloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static CloudServer start() throws IOException, InterruptedException {
        return bind(() -> new CloudServer(PORT));
    }

    /** The cloud down: holds the code's port and drops every connection, so that no other run answers. */
    public static Closeable down() throws IOException, InterruptedException {
        ServerSocket socket = bind(() -> new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1")));
        Thread drop = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    socket.accept().close();
                } catch (IOException ignored) {
                    // closed
                }
            }
        });
        drop.setDaemon(true);
        drop.start();
        return socket;
    }

    private interface Binding<T> {
        T bind() throws IOException;
    }

    /** Binds the port, waiting up to a minute while another run on this machine holds it. */
    private static <T> T bind(Binding<T> binding) throws IOException, InterruptedException {
        for (int tries = 1; ; tries++) {
            try {
                return binding.bind();
            } catch (BindException e) {
                if (tries == 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @Override
    public void close() {
        // up to a second for a request in hand to get its answer
        server.stop(1);
    }

    public void publishVersion(String type, String version, String fileName, byte[] content) {
        files.put(fileName, content);
        versions.put(type, new String[]{version, fileName});
    }

    public void publishCurve(String batch, String version, String fileName, byte[] content) {
        files.put(fileName, content);
        curves.put(batch, new String[]{version, fileName});
    }

    public void publishBin(String barCode, byte[] content) {
        bins.put(barCode, content);
    }

    public void publishApk(String model, int versionCode, String versionName, String fileName, byte[] content) {
        files.put(fileName, content);
        apks.put(model, new String[]{String.valueOf(versionCode), versionName, fileName});
    }

    /** All requests received on a path (e.g. "/devicesInfo/c_s/deviceStatus"), oldest first. */
    public List<Received> received(String path) {
        List<Received> list = new ArrayList<>();
        for (Received r : received) {
            if (r.path.equals(path)) {
                list.add(r);
            }
        }
        return list;
    }

    /** The last request received on a path, or null. */
    public Received last(String path) {
        List<Received> list = received(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = parse(ex.getRequestURI().getRawQuery());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            fields.putAll(parse(body));
        }
        Received r = new Received(path, fields, body);
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/";
        JsonObject answer = new JsonObject();
        switch (path) {
            case "/devicesInfo/c_s/deviceStatus": {
                received.add(r);
                answer.addProperty("msg", "online");
                answer.addProperty("code", 200);
                answer.add("data", r.json().get("deviceStatusCode"));
                break;
            }
            case "/devicesInfo/c_s/devicesLoginHistory": {
                received.add(r);
                answer.addProperty("code", 200);
                answer.addProperty("message", "login of " + fields.get("username") + " kept");
                answer.addProperty("softwareVersion", latest("0", fields.get("softwareVersion")));
                answer.addProperty("firmwareVersion", latest("1", fields.get("firewareVersion")));
                break;
            }
            case "/devicesInfo/c_s/getDevicesInfo": {
                received.add(r);
                String[] v = versions.get(fields.get("type"));
                answer.addProperty("softWareVersion", v != null ? v[0] : fields.get("softwareVersion"));
                answer.addProperty("link", v != null ? base + v[1] : "");
                answer.addProperty("code", 200);
                answer.addProperty("message", v != null ? "newest version" : "no version published");
                answer.addProperty("type", fields.get("type"));
                break;
            }
            case "/standarcurve/c_s/getstandarCurveInfo": {
                received.add(r);
                String[] c = curves.get(fields.get("batch"));
                if (c == null) {
                    answer.addProperty("code", "404");
                    answer.addProperty("message", "no curve for batch " + fields.get("batch"));
                    send(ex, 404, answer);
                    return;
                }
                answer.addProperty("code", "200");
                answer.addProperty("message", "ok");
                answer.addProperty("standarCurveVersion", c[0]);
                answer.addProperty("link", base + c[1]);
                answer.addProperty("batch", fields.get("batch"));
                break;
            }
            case "/samplecheck/c_s/uploadSampleCheck":
            case "/samplecheck/c_s/batchUploadSampleCheck": {
                received.add(r);
                JsonObject json = r.json();
                JsonArray tests = json.has("message") ? json.getAsJsonArray("message") : null;
                answer.addProperty("msg", (tests != null ? tests.size() : 1) + " test(s) kept");
                answer.addProperty("code", "200");
                break;
            }
            case "/service/web/testData_upload":
            case "/service/web/rawData_upload": {
                received.add(r);
                answer.addProperty("code", 1);
                answer.addProperty("msg", "kept");
                JsonObject kept = new JsonObject(); // an object: the CHF300 client reads every code-1 reply as DownloadBean
                kept.addProperty("id", path.contains("testData") ? fields.get("TestDataID") : fields.get("RawDataID"));
                answer.add("data", kept);
                break;
            }
            case "/service/web/bin_download": {
                received.add(r);
                byte[] bin = bins.get(String.valueOf(fields.get("bar_code")));
                if (bin != null) {
                    send(ex, 200, "application/octet-stream", bin);
                    return;
                }
                answer.addProperty("code", 0);
                answer.addProperty("msg", "no bin file for bar code " + fields.get("bar_code"));
                answer.addProperty("data", "");
                break;
            }
            case "/service/web/apk_download": {
                received.add(r);
                String[] a = apks.get(String.valueOf(fields.get("model")));
                answer.addProperty("code", a != null ? 1 : 0);
                answer.addProperty("msg", a != null ? "ok" : "no apk for model " + fields.get("model"));
                if (a != null) {
                    JsonObject data = new JsonObject();
                    data.addProperty("download_url", base + a[2]);
                    data.addProperty("version_code", Integer.parseInt(a[0]));
                    data.addProperty("version_name", a[1]);
                    answer.add("data", data);
                } else {
                    answer.addProperty("data", "");
                }
                break;
            }
            default: {
                byte[] file = path.startsWith("/files/") ? files.get(path.substring(7)) : null;
                if (file != null) {
                    send(ex, 200, "application/octet-stream", file);
                } else {
                    answer.addProperty("code", 404);
                    answer.addProperty("msg", "not found: " + path);
                    send(ex, 404, answer);
                }
                return;
            }
        }
        send(ex, 200, answer);
    }

    /** The published version of a type, else the one the device gave. */
    private String latest(String type, String given) {
        String[] v = versions.get(type);
        return v != null ? v[0] : given;
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
