/*
 * Robolectric test of the games list: it builds the screen, checks the second row's title, then
 * clicks each row and reads the intent that the shadow records to see which screen that row
 * starts.
 */
package com.drabenia.apps.ghacem.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.ServerTest;
import com.drabenia.apps.ghacem.games.puzzle.MainMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GamesMainActivityTest extends ServerTest {

    /** The games list (home tile 9): its first row opens the quizzes, its second the picture puzzle. */
    @Test
    public void listOpensTheQuizzesAndThePuzzle() {
        Activity games = Robolectric.buildActivity(GamesMainActivity.class).setup().get();
        assertEquals("Puzzle games", ((TextView) row(games, 1).findViewById(R.id.title)).getText().toString());

        // Each click queues one started intent and getNextStartedActivity takes it off, so each
        // assertion sees only the intent from the click just before it.
        row(games, 0).performClick();
        assertEquals(QuizzesActivity.class.getName(), shadowOf(games).getNextStartedActivity().getComponent().getClassName());
        row(games, 1).performClick();
        assertEquals(MainMenuActivity.class.getName(), shadowOf(games).getNextStartedActivity().getComponent().getClassName());
    }
}
