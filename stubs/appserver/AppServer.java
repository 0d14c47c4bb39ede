// Server replacement (stubs/appserver): the app's server, a small HTTP server on the loopback address. It
// reverses ApiClient's frame and cipher, checks the signature, dispatches on the command number (_c) and
// answers from ServerState as UTF-8 JSON {"code":0,"msg":"","data":{...}} (code != 0: an error, msg says
// why). Paths: POST /api/... (frame body), POST /upload/... (multipart: data = Base64 frame, file), GET
// /files/<path> (stored files). Standalone: java -Dmsapp.server.port=18080 -cp fastjson.jar:<classes> appserver.AppServer
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppServer {
    /** Error codes of the reply (besides those a CommandException carries). */
    public static final int ERR_FRAME = 400;
    public static final int ERR_KEY = 401;
    public static final int ERR_SIGN = 403;
    public static final int ERR_COMMAND = 404;
    public static final int ERR_SERVER = 500;

    private final HttpServer http;
    private final ExecutorService executor;
    private final ServerState state = new ServerState();
    private final Map<Integer, CommandHandler> commands = new ConcurrentHashMap<>();
    private final ImRelay relay;

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "appserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        state.setUrl("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort());
        http.createContext("/api/", this::onFrame);
        http.createContext("/upload/", this::onFrame);
        http.createContext("/files/", this::onFile);
        ConfigCommands.register(this);
        UploadCommands.register(this);
        relay = ImRelay.install(this);
        AccountCommands.install(this, relay);
        MainCommands.install(this);
        ProfileCommands.install(this);
        LiveCommands.install(this);
        CallCommands.install(this);
        PayCommands.install(this);
        PostCommands.install(this);
    }

    /** Starts a server on the loopback address; port 0 takes a free port. */
    public static AppServer start(int port) throws IOException {
        AppServer server = new AppServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's msapp.server setting should hold. */
    public String url() {
        return state.url();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public ServerState state() {
        return state;
    }

    /** The IM and RTC relay this server runs. */
    public ImRelay relay() {
        return relay;
    }

    /** Sets (or replaces) the handler of command cmd. */
    public void command(int cmd, CommandHandler h) {
        commands.put(cmd, h);
    }

    /** The handler of command cmd, or null (a later install may extend an earlier one's reply). */
    public CommandHandler handler(int cmd) {
        return commands.get(cmd);
    }

    /** Serves path with h (e.g. the IM relay). */
    public void context(String path, HttpHandler h) {
        http.createContext(path, h);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("msapp.server.port", args.length > 0 ? args[0] : "18080"));
        AppServer server = start(port);
        System.out.println("AppServer listening on " + server.url() + " (set -Dmsapp.server=" + server.url() + " for the app)");
    }

    /** POST /api/... and /upload/...: decode, check, dispatch, answer. */
    private void onFrame(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", new byte[0]);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            JSONObject reply;
            try {
                reply = reply(0, "", answer(ex, body));
            } catch (CommandException e) {
                reply = reply(e.code(), e.getMessage(), new JSONObject());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = reply(ERR_SERVER, String.valueOf(e), new JSONObject());
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JSONObject answer(HttpExchange ex, byte[] body) throws CommandException {
        String keyId = ex.getRequestHeaders().getFirst("Ws-Ki");
        String key = keyId == null ? null : state.keys.get(keyId);
        if (key == null) {
            throw new CommandException(ERR_KEY, "unknown key id " + keyId);
        }
        byte[] frame = body;
        Multipart multipart = null;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart = Multipart.parse(type, body);
            byte[] data = multipart.field("data");
            if (data == null) {
                throw new CommandException(ERR_FRAME, "no data field");
            }
            try {
                frame = Base64.getDecoder().decode(new String(data, StandardCharsets.US_ASCII).trim());
            } catch (IllegalArgumentException e) {
                throw new CommandException(ERR_FRAME, "data is not Base64");
            }
        }
        byte[] payload = Frames.open(frame, key.getBytes());
        if (payload == null) {
            throw new CommandException(ERR_FRAME, "bad frame");
        }
        String sign = ex.getRequestHeaders().getFirst("Ws-Si");
        if (!String.valueOf(Frames.sign(payload, 0, payload.length)).equals(sign)) {
            throw new CommandException(ERR_SIGN, "bad signature");
        }
        JSONObject request;
        try {
            request = JSON.parseObject(new String(payload, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new CommandException(ERR_FRAME, "payload is not JSON");
        }
        if (request == null || request.getInteger("_c") == null) {
            throw new CommandException(ERR_FRAME, "no command");
        }
        if (multipart != null) {
            request.put("_path", ex.getRequestURI().getPath().substring("/upload/".length()));
            request.put("_file", multipart.field("file"));
            request.put("_fileName", multipart.fileName("file"));
        }
        int cmd = request.getIntValue("_c");
        CommandHandler h = commands.get(cmd);
        if (h == null) {
            throw new CommandException(ERR_COMMAND, "unknown command " + cmd);
        }
        JSONObject data = h.handle(state, request);
        return data == null ? new JSONObject() : data;
    }

    private static JSONObject reply(int code, String msg, JSONObject data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    /** GET /files/<path>: a stored file. */
    private void onFile(HttpExchange ex) throws IOException {
        try {
            byte[] file = state.uploads.get(ex.getRequestURI().getPath().substring("/files/".length()));
            if (file == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "application/octet-stream", file);
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
