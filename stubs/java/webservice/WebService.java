/*
 * STAND-IN for the app's web service: the addresses that the natives of Constent_ServiceCall_Module
 * return (stubs/native-lib.c reads them from environment variables) point at this small server on
 * this machine. It uses only the JDK's HttpServer and answers as the app's callers parse:
 *   GET  /GetIp               {"query": "<caller's address>"}
 *   GET  /user?&Ia=&Ap=&Lt=&Ot=    registers the caller (Ia, Ap); answers Success
 *   GET  /more?&Ia=&Ap=&Lt=&Ot=    Lt apps from offset Ot of more_apps.json, or "no record found"
 *   GET  /version?&Ia=&Ap=&Lt=&Ot= version.json
 *        (these three wrap the answer in an XML string element, read between '/">' and '</')
 *   GET  /icons/<file name>   the icon file from icons/ (the more_Icon() prefix)
 *   POST /AddLogRecordDetail  records the error report it is sent (form or query values)
 *   GET  /ad_config           ad_config.json: the ad settings (R.string.ad_config)
 * Settings: port = system property webservice.port or env WEBSERVICE_PORT (default 18185); data
 * folder = system property webservice.data or env WEBSERVICE_DATA (default stubs/webservice).
 * Start: java -cp <classes> webservice.WebService
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebService {
    /** Error reports received, in order; each is the map of values sent. */
    public static final List<Map<String, String>> errorLog = Collections.synchronizedList(new ArrayList<>());
    /** Registered users: "Ia Ap". */
    public static final List<String> users = Collections.synchronizedList(new ArrayList<>());
    static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(port());
        System.out.println("WebService on port " + port() + ", data " + dataDir().toAbsolutePath());
    }

    static String setting(String property, String env, String fallback) {
        String value = System.getProperty(property, System.getenv(env));
        return value == null || value.isEmpty() ? fallback : value;
    }

    public static int port() {
        return Integer.parseInt(setting("webservice.port", "WEBSERVICE_PORT", "18185"));
    }

    static Path dataDir() {
        return Paths.get(setting("webservice.data", "WEBSERVICE_DATA", "stubs/webservice"));
    }

    /** Starts the server once per process (class loader); later calls return the running one. */
    public static synchronized HttpServer start(int port) throws IOException {
        if (server != null) {
            return server;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/GetIp", ex -> send(ex, 200, "application/json",
                "{\"query\":\"" + ex.getRemoteAddress().getAddress().getHostAddress() + "\"}"));
        server.createContext("/user", ex -> {
            Map<String, String> q = values(ex);
            users.add(q.get("Ia") + " " + q.get("Ap"));
            send(ex, 200, "text/xml", wrap("Success"));
        });
        server.createContext("/more", ex -> {
            Map<String, String> q = values(ex);
            List<String> apps = objects(read("more_apps.json"));
            int limit = Integer.parseInt(q.getOrDefault("Lt", "0"));
            int offset = Integer.parseInt(q.getOrDefault("Ot", "0"));
            if (offset >= apps.size()) {
                send(ex, 200, "text/xml", wrap("\"no record found\""));
            } else {
                send(ex, 200, "text/xml", wrap("[" + String.join(",",
                        apps.subList(offset, Math.min(apps.size(), offset + limit))) + "]"));
            }
        });
        server.createContext("/version", ex -> send(ex, 200, "text/xml", wrap(read("version.json").trim())));
        server.createContext("/ad_config", ex -> send(ex, 200, "application/json", read("ad_config.json")));
        server.createContext("/icons/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/icons/".length());
            Path icon = dataDir().resolve("icons").resolve(name);
            if (name.contains("/") || name.contains("..") || !Files.isRegularFile(icon)) {
                send(ex, 404, "text/plain", "not found");
            } else {
                byte[] bytes = Files.readAllBytes(icon);
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.createContext("/AddLogRecordDetail", ex -> {
            Map<String, String> record = values(ex);
            errorLog.add(record);
            System.out.println("WebService error log: " + record);
            send(ex, 200, "text/xml", wrap("Success"));
        });
        server.start();
        return server;
    }

    static String read(String file) throws IOException {
        return new String(Files.readAllBytes(dataDir().resolve(file)), StandardCharsets.UTF_8);
    }

    static String wrap(String text) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"urn:webservice/\">" + text + "</string>";
    }

    /** Query string values, then form values of the body. */
    static Map<String, String> values(HttpExchange ex) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        for (String part : ((query == null ? "" : query) + "&" + new String(body, StandardCharsets.UTF_8)).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    /** The top-level objects of a JSON array, as text. */
    static List<String> objects(String array) {
        List<String> objects = new ArrayList<>();
        int depth = 0, start = 0;
        boolean inString = false;
        for (int i = 0; i < array.length(); i++) {
            char c = array.charAt(i);
            if (inString) {
                if (c == '\\') i++;
                else if (c == '"') inString = false;
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' && depth++ == 0) {
                start = i;
            } else if (c == '}' && --depth == 0) {
                objects.add(array.substring(start, i + 1));
            }
        }
        return objects;
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
