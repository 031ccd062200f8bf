/*
 * Part of the API server stand-in (see ApiServer): the signed-in user's enquiry tickets, their
 * types, and each ticket's chat messages, which are also broadcast on the cable (Cable) to the
 * ticket owner's chat.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class EnquiriesApi {
    /** The customer-care staff member whose replies the back office posts (seed.json "users"). */
    static final int CUSTOMER_CARE_ID = 3;

    static void register(ApiServer server) {
        server.route("GET", "api/v1/ticket_types", request -> new ApiServer.Reply(200, server.all("ticket_types")));

        server.route("GET", "api/v1/tickets", request -> {
            if (request.user == null) return ApiServer.error(401, ApiServer.SIGN_IN);
            JsonArray tickets = new JsonArray();
            for (JsonElement e : server.all("tickets")) {
                if (e.getAsJsonObject().get("user_id").getAsInt() == userId(request)) tickets.add(e);
            }
            return new ApiServer.Reply(200, tickets);
        });

        server.route("POST", "api/v1/tickets", request -> {
            if (request.user == null) return ApiServer.error(401, ApiServer.SIGN_IN);
            String text = request.str("message");
            JsonObject type = server.find("ticket_types", "id", String.valueOf(request.str("ticket_type_id")));
            if (type == null) return ApiServer.error(422, "Ticket type must exist");
            if (text == null || text.trim().isEmpty()) return ApiServer.error(422, "Message can't be blank");
            JsonObject ticket = new JsonObject();
            ticket.addProperty("user_id", userId(request));
            ticket.addProperty("ticket_type_id", type.get("id").getAsInt());
            ticket.addProperty("ticket_type", type.get("name").getAsString());
            ticket.addProperty("message", text);
            ticket.addProperty("status", "open");
            server.insert("tickets", ticket);
            String number = String.format("TCK-%05d", ticket.get("id").getAsInt());
            ticket.addProperty("ticket_number", number);
            post(server, ticket.get("id").getAsInt(), userId(request), text, "system");
            return ApiServer.message(201, "Your enquiry has been received: ticket " + number);
        });

        server.route("GET", "api/v1/messages", request -> {
            if (request.user == null) return ApiServer.error(401, ApiServer.SIGN_IN);
            JsonObject ticket = ownTicket(server, request, request.query.get("ticket_id"));
            if (ticket == null) return ApiServer.error(404, "Ticket not found");
            JsonArray messages = new JsonArray();
            for (JsonElement e : server.all("messages")) {
                if (e.getAsJsonObject().get("ticket_id").getAsInt() == ticket.get("id").getAsInt()) messages.add(e);
            }
            return new ApiServer.Reply(200, messages);
        });

        server.route("POST", "api/v1/messages", request -> {
            if (request.user == null) return ApiServer.error(401, ApiServer.SIGN_IN);
            JsonObject message = request.body.has("message") && request.body.get("message").isJsonObject()
                    ? request.body.getAsJsonObject("message") : new JsonObject();
            JsonObject ticket = ownTicket(server, request, message.has("ticket_id") ? message.get("ticket_id").getAsString() : null);
            if (ticket == null) return ApiServer.error(404, "Ticket not found");
            String text = message.has("message") && !message.get("message").isJsonNull() ? message.get("message").getAsString() : "";
            if (text.trim().isEmpty()) return ApiServer.error(422, "Message can't be blank");
            String type = message.has("message_type") ? message.get("message_type").getAsString() : "system";
            post(server, ticket.get("id").getAsInt(), userId(request), text, type);
            return ApiServer.message(201, "Message sent");
        });
    }

    /**
     * The back office's reply to a ticket, from customer care: stored and broadcast as the app's
     * own messages are. No app screen sends it.
     */
    public static void reply(ApiServer server, int ticketId, String text) {
        synchronized (server) {
            post(server, ticketId, CUSTOMER_CARE_ID, text, "admin");
        }
    }

    /** Stores the message and broadcasts it, as {"message": {...}}, to the ticket owner's chat. */
    private static void post(ApiServer server, int ticketId, int userId, String text, String type) {
        JsonObject message = new JsonObject();
        message.addProperty("ticket_id", ticketId);
        message.addProperty("user_id", userId);
        message.addProperty("message", text);
        message.addProperty("message_type", type);
        server.insert("messages", message);
        JsonObject payload = new JsonObject();
        payload.add("message", message);
        int owner = server.find("tickets", "id", String.valueOf(ticketId)).get("user_id").getAsInt();
        server.cable.broadcast(Cable.MESSAGES_CHANNEL, owner, payload);
    }

    private static JsonObject ownTicket(ApiServer server, ApiServer.Request request, String id) {
        JsonObject ticket = id == null ? null : server.find("tickets", "id", id);
        return ticket != null && ticket.get("user_id").getAsInt() == userId(request) ? ticket : null;
    }

    private static int userId(ApiServer.Request request) {
        return request.user.get("id").getAsInt();
    }
}
