/*
 * Shows the list of magazines fetched from the API. onCreate creates the API interface and calls
 * setUpUI, which binds the list, status text, network-error view and swipe layout and then starts
 * the first fetch. getMagazines enqueues an asynchronous call whose callback always stops the
 * spinner first. It then fills the list through a new adapter, shows the empty status, passes a
 * 401 to the inherited handle401, or, on a transport failure, shows the network error. The retry
 * button and pull-to-refresh both reset the views through retry before fetching again.
 */
package com.drabenia.apps.ghacem.magazines;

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
import com.drabenia.apps.ghacem.magazines.adapters.MagazineListAdapter;
import com.drabenia.apps.ghacem.models.realm.Magazine;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MagazineListActivity extends AuthBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    private IApiMethods iApiMethods;
    private boolean isHandleActive;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView statusText;
    private View mNetworkErrorView;
    private MagazineListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine_list);
        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
        isHandleActive = true;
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
        // This call comes last, after mSwipeRefreshLayout is bound, because getMagazines starts
        // the spinner immediately.
        getMagazines();
    }

    private void getMagazines() {

        // The spinner is turned on here and turned off in whichever callback ends the call.
        mSwipeRefreshLayout.setRefreshing(true);
        Call<List<Magazine>> magazineCall = iApiMethods.getMagazines();
        magazineCall.enqueue(new Callback<List<Magazine>>() {
            @Override
            public void onResponse(Call<List<Magazine>> call, Response<List<Magazine>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("Mag", "code " + response.code() + " -- " + response.message());
                // Statuses other than 200 and 401 fall through, and the only visible change is
                // that the spinner stops.
                switch (response.code()) {
                    case 200:
                        // An empty or missing list shows the status text. No adapter is set from
                        // it.
                        if (response.body() == null || response.body().size() == 0) {
                            showNoItemStatus();
                            break;
                        }
                        // Each successful fetch installs a new adapter over the returned list,
                        // replacing any earlier one.
                        adapter = new MagazineListAdapter(response.body(), MagazineListActivity.this);
                        recyclerView.setAdapter(adapter);
                        break;
                    case 401:
                        handle401();
                        break;

                }
            }

            @Override
            public void onFailure(Call<List<Magazine>> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
                showNetworkError();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
     * The list becomes visible and both the status text and the error view are hidden before the
     * new request, so every reload starts from the plain list state.
     */
    private void retry() {
        hideNoItemStatus();
        hideNetworkError();
        getMagazines();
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
