/*
 * Lists the root photo albums in a two-column grid and opens AlbumsActivity with an album_id extra
 * when one is tapped. onCreate sets up the views and calls getRootAlbums, whose reply puts a new
 * FoldersAdapter with one item per album on the grid. retry, reached from the retry button and
 * from swipe refresh, restores the grid and asks again. isHandleActive is cleared in onPause and
 * onDestroy so replies arriving then are dropped, and onResume sends the request again when one
 * was still running at the pause.
 */
package com.drabenia.apps.ghacem.gallery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.BaseItem;
import com.drabenia.apps.ghacem.models.realm.Album;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryFoldersActivity extends AppCompatActivity implements View.OnClickListener,
                                                                    SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private IApiMethods iApiMethods;
    /**
     * True while resumed; getRootAlbums and both of its callbacks return early when it is false.
     */
    private boolean isHandleActive;
    private View mNetworkErrorView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView noImageTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_folders);

        List<BaseItem> hardcodedFolders = new ArrayList<>();
        hardcodedFolders.add(new BaseItem(1, "Social Responsibility", ""));
        hardcodedFolders.add(new BaseItem(2, "Donations to Corporate Institutions", ""));
        hardcodedFolders.add(new BaseItem(3, "ACME 2017", ""));
        hardcodedFolders.add(new BaseItem(4, "Acme @ 50", ""));
        hardcodedFolders.add(new BaseItem(5, "Football Games", ""));
        hardcodedFolders.add(new BaseItem(6, "Customer Appreciation Event", ""));

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        mNetworkErrorView = findViewById(R.id.network_error);
        findViewById(R.id.retry).setOnClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.BLUE, Color.GRAY, Color.YELLOW);

        noImageTxt = (TextView) findViewById(R.id.no_image);

        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
        isHandleActive = true;

        // Sent after isHandleActive is set true above; before that, the call would return without
        // sending a request.
        getRootAlbums();
    }

    /**
     * Only a 200 changes the grid: each album becomes a BaseItem of its id, name and description.
     * Any other status just stops the spinner and leaves the grid and messages as they were, while
     * a failed call hides the grid behind the network error view.
     */
    private void getRootAlbums() {
        if (false == isHandleActive) return;
        mSwipeRefreshLayout.setRefreshing(true);

        iApiMethods.getAlbums("false", "1", "20").enqueue(new Callback<List<Album>>() {
            @Override
            public void onResponse(Call<List<Album>> call, Response<List<Album>> response) {
                if (false == isHandleActive) return;
                mSwipeRefreshLayout.setRefreshing(false);

                if (response.code() == 200) {
                    List<BaseItem> items = new ArrayList<>();

                    for (Album album : response.body()) {
                        items.add(new BaseItem(album.getId(), album.getName(), album.getDescription()));
                    }

                    // A fresh adapter each time, so a reload replaces the whole list instead of
                    // adding to it.
                    mRecyclerView.setAdapter(new FoldersAdapter(items));
                }
            }

            @Override
            public void onFailure(Call<List<Album>> call, Throwable t) {
                if (false == isHandleActive) return;
                mSwipeRefreshLayout.setRefreshing(false);
                showNetworkError();
            }

        });
    }

    private void showNoImage() {
        noImageTxt.setVisibility(View.VISIBLE);
    }

    private void hideNoImage() {
        noImageTxt.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        mRecyclerView.setVisibility(View.GONE);
        mNetworkErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Brings the grid back from behind the network error view before reloading, since nothing else
     * makes it visible again.
     */
    private void retry() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mNetworkErrorView.setVisibility(View.GONE);
        hideNoImage();
        getRootAlbums();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
    protected void onPause() {
        isHandleActive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        isHandleActive = false;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // A load whose spinner is still on after a pause may have had its response dropped, so it
        // is sent again.
        boolean reload = !isHandleActive && mSwipeRefreshLayout.isRefreshing();
        // Set only after reload is computed; on the first resume after onCreate the flag is
        // already true, so reload is false and no second request goes out.
        isHandleActive = true;
        super.onResume();
        if (reload) retry();
    }

    /**
     * One cell per BaseItem showing its title; the list passed in is used as given.
     */
    class FoldersAdapter extends RecyclerView.Adapter<FoldersAdapter.ViewHolder> {

        List<BaseItem> mItems;

        public FoldersAdapter(List<BaseItem> items) {
            mItems = items;
        }

        @Override
        public FoldersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_folder, parent, false);
            return new FoldersAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final FoldersAdapter.ViewHolder holder, int position) {

            holder.mItem = mItems.get(position);
            holder.title.setText(holder.mItem.getTitle());

            // The listener reads holder.mItem at click time, so a recycled holder opens the album
            // it is bound to at that moment.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GalleryFoldersActivity.this, AlbumsActivity.class);
                    // Same extra key that GalleryActivity reads for its album id.
                    intent.putExtra("album_id", holder.mItem.getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            private BaseItem mItem;
            private TextView title;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
            }
        }
    }
}
