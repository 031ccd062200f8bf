/*
 * Stand-in for Realm Java (io.realm), which runs only on a device (native library, bytecode
 * transformer, annotation processor). A small in-memory store with the members the app calls:
 * realms by configuration name, transactions, copyToRealmOrUpdate by @PrimaryKey,
 * where(...).findAll() and detached copies through copyFromRealm.
 */
package io.realm;

import android.content.Context;

import com.google.gson.Gson;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    /** One stored realm: its schema version and its objects by class, then by primary key. */
    static class Store {
        long version;
        int open;
        Map<Class<?>, LinkedHashMap<Object, String>> objects = new HashMap<>();
    }

    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Gson GSON = new Gson();
    private static RealmConfiguration defaultConfiguration;

    private final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * Does nothing here; Realm loads its native library and sets itself up with the context.
     */
    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /** Deletes the realm of the configuration; throws while an instance of it is open. */
    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        Store store = STORES.get(configuration.getName());
        if (store != null && store.open > 0) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm.");
        }
        return STORES.remove(configuration.getName()) != null;
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Store store = STORES.get(configuration.getName());
        if (store == null) {
            store = new Store();
            store.version = configuration.getSchemaVersion();
            STORES.put(configuration.getName(), store);
        } else if (store.version < configuration.getSchemaVersion()) {
            if (configuration.getMigration() != null) {
                configuration.getMigration().migrate(new DynamicRealm(), store.version, configuration.getSchemaVersion());
            }
            // The new version is taken even when no migration is set, and a configured version
            // below the stored one is ignored; Realm throws in both cases.
            store.version = configuration.getSchemaVersion();
        }
        store.open++;
        return new Realm(store);
    }

    /** Runs the transaction; on an exception nothing it wrote stays, and the exception goes on. */
    public void executeTransaction(Transaction transaction) {
        synchronized (Realm.class) {
            Map<Class<?>, LinkedHashMap<Object, String>> before = new HashMap<>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, String>> e : store.objects.entrySet()) {
                before.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
            }
            try {
                transaction.execute(this);
            } catch (RuntimeException e) {
                store.objects = before;
                throw e;
            }
        }
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // No open transaction is needed here, and the same unmanaged object comes back; Realm
        // throws outside a transaction and returns a managed copy.
        LinkedHashMap<Object, String> table = store.objects.get(object.getClass());
        if (table == null) {
            table = new LinkedHashMap<>();
            store.objects.put(object.getClass(), table);
        }
        table.put(primaryKey(object), GSON.toJson(object));
        return object;
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> saved = new ArrayList<>();
        for (E object : objects) {
            saved.add(copyToRealmOrUpdate(object));
        }
        return saved;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    <E extends RealmObject> RealmResults<E> findAll(Class<E> clazz) {
        // A fresh list of deserialized copies that later writes don't change, unlike Realm's live
        // results.
        RealmResults<E> results = new RealmResults<>();
        synchronized (Realm.class) {
            LinkedHashMap<Object, String> table = store.objects.get(clazz);
            if (table != null) {
                for (String json : table.values()) {
                    results.add(GSON.fromJson(json, clazz));
                }
            }
        }
        return results;
    }

    /** Detached copies: later changes to them or to the realm do not reach each other. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add((E) GSON.fromJson(GSON.toJson(object), object.getClass()));
        }
        return copies;
    }

    private static Object primaryKey(Object object) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    try {
                        field.setAccessible(true);
                        return field.get(object);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException("A RealmObject with no primary key was passed to copyToRealmOrUpdate: " + object.getClass().getName());
    }
}
