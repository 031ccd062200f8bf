/*
 * Checks that the depots screen fills its list from the server. It waits until the list has an
 * adapter, lays the list out, and then reads the row count and two row texts.
 */
package com.drabenia.apps.ghacem.local_depots_activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DepotsListActivityTest extends ServerTest {

    @Test
    public void listsTheServersDepots() throws Exception {
        DepotsListActivity activity = Robolectric.buildActivity(DepotsListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter is dereferenced just below, so waiting until it is set keeps those lines
        // from throwing on a null adapter.
        waitFor(() -> list.getAdapter() != null);
        // RecyclerView creates view holders only during layout. Measuring and laying it out in a
        // 1000×2000 box lets findViewHolderForAdapterPosition return rows 0 and 1 rather than
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Kumasi Depot", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
        assertEquals("Bolgatanga Road, Tamale", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.description)).getText().toString());
    }
}
