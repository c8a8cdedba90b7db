/*
 * Stand-in for the app's remote API host (https://api.example/...), for runs and tests without
 * the network. JDK only, no dependencies.
 *
 * It serves files: GET or POST /some/path answers 200 with the bytes of <dataDir>/some/path
 * (Content-Type image/png for .png files and for files without extension that start with the PNG
 * signature, such as the banners; application/json for other files without extension and for
 * .json; audio/mpeg for .mp3; application/octet-stream otherwise), and 404 when there is no such
 * regular file or the path leaves the data folder. No answer is built in: what it serves is the
 * data folder. Every request (method, path and the form body of a POST, possibly empty) is printed
 * as one line to System.out and kept in memory (requests()).
 *
 * TLS key store (PKCS12, password "changeit", alias api.example, made once with keytool): the
 * file named by the system property apiserver.keystore if set; otherwise
 * <parent of dataDir>/api.example.p12 if it exists, else <parent of dataDir>/server/api.example.p12
 * (so the data folder stubs/data uses stubs/server/api.example.p12).
 * The same file is the client's trust store:
 *   -Djavax.net.ssl.trustStore=stubs/server/api.example.p12 -Djavax.net.ssl.trustStorePassword=changeit
 *   -Djavax.net.ssl.trustStoreType=PKCS12
 * and stubs/hosts maps api.example to 127.0.0.1 for the client: -Djdk.net.hosts.file=stubs/hosts
 *
 * Command line (single-file launch; port defaults to 443, which needs root):
 *   java stubs/server/apiserver/ApiServer.java stubs/data [port]
 * From tests:
 *   ApiServer server = ApiServer.start(Paths.get("stubs/data"), 8443);  // binds 127.0.0.1
 *   ... server.requests() -> List of "METHOD /path body" lines; server.port(); server.stop();
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {

    public static final String KEYSTORE_PROPERTY = "apiserver.keystore";
    public static final String KEYSTORE_FILE = "api.example.p12";
    public static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();
    public static final int DEFAULT_PORT = 443;

    private final Path dataDir;
    private final HttpsServer server;
    private final ExecutorService executor;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private ApiServer(Path dataDir, HttpsServer server, ExecutorService executor) {
        this.dataDir = dataDir;
        this.server = server;
        this.executor = executor;
    }

    /** Starts serving dataDir over HTTPS on 127.0.0.1:port (0 picks a free port). */
    public static ApiServer start(Path dataDir, int port) throws IOException {
        Path root = dataDir.toRealPath();
        SSLContext ssl = sslContext(keyStorePath(root));
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "apiserver");
            t.setDaemon(true);
            return t;
        });
        https.setExecutor(executor);
        ApiServer api = new ApiServer(root, https, executor);
        https.createContext("/", api::handle);
        https.start();
        return api;
    }

    /** Stops listening and ends the worker threads. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The port actually bound. */
    public int port() {
        return server.getAddress().getPort();
    }

    /** Requests seen so far, in order, one "METHOD /path body" line each (body may be empty). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Forgets the requests seen so far. */
    public void clearRequests() {
        requests.clear();
    }

    static Path keyStorePath(Path dataDir) {
        String prop = System.getProperty(KEYSTORE_PROPERTY);
        if (prop != null && !prop.isEmpty())
            return Paths.get(prop);
        Path parent = dataDir.toAbsolutePath().getParent();
        if (parent == null)
            parent = dataDir.toAbsolutePath();
        Path beside = parent.resolve(KEYSTORE_FILE);
        if (Files.isRegularFile(beside))
            return beside;
        return parent.resolve("server").resolve(KEYSTORE_FILE);
    }

    static SSLContext sslContext(Path keyStore) throws IOException {
        try (InputStream in = Files.newInputStream(keyStore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEYSTORE_PASSWORD);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot load key store " + keyStore + ": " + e, e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "/" : uri.getPath();
            String body = "";
            try (InputStream in = ex.getRequestBody()) {
                byte[] bytes = in.readAllBytes();
                if ("POST".equalsIgnoreCase(method))
                    body = new String(bytes, StandardCharsets.UTF_8);
            }
            String line = method + " " + path + (body.isEmpty() ? "" : " " + body);
            requests.add(line);
            System.out.println(line);

            if (!"GET".equalsIgnoreCase(method) && !"POST".equalsIgnoreCase(method)) {
                send(ex, 405, "text/plain", "method not allowed\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Path file = resolve(path);
            if (file == null) {
                send(ex, 404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] bytes = Files.readAllBytes(file);
            send(ex, 200, contentType(file, bytes), bytes);
        } finally {
            ex.close();
        }
    }

    /** The regular file the path names inside the data folder, or null. */
    private Path resolve(String path) throws IOException {
        String rel = path;
        while (rel.startsWith("/"))
            rel = rel.substring(1);
        if (rel.isEmpty())
            return null;
        Path candidate = dataDir.resolve(rel).normalize();
        if (!candidate.startsWith(dataDir) || !Files.isRegularFile(candidate))
            return null;
        Path real = candidate.toRealPath();
        if (!real.startsWith(dataDir))
            return null;
        return real;
    }

    static String contentType(Path file, byte[] bytes) {
        String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
        int dot = name.lastIndexOf('.');
        if (dot < 0 && startsWith(bytes, PNG_SIGNATURE))
            return "image/png";
        if (dot < 0 || name.endsWith(".json"))
            return "application/json";
        if (name.endsWith(".mp3"))
            return "audio/mpeg";
        if (name.endsWith(".png"))
            return "image/png";
        return "application/octet-stream";
    }

    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    private static boolean startsWith(byte[] bytes, byte[] prefix) {
        if (bytes.length < prefix.length)
            return false;
        for (int i = 0; i < prefix.length; i++)
            if (bytes[i] != prefix[i])
                return false;
        return true;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: java stubs/server/apiserver/ApiServer.java <dataDir> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        ApiServer api = start(Paths.get(args[0]), port);
        System.out.println("apiserver: serving " + api.dataDir + " on https://127.0.0.1:" + api.port());
        Runtime.getRuntime().addShutdownHook(new Thread(api::stop));
        Thread.currentThread().join();
    }
}
