package stubserver;

import com.google.gson.JsonArray;

/** What the server stand-in has stored, for tests of posts that no app screen reads back. */
public final class ServerData {
    public static JsonArray all(ApiServer server, String collection) {
        synchronized (server) {
            return server.all(collection).deepCopy();
        }
    }
}
