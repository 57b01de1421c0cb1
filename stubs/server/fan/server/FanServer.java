/*
 * FanServer stands in for the app's own server, which cannot be had here: the savings-and-lending REST
 * API (token in the DOLAPIKEY header, replies read through HttpJsonPost's envelope), the phone/group
 * endpoints that answer {success, msg, data}, the multipart uploads (the group ones answer with the message
 * text alone) and the images they serve back, and (as a plain stand-in inside it) the M-Pesa payment
 * endpoints. The SMS gateway is a stand-in too: every text is appended to store.sms and printed. Data
 * lives in memory (Store); every reply is computed from it; the routes and reply shapes are the ones
 * fan.com.core.ActionHandler uses.
 * Start: new FanServer(port).start(); stop(); or run main [port] (default: HOST's port in
 * src/main/res/raw/config.properties). Binds to the loopback address only.
 */
package fan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import fan.server.Store.*;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static fan.server.Store.*;

public class FanServer {

    /** The data; tests read it (synchronize on it while the server runs). */
    public final Store store = new Store();
    private final int port;
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService pool;

    public FanServer(int port) {
        this.port = port;
    }

    public FanServer start() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot listen on port " + port, e);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "FanServer");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    /** The bound port (useful after new FanServer(0)). */
    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : portFromConfig();
        FanServer server = new FanServer(port).start();
        System.out.println("FanServer listening on " + server.baseUrl());
    }

    static int portFromConfig() {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream("src/main/res/raw/config.properties")) {
            settings.load(in);
            int p = URI.create(settings.getProperty("HOST", "").trim()).getPort();
            return p > 0 ? p : 80;
        } catch (IOException | IllegalArgumentException e) {
            return 8089;
        }
    }

    // ================================================================ HTTP

    /** An error: for api/ calls the HTTP status, for the others the reply's "success" (0, 3). */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static ApiError err(int code, String message) {
        return new ApiError(code, message);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        try {
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("images/")) {
                byte[] image;
                synchronized (store) {
                    image = store.images.get(path.substring(7).replaceFirst("^loans/", "users/"));
                }
                if (image == null) {
                    status = 404;
                    out = error(404, "No such image").toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    type = imageType(path);
                    out = image;
                }
            } else if (path.startsWith("api/")) {
                JsonElement reply;
                try {
                    JsonObject q = method.equals("GET") || method.equals("DELETE")
                            ? query(ex.getRequestURI().getRawQuery()) : json(body);
                    synchronized (store) {
                        reply = api(method, path.split("/"), q, ex.getRequestHeaders().getFirst("DOLAPIKEY"));
                    }
                } catch (ApiError e) {
                    status = e.code;
                    reply = error(e.code, e.getMessage());
                }
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                JsonObject reply;
                try {
                    synchronized (store) {
                        reply = path.startsWith("upload/")
                                ? upload(path, multipart(body, ex.getRequestHeaders().getFirst("Content-Type")))
                                : plain(path, json(body));
                    }
                } catch (ApiError e) {
                    reply = obj("success", e.code >= 100 ? 0 : e.code, "msg", e.getMessage(), "data", new JsonArray());
                }
                if (reply == null) {
                    status = 404;
                    reply = error(404, "No such endpoint: " + method + " /" + path);
                } else if (path.startsWith("upload/group/")) {
                    type = "text/plain; charset=utf-8";
                }
                out = (type.startsWith("text/") ? reply.get("msg").getAsString() : reply.toString())
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = error(500, "Server error: " + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    static JsonObject error(int code, String message) {
        return obj("error", obj("code", code, "message", message));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) != -1; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }

    static JsonObject query(String raw) {
        JsonObject q = new JsonObject();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.addProperty(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    static JsonObject json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
        }
        throw err(400, "The body is not a JSON object");
    }

    static String imageType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".webp")) return "image/webp";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- request fields

    /** A field as text (primitives as they are, arrays/objects as JSON), null when absent. */
    static String str(JsonObject q, String key) {
        JsonElement e = q.get(key);
        if (e == null || e.isJsonNull()) return null;
        return (e.isJsonPrimitive() ? e.getAsString() : e.toString()).trim();
    }

    static boolean blank(String s) {
        return s == null || s.isEmpty();
    }

    static String need(JsonObject q, String key) {
        String s = str(q, key);
        if (blank(s)) throw err(400, key + " is required");
        return s;
    }

    static int intOf(String s, String what) {
        try {
            double d = Double.parseDouble(s);
            if (d != Math.rint(d)) throw new NumberFormatException();
            return (int) d;
        } catch (NumberFormatException | NullPointerException e) {
            throw err(400, "Invalid " + what + ": " + s);
        }
    }

    /** A positive amount (2 decimals), else an ApiError 400. */
    static double amount(JsonObject q, String key) {
        try {
            double d = Double.parseDouble(need(q, key));
            if (d > 0 && !Double.isInfinite(d)) return round(d);
        } catch (NumberFormatException ignored) {
        }
        throw err(400, "Invalid amount: " + str(q, key));
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static JsonObject ok(String msg) {
        return obj("success", 1, "msg", msg);
    }

    static JsonObject fail(String msg) {
        return obj("success", 0, "msg", msg);
    }

    static JsonObject list(List<JsonObject> rows) {
        return obj("success", 1, "msg", rows.size() + " found", "data", Store.array(rows));
    }

    /** n random characters from chars: OTP and reset codes, tokens, M-Pesa transaction ids. */
    String random(String chars, int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(chars.charAt(random.nextInt(chars.length())));
        return s.toString();
    }

    String code() {
        return random("0123456789", 6);
    }

    String hex(int n) {
        return random("0123456789abcdef", n);
    }

    String transId() {
        return random("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789", 10);
    }

    /** A positive amount, or null (the caller answers success 0). */
    static Double tryAmount(JsonObject q) {
        try {
            return amount(q, "amount");
        } catch (ApiError e) {
            return null;
        }
    }

    // ================================================================ envelope API (api/...)

    JsonElement api(String m, String[] p, JsonObject q, String token) {
        String route = m + " " + String.join("/", p).substring(4);
        switch (route) {
            case "POST login": return login(q);
            case "POST signup": return signUp(q);
            case "POST password/forgot": return forgotPwd(q);
            case "POST password/validate": return validatePwd(q);
            default:
        }
        Integer id = token == null ? null : store.tokens.get(token.trim());
        Member me = id == null ? null : store.member(id);
        if (me == null) throw err(401, token == null ? "Missing DOLAPIKEY token" : "Unknown or expired token");
        switch (route) {
            case "POST password/change": return changePwd(me, q);
            case "POST otp": return sendOtp(me, q);
            case "POST otp/confirm": return confirmOtp(me, q);
            case "POST members/activate": return activate(me);
            case "POST accounts/contribute": return contribute(me, q);
            default:
        }
        String sub = m + " " + (p.length > 3 ? p[3] : "");
        if (p.length == 4 && p[1].equals("members") && p[2].equals("login") && m.equals("GET")) {
            if (!me.login.equals(p[3])) {
                throw store.memberByLogin(p[3]) == null ? err(404, "Unknown login " + p[3]) : err(403, "Not your member record");
            }
            return me.json();
        }
        if (p.length == 4 && p[1].equals("members")) {
            Member mm = ownMember(me, p[2]);
            switch (sub) {
                case "GET accounts": return accounts(mm, q);
                case "GET loans": return loans(mm, q);
                case "POST loans": return applyLoan(mm, q);
                case "GET contributions": return contributions(mm);
                case "GET bankinfo": return bankInfo(mm);
                case "GET loanparams": return loanParams();
                default:
            }
        } else if (p.length == 4 && p[1].equals("accounts")) {
            Account a = ownAccount(me, p[2]);
            switch (sub) {
                case "POST withdraw": return withdraw(me, a, q);
                case "GET ministatement": {
                    List<Txn> rows = store.statement(a.id);
                    return obj("data", txns(rows.subList(Math.max(0, rows.size() - 10), rows.size())));
                }
                case "GET statement": return statement(a, q);
                default:
            }
        } else if ((p.length == 3 || p.length == 4) && p[1].equals("loans")) {
            Loan l = ownLoan(me, p[2]);
            if (p.length == 3 && m.equals("DELETE")) return deleteLoan(l);
            switch (sub) {
                case "POST validate": return validateLoan(l);
                case "POST pay": return pay(me, l, q);
                case "GET guarantors": return guarantorCandidates(l);
                case "POST guarantors": return inviteGuarantors(me, l, q);
                default:
            }
        }
        throw err(404, "No such endpoint: " + m + " /" + String.join("/", p));
    }

    Member ownMember(Member me, String id) {
        Member mm = store.member(intOf(id, "member id"));
        if (mm == null) throw err(404, "Unknown member " + id);
        if (mm != me) throw err(403, "Not your member record");
        return mm;
    }

    Account ownAccount(Member me, String id) {
        Account a = store.account(intOf(id, "account id"));
        if (a == null) throw err(404, "Unknown account " + id);
        if (a.memberId != me.id) throw err(403, "Not your account");
        return a;
    }

    Loan ownLoan(Member me, String id) {
        Loan l = store.loan(intOf(id, "loan id"));
        if (l == null) throw err(404, "Unknown loan " + id);
        if (l.memberId != me.id) throw err(403, "Not your loan");
        return l;
    }

    // ---------------------------------------------------------------- members, passwords, OTPs

    JsonElement login(JsonObject q) {
        Member mm = store.memberByLogin(String.valueOf(str(q, "login")));
        if (mm == null || !mm.password.equals(str(q, "password"))) throw err(403, "Wrong login or password");
        String token = hex(32);
        store.tokens.put(token, mm.id);
        return obj("success", obj("code", 200, "token", token, "message", "Welcome " + mm.name()));
    }

    JsonElement signUp(JsonObject q) {
        String login = str(q, "login"), phone = str(q, "phone"), email = str(q, "email");
        String password = str(q, "password");
        if (blank(login) || blank(phone) || blank(password)) return fail("Login, phone and password are required");
        if (!password.equals(str(q, "cpassword"))) return fail("Passwords do not match");
        if (!blank(email) && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Invalid e-mail address " + email);
        if (store.memberByLogin(login) != null) return fail("Login " + login + " is already taken");
        if (store.memberByPhone(phone) != null) return fail("Phone " + phone + " is already registered");
        Member mm = new Member();
        mm.id = store.nextId("member");
        mm.userId = 100 + store.nextId("user");
        mm.login = login;
        mm.password = password;
        mm.phone = phone;
        mm.email = email;
        mm.firstname = str(q, "firstname");
        mm.lastname = str(q, "lastname");
        mm.idno = str(q, "idno");
        mm.payeePhone = phone;
        mm.payeeAccount = phone;
        store.members.add(mm);
        openAccount(mm, CURRENT, "CA", "Current account");
        openAccount(mm, CONTRIBUTION, "CN", "Contribution account");
        return ok("Welcome " + mm.name() + ". Sign in and activate your account.");
    }

    void openAccount(Member mm, int type, String prefix, String label) {
        Account a = new Account();
        a.id = store.nextId("account");
        a.memberId = mm.id;
        a.type = type;
        a.ref = String.format("%s%05d", prefix, a.id);
        a.label = label;
        store.accounts.add(a);
    }

    JsonElement changePwd(Member me, JsonObject q) {
        String login = str(q, "login");
        if (!blank(login) && !login.equals(me.login)) throw err(403, "Not your login");
        if (!me.password.equals(str(q, "password"))) return fail("The current password is wrong");
        String newPassword = str(q, "newPassword");
        if (blank(newPassword)) return fail("The new password is empty");
        me.password = newPassword;
        return ok("Password changed");
    }

    JsonElement forgotPwd(JsonObject q) {
        Member mm = store.memberByLogin(String.valueOf(str(q, "login")));
        if (mm == null) return fail("Unknown login");
        Reset r = new Reset();
        r.memberId = mm.id;
        r.code = code();
        r.hash = sha256(mm.login + ":" + r.code + ":" + hex(16));
        store.resets.removeIf(x -> x.memberId == mm.id);
        store.resets.add(r);
        store.sendSms(mm.phone, "Your password reset code is " + r.code);
        return obj("success", 1, "msg", "A reset code was sent to " + mm.phone, "hash", r.hash);
    }

    JsonElement validatePwd(JsonObject q) {
        Member mm = store.memberByLogin(String.valueOf(str(q, "login")));
        for (Reset r : store.resets) {
            if (mm != null && r.memberId == mm.id && r.hash.equals(str(q, "hash")) && r.code.equals(str(q, "code"))) {
                mm.password = r.code;
                store.resets.remove(r);
                return ok("Password reset: sign in with the code as your password");
            }
        }
        return fail("Invalid code");
    }

    static String sha256(String text) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                s.append(String.format("%02x", b));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account an OTP is for: "" when none is named (or the member's own login, as activation sends),
     * else the id of one of the member's accounts. */
    String otpAccount(Member me, JsonObject q) {
        String account = str(q, "account");
        return blank(account) || account.equals(me.login) ? "" : String.valueOf(ownAccount(me, account).id);
    }

    JsonElement sendOtp(Member me, JsonObject q) {
        Otp o = new Otp();
        o.memberId = me.id;
        o.action = need(q, "action");
        o.account = otpAccount(me, q);
        o.code = code();
        o.expires = LocalDateTime.now().plusMinutes(10);
        store.otps.removeIf(x -> x.memberId == me.id && x.action.equals(o.action) && x.account.equals(o.account));
        store.otps.add(o);
        store.sendSms(me.phone, "Your OTP for " + o.action + " is " + o.code + ". It expires in 10 minutes.");
        return ok("OTP sent to " + me.phone);
    }

    JsonElement confirmOtp(Member me, JsonObject q) {
        String action = need(q, "action"), account = otpAccount(me, q), code = str(q, "otp");
        for (Otp o : store.otps) {
            if (o.memberId == me.id && o.action.equals(action) && o.account.equals(account)
                    && o.code.equals(code) && o.expires.isAfter(LocalDateTime.now())) {
                o.confirmed = true;
                return obj("success", 1, "action", action, "msg", "OTP confirmed");
            }
        }
        throw err(400, "Unable to confirm the OTP: it is wrong or has expired");
    }

    /** A confirmed, unexpired OTP for the action (and account, unless null); consume removes it. */
    boolean confirmed(Member me, String action, String account, boolean consume) {
        for (Otp o : store.otps) {
            if (o.memberId == me.id && o.action.equals(action) && o.confirmed
                    && (account == null || o.account.equals(account)) && o.expires.isAfter(LocalDateTime.now())) {
                if (consume) store.otps.remove(o);
                return true;
            }
        }
        return false;
    }

    JsonElement activate(Member me) {
        if (!confirmed(me, "activating", null, true)) throw err(403, "Confirm the activation OTP first");
        me.statut = 1;
        return ok("Account activated");
    }

    JsonElement bankInfo(Member mm) {
        return obj("ref", String.format("BI%05d", mm.id), "method", mm.payMethod, "payee_phone", mm.payeePhone,
                "payee_bank", mm.payeeBank, "payee_account", mm.payeeAccount, "inform", mm.inform);
    }

    // ---------------------------------------------------------------- accounts and statements

    JsonElement accounts(Member mm, JsonObject q) {
        String t = str(q, "accountType");
        int type = blank(t) ? 0 : intOf(t, "account type");
        List<JsonObject> rows = new ArrayList<>();
        for (Account a : store.accounts) {
            if (a.memberId == mm.id && (type == 0 || a.type == type)) rows.add(a.json());
        }
        return obj("accounts", Store.array(rows));
    }

    static JsonArray txns(List<Txn> rows) {
        JsonArray a = new JsonArray();
        for (Txn t : rows) a.add(t.json());
        return a;
    }

    JsonElement statement(Account a, JsonObject q) {
        LocalDate start, end;
        try {
            start = LocalDate.parse(need(q, "start"), DAY);
            end = LocalDate.parse(need(q, "end"), DAY);
        } catch (DateTimeParseException e) {
            throw err(400, "Dates are yyyy-MM-dd");
        }
        List<Txn> rows = new ArrayList<>();
        for (Txn t : store.statement(a.id)) {
            if (!t.date.isBefore(start) && !t.date.isAfter(end)) rows.add(t);
        }
        return obj("data", txns(rows));
    }

    JsonElement contribute(Member me, JsonObject q) {
        Account from = store.account(intOf(need(q, "from"), "account"));
        Account to = store.account(intOf(need(q, "to"), "account"));
        if (from == null || to == null) return fail("Unknown account");
        if (from.memberId != me.id || to.memberId != me.id) throw err(403, "Not your account");
        if (from.type != CURRENT || to.type != CONTRIBUTION) return fail("Contributions go from a current to a contribution account");
        Double amount = tryAmount(q);
        if (amount == null) return fail("Invalid amount: " + str(q, "amount"));
        if (from.balance < amount) return fail("Insufficient funds: " + money(from.balance) + " available");
        Contribution c = store.addContribution(me.id, CONTRIBUTED, 0, "Contribution", amount);
        store.post(from, -amount, "Contribution to " + to.ref, c.ref);
        store.post(to, amount, "Contribution from " + from.ref, c.ref);
        return ok("Contributed " + money(amount) + " to " + to.ref);
    }

    JsonElement withdraw(Member me, Account a, JsonObject q) {
        Double amount = tryAmount(q);
        if (amount == null) return fail("Invalid amount: " + str(q, "amount"));
        if (a.type != CURRENT) return fail("Withdrawals are made from a current account");
        if (!confirmed(me, "withdrawing", String.valueOf(a.id), false)) throw err(403, "Confirm the withdrawal OTP first");
        if (a.balance < amount) return fail("Insufficient funds: " + money(a.balance) + " available");
        confirmed(me, "withdrawing", String.valueOf(a.id), true);
        String gateway = blank(str(q, "gateway")) ? "Mpesa" : str(q, "gateway");
        Mpesa t = store.addMpesa(transId(), "B2C", me.payeePhone, a.id, amount);
        store.post(a, -amount, "Withdrawal via " + gateway + " to " + me.payeePhone, t.transId);
        return ok("Withdrew " + money(amount) + " via " + gateway + " to " + me.payeePhone + " (" + t.transId + ")");
    }

    // ---------------------------------------------------------------- loans

    JsonElement loanParams() {
        List<JsonObject> types = new ArrayList<>();
        for (Map.Entry<Integer, String> t : store.loanTypes.entrySet()) types.add(obj("id", t.getKey(), "label", t.getValue()));
        return obj("interest_rate", store.interestRate, "commission", store.commission,
                "contr_multiplier", store.contrMultiplier, "income_multiplier", store.incomeMultiplier,
                "min_crr", store.minCrr, "loantypes", Store.array(types));
    }

    JsonElement loans(Member mm, JsonObject q) {
        Set<Integer> statuses = null;
        String s = str(q, "statuses");
        if (!blank(s)) {
            statuses = new HashSet<>();
            try {
                for (JsonElement e : JsonParser.parseString(s).getAsJsonArray()) statuses.add(e.getAsInt());
            } catch (RuntimeException e) {
                throw err(400, "statuses must be a JSON array of numbers");
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Loan l : store.loans) {
            if (l.memberId == mm.id && (statuses == null || statuses.contains(l.status))) rows.add(l.json());
        }
        return obj("loans", Store.array(rows));
    }

    static double optional(JsonObject q, String key, double otherwise) {
        String s = str(q, key);
        try {
            return blank(s) ? otherwise : round(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            throw err(400, "Invalid " + key + ": " + s);
        }
    }

    JsonElement applyLoan(Member mm, JsonObject q) {
        int type = intOf(need(q, "loan_type"), "loan type");
        if (!store.loanTypes.containsKey(type)) throw err(400, "Unknown loan type " + type);
        Loan l = new Loan();
        l.amount = amount(q, "amount");
        l.term = intOf(need(q, "term"), "term");
        if (l.term <= 0) throw err(400, "Invalid term " + l.term);
        l.id = store.nextId("loan");
        l.ref = String.format("LN%05d", l.id);
        l.memberId = mm.id;
        l.loanType = type;
        l.interest = optional(q, "interest", store.interestRate);
        l.income = optional(q, "income", 0);
        l.deductions = optional(q, "deductions", 0);
        l.purpose = blank(str(q, "purpose")) ? store.loanTypes.get(type) : str(q, "purpose");
        l.balance = l.amount;
        l.created = LocalDateTime.now().withNano(0);
        store.loans.add(l);
        return new JsonPrimitive(l.id);
    }

    JsonElement validateLoan(Loan l) {
        if (l.status != 0) throw err(400, "Only a draft application can be validated");
        l.status = 1;
        return obj("success", obj("code", 200, "message", "Loan validated"));
    }

    JsonElement deleteLoan(Loan l) {
        if (l.status != 0 && l.status != 1) throw err(400, "Only a draft or validated application can be deleted");
        store.loans.remove(l);
        return ok("Application deleted");
    }

    JsonElement guarantorCandidates(Loan l) {
        List<JsonObject> rows = new ArrayList<>();
        for (Member m : store.members) {
            if (m.statut == 1 && m.id != l.memberId && !l.guarantors.contains(m.id)) {
                rows.add(obj("id", m.id, "name", m.name(), "phone", m.phone));
            }
        }
        return obj("guarantors", Store.array(rows));
    }

    JsonElement inviteGuarantors(Member me, Loan l, JsonObject q) {
        if (l.status != 1 && l.status != 3) throw err(400, "Only a validated application can have guarantors");
        List<Member> chosen = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(need(q, "memberIds")).getAsJsonArray()) {
                Member g = store.member(e.getAsInt());
                if (g == null || g.statut != 1 || g.id == l.memberId) throw err(400, "Member " + e + " cannot guarantee this loan");
                chosen.add(g);
            }
        } catch (ApiError e) {
            throw e;
        } catch (RuntimeException e) {
            throw err(400, "memberIds must be a JSON array of member ids");
        }
        if (chosen.isEmpty()) throw err(400, "Choose at least one guarantor");
        int n = 0;
        for (Member g : chosen) {
            if (l.guarantors.add(g.id)) {
                n++;
                store.sendSms(g.phone, me.name() + " asks you to guarantee loan " + l.ref + " of " + money(l.amount));
            }
        }
        if (l.status == 1) l.status = 3;
        return ok(n + " guarantor(s) invited");
    }

    JsonElement pay(Member me, Loan l, JsonObject q) {
        Double amount = "full".equals(str(q, "type")) ? Double.valueOf(l.balance) : tryAmount(q);
        if (amount == null) throw err(400, "Invalid amount: " + str(q, "amount"));
        if (l.status != 5) throw err(400, "Loan " + l.ref + " is not active");
        amount = Math.min(amount, l.balance);
        Account current = store.account(me.id, CURRENT);
        if (current.balance < amount) throw err(400, "Insufficient funds: " + money(current.balance) + " available");
        store.post(current, -amount, "Loan repayment " + l.ref, l.ref);
        for (Map.Entry<Integer, Double> f : l.funders.entrySet()) {
            store.post(store.account(f.getKey(), CURRENT), round(amount * f.getValue() / l.amount),
                    "Repayment of " + l.ref + " from " + me.name(), l.ref);
        }
        l.balance = round(l.balance - amount);
        if (l.balance <= 0) {
            l.balance = 0;
            l.status = 6;
            for (Contribution c : store.contributions) if (c.type == LENT && c.loanId == l.id) c.status = 2;
            return ok("Paid " + money(amount) + ": loan " + l.ref + " is fully paid");
        }
        return ok("Paid " + money(amount) + " on " + l.ref + "; " + money(l.balance) + " outstanding");
    }

    JsonElement contributions(Member mm) {
        List<JsonObject> rows = new ArrayList<>();
        for (Contribution c : store.contributions) if (c.memberId == mm.id) rows.add(c.json());
        return obj("loans", Store.array(rows));
    }

    // ================================================================ phone/group API (always HTTP 200)

    JsonObject plain(String path, JsonObject q) {
        switch (path) {
            case "mpesa/lnm": return deposit(q, "LNM", "M-Pesa deposit (STK push)");
            case "mpesa/testdeposit": return deposit(q, "C2B", "M-Pesa deposit (C2B)");
            case "mpesa/reverse": return reverse(q);
            case "mpesa/status": {
                Mpesa t = transaction(q);
                return ok(t.transId + ": " + t.kind + " " + money(t.amount) + " " + t.phone + " " + t.status
                        + (t.confirmed ? ", confirmed" : ""));
            }
            case "mpesa/balance": {
                // A real M-Pesa account balance query answers through a later callback. Here the
                // balance is summed at once from the stored transactions, with B2C ones
                // subtracted.
                double balance = 0;
                for (Mpesa t : store.mpesa) {
                    if (t.status.equals("Completed")) balance += t.kind.equals("B2C") ? -t.amount : t.amount;
                }
                String app = blank(str(q, "app")) ? "M-Pesa" : str(q, "app");
                return ok(app + " balance: " + money(balance));
            }
            case "mpesa/confirmation": {
                Mpesa t = transaction(q);
                t.confirmed = true;
                return ok("Transaction " + t.transId + " confirmed");
            }
            case "stos/list": return stos(byPhone(q));
            case "stos/add": return addSto(byPhone(q), q);
            case "lending/applications": return loanable(byPhone(q));
            case "lending/give": return giveLoan(byPhone(q), q);
            case "chamas/list": return chamas(byPhone(q));
            case "chamas/approvals/level1": return approvals(byPhone(q), 3);
            case "chamas/approvals/level2": return approvals(byPhone(q), 4);
            case "chamas/approve": return approve(byPhone(q), q);
            case "groups/list": {
                Member mm = byPhone(q);
                List<JsonObject> rows = new ArrayList<>();
                for (Group g : store.groups) if (g.memberIds.contains(mm.id)) rows.add(g.json());
                return list(rows);
            }
            case "groups/get": return obj("success", 1, "msg", "OK", "data", group(q).json());
            case "groups/convert": {
                Group g = group(q);
                if (g.ischama == 1) throw err(0, g.name + " is already a chama");
                g.ischama = 1;
                return ok(g.name + " is now a chama");
            }
            case "groups/delete": {
                Group g = group(q);
                store.groups.remove(g);
                store.images.remove("groups/" + g.icon);
                return ok("Group " + g.name + " deleted");
            }
            case "groups/members":
            case "groups/nonmembers": {
                Group g = group(q);
                boolean in = path.endsWith("/members");
                List<JsonObject> rows = new ArrayList<>();
                for (Member m : store.members) if (g.memberIds.contains(m.id) == in) rows.add(userRow(m));
                return list(rows);
            }
            case "groups/addmember": {
                Group g = group(q);
                Member m = store.memberByUser(intOf(need(q, "userId"), "user id"));
                if (m == null) throw err(0, "Unknown user " + str(q, "userId"));
                if (!g.memberIds.add(m.id)) throw err(0, m.name() + " is already in " + g.name);
                return ok(m.name() + " added to " + g.name);
            }
            case "users/search": return search(str(q, "query"));
            default: return null;
        }
    }

    Member byPhone(JsonObject q) {
        String phone = str(q, "phone");
        Member mm = blank(phone) ? null : store.memberByPhone(phone);
        if (mm == null) throw err(0, "Unknown phone " + phone);
        return mm;
    }

    Group group(JsonObject q) {
        Group g = store.group(intOf(need(q, "groupId"), "group id"));
        if (g == null) throw err(0, "Unknown group " + str(q, "groupId"));
        return g;
    }

    static JsonObject userRow(Member m) {
        return obj("rowid", m.userId, "last_name", m.lastname, "phone", m.phone, "photo_url", m.photo);
    }

    JsonObject search(String query) {
        if (blank(query)) throw err(0, "Type a name, phone or e-mail to search for");
        String needle = query.toLowerCase(Locale.ROOT);
        List<JsonObject> rows = new ArrayList<>();
        for (Member m : store.members) {
            for (String field : new String[]{m.phone, m.firstname, m.lastname, m.email}) {
                if (field != null && field.toLowerCase(Locale.ROOT).contains(needle)) {
                    rows.add(obj("rowid", m.userId, "phone", m.phone, "last_name", m.lastname,
                            "first_name", m.firstname, "email", m.email));
                    break;
                }
            }
        }
        return list(rows);
    }

    // ---------------------------------------------------------------- M-Pesa stand-in

    JsonObject deposit(JsonObject q, String kind, String description) {
        Member mm = byPhone(q);
        Account current = store.account(mm.id, CURRENT);
        Mpesa t = store.addMpesa(transId(), kind, mm.phone, current.id, amount(q, "amount"));
        store.post(current, t.amount, description, t.transId);
        JsonObject reply = ok("Deposited " + money(t.amount) + " to " + current.ref + ". M-Pesa transaction " + t.transId);
        reply.addProperty("transId", t.transId);
        return reply;
    }

    Mpesa transaction(JsonObject q) {
        Mpesa t = store.mpesa(need(q, "transId"));
        if (t == null) throw err(0, "Unknown transaction " + str(q, "transId"));
        return t;
    }

    JsonObject reverse(JsonObject q) {
        Mpesa t = transaction(q);
        if (t.kind.equals("B2C")) throw err(0, "Only deposits can be reversed");
        if (!t.status.equals("Completed")) throw err(0, "Transaction " + t.transId + " is already reversed");
        double amount = blank(str(q, "amount")) ? t.amount : amount(q, "amount");
        if (Math.abs(amount - t.amount) > 0.004) throw err(0, "The amount does not match the transaction (" + money(t.amount) + ")");
        Account a = store.account(t.accountId);
        if (a.balance < amount) throw err(0, "Insufficient funds to reverse " + t.transId);
        store.post(a, -amount, "Reversal of M-Pesa " + t.transId, t.transId);
        t.status = "Reversed";
        return ok("Transaction " + t.transId + " reversed: " + money(amount));
    }

    // ---------------------------------------------------------------- standing orders

    JsonObject stos(Member mm) {
        List<JsonObject> rows = new ArrayList<>();
        for (Sto s : store.stos) {
            if (s.memberId != mm.id) continue;
            Member payee = store.memberByUser(s.payeeUserId);
            rows.add(obj("rowid", s.rowid, "last_name", payee == null ? "" : payee.lastname, "amount", s.amount,
                    "paid_amount", s.paidAmount, "description", s.description, "status", s.status,
                    "xfer_start_date", DAY.format(s.start)));
        }
        return list(rows);
    }

    JsonObject addSto(Member mm, JsonObject q) {
        if (!q.has("sto") || !q.get("sto").isJsonObject()) throw err(0, "No standing order given");
        JsonObject o = q.getAsJsonObject("sto");
        Sto s = new Sto();
        s.amount = amount(o, "amount");
        s.payeeUserId = intOf(need(o, "fk_user_account_payee"), "payee");
        if (store.memberByUser(s.payeeUserId) == null) throw err(0, "Unknown payee " + s.payeeUserId);
        try {
            s.start = LocalDateTime.parse(need(o, "xfer_start_date"), STAMP);
            s.end = blank(str(o, "xfer_end_date")) ? null : LocalDateTime.parse(str(o, "xfer_end_date"), STAMP);
        } catch (DateTimeParseException e) {
            throw err(0, "Dates are yyyy-MM-dd HH:mm:ss");
        }
        s.rowid = store.nextId("sto");
        s.memberId = mm.id;
        s.description = blank(str(o, "description")) ? "" : str(o, "description");
        s.totalAmount = optional(o, "total_amount", 0);
        s.sodType = str(o, "sod_type");
        s.behaviour = str(o, "behaviour");
        s.xferType = str(o, "xfer_type");
        s.xferFreq = str(o, "xfer_freq");
        s.recurrence = o.get("recurrence");
        store.stos.add(s);
        JsonObject reply = ok("Standing order saved");
        reply.addProperty("rowid", s.rowid);
        return reply;
    }

    // ---------------------------------------------------------------- lending and chamas

    /** How many days an approved application stays open to lenders. */
    static final int LENDING_DAYS = 14;

    JsonObject loanable(Member mm) {
        List<JsonObject> rows = new ArrayList<>();
        for (Loan l : store.loans) {
            LocalDateTime validUntil = (l.approved != null ? l.approved : l.created).plusDays(LENDING_DAYS);
            if (l.status != 2 || l.memberId == mm.id || l.balance <= 0 || validUntil.isBefore(LocalDateTime.now())) continue;
            Member b = store.member(l.memberId);
            int paid = 0;
            for (Loan x : store.loans) if (x.memberId == b.id && x.status == 6) paid++;
            rows.add(obj("rowid", l.id, "last_name", b.lastname, "loan_amount", l.amount, "balance", l.balance,
                    "purpose", l.purpose, "photo_url", b.photo, "credit_score", Math.min(100, 50 + 10 * paid),
                    "valid_date", STAMP.format(validUntil), "funders", l.funders.size()));
        }
        return list(rows);
    }

    JsonObject giveLoan(Member lender, JsonObject q) {
        Loan l = store.loan(intOf(need(q, "applicationId"), "application id"));
        if (l == null) throw err(0, "Unknown application " + str(q, "applicationId"));
        if (l.memberId == lender.id) throw err(0, "You cannot fund your own application");
        if (l.status != 2) throw err(0, "Application " + l.ref + " is not open for lending");
        double amount = amount(q, "amount");
        amount = Math.min(amount, l.balance);
        Account current = store.account(lender.id, CURRENT);
        if (current.balance < amount) throw err(3, "Not enough balance: " + money(current.balance) + " available");
        Member borrower = store.member(l.memberId);
        store.post(current, -amount, "Lent to " + borrower.name() + " (" + l.ref + ")", l.ref);
        l.funders.merge(lender.id, amount, Double::sum);
        store.addContribution(lender.id, LENT, l.id, "Loan to " + borrower.name() + " (" + l.ref + ")", amount);
        l.balance = round(l.balance - amount);
        String msg = "You lent " + money(amount) + " to " + borrower.name();
        if (l.balance <= 0) {
            l.status = 5;
            l.balance = l.amount;
            store.post(store.account(borrower.id, CURRENT), l.amount, "Loan disbursed (" + l.ref + ")", l.ref);
            store.sendSms(borrower.phone, "Your loan " + l.ref + " of " + money(l.amount) + " has been disbursed");
            msg += ". The loan is fully funded and disbursed";
        }
        return ok(msg);
    }

    JsonObject chamas(Member mm) {
        List<JsonObject> rows = new ArrayList<>();
        for (Group g : store.groups) {
            if (g.ischama != 1 || !g.memberIds.contains(mm.id)) continue;
            double wallet = 0, contributed = 0, loans = 0, invested = 0;
            for (int id : g.memberIds) {
                Account cur = store.account(id, CURRENT), con = store.account(id, CONTRIBUTION);
                wallet += cur == null ? 0 : cur.balance;
                contributed += con == null ? 0 : con.balance;
                for (Loan l : store.loans) if (l.memberId == id && l.status == 5) loans += l.balance;
                for (Contribution c : store.contributions) if (c.memberId == id && c.type == LENT && c.status == 1) invested += c.amount;
            }
            rows.add(obj("rowid", g.id, "name", g.name, "wallet_balance", round(wallet), "loan_balance", round(loans),
                    "contributions", round(contributed), "investment_balance", round(invested),
                    "accrued_interest_cr", 0.0, "accrued_interest_dr", 0.0, "icon_url", blank(g.icon) ? null : g.icon));
        }
        return list(rows);
    }

    JsonObject approvals(Member mm, int status) {
        List<JsonObject> rows = new ArrayList<>();
        for (Loan l : store.loans) {
            if (l.status != status || l.memberId == mm.id) continue;
            rows.add(obj("rowid", l.id, "last_name", store.member(l.memberId).lastname, "purpose", l.purpose,
                    "loan_amount", l.amount, "term", l.term, "interest", l.interest));
        }
        return list(rows);
    }

    JsonObject approve(Member mm, JsonObject q) {
        String level = need(q, "level");
        if (!level.equals("level1") && !level.equals("level2")) throw err(0, "Unknown level " + level);
        Loan l = store.loan(intOf(need(q, "applicationId"), "application id"));
        if (l == null) throw err(0, "Unknown application " + str(q, "applicationId"));
        if (l.memberId == mm.id) throw err(0, "You cannot approve your own application");
        boolean first = level.equals("level1");
        if (l.status != (first ? 3 : 4)) throw err(0, "Application " + l.ref + " is not awaiting " + level + " approval");
        if (!"true".equals(str(q, "approve"))) {
            l.status = 0;
            l.guarantors.clear();
            return ok("Application " + l.ref + " rejected: it is back in draft");
        }
        l.status = first ? 4 : 2;
        if (!first) l.approved = LocalDateTime.now().withNano(0);
        return ok("Application " + l.ref + " approved at level " + (first ? 1 : 2) + (first ? "" : ": it is open to lenders"));
    }

    // ---------------------------------------------------------------- multipart uploads

    static class Part {
        String name, filename;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8).trim();
        }
    }

    static Map<String, Part> multipart(byte[] body, String contentType) {
        Matcher bm = contentType == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (bm == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/") || !bm.find()) {
            throw err(0, "Expected a multipart/form-data upload");
        }
        byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> at = new ArrayList<>();
        for (int i = indexOf(body, delimiter, 0); i >= 0; i = indexOf(body, delimiter, i + delimiter.length)) at.add(i);
        Map<String, Part> parts = new HashMap<>();
        for (int k = 0; k + 1 < at.size(); k++) {
            int start = at.get(k) + delimiter.length + 2, end = at.get(k + 1) - 2;   // CRLF after / before
            int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (split < 0 || split > end) continue;
            String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("(?i)\\bname=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            Part p = new Part();
            p.name = name.group(1);
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            p.filename = file.find() ? file.group(1) : null;
            p.data = Arrays.copyOfRange(body, split + 4, Math.max(split + 4, end));
            parts.put(p.name, p);
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String text(Map<String, Part> parts, String name) {
        Part p = parts.get(name);
        return p == null ? null : p.text();
    }

    /** Stores an uploaded image under images/<kind>/<file>; returns the file name, or null without one. */
    String saveImage(String kind, String prefix, Part p) {
        if (p == null || p.data.length == 0) return null;
        String ext = "jpg";
        if (p.filename != null && p.filename.matches(".*\\.[A-Za-z0-9]{1,5}")) {
            ext = p.filename.substring(p.filename.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        }
        String file = prefix + "_" + store.nextId("image") + "." + ext;
        store.images.put(kind + "/" + file, p.data);
        return file;
    }

    JsonObject upload(String path, Map<String, Part> parts) {
        String phone = text(parts, "phone");
        Member mm = blank(phone) ? null : store.memberByPhone(phone);
        if (mm == null) throw err(0, "Unknown phone " + phone);
        switch (path) {
            case "upload/profile": {
                if (!blank(text(parts, "first_name"))) mm.firstname = text(parts, "first_name");
                if (!blank(text(parts, "other_names"))) mm.lastname = text(parts, "other_names");
                if (!blank(text(parts, "idno"))) mm.idno = text(parts, "idno");
                if (!blank(text(parts, "dob"))) mm.dob = text(parts, "dob");
                String photo = saveImage("users", "u" + mm.userId, parts.get("image"));
                if (photo != null) {
                    store.images.remove("users/" + mm.photo);
                    mm.photo = photo;
                }
                return ok("Profile updated");
            }
            case "upload/group/add": {
                String name = text(parts, "name");
                if (blank(name)) throw err(0, "The group needs a name");
                Group g = store.addGroup(name, mm.id);
                String icon = saveImage("groups", "g" + g.id, parts.get("image"));
                if (icon != null) g.icon = icon;
                return ok("Group " + name + " added");
            }
            case "upload/group/edit": {
                Group g = store.group(intOf(blank(text(parts, "group_id")) ? null : text(parts, "group_id"), "group id"));
                if (g == null) throw err(0, "Unknown group " + text(parts, "group_id"));
                if (!g.memberIds.contains(mm.id)) throw err(0, "Only members can edit " + g.name);
                if (!blank(text(parts, "name"))) g.name = text(parts, "name");
                String icon = saveImage("groups", "g" + g.id, parts.get("image"));
                if (icon != null) {
                    store.images.remove("groups/" + g.icon);
                    g.icon = icon;
                }
                return ok("Group " + g.name + " updated");
            }
            default: return null;
        }
    }
}
