/*
 * Plays one of four bundled videos in a player view above a list of all four, choosing the start
 * video from an intent extra. onCreate builds the item list and resolves the chosen name to a file
 * path through getVideoPath, which copies the asset into the cache directory on first use. It then
 * hands the player and list to VideoItemAdapter, wrapped in a slide-in animation. Back presses go
 * to the player first, and pausing releases every player.
 */
package com.drabenia.apps.ghacem.video_player_activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.models.VideoItem;
import com.drabenia.apps.ghacem.video_player_activity.adapters.VideoItemAdapter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import it.gmariotti.recyclerview.adapter.SlideInLeftAnimatorAdapter;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayerActivity extends AppCompatActivity {

    /**
     * Key of the intent extra holding the video's file name; a missing extra or a missing extras
     * bundle leads to the default branch.
     */
    public static final String EXTRA_ID = "video";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_player);

        String videoName = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoName = extras.getString(EXTRA_ID);
        }

        // List order is display order; each item's third argument is an asset name of the same
        // form that the branches below compare against and that getVideoPath takes.
        List<VideoItem> videoItems = new ArrayList<>();
        videoItems.add(new VideoItem("Ghacem @ 50", R.drawable.banner, "video4.mp4", "50 years of experience in cement production, 04-2017"));
        videoItems.add(new VideoItem("Ghacem Best Value", R.drawable.thumb3, "video3.mp4", "Unified with value, 01-2017"));
        videoItems.add(new VideoItem("Ghacem Value For Money", R.drawable.thumb1, "video1.mp4", "Every Penny Counts, 04-2016"));
        videoItems.add(new VideoItem("Ghacem Super Quality", R.drawable.thumb2, "video2.mp4", "Don't Compromise quality, 11-2016"));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // This one player instance is also passed to every VideoItemAdapter built below, so the
        // list and the activity share it.
        JCVideoPlayerStandard jcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
        if (videoName != null) {

            // Only these four names set up the player and the list; each pairs a file with the
            // thumbnail that videoItems gives it.
            if (videoName.equals("video1.mp4")) {

                // setUp receives a cache file path rather than an asset, so getVideoPath must have
                // finished copying before this call returns.
                jcVideoPlayerStandard.setUp(getVideoPath(videoName),
                        0, "Ghacem");
                jcVideoPlayerStandard.thumbImageView.setImageDrawable(getResources().getDrawable(R.drawable.thumb1));
                VideoItemAdapter myAdapter = new VideoItemAdapter(jcVideoPlayerStandard, this, videoItems);
                recyclerView.setAdapter(new SlideInLeftAnimatorAdapter<>(myAdapter, recyclerView));
            } else if (videoName.equals("video2.mp4")) {

                jcVideoPlayerStandard.setUp(getVideoPath(videoName),
                        0, "Ghacem");
                jcVideoPlayerStandard.thumbImageView.setImageDrawable(getResources().getDrawable(R.drawable.thumb2));
                VideoItemAdapter myAdapter = new VideoItemAdapter(jcVideoPlayerStandard, this, videoItems);
                recyclerView.setAdapter(new SlideInLeftAnimatorAdapter<>(myAdapter, recyclerView));
            } else if (videoName.equals("video3.mp4")) {

                jcVideoPlayerStandard.setUp(getVideoPath(videoName),
                        0, "Ghacem");
                jcVideoPlayerStandard.thumbImageView.setImageDrawable(getResources().getDrawable(R.drawable.thumb3));
                VideoItemAdapter myAdapter = new VideoItemAdapter(jcVideoPlayerStandard, this, videoItems);
                recyclerView.setAdapter(new SlideInLeftAnimatorAdapter<>(myAdapter, recyclerView));
            } else if (videoName.equals("video4.mp4")) {

                jcVideoPlayerStandard.setUp(getVideoPath(videoName),
                        0, "Ghacem");
                jcVideoPlayerStandard.thumbImageView.setImageDrawable(getResources().getDrawable(R.drawable.banner));
                VideoItemAdapter myAdapter = new VideoItemAdapter(jcVideoPlayerStandard, this, videoItems);
                recyclerView.setAdapter(new SlideInLeftAnimatorAdapter<>(myAdapter, recyclerView));
            }

            // Runs after whichever branch matched, and also when the name matched none of the
            // four.
            jcVideoPlayerStandard.startWindowFullscreen();
        } else {

            //Default
            jcVideoPlayerStandard.setUp(getVideoPath("video1.mp4"),
                    0, "Ghacem");
            // The default thumbnail is thumb1, the same pairing the video1.mp4 branch uses.
            jcVideoPlayerStandard.thumbImageView.setImageDrawable(getResources().getDrawable(R.drawable.thumb1));
            VideoItemAdapter myAdapter = new VideoItemAdapter(jcVideoPlayerStandard, this, videoItems);
            recyclerView.setAdapter(new SlideInLeftAnimatorAdapter<>(myAdapter, recyclerView));
        }
    }

    // Copies the bundled asset video into the cache dir once and returns its file path
    private String getVideoPath(String assetName){
        // The cache file keeps the asset's bare name: for "video2.mp4" the path is the cache dir
        // plus "/video2.mp4", and the asset read is "videos/video2.mp4".
        File videoCacheFile = new File(getCacheDir() + "/" + assetName);
        // An existing cache file is returned as it is, so opening the same video again skips the
        // copy.
        if (!videoCacheFile.exists()) {
            try {
                InputStream is = getAssets().open("videos/" + assetName);
                // The buffer is sized from available(), and readFully fills exactly that many
                // bytes, so the whole read is held in memory before being written out.
                int size = is.available();
                byte[] buffer = new byte[size];
                new DataInputStream(is).readFully(buffer);
                is.close();
                FileOutputStream fos = new FileOutputStream(videoCacheFile);
                fos.write(buffer);
                fos.close();
            } catch (Exception e) {
                // Any failure to open, read or write becomes an unchecked exception, so onCreate
                // gets no path and the activity fails to start.
                throw new RuntimeException(e);
            }
        }
        return videoCacheFile.getPath();
    }

    @Override
    public void onBackPressed() {
        // When the player reports that it handled the press itself, the activity stays; only
        // otherwise does normal back handling run.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released on every pause, so no video keeps playing once the activity leaves the
        // foreground.
        JCVideoPlayer.releaseAllVideos();
    }
}
