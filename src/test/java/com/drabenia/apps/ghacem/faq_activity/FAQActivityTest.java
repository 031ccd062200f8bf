/*
 * Checks that the FAQ screen lists the server's three questions and keeps each answer hidden until
 * its question is tapped.
 */
package com.drabenia.apps.ghacem.faq_activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FAQActivityTest extends ServerTest {

    @Test
    public void showsTheServersQuestionsAndAnswers() throws Exception {
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waiting for a holder at position 2 makes sure all three rows are bound, not only that
        // the adapter is set.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        TextView question = row.findViewById(R.id.title);
        TextView answer = row.findViewById(R.id.description);
        assertEquals("How long can I store a bag of cement?", question.getText().toString());
        // Answers start GONE; tapping the question switches that answer to VISIBLE and shows its
        // full text.
        assertEquals(View.GONE, answer.getVisibility());
        question.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("Up to three months in a dry, covered place, off the ground. Use the oldest bags first.", answer.getText().toString());
    }
}
