/*
 * Part of the API server stand-in (see ApiServer): the distributor dashboard's figures and
 * reports, computed from the account's stored order requests and payments. Every route needs a
 * signed-in distributor; anyone else gets 401.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stubserver.OrdersApi.account;
import static stubserver.OrdersApi.signInNeeded;
import static stubserver.OrdersApi.str;

class DashboardApi {

    static void register(ApiServer server) {
        server.route("POST", "api/v1/dashboards/account_summary", request -> {
            JsonObject account = own(request);
            if (account == null) return signInNeeded();
            float ordered = 0, initiated = 0, received = 0;
            int count = 0;
            for (JsonObject order : rows(server, "order_requests", account)) {
                count++;
                ordered += order.get("order_total").getAsFloat();
            }
            for (JsonObject payment : rows(server, "payments", account)) {
                initiated += payment.get("amount_paid").getAsFloat();
                if ("approved".equals(str(payment, "payment_status"))) received += payment.get("amount_approved").getAsFloat();
            }
            JsonObject summary = new JsonObject();
            summary.addProperty("total_order_transactions", count);
            summary.addProperty("total_order_requests", ordered);
            summary.addProperty("payments_initiated", initiated);
            summary.addProperty("payments_received", received);
            return new ApiServer.Reply(200, summary);
        });

        // per month, this one and the five before it, labelled "2025-Jan"
        server.route("POST", "api/v1/dashboards/loadordersummaryforsixmonths", request -> {
            JsonObject account = own(request);
            if (account == null) return signInNeeded();
            String[] months = new String[6], labels = new String[6];
            Calendar month = Calendar.getInstance();
            month.add(Calendar.MONTH, -5);
            for (int i = 0; i < 6; i++, month.add(Calendar.MONTH, 1)) {
                months[i] = new SimpleDateFormat("yyyy-MM", Locale.US).format(month.getTime());
                labels[i] = new SimpleDateFormat("yyyy-MMM", Locale.US).format(month.getTime());
            }
            int[] orderCount = new int[6];
            float[] orderTotals = new float[6], paid = new float[6], approved = new float[6], paymentCount = new float[6];
            for (JsonObject order : rows(server, "order_requests", account)) {
                int i = Arrays.asList(months).indexOf(str(order, "created_at").substring(0, 7));
                if (i < 0) continue;
                orderCount[i]++;
                orderTotals[i] += order.get("order_total").getAsFloat();
            }
            for (JsonObject payment : rows(server, "payments", account)) {
                int i = Arrays.asList(months).indexOf(str(payment, "created_at").substring(0, 7));
                if (i < 0) continue;
                paymentCount[i]++;
                paid[i] += payment.get("amount_paid").getAsFloat();
                approved[i] += payment.get("amount_approved").getAsFloat();
            }
            JsonObject summary = new JsonObject();
            summary.add("dates", ApiServer.GSON.toJsonTree(labels));
            summary.add("order_transactions", ApiServer.GSON.toJsonTree(orderCount));
            summary.add("order_requests", ApiServer.GSON.toJsonTree(orderTotals));
            summary.add("order_payments", ApiServer.GSON.toJsonTree(paid));
            summary.add("approved_payments", ApiServer.GSON.toJsonTree(approved));
            summary.add("payment_transactions", ApiServer.GSON.toJsonTree(paymentCount));
            return new ApiServer.Reply(200, summary);
        });

        // mails the statement for start_date..end_date (yyyy-MM-dd) to the account's email
        server.route("GET", "api/v1/reports/statement_of_account", request -> {
            JsonObject account = account(request);
            if (account == null) return signInNeeded();
            Date start = date(request.query.get("start_date"), "yyyy-MM-dd"), end = date(request.query.get("end_date"), "yyyy-MM-dd");
            if (start == null || end == null || start.after(end)) return ApiServer.error(422, "Enter a valid date range");
            server.send(str(account, "email"), statement(server, account, request.query.get("start_date"), request.query.get("end_date")));
            JsonObject reply = new JsonObject();
            reply.addProperty("status", true);
            reply.addProperty("start_date", request.query.get("start_date"));
            reply.addProperty("end_date", request.query.get("end_date"));
            reply.add("account_code", account.get("account_code"));
            return new ApiServer.Reply(200, reply);
        });

        // the balance at the end of desired_date (dd-MM-yyyy): today's balance without the
        // approved payments (which raise it) and approved orders (which lower it) made after that day
        server.route("GET", "api/v1/reports/balance_enquiry", request -> {
            JsonObject account = account(request);
            if (account == null) return signInNeeded();
            Date day = date(request.query.get("desired_date"), "dd-MM-yyyy");
            if (day == null) return ApiServer.error(422, "Enter a valid date");
            String after = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day) + "\uffff";
            float balance = account.get("balance").getAsFloat();
            for (JsonObject payment : rows(server, "payments", account)) {
                if ("approved".equals(str(payment, "payment_status")) && str(payment, "approval_date").compareTo(after) > 0) {
                    balance -= payment.get("amount_approved").getAsFloat();
                }
            }
            for (JsonObject order : rows(server, "order_requests", account)) {
                if ("approved".equals(str(order, "order_request_status")) && str(order, "approval_date").compareTo(after) > 0) {
                    balance += order.get("order_total").getAsFloat();
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("balance", balance);
            reply.addProperty("desired_date", request.query.get("desired_date"));
            reply.add("account_code", account.get("account_code"));
            return new ApiServer.Reply(200, reply);
        });

        // the whole statement, mailed when mail=true
        server.route("GET", "api/v1/reports/customer_statement", request -> {
            JsonObject account = own(request);
            if (account == null) return signInNeeded();
            if (!"true".equals(request.query.get("mail"))) return ApiServer.message(200, statement(server, account, "", "\uffff"));
            server.send(str(account, "email"), statement(server, account, "", "\uffff"));
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "sent");
            reply.addProperty("message", "The statement has been sent to " + str(account, "email"));
            return new ApiServer.Reply(200, reply);
        });
    }

    /** The signed-in account if the request's account_id (query or body) is its id, else null. */
    private static JsonObject own(ApiServer.Request request) {
        JsonObject account = account(request);
        String id = request.query.containsKey("account_id") ? request.query.get("account_id") : str(request.body, "account_id");
        return account != null && str(account, "id").equals(id) ? account : null;
    }

    /** The account's rows of the collection, cancelled order requests left out. */
    private static List<JsonObject> rows(ApiServer server, String collection, JsonObject account) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : OrdersApi.where(server.all(collection), "account_id", str(account, "id"))) {
            if (!"cancelled".equals(str(e.getAsJsonObject(), "order_request_status"))) rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** The account's order requests and payments made from start to end (yyyy-MM-dd), as mail text. */
    private static String statement(ApiServer server, JsonObject account, String start, String end) {
        StringBuilder text = new StringBuilder("Statement of account " + str(account, "account_code") + "\n");
        for (String collection : new String[]{"order_requests", "payments"}) {
            for (JsonObject row : rows(server, collection, account)) {
                String day = str(row, "created_at").substring(0, 10);
                if (day.compareTo(start) < 0 || day.compareTo(end) > 0) continue;
                text.append(day).append(collection.equals("payments")
                        ? "  payment " + str(row, "transaction_id") + "  " + str(row, "amount_paid") + " " + str(row, "payment_status")
                        : "  order " + str(row, "order_request_code") + "  " + str(row, "order_total") + " " + str(row, "order_request_status"))
                        .append('\n');
            }
        }
        return text.append("Balance: ").append(str(account, "balance")).toString();
    }

    private static Date date(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        try {
            return text == null ? null : format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
