/*
 * Stand-in for Realm Java's query results (see Realm.java): a plain list of the objects found.
 */
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {
}
