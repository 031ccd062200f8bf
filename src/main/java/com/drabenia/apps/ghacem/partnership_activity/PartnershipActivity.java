/*
 * Lists partnerships in a RecyclerView. Rows stored through RealmController are shown first, then
 * a network request runs, and a successful body replaces the list and is saved back to storage.
 * Pull-to-refresh and the retry button both go through retry, which hides the error view and loads
 * again. isHandleActive is cleared in onPause and onDestroy so that late callbacks leave the views
 * alone, and onResume reloads if a load still had its spinner on. A tapped row is turned into a
 * BaseItem and opened in the detail screen.
 */
package com.drabenia.apps.ghacem.partnership_activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.BaseItem;
import com.drabenia.apps.ghacem.base.BaseItemDetailActivity;
import com.drabenia.apps.ghacem.base.BaseRecycleViewAdapter;
import com.drabenia.apps.ghacem.base.exceptions.CompatibleTypeCastException;
import com.drabenia.apps.ghacem.controllers.RealmController;
import com.drabenia.apps.ghacem.models.realm.Partnership;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.partnership_activity.adapters.PartnershipBaseAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PartnershipActivity extends AppCompatActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, BaseRecycleViewAdapter.OnItemClickListener<Partnership> {
    private IApiMethods iApiMethods;
    private View mNetworkErrorView;
    private RecyclerView recyclerView;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True from onCreate or onResume until onPause or onDestroy. Each load step and callback
     * checks it before touching views.
     */
    private boolean isHandleActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partnership);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        isHandleActive = true;
        mNetworkErrorView = findViewById(R.id.network_error);
        findViewById(R.id.retry).setOnClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.BLUE, Color.GRAY, Color.YELLOW);

        // The service is built once here and must exist before the first getPartnerships call on
        // the next line.
        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
        getPartnerships();
    }

    private void getPartnerships() {
        // The spinner stays on until stored rows are shown or the network answers, and onResume
        // relies on that.
        mSwipeRefreshLayout.setRefreshing(true);
        List<Partnership> partnerships = RealmController.with(this).getPartnerships();
        if(!isHandleActive) return;
        // Stored rows appear at once only when there is at least one. Null or empty keeps the
        // spinner running, and the request is sent in every case.
        if(partnerships != null && partnerships.size() > 0) {
            PartnershipBaseAdapter adapter = new PartnershipBaseAdapter(partnerships, this, true, Partnership.class);
            adapter.setShowImage(true);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
            mSwipeRefreshLayout.setRefreshing(false);
        }

        iApiMethods.getPartnerships().enqueue(new Callback<List<Partnership>>() {
            @Override
            public void onResponse(Call<List<Partnership>> call, Response<List<Partnership>> response) {
                if(!isHandleActive) return;
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("Partnership", "code " + response.code() + " -- " + response.message());
                // Only HTTP 200 replaces the adapter and saves the body. Any other code just stops
                // the spinner and keeps whatever list is showing, without the error view.
                if(response.code() == 200) {
                    PartnershipBaseAdapter adapter = new PartnershipBaseAdapter(response.body(), PartnershipActivity.this, true, Partnership.class);
                    adapter.setShowImage(true);
                    adapter.setOnItemClickListener(PartnershipActivity.this);
                    recyclerView.setAdapter(adapter);
                    // Saving after display lets the next launch show these rows before the network
                    // answers.
                    RealmController.with(PartnershipActivity.this).savePartnerships(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<Partnership>> call, Throwable t) {
                if(!isHandleActive) return;
                mSwipeRefreshLayout.setRefreshing(false);
                // A transport failure shows the retry view in place of the list, unless the list
                // already holds the stored rows.
                if (recyclerView.getAdapter() == null) showNetworkError();
            }
        });
    }

    @Override
    protected void onPause() {
        isHandleActive = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        // A load whose spinner is still on after a pause may have had its response dropped, so it
        // is sent again.
        boolean reload = !isHandleActive && mSwipeRefreshLayout.isRefreshing();
        super.onResume();
        isHandleActive = true;
        if (reload) retry();
    }

    @Override
    protected void onDestroy() {
        isHandleActive = false;
        super.onDestroy();
    }

    /**
     * The list and the error view are toggled together, so exactly one of them is visible.
     */
    private void showNetworkError() {
        recyclerView.setVisibility(View.GONE);
        mNetworkErrorView.setVisibility(View.VISIBLE);
    }

    private void hideNetworkError() {
        recyclerView.setVisibility(View.VISIBLE);
        mNetworkErrorView.setVisibility(View.GONE);
    }

    /**
     * Hiding the error first means a successful reload shows the list again.
     */
    private void retry() {
        hideNetworkError();
        getPartnerships();
    }

    @Override
    public void onClick(View v) {
        // Only the retry button is registered with this listener.
        switch (v.getId()) {
            case R.id.retry:
                retry();
                break;
        }
    }

    @Override
    public void onRefresh() {
        retry();
    }

    @Override
    public void onItemClick(Partnership item) {
        // If BaseItem.valueOf throws CompatibleTypeCastException, the trace is printed and no
        // screen opens.
        try {
            onItemClick(BaseItem.valueOf(item));
        } catch (CompatibleTypeCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * The detail activity receives the item serialized under "baseItem" in the intent extras.
     */
    @Override
    public void onItemClick(BaseItem item) {
        Intent intent = new Intent(this, BaseItemDetailActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("baseItem", item);
        intent.putExtras(args);
        startActivity(intent);
    }
}
