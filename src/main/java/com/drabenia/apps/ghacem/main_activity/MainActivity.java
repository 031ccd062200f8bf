/*
 * The home screen. On create it copies the saved server URL and, when signed in, the saved token,
 * client, uid and expiry into the static Constants. ApiClient reads those values for its base URL
 * and request headers. It then builds a three-column grid of tiles from a string array and a
 * matching icon array. The menu shows sign-in, or sign-out and account, according to the saved
 * login, and shows the dashboard only to distributors; each item opens its screen. Signing out
 * ends the session on the server first, then clears the login in PrefManager and in Constants.
 */
package com.drabenia.apps.ghacem.main_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.account.AccountActivity;
import com.drabenia.apps.ghacem.auth.LoginActivity;
import com.drabenia.apps.ghacem.dist.DashboardActivity;
import com.drabenia.apps.ghacem.locate_us_activity.LocateUsActivity;
import com.drabenia.apps.ghacem.main_activity.adatpers.MainGridAdapter;
import com.drabenia.apps.ghacem.models.Content;
import com.drabenia.apps.ghacem.models.NLogin;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.rewards.RewardsActivity;
import com.drabenia.apps.ghacem.shared.Constants;
import com.drabenia.apps.ghacem.util.PrefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home screen: the grid of tiles that MainGridAdapter routes by id, and a menu with sign-in,
 * the account and the settings. At start it puts the saved server URL and sign-in back into
 * Constants.
 */
public class MainActivity extends AppCompatActivity {

    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefManager = new PrefManager(this);
        // This must run before any request from this screen, since getSimpleClient reads
        // Constants.SERVER_URL each time it builds a client. With no saved URL, whatever Constants
        // already holds is kept.
        if (prefManager.getServerUrl() != null) {
            Constants.SERVER_URL = prefManager.getServerUrl();
        }
        // When no one is signed in, Constants keep their current values, which forgetLogin sets to
        // null.
        if (prefManager.isLoggedIn()) {
            Constants.AUTH_KEY = prefManager.getAccessToken();
            Constants.CLIENT = prefManager.getClientHash();
            Constants.EMAIL = prefManager.getUid();
            Constants.EXPIRY = prefManager.getExpiry();
        }

        String[] names = getResources().getStringArray(R.array.home_tiles);
        // Icons pair with names by index, so this order must match R.array.home_tiles. There are
        // 18 icons: more names would throw ArrayIndexOutOfBoundsException, and fewer leave the
        // extra icons unused.
        int[] icons = {R.drawable.tile_handbook, R.drawable.tile_depots, R.drawable.tile_videos, R.drawable.tile_calculators,
                R.drawable.tile_foundation, R.drawable.tile_partnerships, R.drawable.tile_enquiries, R.drawable.tile_faq,
                R.drawable.tile_games, R.drawable.tile_facebook, R.drawable.tile_gallery, R.drawable.tile_news,
                R.drawable.tile_magazines, R.drawable.tile_website, R.drawable.tile_analytics, R.drawable.tile_new_order,
                R.drawable.tile_trucks, R.drawable.tile_shipments};
        List<Content> tiles = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Ids start at 1, so index 0 (handbook) gets id 1 and index 1 (depots) gets id 2.
            // MainGridAdapter routes a tap by these ids.
            tiles.add(new Content(i + 1, names[i], icons[i]));
        }
        RecyclerView grid = findViewById(R.id.grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new MainGridAdapter(this, tiles));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This runs before the menu opens and again after invalidateOptionsMenu, so visibility
        // follows the saved login. The dashboard depends only on isDistributor.
        boolean loggedIn = prefManager.isLoggedIn();
        menu.findItem(R.id.action_sign_in).setVisible(!loggedIn);
        menu.findItem(R.id.action_sign_out).setVisible(loggedIn);
        menu.findItem(R.id.action_account).setVisible(loggedIn);
        menu.findItem(R.id.action_dashboard).setVisible(prefManager.isDistributor());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_sign_in) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (id == R.id.action_sign_out) {
            signOut();
        } else if (id == R.id.action_account) {
            startActivity(new Intent(this, AccountActivity.class));
        } else if (id == R.id.action_dashboard) {
            startActivity(new Intent(this, DashboardActivity.class));
        } else if (id == R.id.action_rewards) {
            startActivity(new Intent(this, RewardsActivity.class));
        } else if (id == R.id.action_locate_us) {
            startActivity(new Intent(this, LocateUsActivity.class));
        } else if (id == R.id.action_server_settings) {
            startActivity(new Intent(this, ServerConfigActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Ends the session on the server, then forgets it here whatever the server answers.
     */
    private void signOut() {
        // The logout request still carries the credentials headers because Constants hold them
        // until forgetLogin runs. Clearing them first would send the request without them.
        ApiClient.getSimpleClient().create(IApiMethods.class).logout().enqueue(new Callback<NLogin>() {
            @Override
            public void onResponse(Call<NLogin> call, Response<NLogin> response) {
                forgetLogin();
            }

            @Override
            public void onFailure(Call<NLogin> call, Throwable t) {
                forgetLogin();
            }
        });
    }

    private void forgetLogin() {
        prefManager.clearLogin();
        // With all four values null, ApiClient and SocketManager add no credentials headers.
        Constants.AUTH_KEY = Constants.CLIENT = Constants.EMAIL = Constants.EXPIRY = null;
        // The callback runs on the main thread, so the menu can be rebuilt here;
        // onPrepareOptionsMenu then swaps sign-in and sign-out.
        invalidateOptionsMenu();
    }
}
