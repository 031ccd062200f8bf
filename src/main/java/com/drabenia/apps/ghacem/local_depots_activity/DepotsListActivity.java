/*
 * Asks the server for depots, turns each into a BaseItem of its name and location, and passes the
 * list to BaseListActivity's setData. The same request runs at start and on every getData call.
 * Loading shows while each request runs, and a failed call shows the network error.
 */
package com.drabenia.apps.ghacem.local_depots_activity;

import android.os.Bundle;

import com.drabenia.apps.ghacem.base.BaseItem;
import com.drabenia.apps.ghacem.base.BaseListActivity;
import com.drabenia.apps.ghacem.models.Depot;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the depots among the server's outlets, with their locations.
 */
public class DepotsListActivity extends BaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpContent();
        getDepots();
    }

    /** Retry and pull-to-refresh (BaseListActivity) reload the depots. */
    @Override
    protected void getData(String urlPath) {
        // urlPath is not used, so every reload sends the same depot request.
        getDepots();
    }

    private void getDepots() {
        showLoading();
        // ApiClient posts callbacks to the main thread, so the views can be updated directly in
        // them.
        ApiClient.getSimpleClient().create(IApiMethods.class).getDepots(null, null, null, "depot").enqueue(new Callback<List<Depot>>() {
            @Override
            public void onResponse(Call<List<Depot>> call, Response<List<Depot>> response) {
                hideLoading();
                // Any other status, or a null body, only hides loading. Neither setData nor
                // showNetworkError is called.
                if (response.code() == 200 && response.body() != null) {
                    List<BaseItem> items = new ArrayList<>();
                    for (Depot depot : response.body()) {
                        items.add(new BaseItem(depot.getName(), depot.getLocation()));
                    }
                    setData(items);
                }
            }

            @Override
            public void onFailure(Call<List<Depot>> call, Throwable t) {
                hideLoading();
                showNetworkError();
            }
        });
    }
}
