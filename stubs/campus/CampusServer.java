// Stand-in for the college's web sites, which can't be reached from here: the academic-affairs
// system (jwgl.campus.example, school.example, jwgl.obrenix.edu.cn), the college site
// (www.obrenix.edu.cn) and the admissions site (zs.obrenix.edu.cn), all on one port of 127.0.0.1,
// chosen by the Host header. The app reaches it through the JVM proxy setting
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT). Every page is made from campus-data.txt beside
// this file: sign-in checks the password and starts a cookie session, the data pages answer for the
// signed-in user, and the password page changes the password (for as long as the server runs).
// Run on its own: java -cp target/classes campus.CampusServer [port] [data file]
package campus;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class CampusServer {
    private static final String[] PERIODS = {"第一节", "第二节", "第三节", "第四节", "第五节", "第六节",
            "第七节", "第八节", "第九节", "第十节", "第十一节", "第十二节"};
    private final List<String[]> records = new ArrayList<>();
    private final Map<String, String[]> users = new HashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final List<String> terms = new ArrayList<>();
    private final HttpServer server;

    public CampusServer(int port, String dataFile) throws IOException {
        // Eight terms, the current one first: "26-27-1" from July, "25-26-2" before it.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR) - (now.get(Calendar.MONTH) < Calendar.JULY ? 1 : 0);
        for (int half = now.get(Calendar.MONTH) < Calendar.JULY ? 2 : 1; terms.size() < 8; half = 3 - half) {
            terms.add(String.valueOf(year).substring(2) + "-" + String.valueOf(year + 1).substring(2) + "-" + half);
            year -= half == 1 ? 1 : 0;
        }
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                String[] record = line.split("\t");
                records.add(record);
                if (record[0].equals("student") || record[0].equals("teacher")) {
                    users.put(record[1], record);
                    passwords.put(record[1], record[2]);
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        CampusServer server = new CampusServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/campus/campus-data.txt");
        System.out.println("campus stand-in listening on 127.0.0.1:" + server.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        Map<String, String> post = new HashMap<>();
        if (exchange.getRequestMethod().equals("POST")) {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                post = form(body.toString("UTF-8"));
            }
        }
        String page;
        if (host.equals("www.obrenix.edu.cn")) {
            if (path.equals("/uploads/meeting.png")) {
                send(exchange, 200, "image/png", meetingPicture());
                return;
            }
            page = collegePage(path);
        } else if (host.equals("zs.obrenix.edu.cn")) {
            page = admissionsPage(String.valueOf(exchange.getRequestURI().getRawQuery()));
        } else if (host.equals("jwgl.campus.example") || host.equals("school.example") || host.equals("jwgl.obrenix.edu.cn")) {
            page = academicPage(exchange, path, query, post);
        } else {
            page = null;
        }
        if (page == null) {
            send(exchange, 404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"></head><body>"
                    + page + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    private String academicPage(HttpExchange exchange, String path, Map<String, String> query, Map<String, String> post) {
        if (path.equals("/officetable5.aspx")) {
            StringBuilder rows = new StringBuilder();
            int id = 0;
            for (String[] r : records("notice")) {
                rows.append("<tr><td><a href=\"notice.aspx?id=").append(id++).append("\">").append(esc(r[2]))
                        .append("</a></td><td>").append(r[1]).append("</td></tr>");
            }
            return "<table id=\"GVxw\">" + rows + "</table>";
        }
        if (path.equals("/notice.aspx")) {
            String[] r = records("notice").get(Integer.parseInt(query.get("id")));
            return article(r[2], r[1], r[3]);
        }
        if (path.equals("/login_new.aspx")) {
            if (post.isEmpty()) {
                return loginPage("");
            }
            String user = post.get("UserName");
            if (post.get("__VIEWSTATE") == null || user == null || !String.valueOf(post.get("Password")).equals(passwords.get(user))) {
                return loginPage("用户名或密码错误");
            }
            String session = UUID.randomUUID().toString();
            sessions.put(session, user);
            exchange.getResponseHeaders().add("Set-Cookie", "ASP.NET_SessionId=" + session + "; Max-Age=86400; Path=/");
            return loginPage("");
        }
        String user = sessionUser(exchange);
        if (user == null) {
            return loginPage("请先登录");
        }
        String[] account = users.get(user);
        switch (path) {
            case "/index3.aspx":
                return "<div class=\"left\">当前用户：" + esc(account[3]) + " 个人信息维护 |</div>"
                        + "<div class=\"left\">" + java.time.LocalDate.now() + " | 第" + records("week").get(0)[1] + "周</div>";
            case "/web_cjgl/cx_cj_xh.aspx":
                return scores(account);
            case "/web_ksgl/ksgl_ksapcx_xhfs.aspx":
                return termSelect(user);
            case "/web_ksgl/ksgl_ksapcx_sj.aspx":
                return studentExams(user, query.get("lb"), query.get("xq"));
            case "/web_jxrw/cx_kb_xsgrkb.aspx":
                return studentTimetable(account, post.get("DDxq"));
            case "/web_jxrw/cx_kb_jsgrkb.aspx":
                return teacherTimetable(account, post.containsKey("DDxq") ? post.get("DDxq") : terms.get(0));
            case "/web_ksgl/ksgl_ksapcx_jsfs.aspx":
                return termSelect(user) + "<select id=\"DDlb\"><option>学分制期末考试</option><option>不及格课程补考</option></select>";
            case "/web_ksgl/ksgl_ksapcx_jsjkap.aspx":
                return duties(user, post.get("lb"), post.get("xq"));
            case "/index_top/updatepassword.aspx":
                return changePassword(account, post);
            default:
                return null;
        }
    }

    private String loginPage(String message) {
        return "<form><input type=\"hidden\" id=\"__VIEWSTATE\" value=\"dDwtMTIzNDU2Nzg5Ozs+\">"
                + "<input id=\"UserName\"><input id=\"Password\" type=\"password\">"
                + "<span id=\"Message\">" + message + "</span></form>";
    }

    private String sessionUser(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String cookie : header.split(";\\s*")) {
                if (cookie.startsWith("ASP.NET_SessionId=")) {
                    String user = sessions.get(cookie.substring("ASP.NET_SessionId=".length()));
                    if (user != null) {
                        return user;
                    }
                }
            }
        }
        return null;
    }

    /** The terms a user has been at the college for, newest first: all eight, or as their record says. */
    private String termSelect(String user) {
        int count = terms.size();
        for (String[] r : records("terms")) {
            count = r[1].equals(user) ? Integer.parseInt(r[2]) : count;
        }
        StringBuilder options = new StringBuilder("<select id=\"DDxq\">");
        for (String term : terms.subList(0, count)) {
            options.append("<option>").append(term).append("</option>");
        }
        return options + "</select>";
    }

    private String scores(String[] account) {
        StringBuilder rows = new StringBuilder("<table id=\"gvcj1\"><tr><th>学号</th></tr>");
        for (String[] r : records("score")) {
            if (r[1].equals(account[1])) {
                rows.append(row("dg1-item", account[1], account[3], terms.get(Integer.parseInt(r[2])),
                        r[3], r[4], r[5], r[6], r[7], r[8], r[9], r[10]));
            }
        }
        String gpa = "";
        for (String[] r : records("gpa")) {
            gpa = r[1].equals(account[1]) ? r[2] : gpa;
        }
        return rows + "</table><input class=\"TextCss\" value=\"" + gpa + "\">";
    }

    private String studentExams(String user, String kind, String term) {
        String wanted = "不及格课程补考".equals(kind) ? "resit" : "final";
        StringBuilder rows = new StringBuilder();
        for (String[] r : records("exam", user, term)) {
            if (r[3].equals(wanted)) {
                String[] when = r[6].split(" ");
                rows.append(row("dg1-item", "本部", r[4], r[5], users.get(user)[4], r[6], r[7], r[8], r[9], "",
                        "", when[0], when.length > 1 ? when[1] : "", ""));
            }
        }
        return rows.length() == 0 ? "<p>无考试安排</p>" : "<table id=\"GVkssj\"><tr><th>校区</th></tr>" + rows + "</table>";
    }

    private String duties(String user, String kind, String term) {
        String wanted = "不及格课程补考".equals(kind) ? "resit" : "final";
        StringBuilder rows = new StringBuilder();
        for (String[] r : records("duty", user, term)) {
            if (r[3].equals(wanted)) {
                rows.append(row("dg1-item", r[4], r[5], r[6], r[7], r[8], r[9]));
            }
        }
        return rows.length() == 0 ? "<p>无监考安排</p>" : "<table id=\"GVkssj\"><tr><th>课程</th></tr>" + rows + "</table>";
    }

    /** The records of a kind that belong to a user and a term. */
    private List<String[]> records(String kind, String user, String term) {
        List<String[]> found = new ArrayList<>();
        for (String[] r : records(kind)) {
            if (r[1].equals(user) && terms.get(Integer.parseInt(r[2])).equals(term)) {
                found.add(r);
            }
        }
        return found;
    }

    /** Twelve rows, one a period; a cell holds every course taught then, each ending in '/'. */
    private String grid(String id, List<String[]> courses, boolean teacher, String teacherName) {
        StringBuilder table = new StringBuilder("<table id=\"" + id + "\"><tr><th>节次</th></tr>");
        for (int period = 1; period <= 12; period++) {
            table.append("<tr class=\"dg1-item\"><td>").append(PERIODS[period - 1]).append("</td>");
            for (int day = 1; day <= 7; day++) {
                StringBuilder cell = new StringBuilder();
                for (String[] c : courses) {
                    int first = Integer.parseInt(c[4]);
                    if (Integer.parseInt(c[3]) == day && period >= first && period < first + Integer.parseInt(c[5])) {
                        String room = c[8] + (c[7].equals("-") ? "" : c[7]);
                        cell.append(teacher ? c[10] + "[" + c[9] + "] " + room + " " + c[6] + " " + teacherName + ",/"
                                : c[10] + " " + room + " " + c[6] + "/");
                    }
                }
                table.append("<td>").append(cell.length() == 0 ? "&nbsp;" : esc(cell.toString())).append("</td>");
            }
            table.append("</tr>");
        }
        return table + "</table>";
    }

    private String studentTimetable(String[] account, String term) {
        String head = "<input type=\"hidden\" id=\"__VIEWSTATE\" value=\"dDwxMjM0NTY3ODk7Oz4=\">"
                + "<input id=\"Txtxm\" value=\"" + esc(account[3]) + "\"><input id=\"Txtbj\" value=\"" + esc(account[4]) + "\">" + termSelect(account[1]);
        if (term == null) {
            return head;
        }
        List<String[]> courses = records("course", account[1], term);
        StringBuilder names = new StringBuilder("<table id=\"GVxkall\"><tr><th>序号</th></tr>");
        List<String> seen = new ArrayList<>();
        for (String[] c : courses) {
            if (!seen.contains(c[10])) {
                seen.add(c[10]);
                names.append(row("dg1-item", String.valueOf(seen.size()), c[10]));
            }
        }
        return head + names + "</table>" + grid("GVxkkb", courses, false, null);
    }

    private String teacherTimetable(String[] account, String term) {
        return "<input type=\"hidden\" id=\"__VIEWSTATE\" value=\"dDw5ODc2NTQzMjE7Oz4=\">" + termSelect(account[1])
                + grid("GVkbk", records("course", account[1], term), true, account[3]);
    }

    private String changePassword(String[] account, Map<String, String> post) {
        String form = "<input type=\"hidden\" id=\"__VIEWSTATE\" value=\"dDwxMTExMTExMTE7Oz4=\">"
                + "<input id=\"Txtyhxm\" value=\"" + esc(account[3]) + "\">";
        if (post.isEmpty()) {
            return form;
        }
        String newPassword = post.get("TextBox1");
        if (!String.valueOf(post.get("Txtmmold")).equals(passwords.get(account[1]))
                || newPassword == null || newPassword.isEmpty() || !newPassword.equals(post.get("TextBox2"))) {
            return form + "<span id=\"Message\">密码修改失败</span>";
        }
        passwords.put(account[1], newPassword);
        return form + "<span id=\"Message\">密码修改成功</span>";
    }

    private String collegePage(String path) {
        String list = "/index.php/List/index/cid/";
        if (path.equals(list + "19.html") || path.equals(list + "19/p/1.html") || path.equals(list + "45/p/1.html")) {
            String cid = path.substring(list.length(), list.length() + 2);
            StringBuilder items = new StringBuilder();
            int id = 0;
            for (String[] r : records("news")) {
                if (r[1].equals(cid)) {
                    items.append("<li><span><a href=\"/index.php/Show/index/cid/").append(cid).append("/id/").append(id)
                            .append(".html\">").append(esc(r[3])).append("</a></span><span><em>").append(r[2]).append("</em></span></li>");
                }
                id++;
            }
            return "<div class=\"wrap-situation\"><article><ul class=\"zhaosheng-list noWap\">" + items + "</ul></article></div>";
        }
        if (path.equals(list + "46.html")) {
            String[] meeting = records("meeting").get(0);
            return "<ul class=\"zhaosheng-list\"><li><span><a href=\"/index.php/Show/index/cid/46/id/0.html\">"
                    + esc(meeting[2]) + "</a></span><span><em>" + meeting[1] + "</em></span></li></ul>";
        }
        if (path.equals("/index.php/Show/index/cid/46/id/0.html")) {
            String[] meeting = records("meeting").get(0);
            return "<h1>" + esc(meeting[2]) + "</h1><div class=\"main-text\"><img src=\"/uploads/meeting.png\"></div>";
        }
        if (path.startsWith("/index.php/Show/index/cid/") && path.endsWith(".html")) {
            String[] r = records("news").get(Integer.parseInt(path.replaceAll(".*/id/(\\d+)\\.html", "$1")));
            return article(r[3], r[2], r[4]);
        }
        return null;
    }

    private String admissionsPage(String query) {
        List<String[]> admissions = records("admission");
        if (query.equals("2.html")) {
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < admissions.size(); i++) {
                items.append("<div class=\"d3\"><a href=\"../show/?a").append(i).append(".html\">")
                        .append(esc(admissions.get(i)[2])).append("</a></div><div class=\"d4\">").append(admissions.get(i)[1]).append("</div>");
            }
            return items.toString();
        }
        if (query.matches("a\\d+\\.html")) {
            String[] r = admissions.get(Integer.parseInt(query.replaceAll("\\D", "")));
            return article(r[2], r[1], r[3]);
        }
        return null;
    }

    private byte[] meetingPicture() throws IOException {
        String[] meeting = records("meeting").get(0);
        BufferedImage image = new BufferedImage(Integer.parseInt(meeting[3]), Integer.parseInt(meeting[4]), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, Color.decode(meeting[5]).getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static String article(String title, String date, String text) {
        return "<h1>" + esc(title) + "</h1><p class=\"date\">" + date + "</p><p>" + esc(text) + "</p>";
    }

    private List<String[]> records(String kind) {
        List<String[]> found = new ArrayList<>();
        for (String[] r : records) {
            if (r[0].equals(kind)) {
                found.add(r);
            }
        }
        return found;
    }

    private static String row(String cssClass, String... cells) {
        StringBuilder row = new StringBuilder("<tr class=\"" + cssClass + "\">");
        for (String cell : cells) {
            row.append("<td>").append(esc(cell)).append("</td>");
        }
        return row + "</tr>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
