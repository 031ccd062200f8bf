/*
 * Part of the API server stand-in (see ApiServer): the payments of a distributor's order
 * requests, in every form the checkout screens post them, and their details and retries. Every
 * route needs a signed-in distributor; anyone else gets 401. Nothing is paid here: a payment
 * stays pending until the bank or provider approves it, which only the seed data shows.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.OrdersApi.account;
import static stubserver.OrdersApi.own;
import static stubserver.OrdersApi.signInNeeded;
import static stubserver.OrdersApi.str;

class PaymentsApi {

    static void register(ApiServer server) {
        // {"payment": {...}}: a bank reference (payment_reference), a provider's payment
        // (expresspay gets a token for its checkout page, payswitch a checkout URL, bankdirect
        // nothing more) or, with no provider, a mobile money prompt
        server.route("POST", "api/v1/payments", request -> {
            JsonObject account = account(request);
            if (account == null) return signInNeeded();
            JsonObject payment = request.body.has("payment") ? request.body.getAsJsonObject("payment") : new JsonObject();
            JsonObject order = own(server, account, "order_requests", str(payment, "order_request_id"));
            if (order == null) return ApiServer.error(422, "Order request not found");
            String provider = str(payment, "payment_provider"), mode = str(payment, "payment_mode");
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "success");
            if (mode.equals("bank")) {
                if (str(payment, "payment_reference").trim().isEmpty()) return ApiServer.error(422, "Payment reference can't be blank");
                reply.addProperty("message", "Your payment reference has been received");
            } else if (provider.equals("expresspay")) {
                reply.addProperty("token", ApiServer.token());
                reply.addProperty("description", "Complete the payment on the expressPay page");
            } else if (provider.equals("payswitch")) {
                // The checkout URL here sits under the reserved example domain, so it leads to no
                // real payment page, unlike a live provider's checkout.
                reply.addProperty("checkout_url", "https://checkout.payswitch.example/pay/" + ApiServer.token());
                reply.addProperty("description", "Complete the payment on the PaySwitch page");
            } else if (provider.equals("bankdirect")) {
                reply.addProperty("description", "Bank direct payment initiated");
            } else if (provider.isEmpty() && mode.equals("mobile")) {
                provider = "mobile money";
                server.send(str(request.user, "phone"), "Approve the GHACEM payment of GHS " + str(order, "order_total"));
                reply.addProperty("message", "A payment prompt has been sent to your phone");
            } else {
                return ApiServer.error(422, "Payment provider is not supported");
            }
            JsonObject stored = create(server, request, account, order, provider, mode);
            stored.addProperty("payment_reference", str(payment, "payment_reference"));
            reply.add("transaction_id", stored.get("transaction_id"));
            return new ApiServer.Reply(201, reply);
        });

        // multipart form: order_request_id, payment_provider, payment_type and the receipt photos (images[])
        server.route("POST", "api/v1/payments/create_manual", request -> {
            JsonObject account = account(request);
            if (account == null) return signInNeeded();
            JsonObject fields = new JsonObject();
            JsonArray images = new JsonArray();
            readForm(request, fields, images);
            JsonObject order = own(server, account, "order_requests", str(fields, "order_request_id"));
            if (order == null) return ApiServer.error(422, "Order request not found");
            if (str(fields, "payment_provider").trim().isEmpty()) return ApiServer.error(422, "Payment provider can't be blank");
            if (images.size() == 0) return ApiServer.error(422, "Attach a photo of the payment receipt");
            JsonObject stored = create(server, request, account, order, str(fields, "payment_provider"), "manual");
            stored.addProperty("payment_type", str(fields, "payment_type"));
            stored.add("images", images);
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "success");
            reply.addProperty("message", "Your payment has been recorded");
            reply.add("transaction_id", stored.get("transaction_id"));
            return new ApiServer.Reply(201, reply);
        });

        server.route("GET", "api/v1/payments", request -> {
            JsonObject account = account(request);
            if (account == null) return signInNeeded();
            if (!str(account, "id").equals(request.query.get("account_id"))) return ApiServer.error(403, "Not your account");
            return new ApiServer.Reply(200, OrdersApi.newestFirst(OrdersApi.where(server.all("payments"), "account_id", str(account, "id"))));
        });

        server.route("GET", "api/v1/payments/(\\d+)", request -> {
            JsonObject account = account(request);
            if (account == null) return signInNeeded();
            JsonObject payment = own(server, account, "payments", request.path.group(1));
            return payment == null ? ApiServer.error(404, "Payment not found") : new ApiServer.Reply(200, payment);
        });

        // an approved payment stays as it is; any other is sent to its provider again
        server.route("POST", "api/v1/payments/retry_transaction", request -> {
            JsonObject account = account(request);
            if (account == null) return signInNeeded();
            JsonObject payment = own(server, account, "payments", str(request.body, "payment_id"));
            if (payment == null) return ApiServer.error(404, "Payment not found");
            if ("approved".equals(str(payment, "payment_status"))) {
                return ApiServer.message(200, "This payment has already been approved");
            }
            // In this stub a retry only resets the status and the update time; no request goes out
            // to any provider.
            payment.addProperty("payment_status", "pending");
            payment.addProperty("updated_at", OrdersApi.now());
            return ApiServer.message(200, "The payment has been sent to " + str(payment, "payment_provider") + " again");
        });
    }

    private static JsonObject create(ApiServer server, ApiServer.Request request, JsonObject account, JsonObject order,
                                     String provider, String mode) {
        JsonObject payment = new JsonObject();
        payment.add("account_id", account.get("id"));
        payment.add("user_id", request.user.get("id"));
        payment.add("order_request_id", order.get("id"));
        payment.add("order_request_code", order.get("order_request_code"));
        payment.add("amount_paid", order.get("order_total"));
        payment.addProperty("amount_approved", 0);
        payment.addProperty("payment_provider", provider);
        payment.addProperty("payment_mode", mode);
        payment.addProperty("payment_status", "pending");
        payment.addProperty("transaction_id", "TX" + ApiServer.token().substring(0, 10).toUpperCase());
        payment.add("customer_number", request.user.get("phone"));
        payment.addProperty("created_at", OrdersApi.now());
        return server.insert("payments", payment);
    }


    /** Reads a multipart/form-data body: text parts into fields, files into images as data URLs. */
    private static void readForm(ApiServer.Request request, JsonObject fields, JsonArray images) throws IOException {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(request.header("Content-Type")));
        if (!boundary.find()) return;
        // ISO-8859-1 keeps one char per byte, so the file parts come back byte for byte
        String body = new String(request.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split) continue;
            String headers = part.substring(0, split), value = part.substring(split + 4, part.length() - 2);
            if (headers.contains("filename=")) {
                Matcher type = Pattern.compile("Content-Type: *([^\\r\\n]+)", Pattern.CASE_INSENSITIVE).matcher(headers);
                images.add("data:" + (type.find() ? type.group(1).trim() : "application/octet-stream") + ";base64,"
                        + Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                fields.addProperty(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
