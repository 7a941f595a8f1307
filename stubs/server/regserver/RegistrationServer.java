// Stand-in for the registration status server, which can't be reached from here: a small HTTP
// server on this machine that serves the form page VehicleRecordApi reads and answers its search
// from a data file of vehicles (stubs/server/vehicles.tsv).
//
// Start: java stubs/server/regserver/RegistrationServer.java [port]
// The port is the argument, else the registration.port setting, else 8090; the app reaches it
// through the registration.server setting (default http://localhost:8090).
package regserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class RegistrationServer {
    private static final String VIEW_STATE = "javax.faces.ViewState";
    private static final String SESSION_COOKIE = "JSESSIONID";

    // Registration number to its row of the data file
    private final Map<String, String[]> vehicles = new HashMap<>();
    // Session id to the view state its form page was given
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final HttpServer server;

    public RegistrationServer(int port, Path data) throws IOException {
        List<String> lines = Files.readAllLines(data, StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            String[] fields = line.split("\t");
            vehicles.put(fields[0].toUpperCase(), fields);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/rcdl/form", this::form);
        server.createContext("/rcdl/submit", this::submit);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("registration.port", 8090);
        RegistrationServer server = new RegistrationServer(port, Paths.get(System.getProperty("registration.data", "stubs/server/vehicles.tsv")));
        System.out.println("Registration status stand-in on http://localhost:" + server.port());
    }

    private void form(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("GET")) {
            send(exchange, 405, "Method not allowed");
            return;
        }
        String session = UUID.randomUUID().toString();
        String viewState = UUID.randomUUID().toString();
        sessions.put(session, viewState);
        exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/");
        send(exchange, 200, "<html><body><form id=\"form_rcdl\" method=\"post\" action=\"/rcdl/submit\">"
                + "<input type=\"text\" name=\"form_rcdl:tf_reg_no1\"/><input type=\"text\" name=\"form_rcdl:tf_reg_no2\"/>"
                + "<button id=\"form_rcdl:j_idt41\" name=\"form_rcdl:j_idt41\" type=\"submit\">Search</button>"
                + "<input type=\"hidden\" name=\"" + VIEW_STATE + "\" id=\"j_id1:" + VIEW_STATE + ":0\" value=\"" + viewState + "\"/>"
                + "</form></body></html>");
    }

    private void submit(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            send(exchange, 405, "Method not allowed");
            return;
        }
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String viewState = sessions.get(sessionOf(exchange));
        if (viewState == null || !viewState.equals(form.get(VIEW_STATE))) {
            send(exchange, 403, "View state expired");
            return;
        }
        String regNo = (form.getOrDefault("form_rcdl:tf_reg_no1", "") + form.getOrDefault("form_rcdl:tf_reg_no2", "")).toUpperCase();
        String[] v = vehicles.get(regNo);
        String html;
        if (v == null) {
            html = "<div class=\"ui-messages-error\">Registration No. does not exist!!! Please check the number.</div>";
        } else {
            // Columns: 0 regno, 1 owner, 2 model, 3 regdate, 4 fuel, 5 class, 6 authority, 7 engine,
            // 8 chassis, 9 insurance, 10 fitness, 11 norms
            html = "<div class=\"font-bold top-space bottom-space text-capitalize\">Registering Authority: " + escape(v[6]) + "</div>"
                    + "<table class=\"table\">"
                    + row("Registration No:", v[0], "Registration Date:", v[3])
                    + row("Chassis No:", v[8], "Engine No:", v[7])
                    + row("Owner Name:", v[1])
                    + row("Vehicle Class:", v[5], "Fuel Type:", v[4])
                    + row("Maker / Model:", v[2])
                    + row("Fitness Upto:", v[10], "Insurance Upto:", v[9])
                    + row("Fuel Norms:", v[11])
                    + "</table>";
        }
        exchange.getResponseHeaders().add("Content-Type", "text/xml;charset=UTF-8");
        send(exchange, 200, "<?xml version='1.0' encoding='UTF-8'?><partial-response><changes>"
                + "<update id=\"form_rcdl:rcdl_pnl\"><![CDATA[" + html + "]]></update></changes></partial-response>");
    }

    private static String row(String... cells) {
        StringBuilder row = new StringBuilder("<tr>");
        for (String cell : cells) {
            row.append("<td>").append(escape(cell)).append("</td>");
        }
        return row.append("</tr>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String sessionOf(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) {
                    return pair[1];
                }
            }
        }
        return "";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (!exchange.getResponseHeaders().containsKey("Content-Type")) {
            exchange.getResponseHeaders().add("Content-Type", "text/html;charset=UTF-8");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
