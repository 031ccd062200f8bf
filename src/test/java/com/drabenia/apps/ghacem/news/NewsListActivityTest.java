/*
 * Tests the paged news list. The first load shows 10 items. Scrolling to the last row loads 2
 * more. A row's comment count opens a dialog that lists the comments or shows an empty message. A
 * server that is down gives a network error that the retry button clears. The rows and row helpers
 * read the list's adapter count and a laid-out row.
 */
package com.drabenia.apps.ghacem.news;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URI;

import stubserver.ApiServer;

public class NewsListActivityTest extends ServerTest {

    private static int rows(NewsListActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private static View row(NewsListActivity activity, int position) {
        // Returns null for positions not currently laid out, which is why the tests scroll before
        // reading rows 2 and 11.
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsTheFirstPageAndTheNextWhenScrolledToTheEnd() throws Exception {
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        waitFor(() -> rows(news) == 10);
        // After settle the count is checked again, so no extra page was loaded before any
        // scrolling.
        settle();
        assertEquals(10, rows(news));
        assertEquals("Ghacem opens a depot in Tamale", text(row(news, 0), R.id.title));
        assertEquals("28 Mar 2024", text(row(news, 0), R.id.date));
        assertEquals(View.VISIBLE, row(news, 0).findViewById(R.id.image).getVisibility());
        // Row 1 hides its image view entirely rather than leaving it empty.
        assertEquals(View.GONE, row(news, 1).findViewById(R.id.image).getVisibility());

        ((RecyclerView) news.findViewById(R.id.recycler_view)).scrollToPosition(9);
        // 12 rows means the second page adds 2 items to the first 10.
        waitFor(() -> rows(news) == 12);
        ((RecyclerView) news.findViewById(R.id.recycler_view)).scrollToPosition(11);
        settle();
        assertEquals("Road works at the Takoradi gate", text(row(news, 11), R.id.title));
    }

    @Test
    public void anItemsCommentsShowInTheCommentsDialog() throws Exception {
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        waitFor(() -> rows(news) == 10);
        settle();
        assertEquals("Comments (2)", text(row(news, 0), R.id.comments));
        row(news, 0).findViewById(R.id.comments).performClick();
        settle();
        // The dialog is found by its "comments" tag, and its view holds the list of comments and
        // the empty-state text.
        View dialog = ((DialogFragment) news.getSupportFragmentManager().findFragmentByTag("comments")).getView();
        ViewGroup comments = dialog.findViewById(R.id.comments);
        assertEquals(2, comments.getChildCount());
        // Each comment row uses android.R.id.text1 for the author and text2 for the comment.
        assertEquals("Abena Owusu", text(comments.getChildAt(0), android.R.id.text1));
        assertEquals("Which day does it open?", text(comments.getChildAt(1), android.R.id.text2));
        assertEquals(View.GONE, dialog.findViewById(R.id.no_comments).getVisibility());
        ((DialogFragment) news.getSupportFragmentManager().findFragmentByTag("comments")).dismiss();
        ((RecyclerView) news.findViewById(R.id.recycler_view)).scrollToPosition(2);
        settle();
        row(news, 2).findViewById(R.id.comments).performClick();
        settle();
        dialog = ((DialogFragment) news.getSupportFragmentManager().findFragmentByTag("comments")).getView();
        // Row 2's item has no comments, so the list is empty and the no-comments text is shown in
        // its place.
        assertEquals(0, ((ViewGroup) dialog.findViewById(R.id.comments)).getChildCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.no_comments).getVisibility());
    }

    @Test
    public void serverDownShowsTheNetworkErrorAndRetryLoads() throws Exception {
        // The port is saved before stopping, so the restarted server listens on the same URL the
        // screen already uses.
        int port = URI.create(server.url()).getPort();
        server.stop();
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        View error = news.findViewById(R.id.network_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, news.findViewById(R.id.recycler_view).getVisibility());

        server = ApiServer.start(port);
        news.findViewById(R.id.retry).performClick();
        waitFor(() -> rows(news) == 10);
        // A successful retry must hide the error view again and show the list.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, news.findViewById(R.id.recycler_view).getVisibility());
    }
}
