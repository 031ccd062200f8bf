/*
 * Stand-in for Realm Java's dynamic realm handed to a migration (see Realm.java). The stand-in
 * keeps no schema: getSchema() is called only for its effect in the app and has none here.
 */
package io.realm;

public class DynamicRealm {
    public Object getSchema() {
        return null;
    }
}
