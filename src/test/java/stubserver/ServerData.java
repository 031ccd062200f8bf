package stubserver;

import com.google.gson.JsonArray;

/**
 * What the server stand-in has stored, for tests of posts that no app screen reads back; and rows
 * deleted behind the app's back, as another user of the back end may.
 */
public final class ServerData {
    public static JsonArray all(ApiServer server, String collection) {
        synchronized (server) {
            return server.all(collection).deepCopy();
        }
    }

    public static void delete(ApiServer server, String collection, int id) {
        synchronized (server) {
            JsonArray rows = server.all(collection);
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (rows.get(i).getAsJsonObject().get("id").getAsInt() == id) rows.remove(i);
            }
        }
    }

    /** Empties the collection, for a server that has none of its rows. */
    public static void clear(ApiServer server, String collection) {
        synchronized (server) {
            JsonArray rows = server.all(collection);
            while (rows.size() > 0) rows.remove(0);
        }
    }
}
