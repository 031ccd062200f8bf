/*
 * Shows a user's rewards list only once they are logged in. onCreate sets up the views and builds
 * a placeholder adapter from fixed feed items. It attaches that adapter at once if checkLogin
 * succeeds, or later through onAuthenticated. The retry button and pull-to-refresh both go through
 * retry. retry hides the error view and calls getRewards. A 200 response swaps in an adapter built
 * from the server rewards, and a failure shows the network error view. The refresh spinner stays
 * on while the request is in flight.
 */
package com.drabenia.apps.ghacem.rewards;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.AuthBaseActivity;
import com.drabenia.apps.ghacem.base.BaseItem;
import com.drabenia.apps.ghacem.models.Reward;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.rewards.adapters.RewardsAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RewardsActivity extends AuthBaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, AuthBaseActivity.OnAuthenticatedListener {

    private RecyclerView recyclerView;
    private RewardsAdapter adapter;
    private IApiMethods iApiMethods;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView statusText;
    /**
     * Shown in place of the recycler view. The error methods always toggle the two as a pair.
     */
    private View mNetworkErrorView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
        statusText = (TextView) findViewById(R.id.status_txt);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mNetworkErrorView = findViewById(R.id.network_error);
        findViewById(R.id.retry).setOnClickListener(this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.BLUE, Color.GRAY, Color.YELLOW);

        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
        List<BaseItem> feeds = new ArrayList<>();
        feeds.add(new BaseItem("You won this weeks puzzle", "Congratulations"));
        feeds.add(new BaseItem("You passed today's quiz", "Congratulations", "base6432tfsgfh"));
        feeds.add(new BaseItem("You won yesterday's puzzle", "Congratulations"));
        feeds.add(new BaseItem("You passed last week's quiz", "Congratulations"));

        List<Reward> rewards = new ArrayList<>();
        rewards.add(new Reward("Reward1", "Congrates"));
        rewards.add(new Reward("Reward2", "Congrates"));
        rewards.add(new Reward("Reward3", "Congrates", "base64-jpeg839743"));
        rewards.add(new Reward("Reward4", "Congrates"));

        adapter = new RewardsAdapter(feeds, this);
        // When not logged in, the list stays without an adapter until onAuthenticated attaches the
        // current one.
        if (checkLogin()) {
            recyclerView.setAdapter(adapter);
        }
        // Registered after the check, so the callback covers only a login that happens later.
        setOnAuthenticatedListener(this);
    }

    private void getRewards() {
        // The spinner is turned on here, so it also appears when the request starts from the retry
        // button.
        mSwipeRefreshLayout.setRefreshing(true);
        iApiMethods.getRewards().enqueue(new Callback<List<Reward>>() {
            @Override
            public void onResponse(Call<List<Reward>> call, Response<List<Reward>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("Rewards", "code " + response.code() + " -- " + response.message());
                // Any code other than 200 leaves the adapter already shown in place.
                if (response.code() == 200){
                    // Replaces the field as well, so a later onAuthenticated attaches the server
                    // list, not the placeholder feed.
                    adapter = new RewardsAdapter(RewardsActivity.this, response.body());
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<List<Reward>> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
                showNetworkError();
                Log.e("Reward", "rest error " + t.getMessage());
            }
        });
    }

    private void showNoItemStatus() {
        recyclerView.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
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
        // The list is shown again before the request, and onFailure hides it again if the call
        // fails.
        hideNetworkError();
        getRewards();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.retry) {
            retry();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh uses the same path as the retry button, so it also clears a shown error.
        retry();
    }

    @Override
    public void onAuthenticated() {
        recyclerView.setAdapter(adapter);
    }
}
