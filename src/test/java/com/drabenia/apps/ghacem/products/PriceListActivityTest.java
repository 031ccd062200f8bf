/*
 * Tests the price list. Each product row must show its title and a line of packages with prices.
 * When the server is down, the network error must show and the list must be hidden, and retry must
 * hide the error and load three products.
 */
package com.drabenia.apps.ghacem.products;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URI;

import stubserver.ApiServer;

public class PriceListActivityTest extends ServerTest {

    private static String text(RecyclerView list, int position, int id) {
        // Returns null if the row isn't laid out, so callers first wait for the holder at position
        // 2.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachProductWithItsPackagesAndPrices() throws Exception {
        PriceListActivity activity = Robolectric.buildActivity(PriceListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter's presence alone isn't enough, because rows are read by position. Waiting
        // for holder 2 means all three rows are laid out.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Ghacem Extra", text(list, 0, R.id.title));
        // Each package is written as name, price and three spaces, so a product with two packages
        // ends with trailing spaces, and prices show one decimal, as in 1520.0.
        assertEquals("50 kg bag 78.5   Bulk tonne 1520.0   ", text(list, 0, R.id.description));
        assertEquals("Ghacem Super Strong", text(list, 2, R.id.title));
        assertEquals("50 kg bag 69.5   ", text(list, 2, R.id.description));
    }

    @Test
    public void serverDownShowsTheNetworkErrorAndRetryLoads() throws Exception {
        // The port is kept so the server can be restarted where the screen expects it.
        int port = URI.create(server.url()).getPort();
        server.stop();
        PriceListActivity activity = Robolectric.buildActivity(PriceListActivity.class).setup().get();
        View error = activity.findViewById(R.id.network_error);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        server = ApiServer.start(port);
        activity.findViewById(R.id.retry).performClick();
        // The error is already hidden right after the click, before the reload completes.
        assertEquals(View.GONE, error.getVisibility());
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
