/*
 * Lists the items of one magazine, fetched from the API by the magazine id that the launching
 * intent carries. onCreate builds the API interface and reads the id, then setUpUI binds the list,
 * status text, network-error view and swipe layout and starts the first fetch. getMagazineItems
 * enqueues an asynchronous call. Its callback fills the list through a new adapter, shows the
 * empty status, passes a 401 to the inherited handle401, or shows the network error. A tap on the
 * retry button and a swipe-to-refresh both go through retry, which restores the list view before
 * fetching again.
 */
package com.drabenia.apps.ghacem.magazines;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.AuthBaseActivity;
import com.drabenia.apps.ghacem.magazines.adapters.MagazineItemListAdapter;
import com.drabenia.apps.ghacem.models.realm.MagazineItem;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MagazineItemsActivity extends AuthBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    private int magazine_id;
    private IApiMethods iApiMethods;
    private boolean isHandleActive;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView statusText;
    private View mNetworkErrorView;
    private MagazineItemListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine_items);
        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
        isHandleActive = true;
        // An absent extra gives 0, and that value is still sent to the API as the id "0".
        magazine_id = getIntent().getIntExtra("magazine_id", 0);

        setUpUI();

    }


    private void setUpUI() {

        statusText = findViewById(R.id.status_txt);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mNetworkErrorView = findViewById(R.id.network_error);
        findViewById(R.id.retry).setOnClickListener(this);
        mSwipeRefreshLayout = findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.BLUE, Color.GRAY, Color.YELLOW);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        // The fetch starts only after the swipe layout is bound, because getMagazineItems turns
        // its spinner on immediately.
        getMagazineItems();
    }

    private void getMagazineItems() {

        // The spinner stays on until the call ends; each callback turns it off first, whatever the
        // outcome.
        mSwipeRefreshLayout.setRefreshing(true);
        // The id is sent as a string; for example, magazine_id 12 becomes "12".
        Call<List<MagazineItem>> magazineCall = iApiMethods.getMagazineItems("" + magazine_id);
        magazineCall.enqueue(new Callback<List<MagazineItem>>() {
            @Override
            public void onResponse(Call<List<MagazineItem>> call, Response<List<MagazineItem>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("Mag", "code " + response.code() + " -- " + response.message());
                // Only 200 and 401 are handled. Any other status code just stops the spinner and
                // logs, leaving the views as they were.
                switch (response.code()) {
                    case 200:
                        // An empty or missing body shows the status text and builds no adapter
                        // from it.
                        if (response.body() == null || response.body().size() == 0) {
                            showNoItemStatus();
                            break;
                        }
                        // Each successful fetch replaces the adapter with a new one built over the
                        // returned list rather than updating the previous adapter.
                        adapter = new MagazineItemListAdapter(response.body(), MagazineItemsActivity.this);
                        recyclerView.setAdapter(adapter);
                        break;
                    case 401:
                        handle401();
                        break;

                }
            }

            @Override
            public void onFailure(Call<List<MagazineItem>> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
                showNetworkError();
                Log.e("Mag", "error " + t.getMessage());
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    private void showNoItemStatus() {
        recyclerView.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
    }

    private void hideNoItemStatus() {
        recyclerView.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        recyclerView.setVisibility(View.GONE);
        mNetworkErrorView.setVisibility(View.VISIBLE);
    }

    private void hideNetworkError() {
        recyclerView.setVisibility(View.VISIBLE);
        mNetworkErrorView.setVisibility(View.GONE);
    }

    /**
     * Together the two hide methods make the list visible and hide both the status text and the
     * error view, so an earlier empty or failed state does not stay on screen over the new fetch.
     */
    private void retry() {
        hideNoItemStatus();
        hideNetworkError();
        getMagazineItems();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry) retry();
    }

    @Override
    public void onRefresh() {
        retry();
    }

}
