/*
 * Shows a list of frequently asked questions fetched from the server, with pull-to-refresh and a
 * retry button when the network fails. onCreate wires the views, builds the API interface and
 * starts the first fetch. getFaqs drives the refresh spinner and, on a 200 reply, puts a new
 * adapter over the returned items into the list. A failed call hides the list behind the error
 * view. retry, reached from the button or a swipe, shows the list again before fetching. A 401
 * reply goes to handle401, and the fetch runs again when the base activity calls onAuthenticated.
 */
package com.drabenia.apps.ghacem.faq_activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.AuthBaseActivity;
import com.drabenia.apps.ghacem.faq_activity.adapters.FAQAdapter;
import com.drabenia.apps.ghacem.models.FAQ;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FAQActivity extends AuthBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AuthBaseActivity.OnAuthenticatedListener {

    /**
     * Gets a fresh adapter on each successful fetch rather than having its data updated in place.
     */
    private RecyclerView recyclerView;
    private IApiMethods iApiMethods;
    private View mNetworkErrorView;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mNetworkErrorView = findViewById(R.id.network_error);
        findViewById(R.id.retry).setOnClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Five colours are given with blue twice, so the spinner shows blue for two steps in a
        // row.
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.BLUE, Color.GRAY, Color.YELLOW);

        // Created once here and reused by every fetch, so it has to exist before getFaqs is called
        // below.
        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
        getFaqs();
        // Registered after the first fetch is enqueued; from then on each onAuthenticated call
        // triggers another fetch.
        setOnAuthenticatedListener(this);
    }

    private void getFaqs() {
        // Every fetch turns the spinner on, including the first one from onCreate, and both
        // callback paths turn it off.
        mSwipeRefreshLayout.setRefreshing(true);
        iApiMethods.getFAQs().enqueue(new Callback<List<FAQ>>() {
            @Override
            public void onResponse(Call<List<FAQ>> call, Response<List<FAQ>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("FAQs", "code " + response.code() + " -- " + response.message());
                // Only 200 and 401 are acted on; any other status only stops the spinner and
                // leaves the list and error view as they were.
                switch (response.code()) {
                    case 200: {
                        FAQAdapter adapter = new FAQAdapter(FAQActivity.this, response.body());
                        recyclerView.setAdapter(adapter);
                        break;
                    }
                    case 401:
                    {
                        handle401();
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Call<List<FAQ>> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Only a call that got no HTTP reply shows the error view; an HTTP error code
                // never does.
                showNetworkError();
                Log.e("FAQs", "rest error " + t.getMessage());
            }
        });
    }

    private void showNetworkError() {
        recyclerView.setVisibility(View.GONE);
        mNetworkErrorView.setVisibility(View.VISIBLE);
    }

    private void hideNetworkError() {
        recyclerView.setVisibility(View.VISIBLE);
        mNetworkErrorView.setVisibility(View.GONE);
    }

    private void retry() {
        // Shows the list first so the new fetch starts with the error view hidden; if it fails
        // again, onFailure shows the error view again.
        hideNetworkError();
        getFaqs();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.retry: {
                retry();
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // A swipe goes through retry so that a visible error view is hidden before the reload
        // starts.
        retry();
    }

    @Override
    public void onAuthenticated() {
        getFaqs();
    }
}
