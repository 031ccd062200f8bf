/*
 * Runs VideoPlayerActivity under Robolectric from its list to playback. It launches the activity
 * without extras, checks there are four rows and that the second is titled "Ghacem Best Value",
 * and taps it. It then relaunches the activity with the intent that tap started and checks the URL
 * of the fullscreen JCVideoPlayer. Finally it registers that URL with the shadow media player,
 * presses start, accepts the dialog and polls until the player reports the playing state.
 */
package com.drabenia.apps.ghacem.video_player_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void listsItsVideosAndPlaysTheOneTapped() throws Exception {
        VideoPlayerActivity videos = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
        // Runs the tasks queued on the main looper, such as layout, so the row view holders exist
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = videos.findViewById(R.id.recycler_view);
        assertEquals(4, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("Ghacem Best Value", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        row.itemView.performClick();

        Intent chosen = shadowOf(videos).getNextStartedActivity();
        // Tapping row 1 must pass "video3.mp4" as the extra that selects the video.
        assertEquals("video3.mp4", chosen.getStringExtra(VideoPlayerActivity.EXTRA_ID));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, chosen).setup().get();
        JCVideoPlayer fullscreen = player.findViewById(JCVideoPlayer.FULLSCREEN_ID);
        assertTrue(fullscreen.url.endsWith("/video3.mp4"));
        // Registers a duration of 1000 ms and no preparation delay for the player's URL, so the
        // shadow media player can prepare this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fullscreen.url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        fullscreen.startButton.performClick();
        // not on wifi: the player asks before it plays
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The manager must now hold the fullscreen player's URL as the one being played.
        assertEquals(fullscreen.url, JCMediaManager.CURRENT_PLAYING_URL);
        // the host draws nothing, so the player's surface is handed over as a display would
        JCMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // Polls at most 200 times, 10 ms apart (about two seconds), and idles the main looper each
        // time so state changes posted back to it can run.
        for (int i = 0; i < 200 && fullscreen.currentState != JCVideoPlayer.CURRENT_STATE_PLAYING; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, fullscreen.currentState);
    }
}
