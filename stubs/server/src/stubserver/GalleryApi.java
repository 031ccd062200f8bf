/*
 * Part of the API server stand-in (see ApiServer): the gallery's albums and photos, the magazines
 * with their items, and the news with its comments. Images are base64 text. The photos and
 * magazines need a sign-in; the albums and the news don't. With paginate=true a list is cut to
 * the page and size asked for.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

class GalleryApi {

    static void register(ApiServer server) {
        // the albums inside album_id; without it, the top-level ones
        server.route("GET", "api/v1/albums", request ->
                page(request, where(server, "albums", "album_id", request.query.get("album_id"))));

        // one photo by id, or an album's photos, with their images
        server.route("GET", "api/v1/photos", request -> {
            if (request.user == null) return ApiServer.error(401, ApiServer.SIGN_IN);
            if (request.query.containsKey("id")) return page(request, where(server, "photos", "id", request.query.get("id")));
            if (request.query.containsKey("album_id")) return page(request, where(server, "photos", "album_id", request.query.get("album_id")));
            return page(request, server.all("photos"));
        });

        // an album's photos without their images
        server.route("GET", "api/v1/photos/mobile_photos", request -> {
            if (request.user == null) return ApiServer.error(401, ApiServer.SIGN_IN);
            JsonArray captions = new JsonArray();
            for (JsonElement e : where(server, "photos", "album_id", request.query.get("album_id"))) {
                JsonObject caption = e.getAsJsonObject().deepCopy();
                caption.add("image", JsonNull.INSTANCE);
                captions.add(caption);
            }
            return page(request, captions);
        });

        server.route("GET", "api/v1/magazines", request -> {
            if (request.user == null) return ApiServer.error(401, ApiServer.SIGN_IN);
            return new ApiServer.Reply(200, server.all("magazines"));
        });

        server.route("GET", "api/v1/magazine_items", request -> {
            if (request.user == null) return ApiServer.error(401, ApiServer.SIGN_IN);
            return new ApiServer.Reply(200, where(server, "magazine_items", "magazine_id", request.query.get("magazine_id")));
        });

        server.route("GET", "api/v1/news", request -> page(request, server.all("news")));
    }

    /** The rows whose field holds the value; a null value picks the rows where it is null. */
    private static JsonArray where(ApiServer server, String collection, String field, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.all(collection)) {
            JsonElement v = e.getAsJsonObject().get(field);
            boolean isNull = v == null || v.isJsonNull();
            if (value == null ? isNull : !isNull && v.getAsString().equals(value)) rows.add(e);
        }
        return rows;
    }

    /** The whole list, or with paginate=true the page asked for (pages count from 1). */
    private static ApiServer.Reply page(ApiServer.Request request, JsonArray rows) {
        if (!"true".equals(request.query.get("paginate"))) return new ApiServer.Reply(200, rows);
        int page, size;
        try {
            page = Integer.parseInt(request.query.get("page"));
            size = Integer.parseInt(request.query.get("size"));
        } catch (NumberFormatException e) {
            return ApiServer.error(422, "page and size must be numbers");
        }
        if (page < 1 || size < 1) return ApiServer.error(422, "page and size must be at least 1");
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) slice.add(rows.get(i));
        return new ApiServer.Reply(200, slice);
    }
}
