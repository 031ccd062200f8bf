/*
 * Shows one album's photos in a two-column grid and opens a slideshow dialog at the tapped photo.
 * onCreate reads the album id and title from the intent and asks for the album's caption list;
 * each entry becomes an Image in the shared images list, which backs both the grid adapter and the
 * slideshow. Photos already saved in the app's files directory as img_<id>.png get that file's URI
 * at once, and the rest are fetched one by one through getPhotoDetails, written to that file and
 * handed to the adapter. isHandleActive, cleared in onPause and onDestroy, makes network replies
 * be dropped while the screen is not resumed, and isReloadPending lets onResume send the caption
 * request again. The retry button, swipe refresh and authentication all go through retry, which
 * reopens the isImageBatchLoading guard before reloading.
 */
package com.drabenia.apps.ghacem.gallery;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.AuthBaseActivity;
import com.drabenia.apps.ghacem.gallery.adapters.GalleryAdapter;
import com.drabenia.apps.ghacem.gallery.fragments.SlideshowDialogFragment;
import com.drabenia.apps.ghacem.models.Image;
import com.drabenia.apps.ghacem.models.realm.Slide;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.util.ImageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryActivity extends AuthBaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, AuthBaseActivity.OnAuthenticatedListener {
    private RecyclerView mRecyclerView;
    private GalleryAdapter mAdapter;
    /**
     * Backs the grid adapter and is handed whole to the slideshow, so a grid position is also an
     * index into this list; getPhotoCaptions clears it before refilling, while getPhotos and
     * getGallery only append to it.
     */
    private ArrayList<Image> images;
    private IApiMethods iApiMethods;
    /**
     * True from onCreate or onResume until the next onPause or onDestroy; every request method and
     * every callback checks it first, so no view is touched while the activity is not resumed.
     */
    private boolean isHandleActive;
    /**
     * Scratch holder reused by every reply that writes a file; each loop pass overwrites it before
     * handing it on, so after a reply it only holds the last photo's URI.
     */
    private Uri imageUri;
    private View mNetworkErrorView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView noImageTxt;
    /**
     * Failed detail requests re-sent so far; it is shared by all photos and only ever grows, so
     * the activity makes at most five such retries in total.
     */
    private int retryCount;
    private int currentImageNumber = 1;
    private int batchSize;
    /**
     * Set once a non-empty caption list has arrived. Only retry clears it, so a retry, a refresh
     * or an authentication loads the captions again.
     */
    private boolean isImageBatchLoading;
    /** Set when a caption load is asked for, or a reply dropped, while paused; onResume reloads. */
    private boolean isReloadPending;
    /**
     * Read from the album_id extra, 0 when the extra is missing; every retry reloads this same
     * album.
     */
    private int mAlbumId;
    private String mAlbumName;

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
        isHandleActive = true;

        mAlbumId = getIntent().getIntExtra("album_id", 0);
        mAlbumName = getIntent().getStringExtra("album_title");

        if (mAlbumName != null && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(mAlbumName);
        }

        // Sent after isHandleActive is set above; with the flag still false the call would only
        // mark a pending reload and send nothing.
        getPhotoCaptions(mAlbumId);

        // Puts the whole images list and the tapped index into the dialog's arguments; the index
        // matches the grid because the adapter is built from that same list.
        mRecyclerView.addOnItemTouchListener(new GalleryAdapter.RecyclerTouchListener(getApplicationContext(), mRecyclerView, new GalleryAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("images", images);
                bundle.putInt("position", position);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                newFragment.setArguments(bundle);
                newFragment.show(ft, "slideshow");
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // After authentication the captions are loaded again through retry, which first reopens
        // the isImageBatchLoading guard.
        setOnAuthenticatedListener(this);
    }

    /**
     * Requests the album's slides, writes each slide's image to img_<id>.png in the files
     * directory and appends it to images without clearing the list, then replaces the adapter. An
     * empty list or any status other than 200 and 401 shows the no-image text.
     */
    private void getPhotos(int album_id) {
        if (false == isHandleActive) return;
        mSwipeRefreshLayout.setRefreshing(true);

        iApiMethods.getPhotos(album_id + "", "false", "1", "50").enqueue(new Callback<List<Slide>>() {
            @Override
            public void onResponse(Call<List<Slide>> call, Response<List<Slide>> response) {
                Log.e("Retro Success", "" + response.code());

                // Replies that arrive after onPause are dropped here with the spinner left on;
                // unlike getPhotoCaptions, nothing marks a reload as pending.
                if (false == isHandleActive) return;
                mSwipeRefreshLayout.setRefreshing(false);

                switch (response.code()) {
                    case 200:

                        if (response.body().size() == 0) {
                            showNoImage();
                            return;
                        }

                        hideNoImage();

                        for (Slide slide : response.body()) {
                            Image image = new Image();
                            image.setName(slide.getName());
                            image.setTimestamp(slide.getTimestamp());
                            image.setImage(slide.getImage());
                            image.setTitle(slide.getTitle());
                            image.setDescription(slide.getDescription());

                            String base64File = slide.getImage();
                            String filename = "img_" + slide.getId() + ".png";

                            ImageHelper.saveBase64toImageFile(base64File, getApplicationContext(), filename);
                            imageUri = Uri.fromFile(getFileStreamPath(filename));
                            image.setImageUri(imageUri);

                            images.add(image);
                        }

                        mAdapter = new GalleryAdapter(GalleryActivity.this, images);
                        mRecyclerView.setAdapter(mAdapter);
                        break;

                    case 401:
                        handle401();
                        break;

                    default:
                        showNoImage();
                }
            }

            @Override
            public void onFailure(Call<List<Slide>> call, Throwable t) {
                if (false == isHandleActive) return;
                mSwipeRefreshLayout.setRefreshing(false);
                showNetworkError();

                Log.e("Retro Gallery", "fail" + t.toString());
            }
        });
    }

    /**
     * Asks for the album's captions, rebuilds images from them and downloads only the photos that
     * have no cached file. Statuses other than 200 and 401 show the no-image text; only a failed
     * call shows the network error view.
     */
    private void getPhotoCaptions(int album_id) {
        if (false == isHandleActive) { isReloadPending = true; return; }
        if (isImageBatchLoading) return;

        mSwipeRefreshLayout.setRefreshing(true);

        iApiMethods.getPhotoCaptions(album_id + "", "false", "1", "100").enqueue(new Callback<List<Slide>>() {
            @Override
            public void onResponse(Call<List<Slide>> call, Response<List<Slide>> response) {
                Log.e("Retro Success", "" + response.code());

                if (false == isHandleActive) { isReloadPending = true; return; }
                mSwipeRefreshLayout.setRefreshing(false);

                switch (response.code()) {
                    case 200:

                        // A 200 with no body leaves the grid and the no-image text as they were.
                        if (response.body() == null) {
                            return;
                        }

                        if (response.body().size() == 0) {
                            showNoImage();
                            return;
                        }

                        hideNoImage();
                        batchSize = response.body().size();
                        // Set before the loop, so from here on any further call to
                        // getPhotoCaptions is ignored until retry clears it.
                        isImageBatchLoading = true;
                        // Cleared only now, after a non-empty reply, so an empty or failed reload
                        // keeps the photos already shown.
                        images.clear();

                        for (Slide slide : response.body()) {
                            Image image = new Image();
                            image.setId(slide.getId());
                            image.setName(slide.getName());
                            image.setTimestamp(slide.getTimestamp());
                            image.setImage(slide.getImage());
                            image.setTitle(slide.getTitle());
                            image.setDescription(slide.getDescription());

                            // Download only images that are not cached locally yet
                            if ( ! isImageInStorage(slide.getId()) ) {
                                // The Image added below has no URI yet; the detail reply later
                                // passes the file's URI and this id to the adapter, and that reply
                                // runs after this one returns because Retrofit delivers Android
                                // callbacks on the main thread, so mAdapter is set by then.
                                getPhotoDetails(slide.getId());
                            } else {
                                // Same name that isImageInStorage just checked, and
                                // getFileStreamPath resolves it in the same files directory: id 42
                                // gives img_42.png.
                                String filename = "img_" + slide.getId() + ".png";
                                imageUri = Uri.fromFile(getFileStreamPath(filename));
                                image.setImageUri(imageUri);
                            }

                            images.add(image);
                        }

                        // A new adapter on every load, built on the same images list the slideshow
                        // reads.
                        mAdapter = new GalleryAdapter(GalleryActivity.this, images);
                        mRecyclerView.setAdapter(mAdapter);
                        break;

                    case 401:
                        handle401();
                        break;

                    default:
                        showNoImage();
                }
            }

            @Override
            public void onFailure(Call<List<Slide>> call, Throwable t) {
                if (false == isHandleActive) { isReloadPending = true; return; }
                mSwipeRefreshLayout.setRefreshing(false);
                showNetworkError();

                Log.e("Retro Gallery", "fail" + t.toString());
            }
        });
    }

    /**
     * Fetches one photo's image by id, writes it to img_<id>.png and gives the adapter the new URI
     * for that id. Only the first slide of the reply is used.
     */
    private void getPhotoDetails(final int photo_id) {
        if (false == isHandleActive) return;

        iApiMethods.getPhotoDetails(photo_id + "").enqueue(new Callback<List<Slide>>() {
            @Override
            public void onResponse(Call<List<Slide>> call, Response<List<Slide>> response) {
                Log.e("RetroPhotoDetailSuccess", "" + response.code());

                if (false == isHandleActive) { isReloadPending = true; return; }

                switch (response.code()) {
                    case 200:
                        currentImageNumber++;

                        // An empty detail reply shows the no-image text even when other photos are
                        // already in the grid.
                        if (response.body() == null || response.body().size() == 0) {
                            showNoImage();
                            return;
                        }

                        hideNoImage();

                        Slide slide = response.body().get(0);
                        if (slide == null) return;

                        Image image = new Image();
                        image.setName(slide.getName());
                        image.setTimestamp(slide.getTimestamp());
                        image.setImage(slide.getImage());
                        image.setTitle(slide.getTitle());
                        image.setDescription(slide.getDescription());

                        String base64File = slide.getImage();
                        String filename = "img_" + slide.getId() + ".png";

                        // Writing the file here is what lets isImageInStorage skip this photo on
                        // later loads.
                        ImageHelper.saveBase64toImageFile(base64File, getApplicationContext(), filename);
                        imageUri = Uri.fromFile(getFileStreamPath(filename));
                        image.setImageUri(imageUri);

                        // Keyed by photo_id, the id this request was sent for, not the id in the
                        // reply.
                        mAdapter.setImage(imageUri, photo_id);
                        break;

                    case 401:
                        handle401();
                        break;

                    default:
                        showNoImage();
                }
            }

            @Override
            public void onFailure(Call<List<Slide>> call, Throwable t) {
                if (false == isHandleActive) { isReloadPending = true; return; }

                Log.e("Retro Gallery Detail", "fail" + t.toString());
                // The request is sent again at once, with no delay; once five retries have been
                // spent across all photos, later failures are only logged and those photos get no
                // URI.
                if (retryCount < 5) {
                    getPhotoDetails(photo_id);
                    retryCount++;
                }
            }
        });
    }

    /**
     * Same flow as getPhotos but with the argument-less getPhotos request: each slide's image is
     * written to its img_<id>.png file and appended to images, then a new adapter is set.
     */
    private void getGallery() {
        if (false == isHandleActive) return;
        mSwipeRefreshLayout.setRefreshing(true);

        iApiMethods.getPhotos().enqueue(new Callback<List<Slide>>() {
            @Override
            public void onResponse(Call<List<Slide>> call, Response<List<Slide>> response) {
                Log.e("Retro Success", "" + response.code());

                if (false == isHandleActive) return;
                mSwipeRefreshLayout.setRefreshing(false);

                switch (response.code()) {
                    case 200:

                        if (response.body().size() == 0) {
                            showNoImage();
                            return;
                        }

                        hideNoImage();

                        for (Slide slide : response.body()) {
                            Image image = new Image();
                            image.setName(slide.getName());
                            image.setTimestamp(slide.getTimestamp());
                            image.setImage(slide.getImage());
                            image.setTitle(slide.getTitle());
                            image.setDescription(slide.getDescription());

                            String base64File = slide.getImage();
                            String filename = "img_" + slide.getId() + ".png";

                            ImageHelper.saveBase64toImageFile(base64File, getApplicationContext(), filename);
                            imageUri = Uri.fromFile(getFileStreamPath(filename));
                            image.setImageUri(imageUri);

                            images.add(image);
                        }

                        mAdapter = new GalleryAdapter(GalleryActivity.this, images);
                        mRecyclerView.setAdapter(mAdapter);
                        break;

                    case 401:
                        handle401();
                        break;

                    default:
                        showNoImage();
                }
            }

            @Override
            public void onFailure(Call<List<Slide>> call, Throwable t) {
                if (false == isHandleActive) return;
                mSwipeRefreshLayout.setRefreshing(false);
                showNetworkError();

                Log.e("Retro Gallery", "fail" + t.toString());
            }
        });
    }

    /**
     * The cache test used by getPhotoCaptions: a photo counts as stored when files/img_<id>.png
     * exists; only existence is checked, not the file's content.
     */
    private boolean isImageInStorage(int id) {
        String imagePath = getImagePath(id);
        File file = new File(imagePath);
        return file.exists();
    }

    private String getImagePath(int id) {
        // Must match the path getFileStreamPath gives for the names the download code writes,
        // otherwise cached photos would be fetched again on every load.
        return getFilesDir().getPath() + "/img_" + id + ".png";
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
     * Shared by the retry button, swipe refresh, authentication and a pending reload on resume. It
     * brings the grid back from behind the error view, hides both messages and clears
     * isImageBatchLoading, which getPhotoCaptions would otherwise use to ignore the call.
     */
    private void retry() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mNetworkErrorView.setVisibility(View.GONE);
        hideNoImage();
        isImageBatchLoading = false;
        getPhotoCaptions(mAlbumId);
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
    public void onAuthenticated() {
        retry();
    }

    @Override
    protected void onPause() {
        // From here on every callback returns early, and caption and detail replies mark
        // isReloadPending so the load is repeated on resume.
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
        // Set before retry, because with the flag still false getPhotoCaptions would only set
        // isReloadPending again and send nothing.
        isHandleActive = true;
        super.onResume();
        if (isReloadPending) {
            isReloadPending = false;
            retry();
        }
    }
}
