// Stand-in for the app's backend, which can't be had here: a small HTTP server that keeps its
// accounts, SMS codes and activation codes in memory. It also stands in for the SMS gateway: a
// sent code is printed with its phone and kept in SENT_CODES.
// Start: mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    public static class Account {
        public String phone;
        public String password;
        public final String certSubjectId;
        public final String signUrl;

        Account(String phone, String password, String certSubjectId, String signUrl) {
            this.phone = phone;
            this.password = password;
            this.certSubjectId = certSubjectId;
            this.signUrl = signUrl;
        }
    }

    private static class SmsCode {
        final String phone;
        final String code;
        final long expiresAt = System.currentTimeMillis() + 5 * 60 * 1000;

        SmsCode(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }
    }

    private static class Reply {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    /** Accounts by account number; D0002 has no doctor record. */
    public static final Map<String, Account> ACCOUNTS = new HashMap<>();
    /** The last code the SMS gateway sent to each phone. */
    public static final Map<String, String> SENT_CODES = new ConcurrentHashMap<>();
    private static final Map<String, SmsCode> CODES = new HashMap<>();
    /** Phones whose code was checked, each good for one password reset. */
    private static final Map<String, Boolean> VERIFIED = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    static {
        ACCOUNTS.put("D0001", new Account("13800138000", "Doctor001", "CS-D0001", "http://127.0.0.1:8089/sign/CS-D0001"));
        ACCOUNTS.put("D0002", new Account("13900139000", "Doctor002", null, null));
    }

    public static void main(String[] args) throws IOException {
        start(URI.create(System.getProperty("backend.url", "http://127.0.0.1:8089/")).getPort());
    }

    public static void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
        System.out.println("backend stand-in on port " + port);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String form = exchange.getRequestURI().getRawQuery() + "&" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                params.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        byte[] body = new Gson().toJson(answer(exchange.getRequestURI().getPath(), params)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static synchronized Reply answer(String path, Map<String, String> p) {
        String phone = p.get("phone");
        Account account = path.startsWith("/password") ? accountOf(phone) : ACCOUNTS.get(p.get("accountNo"));
        switch (path) {
            case "/sms/send":
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return new Reply(400, "手机号格式不正确", null);
                }
                String key = UUID.randomUUID().toString();
                String code = String.format("%06d", RANDOM.nextInt(1_000_000));
                CODES.put(key, new SmsCode(phone, code));
                SENT_CODES.put(phone, code);
                System.out.println("SMS to " + phone + ": " + code);
                return new Reply(200, "验证码已发送", Map.of("authKey", key));
            case "/sms/check":
                SmsCode sent = CODES.get(p.get("key"));
                if (sent == null || System.currentTimeMillis() > sent.expiresAt) {
                    return new Reply(410, "验证码已失效，请重新获取", null);
                }
                if (!sent.code.equals(p.get("code"))) {
                    return new Reply(400, "验证码错误", null);
                }
                CODES.remove(p.get("key"));
                VERIFIED.put(sent.phone, true);
                return new Reply(200, "验证成功", null);
            case "/account/phone":
                if (account == null) {
                    return new Reply(404, "账号不存在", null);
                }
                Account holder = accountOf(phone);
                if (phone == null || holder != null && holder != account) {
                    return new Reply(409, "该手机号已被其他账号绑定", null);
                }
                account.phone = phone;
                return new Reply(200, "手机号修改成功，请重新登录", null);
            case "/password/reset":
                if (p.getOrDefault("password", "").isEmpty()) {
                    return new Reply(400, "密码不能为空", null);
                }
                if (account == null || VERIFIED.remove(phone) == null) {
                    return new Reply(403, "请先验证手机号", null);
                }
                account.password = p.get("password");
                return new Reply(200, "密码重置成功", null);
            case "/ca/doctor":
            case "/ca/activation":
                if (account == null || account.certSubjectId == null) {
                    return new Reply(404, "没有医生信息", null);
                }
                return path.equals("/ca/doctor")
                        ? new Reply(200, "成功", Map.of("certSubjectId", account.certSubjectId, "signUrl", account.signUrl))
                        : new Reply(200, "成功", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            default:
                return new Reply(404, "无此接口", null);
        }
    }

    private static Account accountOf(String phone) {
        for (Account account : ACCOUNTS.values()) {
            if (account.phone.equals(phone)) {
                return account;
            }
        }
        return null;
    }
}
