// Stand-in for the two servers the app's code names, which can't be had here: the radio
// playlist/stream server (playerservices.streamtheworld.com) and the content API server
// (api.media-portal.example). HTTPS on 127.0.0.1:443 (key: server.p12); the host names reach it
// through ./hosts and trust.p12, named in pom.xml's surefire argLine. From stubs/server/data:
//   /pls/<CODE>.pls     data/pls/<CODE>.pls
//   /stream/<NAME>.wav  a generated WAV tone for each NAME in data/streams.txt
//   /v2/site-legal/node.json/6a8ecca21cd732b9aae4c0b51e3b7a63?subtype=<S>
//                       WebContent JSON of data/content/<S>/*.json (400 without subtype)
// Anything else: 404. Standalone, from the project root: java stubs/server/stubserver/StubServer.java
package stubserver;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import javax.net.ssl.*;

public final class StubServer {
    static final Path DATA = Path.of("stubs/server/data");
    static final char[] PASSWORD = "stubserver".toCharArray();
    static final String KEY = "stubserver.instance"; // JVM-wide: one server across Robolectric sandboxes

    /** Starts the server once; later calls return the running one. */
    public static synchronized HttpsServer start() throws Exception {
        Object running = System.getProperties().get(KEY);
        if (running != null) return (HttpsServer) running;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server/server.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        // The first provider's TLS: under Robolectric, Conscrypt (SunJSSE's fails on its EC
        // parameters). An engine made now is ready before a later provider change.
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        tls.createSSLEngine();
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", StubServer::handle);
        server.start();
        System.getProperties().put(KEY, server);
        return server;
    }

    public static synchronized void stop() {
        Object server = System.getProperties().remove(KEY);
        if (server != null) ((HttpsServer) server).stop(0);
    }

    public static void main(String[] args) throws Exception {
        start();
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getQuery() + "";
        String name = path.substring(path.lastIndexOf('/') + 1), type = "application/json", body;
        String subtype = query.replaceFirst("^(.*&)?subtype=([^&]*).*$|.*", "$2");
        File pls = DATA.resolve("pls/" + name).toFile();
        int status = 200, hz = tone(name);
        if (path.equals("/pls/" + name) && name.endsWith(".pls") && pls.isFile()) {
            type = "audio/x-scpls";
            body = Files.readString(pls.toPath());
        } else if (path.equals("/stream/" + name) && hz > 0) {
            type = "audio/wav";
            body = null;
        } else if (path.equals("/v2/site-legal/node.json/6a8ecca21cd732b9aae4c0b51e3b7a63")) {
            status = subtype.isEmpty() ? 400 : 200;
            body = subtype.isEmpty() ? "{\"error\": \"Missing parameter: subtype\", \"code\": 400}" : content(subtype);
        } else {
            status = 404;
            body = "{\"error\": \"Not found\", \"code\": 404}";
        }
        byte[] bytes = body == null ? wav(hz) : body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The tone (Hz) data/streams.txt gives the stream NAME.wav, or 0. */
    static int tone(String file) throws IOException {
        for (String line : Files.readAllLines(DATA.resolve("streams.txt"))) {
            String[] f = line.split(" ");
            if (file.equals(f[0] + ".wav")) return Integer.parseInt(f[1]);
        }
        return 0;
    }

    /** Two seconds of a sine tone: WAV, 16-bit PCM, mono, 8 kHz. */
    static byte[] wav(int hz) {
        int rate = 8000, n = 2 * rate;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(2 * rate)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * n);
        for (int i = 0; i < n; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate)));
        return b.array();
    }

    /** One data entry per file of data/content/<subtype>/, by file name. */
    static String content(String subtype) throws IOException {
        List<String> data = new ArrayList<>();
        File[] files = subtype.matches("[\\w-]+")
                ? DATA.resolve("content/" + subtype).toFile().listFiles((d, n) -> n.endsWith(".json")) : null;
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) data.add(Files.readString(f.toPath()).trim());
        }
        return "{\"response\": {\"status\": 200, \"total\": " + data.size() + ", \"lastRequest\": \""
                + java.time.Instant.now() + "\"},\n \"data\": [" + String.join(",\n", data) + "]}\n";
    }
}
