/*
 * Tests the gallery's folder, album and photo lists, and the photo slideshow, against the stub
 * server. Screens are built with Robolectric and followed from one to the next through the intents
 * their taps start. Several tests hold the server's lock while a screen is set up or paused, so
 * that a reply arrives only at a chosen moment. awaitReply then waits for it, and idling the main
 * looper hands it to the screen. Others cover the sign-in prompt, refresh, photos deleted on the
 * server, and a stopped server.
 */
package com.drabenia.apps.ghacem.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.ServerData;

public class GalleryTest extends ServerTest {

    /** The list laid out as on a phone screen. */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Each call measures and lays the list out again, so rows that arrived since the last call
        // have views before findViewByPosition is used on them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String title(Activity activity, int position) {
        // findViewByPosition returns null for a row not yet laid out, so callers first wait for
        // the row count.
        return ((TextView) list(activity).getLayoutManager().findViewByPosition(position).findViewById(R.id.title)).getText().toString();
    }

    private static void signInAsCustomer() throws Exception {
        waitFor(signIn(new Intent(), "ama@example.com", "cement2024")::isFinishing);
        // Clears the activities the sign-in started, so a test's getNextStartedActivity sees only
        // the screens its own taps open.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The photo's thumbnail as the grid shows it, or null. */
    private static Bitmap thumbnail(Activity activity, int position) {
        ImageView view = list(activity).getLayoutManager().findViewByPosition(position).findViewById(R.id.thumbnail);
        // Reads the bitmap out of the thumbnail's drawable, which is cast to BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The screen, opened and paused before the server answers it; the reply comes while it is paused. */
    private <T extends Activity> ActivityController<T> pausedWhileLoading(Class<T> screen, Intent intent) throws Exception {
        ActivityController<T> controller;
        // Holding the server's lock across setup and pause keeps the first reply back until the
        // screen is paused. awaitReply waits for that reply once the lock is released, and the
        // idle passes it to the paused screen before the caller resumes it.
        synchronized (server) {
            controller = Robolectric.buildActivity(screen, intent).setup().pause();
        }
        awaitReply();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The album as AlbumsActivity opens it. */
    private static Intent album(int id, String title) {
        // The title extra becomes the photo screen's action bar title, as the first test checks.
        return new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("album_id", id).putExtra("album_title", title);
    }

    @Test
    public void foldersListTheirAlbumsAndAnAlbumItsPhotos() throws Exception {
        signInAsCustomer();
        Activity folders = Robolectric.buildActivity(GalleryFoldersActivity.class).setup().get();
        waitFor(() -> rows(folders) == 2);
        assertEquals("Social Responsibility", title(folders, 0));
        assertEquals("Events", title(folders, 1));

        // A tap on a folder starts AlbumsActivity; that screen is built from the started intent so
        // it receives the same extras.
        list(folders).getLayoutManager().findViewByPosition(0).performClick();
        Intent opened = shadowOf(folders).getNextStartedActivity();
        assertEquals(AlbumsActivity.class.getName(), opened.getComponent().getClassName());
        Activity albums = Robolectric.buildActivity(AlbumsActivity.class, opened).setup().get();
        waitFor(() -> rows(albums) == 2);
        assertEquals("Cement Foundation Donations 2019", title(albums, 0));
        assertEquals("Donations to Corporate Institutions", title(albums, 1));

        list(albums).getLayoutManager().findViewByPosition(0).performClick();
        opened = shadowOf(albums).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), opened.getComponent().getClassName());
        GalleryActivity photos = Robolectric.buildActivity(GalleryActivity.class, opened).setup().get();
        assertEquals("Cement Foundation Donations 2019", photos.getSupportActionBar().getTitle().toString());
        waitFor(() -> rows(photos) == 3);
    }

    @Test
    public void eachPhotoIsSavedToItsImageFileAndShown() throws Exception {
        signInAsCustomer();
        Activity photos = Robolectric.buildActivity(GalleryActivity.class, album(3, "Cement Foundation Donations 2019")).setup().get();
        // img_2.png is among the album's saved image files; the wait covers both the three rows
        // and the file's existence.
        File saved = photos.getFileStreamPath("img_2.png");
        waitFor(() -> rows(photos) == 3 && saved.exists());
        // Decoding the file and reading a width of 16 shows a real image was written, not just an
        // empty file.
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(16, image.getWidth());
        waitFor(() -> ((ImageView) list(photos).getLayoutManager().findViewByPosition(1).findViewById(R.id.thumbnail)).getDrawable() != null);
    }

    @Test
    public void tappingAPhotoOpensTheSlideshowAtIt() throws Exception {
        signInAsCustomer();
        GalleryActivity photos = Robolectric.buildActivity(GalleryActivity.class, album(3, "Cement Foundation Donations 2019")).setup().get();
        waitFor(() -> rows(photos) == 3);
        View second = list(photos).getLayoutManager().findViewByPosition(1);
        // The tap is sent as a down and an up 50 ms apart at the centre of the second cell, so it
        // goes through the list's own touch handling rather than performClick.
        float x = second.getX() + second.getWidth() / 2f, y = second.getY() + second.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list(photos).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list(photos).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();

        // The slideshow is a DialogFragment tagged "slideshow". Opened at index 1, its counter
        // reads "2 of 3" because pager positions start at 0.
        DialogFragment slideshow = (DialogFragment) photos.getSupportFragmentManager().findFragmentByTag("slideshow");
        assertNotNull(slideshow);
        View view = slideshow.getView();
        assertEquals(1, ((ViewPager) view.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("2 of 3", ((TextView) view.findViewById(R.id.lbl_count)).getText().toString());
        assertEquals("Pupils at the opening", ((TextView) view.findViewById(R.id.title)).getText().toString());

        ((ViewPager) view.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("3 of 3", ((TextView) view.findViewById(R.id.lbl_count)).getText().toString());
        assertEquals("Plaque unveiling", ((TextView) view.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void photosNeedASignIn() throws Exception {
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, album(3, "Cement Foundation Donations 2019")).setup();
        Activity photos = controller.get();
        settle();
        SweetAlertDialog prompt = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Login required to use this feature", prompt.getContentText());
        assertEquals(-1, rows(photos));

        // the sign-in screen pauses the photos; its result comes before they resume
        prompt.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The prompt's confirm button starts the sign-in for a result; its intent is kept so the
        // login's result code can be handed back through receiveResult.
        Intent loginIntent = shadowOf(photos).getNextStartedActivityForResult().intent;
        controller.pause();
        Activity login = signIn(loginIntent, "ama@example.com", "cement2024");
        waitFor(login::isFinishing);
        shadowOf(photos).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        controller.resume();
        // The photos load only after the result has been received and the screen resumed.
        waitFor(() -> rows(photos) == 3);
    }

    @Test
    public void aListWhoseReplyCameWhileItWasPausedLoadsOnResume() throws Exception {
        signInAsCustomer();
        // Each screen is paused while its first request is held and resumed after the reply. It
        // must then show rows and have its swipe spinner off.
        Activity[] screens = {
                pausedWhileLoading(GalleryFoldersActivity.class, new Intent()).resume().get(),
                pausedWhileLoading(AlbumsActivity.class, new Intent().putExtra("album_id", 1)).resume().get(),
                pausedWhileLoading(GalleryActivity.class, album(3, "Cement Foundation Donations 2019")).resume().get()};
        for (Activity screen : screens) {
            waitFor(() -> rows(screen) > 0);
            assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.swipe_layout)).isRefreshing());
        }
    }

    @Test
    public void imagesWhoseRepliesCameWhileThePhotosWerePausedLoadOnResume() throws Exception {
        signInAsCustomer();
        // Two held replies. The first lock spans setup, so the captions come back after the screen
        // is up. The second spans the wait for three rows and the pause, so the image replies
        // arrive while the screen is paused.
        ActivityController<GalleryActivity> controller;
        synchronized (server) { // the captions are answered once the screen is up
            controller = Robolectric.buildActivity(GalleryActivity.class, album(3, "Cement Foundation Donations 2019")).setup();
        }
        awaitReply();
        synchronized (server) { // the images are asked for with the captions, and answered once paused
            waitFor(() -> rows(controller.get()) == 3);
            controller.pause();
        }
        awaitReply();
        // The idle delivers the image replies to the paused screen; after resume, all three
        // thumbnails must show.
        shadowOf(Looper.getMainLooper()).idle();
        GalleryActivity photos = controller.resume().get();
        waitFor(() -> thumbnail(photos, 0) != null && thumbnail(photos, 1) != null && thumbnail(photos, 2) != null);
    }

    @Test
    public void aRefreshLoadsThePhotosAgain() throws Exception {
        signInAsCustomer();
        GalleryActivity photos = Robolectric.buildActivity(GalleryActivity.class, album(3, "Cement Foundation Donations 2019")).setup().get();
        waitFor(() -> rows(photos) == 3);
        // Photo 2 is deleted on the server after the first load, so a refresh that really reloads
        // leaves two rows.
        ServerData.delete(server, "photos", 2);
        SwipeRefreshLayout swipe = photos.findViewById(R.id.swipe_layout);
        swipe.setRefreshing(true); // as the pull does before it calls onRefresh
        photos.onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(2, rows(photos));
    }

    @Test
    public void aPhotoDeletedAfterItsCaptionWasSentLeavesItsCellBlank() throws Exception {
        signInAsCustomer();
        Activity photos;
        synchronized (server) { // the captions are answered once the screen is up
            photos = Robolectric.buildActivity(GalleryActivity.class, album(3, "Cement Foundation Donations 2019")).setup().get();
        }
        awaitReply();
        // Photo 2 is deleted after the captions were answered but before its image is fetched. Its
        // cell, at position 1, must stay without a thumbnail while the others fill.
        ServerData.delete(server, "photos", 2);
        waitFor(() -> rows(photos) == 3 && thumbnail(photos, 0) != null && thumbnail(photos, 2) != null);
        // settle lets the request for the deleted photo finish before the test checks that its
        // cell is blank.
        settle();
        assertNull(thumbnail(photos, 1));
    }

    @Test
    public void withTheServerDownEachListShowsTheNetworkError() throws Exception {
        // The server is stopped before any screen opens. Each list must then show its
        // network_error view and hide its recycler view.
        server.stop();
        Activity[] screens = {
                Robolectric.buildActivity(GalleryFoldersActivity.class).setup().get(),
                Robolectric.buildActivity(AlbumsActivity.class, new Intent().putExtra("album_id", 1)).setup().get(),
                Robolectric.buildActivity(GalleryActivity.class, album(3, "Cement Foundation Donations 2019")).setup().get()};
        for (Activity screen : screens) {
            waitFor(() -> screen.findViewById(R.id.network_error).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, screen.findViewById(R.id.recycler_view).getVisibility());
        }
    }
}
