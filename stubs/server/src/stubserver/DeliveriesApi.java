/*
 * Part of the API server stand-in (see ApiServer): a distributor's payment orders (the orders it
 * has paid for), the delivery requests made from them and the deliveries that follow, as the
 * payment order and delivery screens call them. Every route needs a signed-in distributor; anyone
 * else gets 401.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.OrdersApi.account;
import static stubserver.OrdersApi.newestFirst;
import static stubserver.OrdersApi.own;
import static stubserver.OrdersApi.now;
import static stubserver.OrdersApi.signInNeeded;
import static stubserver.OrdersApi.str;
import static stubserver.OrdersApi.where;

class DeliveriesApi {

    static void register(ApiServer server) {
        server.route("GET", "api/v1/payment_orders", request -> list(server, request, "payment_orders"));
        // the header carries the order's total
        server.route("GET", "api/v1/payment_order_details", request -> {
            ApiServer.Reply reply = lines(server, request, "payment_orders", "payment_order_id", "payment_order_details");
            JsonObject order = server.find("payment_orders", "id", request.query.get("payment_order_id"));
            return reply.status == 200 ? reply.header("_meta_total_order_request", str(order, "total_due")) : reply;
        });
        server.route("GET", "api/v1/delivery_requests", request -> list(server, request, "delivery_requests"));
        server.route("GET", "api/v1/delivery_request_details", request ->
                lines(server, request, "delivery_requests", "delivery_request_id", "delivery_request_details"));
        server.route("GET", "api/v1/deliveries", request -> list(server, request, "deliveries"));
        server.route("GET", "api/v1/delivery_details", request ->
                lines(server, request, "deliveries", "delivery_id", "delivery_details"));

        // {"delivery_request": {payment_order_id, notes, delivery_request_details: [{product_id, quantity}]}};
        // without lines, the whole payment order is asked for
        server.route("POST", "api/v1/delivery_requests", request -> {
            JsonObject account = account(request);
            if (account == null) return signInNeeded();
            JsonObject payload = request.body.has("delivery_request") ? request.body.getAsJsonObject("delivery_request") : new JsonObject();
            JsonObject order = own(server, account, "payment_orders", str(payload, "payment_order_id"));
            if (order == null) return ApiServer.error(422, "Payment order not found");
            JsonArray orderLines = where(server.all("payment_order_details"), "payment_order_id", str(order, "id"));
            JsonArray asked = payload.has("delivery_request_details") && payload.get("delivery_request_details").isJsonArray()
                    ? payload.getAsJsonArray("delivery_request_details") : new JsonArray();
            if (asked.size() == 0) {
                for (JsonElement e : orderLines) {
                    JsonObject line = new JsonObject();
                    line.add("product_id", e.getAsJsonObject().get("product_id"));
                    line.add("quantity", e.getAsJsonObject().get("quantity_ordered"));
                    asked.add(line);
                }
            }
            JsonArray details = new JsonArray();
            float total = 0;
            for (JsonElement e : asked) {
                JsonObject line = e.getAsJsonObject();
                JsonArray matching = where(orderLines, "product_id", str(line, "product_id"));
                float quantity = line.has("quantity") ? line.get("quantity").getAsFloat() : 0;
                if (matching.size() == 0 || quantity <= 0
                        || quantity > matching.get(0).getAsJsonObject().get("quantity_ordered").getAsFloat()) {
                    return ApiServer.error(422, "Check the products and their quantities");
                }
                JsonObject orderLine = matching.get(0).getAsJsonObject();
                JsonObject detail = new JsonObject();
                detail.add("payment_order_id", order.get("id"));
                detail.add("user_id", request.user.get("id"));
                detail.add("product_id", orderLine.get("product_id"));
                detail.add("name", orderLine.get("name"));
                detail.addProperty("quantity", quantity);
                detail.add("selling_price", orderLine.get("selling_price"));
                detail.addProperty("status", "pending");
                details.add(detail);
                total += quantity * orderLine.get("selling_price").getAsFloat();
            }
            JsonObject deliveryRequest = new JsonObject();
            deliveryRequest.add("account_id", account.get("id"));
            deliveryRequest.add("user_id", request.user.get("id"));
            deliveryRequest.add("payment_order_id", order.get("id"));
            deliveryRequest.addProperty("notes", str(payload, "notes"));
            deliveryRequest.addProperty("status", "pending");
            deliveryRequest.addProperty("total_due", total);
            deliveryRequest.addProperty("request_date", now());
            deliveryRequest.addProperty("created_at", now());
            server.insert("delivery_requests", deliveryRequest);
            deliveryRequest.addProperty("request_code", String.format("DR-%05d", deliveryRequest.get("id").getAsInt()));
            for (JsonElement detail : details) {
                detail.getAsJsonObject().add("delivery_request_id", deliveryRequest.get("id"));
                server.insert("delivery_request_details", detail.getAsJsonObject());
            }
            return new ApiServer.Reply(201, deliveryRequest);
        });

        // {delivery_id, account_id}: the distributor confirms that the delivery has arrived
        server.route("POST", "api/v1/confirm_delivery", request -> {
            JsonObject account = account(request);
            if (account == null) return signInNeeded();
            JsonObject delivery = own(server, account, "deliveries", str(request.body, "delivery_id"));
            if (delivery == null) return ApiServer.error(404, "Delivery not found");
            String status = str(delivery, "status");
            if (status.equals("delivered") || status.equals("cancelled")) {
                return ApiServer.error(422, "This delivery is already " + status);
            }
            delivery.addProperty("status", "delivered");
            delivery.addProperty("updated_at", now());
            for (JsonElement detail : where(server.all("delivery_details"), "delivery_id", str(delivery, "id"))) {
                detail.getAsJsonObject().addProperty("status", "delivered");
            }
            return ApiServer.message(200, "Thank you, the delivery has been confirmed");
        });
    }

    /** The account's rows of the collection (account_id as the app asks), newest first. */
    private static ApiServer.Reply list(ApiServer server, ApiServer.Request request, String collection) {
        JsonObject account = account(request);
        if (account == null) return signInNeeded();
        if (!str(account, "id").equals(request.query.get("account_id"))) return ApiServer.error(403, "Not your account");
        return new ApiServer.Reply(200, newestFirst(where(server.all(collection), "account_id", str(account, "id"))));
    }

    /** The lines of one of the account's rows, whose id the app sends as the key. */
    private static ApiServer.Reply lines(ApiServer server, ApiServer.Request request, String collection, String key,
                                         String lineCollection) {
        JsonObject account = account(request);
        if (account == null) return signInNeeded();
        JsonObject row = own(server, account, collection, request.query.get(key));
        if (row == null) return ApiServer.error(404, "Not found");
        return new ApiServer.Reply(200, where(server.all(lineCollection), key, str(row, "id")));
    }
}
