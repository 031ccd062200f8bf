package stubserver;

import com.google.gson.JsonArray;

/** What the server stand-in has stored, for tests of posts that no app screen reads back. */
public final class ServerData {
    public static JsonArray all(ApiServer server, String collection) {
        synchronized (server) {
            return server.all(collection).deepCopy();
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
