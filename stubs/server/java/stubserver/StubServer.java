// Stand-in for the app's backend, which can't be had: a small working server on the JDK's
// com.sun.net.httpserver, bound to 127.0.0.1 on a free port, answering the paths the app's *Api
// interfaces call from an in-memory Store. Paths match case-insensitively; the session is the
// cookie set at login, and every path not registered as an entry call answers HTTP 401 without it.
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    public static final String SESSION_COOKIE = "StubSession";

    private final Store mStore;
    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    // lower-case path -> (method -> route)
    private final Map<String, Map<String, Route>> mRoutes = new HashMap<>();
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());

    private static class Route {
        final boolean mOpen;
        final Endpoint mEndpoint;

        Route(boolean open, Endpoint endpoint) {
            mOpen = open;
            mEndpoint = endpoint;
        }
    }

    /** The API areas; a new area is added here. */
    private List<ApiArea> areas() {
        return Arrays.<ApiArea>asList(
                new UserHandler(mStore),
                new CommonHandler(mStore),
                new HpnHandler(mStore),
                new SupDoctorHandler(mStore),
                new CooperationHandler(mStore),
                new MsgTemplateHandler(mStore),
                new DoctorOrderHandler(mStore),
                new DoctorIncomeHandler(mStore),
                new DoctorServiceHandler(mStore),
                new SupRequestRecordHandler(mStore),
                new SupDoctorScheduleHandler(mStore),
                new DoTreatmentHandler(mStore),
                new UserInfoHandler(mStore),
                new MedicalRecordHandler(mStore),
                new ServiceConfigHandler(mStore),
                new UploadHandler(mStore),
                new ManualHandler(),
                new PrescriptionModelHandler(mStore),
                new RecipeFilesHandler(mStore),
                new HuanxinMsgHisHandler(mStore),
                new RequestRecordHandler(mStore),
                new RecordFileHandler(mStore),
                new RecordDetailHandler(mStore));
    }

    public static StubServer start() {
        return start(Store.fromSeed());
    }

    public static StubServer start(Store store) {
        try {
            return new StubServer(store, 0);
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    private StubServer(Store store, int port) throws IOException {
        mStore = store;
        for (ApiArea area : areas()) {
            area.register(this);
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mExecutor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::serve);
        mServer.start();
    }

    /** Base address with a trailing slash, e.g. http://127.0.0.1:34567/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public Store store() {
        return mStore;
    }

    /** "METHOD /path?query" of every request so far, oldest first. */
    public List<String> requests() {
        synchronized (mRequests) {
            return new ArrayList<>(mRequests);
        }
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    // ---- registration (called by the ApiArea classes) ----

    /** An entry call, answered without a session. */
    public void open(String method, String path, Endpoint endpoint) {
        add(method, path, new Route(true, endpoint));
    }

    /** A call that needs the login session. */
    public void route(String method, String path, Endpoint endpoint) {
        add(method, path, new Route(false, endpoint));
    }

    private void add(String method, String path, Route route) {
        String key = normalize(path).toLowerCase(Locale.ROOT);
        Map<String, Route> byMethod = mRoutes.get(key);
        if (byMethod == null) {
            byMethod = new HashMap<>();
            mRoutes.put(key, byMethod);
        }
        byMethod.put(method.toUpperCase(Locale.ROOT), route);
    }

    /** Folds repeated slashes (App.currentUrl() + "/x" may give "//x") and drops a trailing one. */
    static String normalize(String path) {
        String folded = path.replaceAll("/{2,}", "/");
        if (folded.length() > 1 && folded.endsWith("/")) {
            folded = folded.substring(0, folded.length() - 1);
        }
        return folded.startsWith("/") ? folded : "/" + folded;
    }

    // ---- serving ----

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = answer(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, "服务器错误: " + e);
        }
        try {
            Headers headers = exchange.getResponseHeaders();
            headers.set("Content-Type", reply.contentType());
            for (Map.Entry<String, String> header : reply.headers()) {
                headers.add(header.getKey(), header.getValue());
            }
            byte[] body = reply.body();
            boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
            exchange.sendResponseHeaders(reply.status(), head || body.length == 0 ? -1 : body.length);
            if (!head && body.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    private Reply answer(HttpExchange exchange) throws Exception {
        // Read from the raw target: URI would take "//Common/x" as a host name
        String target = exchange.getRequestURI().toString();
        if (target.matches("(?i)^https?://.*")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int hash = target.indexOf('#');
        if (hash >= 0) {
            target = target.substring(0, hash);
        }
        int question = target.indexOf('?');
        String rawQuery = question < 0 ? null : target.substring(question + 1);
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = normalize(decodePath(question < 0 ? target : target.substring(0, question)));
        mRequests.add(method + " " + path + (rawQuery == null ? "" : "?" + rawQuery));

        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (!header.getValue().isEmpty()) {
                headers.put(header.getKey(), join(header.getValue()));
            }
        }
        byte[] body = read(exchange.getRequestBody());

        synchronized (mStore) {
            String userId = mStore.sessionUser(sessionToken(exchange.getRequestHeaders().get("Cookie")));
            Map<String, Route> byMethod = mRoutes.get(path.toLowerCase(Locale.ROOT));
            Route route = byMethod == null ? null : byMethod.get("HEAD".equals(method) ? "GET" : method);
            if (route == null) {
                System.err.println("stubserver: no handler for " + method + " " + path);
            }
            if ((route == null || !route.mOpen) && userId == null) {
                return Reply.status(401, "401");
            }
            if (byMethod == null) {
                return Reply.status(404, "没有这个接口: " + path);
            }
            if (route == null) {
                return Reply.status(405, "不支持的请求方式: " + method);
            }
            Call call = new Call(path, rawQuery, headers, body, userId);
            return route.mEndpoint.handle(call);
        }
    }

    private static String decodePath(String raw) {
        try {
            return URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return raw;
        }
    }

    private static String join(List<String> values) {
        StringBuilder joined = new StringBuilder();
        for (String value : values) {
            if (joined.length() > 0) {
                joined.append("; ");
            }
            joined.append(value);
        }
        return joined.toString();
    }

    /** The session token from Cookie headers ("a=b; StubSession=t; ..."), or null. */
    static String sessionToken(List<String> cookieHeaders) {
        if (cookieHeaders == null) {
            return null;
        }
        for (String header : cookieHeaders) {
            for (String part : header.split("[;,]")) {
                String pair = part.trim();
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).trim().equalsIgnoreCase(SESSION_COOKIE)) {
                    return pair.substring(eq + 1).trim();
                }
            }
        }
        return null;
    }

    /** The Set-Cookie header value that starts a session. */
    static String sessionCookie(String token) {
        return SESSION_COOKIE + "=" + token + "; Path=/; HttpOnly";
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
