/*
 * Stand-in for the catalogue, stream and image servers that the app names. It serves files from a
 * folder on this machine: HTTPS on 127.0.0.1:443 for the catalogue hosts that the code names (they
 * resolve here through -Djdk.net.hosts.file; the certificate is stubs/catalogue-tls.p12, trusted
 * with -Djavax.net.ssl.trustStore), answering from ROOT/<host>/<path>, and plain HTTP on
 * 127.0.0.1:PORT answering from ROOT/local/<path>. Every request path is recorded.
 */
package catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CatalogueServer {

    public static final int PORT = 8089;
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final File root;
    private HttpsServer https;
    private HttpServer http;

    public CatalogueServer(File root) {
        this.root = root;
    }

    public CatalogueServer start(File keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", exchange -> serve(exchange, exchange.getRequestHeaders().getFirst("Host").split(":")[0]));
        https.start();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", exchange -> serve(exchange, "local"));
        http.start();
        return this;
    }

    public void stop() {
        if (https != null) https.stop(0);
        if (http != null) http.stop(0);
    }

    private void serve(HttpExchange exchange, String host) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(host + path);
        File file = new File(new File(root, host), path);
        byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
