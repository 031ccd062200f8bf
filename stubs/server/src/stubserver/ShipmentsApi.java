/*
 * Part of the API server stand-in (see ApiServer): the signed-in account's shipment tickets and
 * trucks, a shipment's tracking detail and its share link, and the shared tracking page.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ShipmentsApi {

    static void register(ApiServer server) {
        // undelivered tickets of the account
        server.route("GET", "api/v1/shipments/active_tickets", request -> tickets(server, request, false));
        // those of them that have a truck
        server.route("GET", "api/v1/shipments/active_trucks", request -> tickets(server, request, true));

        server.route("POST", "api/v1/shipments/details", request -> {
            if (request.user == null) return ApiServer.error(401, ApiServer.SIGN_IN);
            JsonObject shipment = server.find("shipments", "shipment_custom_id", String.valueOf(request.str("shipment_custom_id")));
            if (shipment == null) return ApiServer.error(404, "Shipment not found");
            JsonObject results = new JsonObject();
            results.add("shipment", shipment);
            JsonObject body = new JsonObject();
            body.addProperty("message", "Shipment found");
            body.add("results", results);
            return new ApiServer.Reply(200, body);
        });

        server.route("POST", "api/v1/shipments/share_url", request -> {
            if (request.user == null) return ApiServer.error(401, ApiServer.SIGN_IN);
            String id = String.valueOf(request.str("shipment_custom_id"));
            if (server.find("shipments", "shipment_custom_id", id) == null) return ApiServer.error(404, "Shipment not found");
            JsonObject body = new JsonObject();
            body.addProperty("shipment_url", server.url() + "track/" + id);
            return new ApiServer.Reply(200, body);
        });

        // the shared tracking page, for anyone who has the link
        server.route("GET", "track/([^/]+)", request -> {
            JsonObject shipment = server.find("shipments", "shipment_custom_id", request.path.group(1));
            if (shipment == null) return ApiServer.error(404, "Shipment not found");
            JsonArray destinations = shipment.getAsJsonArray("shipment_destinations");
            ApiServer.Reply reply = new ApiServer.Reply(200, null);
            reply.contentType = "text/html";
            reply.body = "<html><body><h1>Shipment " + request.path.group(1) + "</h1><p>"
                    + (shipment.get("shipment_state").getAsInt() == 5000 ? "Loads on Road" : "Completed") + ": "
                    + shipment.getAsJsonObject("shipment_departure_address").get("address_name").getAsString() + " to "
                    + destinations.get(0).getAsJsonObject().get("address_name").getAsString() + "</p></body></html>";
            return reply;
        });
    }

    private static ApiServer.Reply tickets(ApiServer server, ApiServer.Request request, boolean withTruck) {
        if (request.user == null) return ApiServer.error(401, ApiServer.SIGN_IN);
        JsonArray tickets = new JsonArray();
        JsonElement account = request.user.get("account");
        for (JsonElement e : server.all("shipment_tickets")) {
            JsonObject ticket = e.getAsJsonObject();
            boolean ours = account != null && ticket.get("account_id").getAsInt() == account.getAsJsonObject().get("id").getAsInt();
            if (ours && !ticket.get("delivered").getAsBoolean() && (!withTruck || !ticket.get("CarNo").getAsString().isEmpty())) {
                tickets.add(ticket);
            }
        }
        return new ApiServer.Reply(200, tickets);
    }
}
