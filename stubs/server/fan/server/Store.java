/*
 * Stand-in for the app's server database (part of FanServer, the replacement for the real server):
 * everything lives in memory. Collections and records are public so tests can read the state
 * (members, accounts, transactions, loans, the SMS log, ...). Guard changes with synchronized (store).
 */
package fan.server;

import com.google.gson.*;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {

    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    public static final int CURRENT = 1, CONTRIBUTION = 2;          // account types (config.properties)
    public static final int CONTRIBUTED = 1, LENT = 2;              // contribution record types

    public final List<Member> members = new ArrayList<>();
    public final List<Account> accounts = new ArrayList<>();
    public final List<Txn> txns = new ArrayList<>();
    public final List<Loan> loans = new ArrayList<>();
    public final List<Contribution> contributions = new ArrayList<>();
    public final List<Otp> otps = new ArrayList<>();
    public final List<Reset> resets = new ArrayList<>();
    public final List<Group> groups = new ArrayList<>();
    public final List<Sto> stos = new ArrayList<>();
    public final List<Mpesa> mpesa = new ArrayList<>();
    /** Every SMS sent, as "SMS to <phone>: <text>". */
    public final List<String> sms = new ArrayList<>();
    /** token -> member id */
    public final Map<String, Integer> tokens = new HashMap<>();
    /** "users/<file>" or "groups/<file>" -> image bytes */
    public final Map<String, byte[]> images = new HashMap<>();

    // Server settings (loan parameters); tests may change them.
    public double interestRate = 12.0, commission = 1.5, incomeMultiplier = 0.5;
    public int contrMultiplier = 3, minCrr = 30;
    public final Map<Integer, String> loanTypes = new LinkedHashMap<>();

    private final Map<String, Integer> sequences = new HashMap<>();

    public Store() {
        loanTypes.put(1, "Personal");
        loanTypes.put(2, "Business");
        loanTypes.put(3, "Emergency");
        loanTypes.put(4, "School fees");
    }

    public synchronized int nextId(String kind) {
        int id = sequences.getOrDefault(kind, 0) + 1;
        sequences.put(kind, id);
        return id;
    }

    // ---------------------------------------------------------------- records

    public static class Member {
        public int id, userId, statut;
        public String login, password, firstname, lastname, email, phone, idno, dob, photo;
        public String payMethod = "mpesa", payeePhone, payeeBank, payeeAccount, inform = "sms";

        public JsonObject json() {
            return obj("id", id, "user_id", userId, "statut", statut, "login", login, "firstname", firstname,
                    "lastname", lastname, "email", email, "phone", phone, "idno", idno);
        }

        public String name() {
            return ((firstname == null ? "" : firstname) + " " + (lastname == null ? "" : lastname)).trim();
        }
    }

    public static class Account {
        public int id, memberId, type, status = 1;
        public String ref, label;
        public double balance;

        public JsonObject json() {
            return obj("id", id, "ref", ref, "label", label, "fk_accounttype", type, "book_amount", balance,
                    "uncleared_amount", 0.0, "ac_limit", 0.0, "accrued_int_dr", 0.0, "accrued_int_cr", 0.0,
                    "description", label, "sens", "C", "status", status);
        }
    }

    public static class Txn {
        public int rowid, accountId;
        public LocalDate date;
        public double amount, balance;
        public String description, ref;

        public JsonObject json() {
            return obj("rowid", rowid, "date", DAY.format(date), "amount", amount, "balance", balance,
                    "description", description, "drcr", amount < 0 ? "D" : "C", "ref", ref);
        }
    }

    public static class Loan {
        public int id, memberId, loanType, term, status;
        public String ref, purpose;
        public double amount, balance, interest, income, deductions;
        public LocalDateTime created, approved;
        /** invited guarantors (member ids) */
        public final Set<Integer> guarantors = new LinkedHashSet<>();
        /** lender member id -> amount funded */
        public final Map<Integer, Double> funders = new LinkedHashMap<>();

        public JsonObject json() {
            return obj("id", id, "ref", ref, "fk_member", memberId, "loan_type", loanType, "purpose", purpose,
                    "loan_amount", amount, "balance", balance, "interest", interest, "term", term, "income", income,
                    "deductions", deductions, "status", status, "date_creation", STAMP.format(created));
        }
    }

    public static class Contribution {
        public int id, memberId, type, loanId, status = 1;
        public String ref, label;
        public double amount;

        public JsonObject json() {
            return obj("id", id, "ref", ref, "label", label, "amount", amount, "fk_contributiontype", type,
                    "status", status);
        }
    }

    public static class Otp {
        public int memberId;
        public String action, account, code;
        public LocalDateTime expires;
        public boolean confirmed;
    }

    public static class Reset {
        public int memberId;
        public String code, hash;
    }

    public static class Group {
        public int id, ischama, creatorId;
        public String name, icon = "";
        /** member ids */
        public final Set<Integer> memberIds = new LinkedHashSet<>();

        public JsonObject json() {
            return obj("rowid", id, "name", name, "icon_url", icon, "ischama", ischama);
        }
    }

    public static class Sto {
        public int rowid, memberId, payeeUserId, status = 1;
        public String description, sodType, behaviour, xferType, xferFreq;
        public double amount, totalAmount;
        public Double paidAmount;
        public LocalDateTime start, end;
        public JsonElement recurrence;
    }

    /** An M-Pesa transaction: LNM or C2B deposits and B2C withdrawals. */
    public static class Mpesa {
        public String transId, kind, phone, status = "Completed";
        public int accountId;
        public double amount;
        public boolean confirmed;
    }

    // ---------------------------------------------------------------- look-ups and movements

    public Member member(int id) {
        for (Member m : members) if (m.id == id) return m;
        return null;
    }

    public Member memberByLogin(String login) {
        for (Member m : members) if (m.login.equals(login)) return m;
        return null;
    }

    public Member memberByPhone(String phone) {
        for (Member m : members) if (m.phone.equals(phone)) return m;
        return null;
    }

    public Member memberByUser(long userId) {
        for (Member m : members) if (m.userId == userId) return m;
        return null;
    }

    public Account account(int id) {
        for (Account a : accounts) if (a.id == id) return a;
        return null;
    }

    /** The member's account of a type (CURRENT, CONTRIBUTION). */
    public Account account(int memberId, int type) {
        for (Account a : accounts) if (a.memberId == memberId && a.type == type) return a;
        return null;
    }

    public Loan loan(int id) {
        for (Loan l : loans) if (l.id == id) return l;
        return null;
    }

    public Group group(long id) {
        for (Group g : groups) if (g.id == id) return g;
        return null;
    }

    public Mpesa mpesa(String transId) {
        for (Mpesa t : mpesa) if (t.transId.equalsIgnoreCase(transId)) return t;
        return null;
    }

    /** Moves a signed amount in or out of an account and writes the statement row. */
    public Txn post(Account account, double amount, String description, String ref) {
        account.balance = round(account.balance + amount);
        Txn t = new Txn();
        t.rowid = nextId("txn");
        t.accountId = account.id;
        t.date = LocalDate.now();
        t.amount = round(amount);
        t.balance = account.balance;
        t.description = description;
        t.ref = ref;
        txns.add(t);
        return t;
    }

    public List<Txn> statement(int accountId) {
        List<Txn> rows = new ArrayList<>();
        for (Txn t : txns) if (t.accountId == accountId) rows.add(t);
        return rows;
    }

    public void sendSms(String phone, String text) {
        String line = "SMS to " + phone + ": " + text;
        sms.add(line);
        System.out.println(line);
    }

    /** The last 6-digit code texted to phone, or null: what a test types in. */
    public String lastCode(String phone) {
        Pattern code = Pattern.compile("\\b(\\d{6})\\b");
        for (int i = sms.size() - 1; i >= 0; i--) {
            if (sms.get(i).startsWith("SMS to " + phone + ": ")) {
                Matcher m = code.matcher(sms.get(i).substring(("SMS to " + phone + ": ").length()));
                if (m.find()) return m.group(1);
            }
        }
        return null;
    }

    public Contribution addContribution(int memberId, int type, int loanId, String label, double amount) {
        Contribution c = new Contribution();
        c.id = nextId("contribution");
        c.memberId = memberId;
        c.type = type;
        c.loanId = loanId;
        c.ref = String.format("CT%05d", c.id);
        c.label = label;
        c.amount = amount;
        contributions.add(c);
        return c;
    }

    public Mpesa addMpesa(String transId, String kind, String phone, int accountId, double amount) {
        Mpesa t = new Mpesa();
        t.transId = transId;
        t.kind = kind;
        t.phone = phone;
        t.accountId = accountId;
        t.amount = amount;
        mpesa.add(t);
        return t;
    }

    /** Adds a group (what upload/group/add does, without an image); the creator is its first member. */
    public Group addGroup(String name, int creatorId) {
        Group g = new Group();
        g.id = nextId("group");
        g.name = name;
        g.creatorId = creatorId;
        g.memberIds.add(creatorId);
        groups.add(g);
        return g;
    }

    public static double round(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    /** A JSON object from name/value pairs; null values are kept as JSON null. */
    public static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            JsonElement e = v == null ? JsonNull.INSTANCE
                    : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString());
            o.add((String) pairs[i], e);
        }
        return o;
    }

    public static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }
}
