// Stand-in for the app's content server (the real one can't be had): serves the files of its data
// folder (stubs/contentserver/data) by path, and answers POST api/check with the file
// api/check/<package>.json of that folder. Run: java contentserver.ContentServer [port] [data dir]
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ContentServer {
  public static final int PORT = 8931;

  public static HttpServer start(File dataDir, int port) throws IOException {
    File root = dataDir.getCanonicalFile();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", exchange -> {
      try {
        String path = exchange.getRequestURI().getPath().substring(1);
        if ("POST".equals(exchange.getRequestMethod()) && path.equals("api/check")) {
          String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
          path = "api/check/" + formField(body, "package") + ".json";
        }
        send(exchange, root, new File(root, path).getCanonicalFile());
      } finally {
        exchange.close();
      }
    });
    server.start();
    return server;
  }

  private static String formField(String body, String name) {
    for (String pair : body.split("&")) {
      String[] parts = pair.split("=", 2);
      if (parts.length == 2 && URLDecoder.decode(parts[0], StandardCharsets.UTF_8).equals(name)) {
        return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
      }
    }
    return "";
  }

  private static void send(HttpExchange exchange, File root, File file) throws IOException {
    if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
      exchange.sendResponseHeaders(404, -1);
      return;
    }
    String name = file.getName();
    String type = name.endsWith(".json") ? "application/json"
        : name.endsWith(".png") ? "image/png"
        : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(200, file.length());
    try (OutputStream out = exchange.getResponseBody()) {
      Files.copy(file.toPath(), out);
    }
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
    File dataDir = new File(args.length > 1 ? args[1] : "stubs/contentserver/data");
    start(dataDir, port);
    System.out.println("Content server on http://127.0.0.1:" + port + "/ serving " + dataDir);
  }
}
