// Stand-in for the app's catalogue server: serves the JSON files of a folder on 127.0.0.1
// (GET /splash_12/765 -> folder/splash_12/765) and records what is POSTed (the first-launch report).
package catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class CatalogueServer {

    private final HttpServer server;
    private final File folder;
    private final List<String> posts = new ArrayList<>();

    private CatalogueServer(HttpServer server, File folder) {
        this.server = server;
        this.folder = folder;
    }

    /** Starts serving folder on 127.0.0.1:port; port 0 takes any free port. */
    public static CatalogueServer start(int port, File folder) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        CatalogueServer catalogue = new CatalogueServer(httpServer, folder);
        httpServer.createContext("/", catalogue::handle);
        httpServer.start();
        return catalogue;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Every POST so far, as "path body", e.g. "first_launch/765 app_name=...". */
    public synchronized List<String> posts() {
        return new ArrayList<>(posts);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] answer = null;
        int status = 404;
        if ("POST".equals(exchange.getRequestMethod())) {
            synchronized (this) {
                posts.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            }
            answer = "{\"status\":\"ok\"}".getBytes("UTF-8");
            status = 200;
        } else {
            File file = new File(folder, path);
            if (file.isFile()) {
                answer = Files.readAllBytes(file.toPath());
                status = 200;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, answer == null ? -1 : answer.length);
        if (answer != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    /** java catalogue.CatalogueServer PORT FOLDER */
    public static void main(String[] args) throws IOException {
        CatalogueServer catalogue = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Catalogue server at " + catalogue.baseUrl() + " serving " + args[1]);
    }
}
