/*
 * Shows a two-column grid of album names fetched from the API. It shows either the albums under
 * the album_id passed in the launching intent or, when that is absent, the full album list
 * filtered to one folder by name. Each request goes through the Retrofit IApiMethods client built
 * in onCreate, and its callback updates the RecyclerView, the swipe-refresh spinner and the
 * network-error view. retry is reached from the retry button, pull-to-refresh, onAuthenticated and
 * onResume; it resets the views and repeats the same choice of request that onCreate made. onPause
 * and onDestroy clear isHandleActive so that late callbacks return early, and tapping an album
 * opens GalleryActivity with that album's id and name.
 */
package com.drabenia.apps.ghacem.gallery;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.AuthBaseActivity;
import com.drabenia.apps.ghacem.gallery.adapters.GalleryAdapter;
import com.drabenia.apps.ghacem.models.Image;
import com.drabenia.apps.ghacem.models.realm.Album;
import com.drabenia.apps.ghacem.models.realm.Slide;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity registers itself as click, refresh and authentication listener, so one retry path
 * serves all three triggers.
 */
public class AlbumsActivity extends AuthBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AuthBaseActivity.OnAuthenticatedListener {

    private ArrayList<Image> images;
    private RecyclerView mRecyclerView;
    private GalleryAdapter mAdapter;
    private Uri imageUri;
    private IApiMethods iApiMethods;
    private View mNetworkErrorView;
    /**
     * Both values come from intent extras and default to 0. A nonzero album_id selects the
     * per-album request. Otherwise folder_id picks one of six name filters, and any other
     * folder_id, including 0, yields an empty grid.
     */
    private int album_id, folder_id;
    private TextView noImageTxt;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * This flag gates both sending a request and handling its response. It starts false, so it
     * must be set before the first load.
     */
    private boolean isHandleActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        images = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mNetworkErrorView = findViewById(R.id.network_error);
        findViewById(R.id.retry).setOnClickListener(this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.BLUE, Color.GRAY, Color.YELLOW);
        noImageTxt = (TextView) findViewById(R.id.no_image);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
        // This must come before the load below, because both getAlbums overloads return at once
        // while the flag is false.
        isHandleActive = true;

        folder_id = getIntent().getIntExtra("folder_id", 0);
        album_id = getIntent().getIntExtra("album_id", 0);
        // For example, album_id 7 in the intent calls getAlbums(7), and a missing extra calls the
        // filtered getAlbums().
        if(album_id != 0){
            getAlbums(album_id);
        } else {
            getAlbums();
        }

        // The listener is registered after the first request is sent. Its onAuthenticated runs
        // retry, which repeats that same request.
        setOnAuthenticatedListener(this);
    }


    /**
     * Loads slides and writes each one's base64 image to a private file, then shows them through
     * GalleryAdapter. Results are appended to the images list, which this method does not clear.
     */
    private void getGallery() {

        mSwipeRefreshLayout.setRefreshing(true);


        Call<List<Slide>> call = iApiMethods.getPhotos();

        call.enqueue(new Callback<List<Slide>>() {
            @Override
            public void onResponse(Call<List<Slide>> call, Response<List<Slide>> response) {

                Log.e("Retro Success", response.code() + "");
                mSwipeRefreshLayout.setRefreshing(false);

                switch (response.code()) {
                    case 200:

                        // An empty list only shows the no-image text, and the current adapter is
                        // left in place.
                        if (response.body().size() == 0) {
                            showNoImage();
                            return;
                        }

                        hideNoImage();

                        Image img;
                        String filename;
                        for (Slide item : response.body()) {
                            img = new Image();
                            img.setName(item.getName());
                            img.setTimestamp(item.getTimestamp());
                            img.setImage(item.getImage());
                            img.setTitle(item.getTitle());
                            img.setDescription(item.getDescription());

                            String base64String = item.getImage();
                            // The file name comes from the slide id, so id 12 is written to
                            // img_12.png. The Uri is built from getFileStreamPath for that same
                            // name.
                            filename = "img_" + item.getId() + ".png";
                            ImageHelper.saveBase64toImageFile(base64String, getApplicationContext(), filename);
                            imageUri = Uri.fromFile(getFileStreamPath(filename));
                            img.setImageUri(imageUri);

                            images.add(img);
                        }
                        mAdapter = new GalleryAdapter(AlbumsActivity.this, images);
                        mRecyclerView.setAdapter(mAdapter);

                        break;

                    // A 401 status is passed to handle401 from AuthBaseActivity. Any other status
                    // that is not 200 shows the no-image text.
                    case 401:
                        handle401();
                        break;

                    default:
                        showNoImage();
                        break;
                }
            }

            @Override
            public void onFailure(Call<List<Slide>> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
                showNetworkError();

                Log.e("Retro Gallery", "fail" + t.toString());
            }
        });

    }

    /**
     * Sends the same three fixed arguments as the filtered getAlbums() but shows every album
     * returned. On failure it only stops the spinner and does not show the error view.
     */
    private void getRootAlbums() {

        if(!isHandleActive)
            return;

        mSwipeRefreshLayout.setRefreshing(true);

        iApiMethods.getAlbums("false", "1", "20").enqueue(new Callback<List<Album>>() {
            @Override
            public void onResponse(Call<List<Album>> call, Response<List<Album>> response) {
                // The flag is checked again here because the response can arrive after onPause. In
                // that case the spinner is left on, which onResume reads as a dropped load.
                if(!isHandleActive)
                    return;
                mSwipeRefreshLayout.setRefreshing(false);

                if(response.code() == 200){
                    mRecyclerView.setAdapter(new AlbumAdapter(response.body()));
                }
            }

            @Override
            public void onFailure(Call<List<Album>> call, Throwable t) {
                if(!isHandleActive)
                    return;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void getAlbums(int album_id){
        if(!isHandleActive)
            return;
        mSwipeRefreshLayout.setRefreshing(true);

        // The id becomes a string by concatenation, so 7 is sent as "7" ahead of the same three
        // fixed arguments.
        iApiMethods.getAlbums("" + album_id, "false", "1", "20").enqueue(new Callback<List<Album>>() {
            @Override
            public void onResponse(Call<List<Album>> call, Response<List<Album>> response) {
                if(!isHandleActive)
                    return;
                mSwipeRefreshLayout.setRefreshing(false);

                // A status other than 200 only stops the spinner, and the grid keeps whatever
                // adapter it already had.
                if(response.code() == 200){
                    mRecyclerView.setAdapter(new AlbumAdapter(response.body()));
                }
            }

            @Override
            public void onFailure(Call<List<Album>> call, Throwable t) {
                if(!isHandleActive)
                    return;
                mSwipeRefreshLayout.setRefreshing(false);
                showNetworkError();
            }
        });

    }


    /**
     * Fetches the full album list and keeps only the albums that belong to folder_id, filtering on
     * the device.
     */
    private void getAlbums(){
        if(!isHandleActive)
            return;
        mSwipeRefreshLayout.setRefreshing(true);

        iApiMethods.getAlbums("false", "1", "20").enqueue(new Callback<List<Album>>() {
            @Override
            public void onResponse(Call<List<Album>> call, Response<List<Album>> response) {
                if(!isHandleActive)
                    return;
                mSwipeRefreshLayout.setRefreshing(false);

                if(response.code() == 200){
                    List<Album> albs = response.body();
                    List<Album> folderAlbums = new ArrayList<>();
                    for (Album alb :
                            albs) {

                        // Each folder_id from 1 to 6 keeps albums whose name contains one fixed,
                        // case-sensitive substring. For example, folder_id 5 keeps only names
                        // containing its text. An album name that is null would throw here.
                        switch (folder_id){
                            case 1:
                                if(alb.getName().contains("Cement Foundation")) folderAlbums.add(alb);
                                break;
                            case 2:
                                if(alb.getName().contains("Donations to Corporate Institutions")) folderAlbums.add(alb);
                                break;
                            case 3:
                                if(alb.getName().contains("GHACEM 2017")) folderAlbums.add(alb);
                                break;
                            case 4:
                                if(alb.getName().contains("Ghacem @ 50")) folderAlbums.add(alb);
                                break;
                            case 5:
                                if(alb.getName().contains("Football Games")) folderAlbums.add(alb);
                                break;
                            case 6:
                                if(alb.getName().contains("Customer Appreciation Event")) folderAlbums.add(alb);
                                break;
                        }
                    }
                    // A new adapter replaces the previous one on every successful load, so the
                    // grid always shows just the latest filtered result.
                    mRecyclerView.setAdapter(new AlbumAdapter(folderAlbums));
                }
            }

            @Override
            public void onFailure(Call<List<Album>> call, Throwable t) {
                if(!isHandleActive)
                    return;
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

    /**
     * The grid is hidden rather than emptied. retry makes it visible again before the next
     * request.
     */
    private void showNetworkError() {
        mRecyclerView.setVisibility(View.GONE);
        mNetworkErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * All three views are reset before the request is sent, so a later failure can show the error
     * view again and an old no-image message is not left behind.
     */
    private void retry() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mNetworkErrorView.setVisibility(View.GONE);
        hideNoImage();


        if(album_id != 0){
            getAlbums(album_id);
        } else {
            getAlbums();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry)
            retry();
    }

    @Override
    public void onRefresh() {
        // The swipe gesture has already turned the spinner on. The request turns it on again and
        // clears it in its callback.
        retry();
    }

    // adapter
    class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {
        /**
         * The adapter keeps the list it was given, and getItemCount reads that list's current
         * size.
         */
        List<Album> mAlbumList;

        public AlbumAdapter(List<Album> list){
            this.mAlbumList = list;
        }

        @Override
        public AlbumAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Concatenating with an empty string turns a null name into the text "null" instead of
            // throwing.
            holder.title.setText("" + mAlbumList.get(position).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AlbumsActivity.this, GalleryActivity.class);
                    // The position is read when the click happens, not when the row was bound, so
                    // it follows the holder's current slot. It matches the row that was tapped
                    // only while the list is unchanged.
                    intent.putExtra("album_id", mAlbumList.get(holder.getAdapterPosition()).getId());
                    intent.putExtra("album_title", mAlbumList.get(holder.getAdapterPosition()).getName());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mAlbumList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView title;

            public ViewHolder(View itemView){
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
            }
        }
    }

    @Override
    public void onAuthenticated() {
        retry();
    }

    @Override
    protected void onPause() {
        // The flag is cleared before super.onPause. Requests already in flight still complete, but
        // their callbacks return early.
        isHandleActive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared again here, so callbacks that finish after destruction do not touch
        // the views.
        isHandleActive = false;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Re-enables response handling. A load whose spinner is still on after a pause may have
        // had its response dropped, so it is sent again.
        boolean reload = !isHandleActive && mSwipeRefreshLayout.isRefreshing();
        isHandleActive = true;
        super.onResume();
        if (reload) retry();
    }
}
