/*
 * Stand-in for the app's server (www.holiday-api.example:8084 and www.stats-host.example:8084),
 * which can't be had here: a small working replacement on the JDK's HTTP server. It answers from a
 * file of holiday periods (name,first day,last day) and a release file, both read on each request,
 * and keeps the device reports and widget counts that the app sends, in memory.
 *
 * Run: java stubs/server/HolidayStub.java [holidays file] [release file] [port]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HolidayStub {
    /** Device reports by androidId. */
    public final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    /** How often each widget code was reported. */
    public final Map<String, Integer> widgetCounts = new ConcurrentHashMap<>();

    private static final Pattern FIELD = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))");
    private final Path holidays;
    private final Path release;
    private final HttpServer server;

    private record Period(String name, LocalDate first, LocalDate last) {
        boolean contains(LocalDate day) {
            return !day.isBefore(first) && !day.isAfter(last);
        }
    }

    public HolidayStub(Path holidays, Path release, int port) throws IOException {
        this.holidays = holidays;
        this.release = release;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/isTodayHoliday", exchange -> reply(exchange, 200, today()));
        server.createContext("/getLatestHolidayInfo", exchange -> reply(exchange, 200, latest()));
        server.createContext("/isAppUpdate", this::appUpdate);
        server.createContext("/download/", this::download);
        server.createContext("/uploadDeviceInfo", exchange -> {
            Map<String, String> device = parse(exchange);
            devices.put(device.getOrDefault("androidId", "empty"), device);
            reply(exchange, 200, "{\"code\":200,\"data\":" + json(device) + "}");
        });
        server.createContext("/widgetCount", exchange -> {
            String code = parse(exchange).get("widgetCode");
            int count = widgetCounts.merge(String.valueOf(code), 1, Integer::sum);
            reply(exchange, 200, "{\"code\":200,\"data\":{\"widgetCode\":" + str(code) + ",\"count\":" + count + "}}");
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private List<Period> periods() throws IOException {
        List<Period> periods = new ArrayList<>();
        for (String line : Files.readAllLines(holidays, StandardCharsets.UTF_8)) {
            String[] fields = line.split(",");
            if (line.isBlank() || line.startsWith("#")) continue;
            periods.add(new Period(fields[0].trim(), LocalDate.parse(fields[1].trim()), LocalDate.parse(fields[2].trim())));
        }
        periods.sort(Comparator.comparing(Period::first));
        return periods;
    }

    /** The first holiday that starts after today. */
    private static Period next(List<Period> periods, LocalDate today) {
        return periods.stream().filter(p -> p.first().isAfter(today)).findFirst().orElse(null);
    }

    private String today() throws IOException {
        LocalDate today = LocalDate.now();
        List<Period> periods = periods();
        Period on = periods.stream().filter(p -> p.contains(today)).findFirst().orElse(null);
        Period next = next(periods, today);
        int daycode = on != null ? 1 : today.getDayOfWeek().compareTo(DayOfWeek.SATURDAY) >= 0 ? 2 : 0;
        return "{\"data\":{\"holiday\":" + str(on == null ? null : on.name()) + ",\"daycode\":" + daycode
                + ",\"nextHolidayName\":" + str(next == null ? null : next.name())
                + ",\"nextHolidayNum\":" + (next == null ? null : ChronoUnit.DAYS.between(today, next.first()) - 1) + "}}";
    }

    private String latest() throws IOException {
        Period next = next(periods(), LocalDate.now());
        return "{\"data\":{\"holiday\":" + str(next == null ? null : next.name())
                + ",\"date\":" + str(next == null ? null : next.first().toString()) + "}}";
    }

    private Properties release() throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(release, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }

    private void appUpdate(HttpExchange exchange) throws IOException {
        Properties release = release();
        Matcher current = Pattern.compile("curVersionCode=(\\d+)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
        boolean isUpdate = !current.find() || Long.parseLong(release.getProperty("versionCode")) > Long.parseLong(current.group(1));
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/download/" + release.getProperty("file");
        reply(exchange, 200, "{\"data\":{\"isUpdate\":" + isUpdate
                + ",\"updateLog\":" + str(release.getProperty("updateLog")) + ",\"downloadUrl\":" + str(url) + "}}");
    }

    private void download(HttpExchange exchange) throws IOException {
        String name = release().getProperty("file");
        Path file = release.resolveSibling(name);
        if (!exchange.getRequestURI().getPath().equals("/download/" + name) || !Files.isRegularFile(file)) {
            reply(exchange, 404, "{\"code\":404}");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file, out);
        }
    }

    /** The fields of a flat JSON object, as the app sends them. */
    private static Map<String, String> parse(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher m = FIELD.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        while (m.find()) {
            fields.put(unescape(m.group(1)), m.group(2) != null ? unescape(m.group(2)) : m.group(3));
        }
        return fields;
    }

    private static String unescape(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\') {
                out.append(c);
            } else if (s.charAt(++i) == 'u') {
                out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                char e = s.charAt(i);
                out.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e);
            }
        }
        return out.toString();
    }

    private static String str(String s) {
        if (s == null) return "null";
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }

    private static String json(Map<String, String> fields) {
        StringBuilder out = new StringBuilder("{");
        fields.forEach((k, v) -> out.append(out.length() > 1 ? "," : "").append(str(k)).append(':').append(str(v)));
        return out.append('}').toString();
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        Path holidays = Path.of(args.length > 0 ? args[0] : "stubs/holidays.txt");
        Path release = Path.of(args.length > 1 ? args[1] : "stubs/release.properties");
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 8084;
        new HolidayStub(holidays, release, port);
        System.out.println("holiday stub listening on 127.0.0.1:" + port + " (" + holidays + ", " + release + ")");
    }
}
