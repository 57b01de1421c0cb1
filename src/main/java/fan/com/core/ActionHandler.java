/*
 * Turns each screen action into a JSON body and sends it by one of two routes, together with the
 * tag the screen matches results on. The public methods only assemble fields. Most start from the
 * fields, phone or group helpers, which give a fresh body each time, and then call envelope or
 * passthrough. No method returns a value and no request state is kept between calls, so one
 * handler can send any number of requests. Both routes build the URL as the configured host
 * followed by a relative path. Every passthrough outcome, including a local failure, ends in
 * deliver.
 */
package fan.com.core;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import fan.com.ui.requestmoney.OriginationDTO;
import fan.com.ui.stos.STO;

/**
 * Every request the screens send to the server. Each method sends one request and returns at once;
 * the reply reaches {@link AsyncTaskComplete#handleResult} on the main thread with the tag the screen
 * switches on.
 * <ul>
 * <li>Envelope calls (member and account API, token in the DOLAPIKEY header) go through HttpJsonPost:
 * the caller reads the server's reply under "value".</li>
 * <li>Passthrough calls (phone and group based) POST a JSON body through AndroidNetworking and hand the
 * server's own JSON object over unchanged; a failed request gives {"success":-1,"msg":...}.</li>
 * </ul>
 */
public class ActionHandler {

    /**
     * Used only by deliver, to log a result the screen's handler could not process.
     */
    private static final String TAG = "ActionHandler";
    /**
     * One shared Gson turns the lists, the loan model and the standing order into JSON trees. Its
     * date pattern decides how any Date field reaches the server, so changing it changes the
     * requests.
     */
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    private final Context context;
    /**
     * Receives every reply this handler produces. The tag sent with each request is the only thing
     * that tells the replies apart.
     */
    private final AsyncTaskComplete callback;
    private final Conf conf;

    public ActionHandler(Context context, AsyncTaskComplete callback) {
        this.context = context;
        this.callback = callback;
        // Conf reads config.properties as soon as it is built and throws IllegalStateException if
        // the file cannot be read, so no handler can exist without that file.
        this.conf = new Conf(context);
    }

    // ---------------------------------------------------------------- envelope calls

    public void login(String login, String password) {
        // No token exists before login, so the body starts empty instead of from fields(token).
        JsonObject json = new JsonObject();
        json.addProperty("login", login);
        json.addProperty("password", password);
        envelope("POST", "api/login", "Login", json);
    }

    public void getMember(String token, String login) {
        JsonObject json = fields(token);
        json.addProperty("login", login);
        // The login field supplies the {login} placeholder in the path, so this call depends on it
        // being set.
        envelope("GET", "api/members/login/{login}", "getMember", json);
    }

    public void sign_up(String login, String phone, String firstname, String lastname, String email,
                        String password, String cpassword, String idno) {
        JsonObject json = new JsonObject();
        json.addProperty("login", login);
        json.addProperty("phone", phone);
        json.addProperty("firstname", firstname);
        json.addProperty("lastname", lastname);
        json.addProperty("email", email);
        json.addProperty("password", password);
        // Both passwords go exactly as given; nothing here compares them.
        json.addProperty("cpassword", cpassword);
        json.addProperty("idno", idno);
        envelope("POST", "api/signup", "sign_up", json);
    }

    /** The tag is the action itself ("activating", "withdrawing"): the screens switch on it. */
    public void sendOTP(String token, String account, String action) {
        JsonObject json = fields(token);
        json.addProperty("account", account);
        json.addProperty("action", action);
        envelope("POST", "api/otp", action, json);
    }

    public void confirmOTP(String token, String account, String otp, String action) {
        JsonObject json = fields(token);
        json.addProperty("account", account);
        json.addProperty("otp", otp);
        json.addProperty("action", action);
        // Unlike sendOTP, the tag here is fixed, whatever the action.
        envelope("POST", "api/otp/confirm", "confirmOTP", json);
    }

    public void Activate(String token) {
        // The tag "activated" differs from the method name. Screens match the tag string, so
        // renaming either side breaks the match.
        envelope("POST", "api/members/activate", "activated", fields(token));
    }

    public void change_pwd(String token, String login, String password, String newPassword) {
        JsonObject json = fields(token);
        json.addProperty("login", login);
        json.addProperty("password", password);
        json.addProperty("newPassword", newPassword);
        envelope("POST", "api/password/change", "change_pwd", json);
    }

    public void forgotPwd(String login) {
        JsonObject json = new JsonObject();
        json.addProperty("login", login);
        envelope("POST", "api/password/forgot", "forgotPwd", json);
    }

    public void validate_pwd(String login, String code, String hash) {
        JsonObject json = new JsonObject();
        json.addProperty("login", login);
        json.addProperty("code", code);
        json.addProperty("hash", hash);
        envelope("POST", "api/password/validate", "validate_pwd", json);
    }

    /** accountType 0 asks for every type. */
    public void getMemberAccounts(String token, String memberId, int accountType) {
        JsonObject json = fields(token);
        json.addProperty("member_id", memberId);
        // An int property can never be JSON null, so accountType, including 0, always passes
        // envelope's null filter.
        json.addProperty("accountType", accountType);
        envelope("GET", "api/members/{member_id}/accounts", "getMemberAccounts", json);
    }

    public void contribute(String token, int fromAccountId, int toAccountId, String amount) {
        JsonObject json = fields(token);
        // The account ids go as JSON numbers, while amount stays the caller's string and is not
        // parsed.
        json.addProperty("from", fromAccountId);
        json.addProperty("to", toAccountId);
        json.addProperty("amount", amount);
        envelope("POST", "api/accounts/contribute", "contribute", json);
    }

    public void withdraw(String token, String gateway, String accountId, String amount) {
        JsonObject json = fields(token);
        json.addProperty("account_id", accountId);
        json.addProperty("gateway", gateway);
        json.addProperty("amount", amount);
        envelope("POST", "api/accounts/{account_id}/withdraw", "withdraw", json);
    }

    public void getLoans(String token, String memberId, List<Integer> statuses) {
        JsonObject json = fields(token);
        json.addProperty("member_id", memberId);
        // A null list becomes JSON null through toJsonTree, and envelope then leaves "statuses"
        // out entirely. For example, getLoans("t", "7", null) sends only token and member_id.
        json.add("statuses", GSON.toJsonTree(statuses));
        envelope("GET", "api/members/{member_id}/loans", "getLoans", json);
    }

    public void validate_loan(String token, int loanId) {
        JsonObject json = fields(token);
        json.addProperty("loan_id", loanId);
        envelope("POST", "api/loans/{loan_id}/validate", "validate_loan", json);
    }

    public void delete_application(String token, int loanId) {
        JsonObject json = fields(token);
        json.addProperty("loan_id", loanId);
        // loan_id fills the placeholder, so loan 12 is deleted through api/loans/12 on the host.
        envelope("DELETE", "api/loans/{loan_id}", "delete_application", json);
    }

    /** type is "partial" or "full". */
    public void pay(String token, int loanId, double amount, String type) {
        JsonObject json = fields(token);
        json.addProperty("loan_id", loanId);
        // Unlike contribute, the amount is a double written as a JSON number; 250 goes as 250.0.
        json.addProperty("amount", amount);
        json.addProperty("type", type);
        envelope("POST", "api/loans/{loan_id}/pay", "pay", json);
    }

    public void getContributions(String token, String memberId) {
        JsonObject json = fields(token);
        json.addProperty("member_id", memberId);
        envelope("GET", "api/members/{member_id}/contributions", "getContributions", json);
    }

    public void getMiniStatement(String token, String accountId) {
        JsonObject json = fields(token);
        json.addProperty("account_id", accountId);
        envelope("GET", "api/accounts/{account_id}/ministatement", "getMiniStatement", json);
    }

    /** Dates are yyyy-MM-dd, both included. */
    public void getFullStatement(String token, String accountId, String startDate, String endDate) {
        JsonObject json = fields(token);
        json.addProperty("account_id", accountId);
        json.addProperty("start", startDate);
        // Both dates go as the caller's strings; nothing here checks their format or their order.
        json.addProperty("end", endDate);
        envelope("GET", "api/accounts/{account_id}/statement", "getFullStatement", json);
    }

    public void getBankInfo(String token, String memberId) {
        JsonObject json = fields(token);
        json.addProperty("member_id", memberId);
        envelope("GET", "api/members/{member_id}/bankinfo", "getBankInfo", json);
    }

    public void getRequestMoneyParams(String token, String memberId) {
        JsonObject json = fields(token);
        json.addProperty("member_id", memberId);
        // The tag is "params", not the method name; the screen has to match that string.
        envelope("GET", "api/members/{member_id}/loanparams", "params", json);
    }

    /** The model's fields (loan_type, interest, amount, term, income, deductions, purpose) go in the body. */
    public void applyLoan(String token, String memberId, OriginationDTO model) {
        // The model's fields come first, and the token and member_id added next replace any model
        // field of the same name. A null model makes toJsonTree return JSON null, and
        // getAsJsonObject then throws before anything is sent.
        JsonObject json = GSON.toJsonTree(model).getAsJsonObject();
        json.addProperty("token", token);
        json.addProperty("member_id", memberId);
        envelope("POST", "api/members/{member_id}/loans", "applyLoan", json);
    }

    public void getGuarantorCandidates(String token, String loanId) {
        JsonObject json = fields(token);
        // loanId is a String here but an int in validate_loan; either way it fills {loan_id}.
        json.addProperty("loan_id", loanId);
        envelope("GET", "api/loans/{loan_id}/guarantors", "getGuarantorCandidates", json);
    }

    public void inviteGuarantors(String token, String loanId, List<Integer> memberIds) {
        JsonObject json = fields(token);
        json.addProperty("loan_id", loanId);
        // The ids go as a JSON array, such as [4, 9]; a null list is dropped by envelope.
        json.add("memberIds", GSON.toJsonTree(memberIds));
        envelope("POST", "api/loans/{loan_id}/guarantors", "inviteGuarantors", json);
    }

    // ---------------------------------------------------------------- passthrough calls

    public void LNM(String phone, String amount) {
        JsonObject json = new JsonObject();
        json.addProperty("phone", phone);
        json.addProperty("amount", amount);
        // Passthrough bodies carry no token, only the fields named here.
        passthrough("mpesa/lnm", "LNM", json);
    }

    public void testdeposit(String phone, String amount) {
        JsonObject json = new JsonObject();
        json.addProperty("phone", phone);
        json.addProperty("amount", amount);
        passthrough("mpesa/testdeposit", "testdeposit", json);
    }

    public void reverse(String app, String transId, String amount) {
        JsonObject json = new JsonObject();
        json.addProperty("app", app);
        json.addProperty("transId", transId);
        json.addProperty("amount", amount);
        passthrough("mpesa/reverse", "reverse", json);
    }

    public void testtransactionstatus(String app, String phone, String transId) {
        JsonObject json = new JsonObject();
        json.addProperty("app", app);
        json.addProperty("phone", phone);
        json.addProperty("transId", transId);
        passthrough("mpesa/status", "testtransactionstatus", json);
    }

    public void getBalance(String app) {
        JsonObject json = new JsonObject();
        json.addProperty("app", app);
        passthrough("mpesa/balance", "getBalance", json);
    }

    public void testconfirmation(String phone, String transId) {
        JsonObject json = new JsonObject();
        json.addProperty("phone", phone);
        json.addProperty("transId", transId);
        passthrough("mpesa/confirmation", "testconfirmation", json);
    }

    public void getSTOs(String phone) {
        passthrough("stos/list", "getSTOs", phone(phone));
    }

    /** The order is sent as Gson writes it, dates as "yyyy-MM-dd HH:mm:ss". */
    public void AddSTO(String phone, STO sto) {
        JsonObject json = phone(phone);
        // The order is nested as an object beside phone, so the body reads {"phone": ..., "sto":
        // {...}}.
        json.add("sto", GSON.toJsonTree(sto));
        passthrough("stos/add", "AddSTO", json);
    }

    public void getLoanableApplications(String phone) {
        passthrough("lending/applications", "getLoanableApplications", phone(phone));
    }

    public void giveLoan(String phone, int applicationId, double amount) {
        JsonObject json = phone(phone);
        json.addProperty("applicationId", applicationId);
        json.addProperty("amount", amount);
        passthrough("lending/give", "giveLoan", json);
    }

    public void getChamaDetails(String phone) {
        passthrough("chamas/list", "getChamaDetails", phone(phone));
    }

    public void getLevel1ChamaApplications(String phone) {
        passthrough("chamas/approvals/level1", "getLevel1ChamaApplications", phone(phone));
    }

    public void getLevel2ChamaApplications(String phone) {
        passthrough("chamas/approvals/level2", "getLevel2ChamaApplications", phone(phone));
    }

    /** level is "level1" or "level2". */
    public void ApproveRejectLoan(String level, long applicationId, String phone, boolean approve) {
        JsonObject json = phone(phone);
        json.addProperty("level", level);
        // applicationId goes as a JSON number and approve as JSON true or false.
        json.addProperty("applicationId", applicationId);
        json.addProperty("approve", approve);
        passthrough("chamas/approve", "ApproveRejectLoan", json);
    }

    public void getUserGroups(String phone) {
        // The tag "get_groups" differs from the method name; screens match on this string.
        passthrough("groups/list", "get_groups", phone(phone));
    }

    public void getGroup(long groupId) {
        passthrough("groups/get", "getGroup", group(groupId));
    }

    public void convertToChama(long groupId) {
        passthrough("groups/convert", "convertToChama", group(groupId));
    }

    public void deleteGroup(long groupId) {
        passthrough("groups/delete", "deleteGroup", group(groupId));
    }

    public void getGroupMembers(long groupId) {
        // Here too the tag ("get_group_members") is not the method name.
        passthrough("groups/members", "get_group_members", group(groupId));
    }

    public void getGroupNonMembers(long groupId) {
        passthrough("groups/nonmembers", "getGroupNonMembers", group(groupId));
    }

    public void addGroupMember(long groupId, int userId) {
        JsonObject json = group(groupId);
        json.addProperty("userId", userId);
        passthrough("groups/addmember", "addGroupMember", json);
    }

    public void UserSearch(String query) {
        JsonObject json = new JsonObject();
        json.addProperty("query", query);
        passthrough("users/search", "UserSearch", json);
    }

    // ---------------------------------------------------------------- helpers

    /** A new request body holding the token. */
    private static JsonObject fields(String token) {
        JsonObject json = new JsonObject();
        // With a null token, addProperty stores JSON null, which envelope later removes, so the
        // request goes out without a token field.
        json.addProperty("token", token);
        return json;
    }

    private static JsonObject phone(String phone) {
        JsonObject json = new JsonObject();
        json.addProperty("phone", phone);
        return json;
    }

    private static JsonObject group(long groupId) {
        JsonObject json = new JsonObject();
        // The long id is written as a JSON number.
        json.addProperty("groupId", groupId);
        return json;
    }

    /** HttpJsonPost fills the {placeholders} of path from the fields and sends the token as DOLAPIKEY. */
    private void envelope(String method, String path, String tag, JsonObject json) {
        // A JSON null (a missing token or extra) would reach HttpJsonPost as a field it cannot send:
        // leave such fields out.
        JsonObject clean = new JsonObject();
        // Copying into a new object leaves the caller's json untouched and avoids removing entries
        // while the loop walks them.
        for (java.util.Map.Entry<String, JsonElement> entry : json.entrySet()) {
            if (!entry.getValue().isJsonNull()) {
                clean.add(entry.getKey(), entry.getValue());
            }
        }
        // path has no leading '/', so the URL relies on HOST ending in '/', as with HOST followed
        // by "api/login".
        new HttpJsonPost(method, conf.getHostAddress() + path, tag, null, context, callback).execute(clean);
    }

    /** POSTs json and hands the server's own reply object to the callback. */
    private void passthrough(String path, final String tag, JsonObject json) {
        JSONObject body;
        try {
            // AndroidNetworking takes an org.json body, so the Gson tree is carried across as
            // text. If that fails, the failure is delivered at once on the caller's thread and
            // nothing is sent.
            body = new JSONObject(json.toString());
        } catch (JSONException e) {
            deliver(failure(e.getMessage()), tag);
            return;
        }
        // Every passthrough call is a POST, including those that only read or delete.
        AndroidNetworking.post(conf.getHostAddress() + path)
                .addJSONObjectBody(body)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The reply is parsed back into Gson so that both routes hand the callback
                        // the same JsonObject type.
                        deliver(JsonParser.parseString(response.toString()).getAsJsonObject(), tag);
                    }

                    @Override
                    public void onError(ANError error) {
                        // A request error becomes the failure object, so the screen sees success
                        // -1 and the error's message under msg.
                        deliver(failure(error.getMessage()), tag);
                    }
                });
    }

    private static JsonObject failure(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("success", -1);
        // failure(null) gives {"success":-1,"msg":"Unknown error"}, so msg is always a string.
        result.addProperty("msg", message == null ? "Unknown error" : message);
        return result;
    }

    private void deliver(JsonObject result, String tag) {
        try {
            // deliver always passes null as the third argument.
            callback.handleResult(result, tag, null);
        } catch (JSONException e) {
            // A JSONException thrown by the screen's handler is logged with its tag and stops
            // here, so it never escapes into the networking callback.
            Log.e(TAG, "handleResult(" + tag + "): " + e.getMessage(), e);
        }
    }
}
