/*
 * Shows a list of items in a RecyclerView with swipe-to-refresh, either fetched from the server as
 * BaseItems or handed in by a subclass. A subclass must call setUpContent after onCreate, because
 * that call inflates the layout and binds every view the other methods use. getData fetches
 * SERVER_URL plus a path through Retrofit and installs a fresh adapter on a 200 reply. setData
 * instead installs the caller's list and turns off later fetching through useBaseItem. The retry
 * button and the swipe gesture both call retry, and item taps open BaseItemDetailActivity.
 */
package com.drabenia.apps.ghacem.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.exceptions.CompatibleTypeCastException;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.shared.Constants;
import com.drabenia.apps.ghacem.util.PrefManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseListActivity <T> extends AuthBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseRecycleViewAdapter.OnItemClickListener<T> {
    private IApiMethods iApiMethods;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mNetworkErrorView;

    private TextView statusText;
    private RecyclerView recyclerView;

    private BaseRecycleViewAdapter<T> adapter;
    private PrefManager mPrefManager;
    private boolean isHandleActive;
    /**
     * Holds the last path passed to getData that got past its early returns; retry reuses it.
     */
    private String mUrlPath;
    private boolean showImage;
    private boolean requireLogin;
    /**
     * Read only when getData builds its adapter; lists passed through setData need
     * enableClickListener instead.
     */
    private boolean onClickEnabled;
    /**
     * Starts true so that getData fetches; either setData overload sets it false, and after that
     * getData only stops the refresh spinner.
     */
    private boolean useBaseItem = true;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
        mPrefManager = new PrefManager(this);
        isHandleActive = true;
    }

    protected void setUpContent(){
        setContentView(R.layout.activity_base_list);
        setUpUI();
    }

    protected void setUpContent(int layout){
        setContentView(layout);
        setUpUI();
    }

    private void setUpUI(){
        statusText = findViewById(R.id.status_txt);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mNetworkErrorView = findViewById(R.id.network_error);
        View retry = findViewById(R.id.retry);
        retry.setOnClickListener(this);

        mSwipeRefreshLayout = findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.BLUE, Color.GRAY, Color.YELLOW);
    }

    /**
     * In derived mode the adapter keeps tClass, so taps hand back T objects converted from the
     * displayed BaseItems. When requireLogin is set, the adapter is built but not attached, and
     * the parent's checkLogin runs instead.
     */
    protected void setData(List<T> derivedList, Class<T> tClass){
        useBaseItem = false;
        adapter = new BaseRecycleViewAdapter<>(derivedList, this, true, tClass);
        adapter.setShowImage(isShowImage());
        if (!requireLogin) {
            recyclerView.setAdapter(adapter);
        }else{
            checkLogin();
        }
    }

    protected void setData(List<BaseItem> dataList){
        useBaseItem = false;
        adapter = new BaseRecycleViewAdapter<>(dataList,this, true);
        adapter.setShowImage(isShowImage());
        if (!requireLogin) {
            recyclerView.setAdapter(adapter);
        }else{
            checkLogin();
        }
    }

    protected void showLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    protected void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Takes effect only once an adapter exists, so call it after setData; a later 200 from getData
     * replaces the adapter and drops this listener unless onClickEnabled is set.
     */
    protected void enableClickListener(){
        if (adapter != null)
            adapter.setOnItemClickListener(this);
    }

    protected void setOnClickEnabled(boolean onClickEnabled) {
       this.onClickEnabled = onClickEnabled;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public void setRequireLogin(boolean requireLogin) {
        this.requireLogin = requireLogin;
    }

    protected void getData(String urlPath) {
        if (!useBaseItem){
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Screens that require login never fetch here; the spinner is stopped so it does not keep
        // spinning.
        if (requireLogin){
            checkLogin();
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        mUrlPath = urlPath;
        mSwipeRefreshLayout.setRefreshing(true);
        iApiMethods.getItems(Constants.SERVER_URL + urlPath).enqueue(new Callback<List<BaseItem>>() {
            @Override
            public void onResponse(Call<List<BaseItem>> call, Response<List<BaseItem>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("BaseItem", "code "+response.code()+" -- "+response.message());
                // Only 200 and 401 are acted on; any other code is just logged, and the previous
                // list and states stay as they were.
                switch (response.code()){
                    case 200:
                        // Each response gets a new adapter, so a refresh replaces the items
                        // instead of appending to them.
                        adapter = new BaseRecycleViewAdapter<>(response.body(), BaseListActivity.this, true);
                        adapter.setShowImage(isShowImage());
                        recyclerView.setAdapter(adapter);
                        if (onClickEnabled)
                            adapter.setOnItemClickListener(BaseListActivity.this);

                        // An empty reply, such as a body of "[]", swaps the list for the status
                        // text; retry swaps it back.
                        if (response.body().size() == 0){
                            showNoItemStatus();
                        }
                        break;
                    case 401:
                        handle401();
                        break;
                }
            }

            @Override
            public void onFailure(Call<List<BaseItem>> call, Throwable t) {
                // Transport failures, such as no connection, end here and replace the list with
                // the error view, whose retry button leads back into retry.
                mSwipeRefreshLayout.setRefreshing(false);
                showNetworkError();
                Log.e("Reward", "rest error "+t.getMessage());
            }
        });
    }




    private void showNoItemStatus() {
        recyclerView.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
    }

    private void hideNoItemStatus() {
        recyclerView.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
    }

    protected void showNetworkError() {
        recyclerView.setVisibility(View.GONE);
        mNetworkErrorView.setVisibility(View.VISIBLE);
    }

    private void hideNetworkError(){
        recyclerView.setVisibility(View.VISIBLE);
        mNetworkErrorView.setVisibility(View.GONE);
    }

    /**
     * Both hide calls make the list visible again before the fetch, so an old empty or error state
     * does not remain on screen.
     */
    private void retry() {
        hideNoItemStatus();
        hideNetworkError();
        getData(mUrlPath);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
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
    public void onItemClick(T data) {
        try {
            // Converts the adapter's T into a BaseItem; if the conversion fails, the tap is only
            // logged and nothing opens.
            BaseItem baseItem = BaseItem.valueOf(data);
            onItemClick(baseItem);
        } catch (CompatibleTypeCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(BaseItem baseItem) {
        Intent intent = new Intent(this, BaseItemDetailActivity.class);
        Bundle bundle = new Bundle();
        // The "baseItem" key must match the one BaseItemDetailActivity reads.
        bundle.putSerializable("baseItem", baseItem);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
