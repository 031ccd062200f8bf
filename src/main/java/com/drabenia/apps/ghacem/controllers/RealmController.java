/*
 * Holds one process-wide Realm and offers methods to save and read PicturePuzzle and Partnership
 * objects. The constructor initialises Realm, sets a default configuration, deletes that default
 * database, and then opens a separate Realm named "APP103" that every later method uses. The
 * static with overloads build the instance on their first call and return it on every later call.
 * getInstance returns null until one of them has run. Both migrations change no schema; they log
 * the versions and store the new version in PrefManager.
 */
package com.drabenia.apps.ghacem.controllers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.drabenia.apps.ghacem.models.realm.Partnership;
import com.drabenia.apps.ghacem.models.realm.PicturePuzzle;
import com.drabenia.apps.ghacem.shared.Constants;
import com.drabenia.apps.ghacem.util.PrefManager;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmResults;

import java.util.List;

public class RealmController {

    /**
     * Shared instance, created by whichever with overload runs first.
     */
    private static RealmController instance;
    int id;
    /**
     * Opened on the "APP103" configuration at the end of the constructor; every save and get
     * method works on it.
     */
    private Realm realm = null;

    public RealmController(final Context context) {
        Realm.init(context);
        // Logs the schema version last recorded by a migration through PrefManager.
        Log.e("RSC-M", "" + new PrefManager(context).getSchemaVersion());
        RealmConfiguration config = new RealmConfiguration
                .Builder()
                .schemaVersion(Constants.SCHEMA_VERSION)
                .migration(new RealmMigration() {
                    @Override
                    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
                        // The schema is fetched but not changed, so a version bump only updates
                        // the stored version number.
                        realm.getSchema();
                        Log.e("RSC", "" + oldVersion);
                        Log.e("RSC-N", "" + newVersion);
                        new PrefManager(context).setSchemaVersion((int) newVersion);
                    }
                })
                .build();
        // The default configuration stays registered after its file is deleted, so
        // Realm.getDefaultInstance elsewhere opens an empty default database, not "APP103".
        Realm.setDefaultConfiguration(config);
        try{
            // Runs on every construction. If deletion throws, for example because that Realm is
            // still open, the trace is printed and construction continues.
            Realm.deleteRealm(config);
        }catch (Exception e){e.printStackTrace();}

        config = new RealmConfiguration.Builder().name("APP103")
                .schemaVersion(Constants.SCHEMA_VERSION)
                .migration(new RealmMigration() {
                    @Override
                    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
                        realm.getSchema();
                        Log.e("RSC", "" + oldVersion);
                        Log.e("RSC-N", "" + newVersion);
                        new PrefManager(context).setSchemaVersion((int) newVersion);
                    }
                }).build();
        // A Realm instance is bound to the thread that opened it, so the save and get methods must
        // run on the thread that first called with.
        this.realm = Realm.getInstance(config);
    }

    public static RealmController with(Application application) {
        if (instance == null)
            instance = instantiate(application);
        return instance;
    }

    public static RealmController with(Activity activity) {
        if (instance == null)
            instance = instantiate(activity.getApplication());
        return instance;
    }

    public static RealmController with(Fragment fragment) {
        if (instance == null)
            instance = instantiate(fragment.getActivity().getApplication());
        return instance;
    }

    /**
     * Unlike the other overloads, this passes the given context straight through instead of its
     * application context.
     */
    public static RealmController with(Context context) {
        if (instance == null){
            instance = new RealmController(context);
        }
        return instance;
    }

    public static RealmController getInstance() {
        return instance;
    }

    public Realm getRealm() {
        return realm;
    }

    public void refresh() {
    }

    public void savePuzzle(final PicturePuzzle picturePuzzle){
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // copyToRealmOrUpdate needs a primary key on PicturePuzzle; an existing row with
                // the same key is overwritten instead of duplicated.
                realm.copyToRealmOrUpdate(picturePuzzle);
            }
        });
    }

    public List<PicturePuzzle> getPicturePuzzles(){
        RealmResults<PicturePuzzle> all = realm.where(PicturePuzzle.class).findAll();
        // copyFromRealm returns detached copies, which stay readable after the Realm closes but no
        // longer track later changes.
        return realm.copyFromRealm(all);
    }

    public List<Partnership> getPartnerships(){
        RealmResults<Partnership> all = realm.where(Partnership.class).findAll();
        return realm.copyFromRealm(all);
    }

    public void savePartnerships(final List<Partnership> partnerships){
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The whole list is written in one transaction, so either every partnership is
                // stored or none are.
                realm.copyToRealmOrUpdate(partnerships);
            }
        });
    }

    private static RealmController instantiate(Application application) {
        return new RealmController(application.getApplicationContext());
    }
}
