/*
 * Part of the API server stand-in (see ApiServer): what a distributor orders from, its order
 * requests and their lines, as the ordering screens call them. Every route needs a signed-in
 * distributor (a user with an account); anyone else gets 401.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class OrdersApi {

    static void register(ApiServer server) {
        server.route("GET", "api/v1/product_packages", request -> list(request, server.all("product_packages")));

        // the depots and offices are public (the depots list of the home screen)
        server.route("GET", "api/v1/outlets", request -> new ApiServer.Reply(200,
                paged(request, where(server.all("outlets"), "outlet_type", request.query.get("outlet_type")))));

        server.route("GET", "api/v1/packages", request -> list(request,
                where(server.all("packages"), "product_package_id", request.query.get("product_package_id"))));

        // search matches part of a name
        server.route("GET", "api/v1/delivery_locations", request -> {
            String plant = request.query.get("product_package_id"), search = request.query.get("search");
            JsonArray found = new JsonArray();
            for (JsonElement e : where(server.all("delivery_locations"), "product_package_id", plant)) {
                if (search == null || str(e.getAsJsonObject(), "name").toLowerCase().contains(search.toLowerCase())) found.add(e);
            }
            return list(request, paged(request, found));
        });

        server.route("GET", "api/v1/delivery_locations/(\\d+)", request -> {
            if (account(request) == null) return signInNeeded();
            JsonObject location = server.find("delivery_locations", "id", request.path.group(1));
            return location == null ? ApiServer.error(404, "Delivery location not found") : new ApiServer.Reply(200, location);
        });

        // the account's order requests, newest first; cancelled ones are left out
        server.route("GET", "api/v1/order_requests", request -> {
            JsonObject account = account(request);
            if (account == null) return signInNeeded();
            if (!str(account, "id").equals(request.query.get("account_id"))) return ApiServer.error(403, "Not your account");
            JsonArray orders = new JsonArray();
            for (JsonElement e : where(server.all("order_requests"), "account_id", str(account, "id"))) {
                if (!"cancelled".equals(str(e.getAsJsonObject(), "order_request_status"))) orders.add(e);
            }
            return new ApiServer.Reply(200, newestFirst(orders));
        });

        server.route("POST", "api/v1/order_requests", request -> {
            JsonObject account = account(request);
            if (account == null) return signInNeeded();
            JsonObject payload = request.body.has("order_request") ? request.body.getAsJsonObject("order_request") : null;
            if (payload == null || !str(account, "id").equals(str(payload, "account_id"))) {
                return ApiServer.error(422, "The order request must be for your account");
            }
            JsonArray lines = payload.has("order_request_details") ? payload.getAsJsonArray("order_request_details") : new JsonArray();
            if (lines.size() == 0) return ApiServer.error(422, "Add at least one product to the order request");
            JsonArray details = new JsonArray();
            float total = 0;
            for (JsonElement e : lines) {
                JsonObject line = e.getAsJsonObject();
                JsonObject pack = server.find("packages", "id", str(line, "package_id"));
                float quantity = line.has("quantity") ? line.get("quantity").getAsFloat() : 0;
                if (pack == null || quantity <= 0) return ApiServer.error(422, "Check the products and their quantities");
                // the server's price, plus delivery to the line's location (the order's for a line with none), less the depot's lifting discount
                float price = pack.get("price").getAsFloat(), selling = price;
                JsonObject delivery = str(line, "delivery_location_id").isEmpty() ? payload : line;
                JsonObject location = server.find("delivery_locations", "id", str(delivery, "delivery_location_id"));
                if (location != null && delivery.has("transport_inclusive") && delivery.get("transport_inclusive").getAsBoolean()) {
                    selling += location.get("delivery_cost").getAsFloat();
                }
                JsonObject depot = server.find("outlets", "id", str(line, "outlet_id"));
                if (depot != null && depot.has("lifting_discount")) selling -= depot.get("lifting_discount").getAsFloat();
                JsonObject detail = new JsonObject();
                detail.addProperty("product_id", pack.get("product_id").getAsInt());
                detail.addProperty("package_id", pack.get("id").getAsInt());
                detail.addProperty("name", str(pack, "name"));
                detail.addProperty("quantity", quantity);
                detail.add("quantity_per_truck", line.get("quantity_per_truck"));
                detail.addProperty("price", price);
                detail.addProperty("selling_price", selling);
                details.add(detail);
                total += quantity * selling;
            }
            JsonObject order = new JsonObject();
            for (String field : new String[]{"account_id", "depot_name", "delivery_location_id", "account_lifting_discount_id",
                    "metric", "transport_inclusive", "product_package_id"}) {
                if (payload.has(field)) order.add(field, payload.get(field));
            }
            order.add("user_id", request.user.get("id"));
            order.addProperty("order_request_status", "pending");
            order.addProperty("order_total", total);
            order.addProperty("order_request_date", now());
            order.addProperty("created_at", now());
            server.insert("order_requests", order);
            order.addProperty("order_request_code", String.format("OR-%05d", order.get("id").getAsInt()));
            for (JsonElement detail : details) {
                detail.getAsJsonObject().add("order_request_id", order.get("id"));
                server.insert("order_request_details", detail.getAsJsonObject());
            }
            return new ApiServer.Reply(201, order);
        });

        // the lines of one of the account's order requests; the header carries the order's total
        server.route("GET", "api/v1/order_request_details", request -> {
            JsonObject account = account(request);
            if (account == null) return signInNeeded();
            JsonObject order = own(server, account, "order_requests", request.query.get("order_request_id"));
            if (order == null) return ApiServer.error(404, "Order request not found");
            return new ApiServer.Reply(200, where(server.all("order_request_details"), "order_request_id", str(order, "id")))
                    .header("_meta_total_order_request", str(order, "order_total"));
        });

        server.route("DELETE", "api/v1/order_requests/(\\d+)", request -> {
            JsonObject account = account(request);
            if (account == null) return signInNeeded();
            JsonObject order = own(server, account, "order_requests", request.path.group(1));
            if (order == null) return ApiServer.error(404, "Order request not found");
            if (!"pending".equals(str(order, "order_request_status"))) {
                return ApiServer.error(422, "Only a pending order request can be cancelled");
            }
            order.addProperty("order_request_status", "cancelled");
            return new ApiServer.Reply(204, null);
        });
    }

    /** The account of the signed-in distributor, or null. */
    static JsonObject account(ApiServer.Request request) {
        return request.user != null && request.user.has("account") ? request.user.getAsJsonObject("account") : null;
    }

    static ApiServer.Reply signInNeeded() {
        return ApiServer.error(401, "You need to sign in as a distributor before continuing.");
    }

    /** The row of the collection with the id if it is the account's, or null. */
    static JsonObject own(ApiServer server, JsonObject account, String collection, String id) {
        JsonObject row = id == null ? null : server.find(collection, "id", id);
        return row != null && str(row, "account_id").equals(str(account, "id")) ? row : null;
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** The rows whose field has the value; all of them when the value is null. */
    static JsonArray where(JsonArray rows, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : rows) {
            if (value == null || str(e.getAsJsonObject(), field).equals(value)) found.add(e);
        }
        return found;
    }

    static JsonArray newestFirst(JsonArray rows) {
        JsonArray sorted = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) sorted.add(rows.get(i));
        return sorted;
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** With paginate=true, the page (from 1) of the given size (15 by default). */
    private static JsonArray paged(ApiServer.Request request, JsonArray rows) {
        if (!"true".equals(request.query.get("paginate"))) return rows;
        int size = number(request.query.get("size"), 15), page = number(request.query.get("page"), 1);
        JsonArray pageRows = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) pageRows.add(rows.get(i));
        return pageRows;
    }

    private static ApiServer.Reply list(ApiServer.Request request, JsonArray rows) {
        return account(request) == null ? signInNeeded() : new ApiServer.Reply(200, rows);
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
