/*
 * Robolectric tests of the sliding picture puzzle, run in native graphics mode so that bitmaps
 * hold real pixels. choose opens the puzzle menu, waits for the two modes and the chosen mode's
 * picture file, presses a level button and returns the intent for the round. play builds the round
 * from that intent, and tap clicks a tile and lets its slide finish. The tests cover cutting and
 * shuffling the picture, sliding, the move count, the win and out-of-moves dialogs, stopping the
 * timer, and playing offline from saved puzzles, with a breadth-first solver producing the winning
 * taps.
 */
package com.drabenia.apps.ghacem.games.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.ServerTest;
import com.drabenia.apps.ghacem.controllers.RealmController;
import com.drabenia.apps.ghacem.models.realm.PicturePuzzle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleTest extends ServerTest {
    /** The colours of the trial puzzle's picture (seed.json): two columns by three rows of blocks. */
    private static final int[][] TRIAL_BLOCKS = {{0xFFC62828, 0xFF2E7D32, 0xFF6A1B9A}, {0xFF1565C0, 0xFFF9A825, 0xFF00838F}};

    /** Opens the puzzle menu, chooses the mode (spinner position) and presses the level button. */
    private static Intent choose(int mode, int level) throws Exception {
        Activity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        Spinner modes = menu.findViewById(R.id.game_modes_spinner);
        waitFor(() -> modes.getCount() == 2);
        settle();
        modes.setSelection(mode);
        // Spinner position mode saves its picture as img_(mode+1).jpg, e.g. position 1 gives
        // img_2.jpg; the click waits for that file so the round has its picture.
        waitFor(() -> menu.getFileStreamPath("img_" + (mode + 1) + ".jpg").exists());
        settle();
        menu.findViewById(level).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    private static PuzzleActivity play(Intent intent) {
        return Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
    }

    private static void tap(GameTile tile) {
        tile.performClick();
        // 400 ms of looper time lets the tapped tile's slide run to its end before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static String movesLeft(Activity game) {
        return ((TextView) game.findViewById(R.id.moves)).getText().toString();
    }

    private static String dialogText() {
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }

    @Test
    public void aModeAndLevelStartTheServersPictureCutAndShuffledAndATapSlidesATile() throws Exception {
        Intent intent = choose(1, R.id.btn_regular);
        assertEquals("Regular", intent.getStringExtra(MainMenuActivity.EXTRA_GAMESIZE));
        assertEquals(240, intent.getIntExtra(MainMenuActivity.EXTRA_TIME, 0));

        PuzzleActivity game = play(intent);
        // the reward picture is wider than tall, so it is turned upright
        Bitmap preview = ((BitmapDrawable) ((ImageView) game.findViewById(R.id.previewImageView)).getDrawable()).getBitmap();
        assertEquals(48, preview.getWidth());
        assertEquals(72, preview.getHeight());
        // 8 children on a 3 by 3 board: every place but the empty one holds a tile.
        assertEquals(8, ((RelativeLayout) game.findViewById(R.id.centerLayout)).getChildCount());
        assertEquals(3, game.board.getTiles().length);
        assertFalse(GameBoard.isSolved(game.board.getTiles()));
        assertEquals("50", movesLeft(game));

        Dimension empty = game.board.getEmptyPosition();
        GameTile[][] tiles = game.board.getTiles();
        // Adding 2 mod 3 changes both the column and the row, e.g. empty (0,1) gives (2,0), so
        // this tile is never beside the empty place and a tap must neither move it nor use a move.
        GameTile far = tiles[(empty.x + 2) % 3][(empty.y + 2) % 3];
        tap(far);
        assertEquals("50", movesLeft(game));
        // The tile left of the empty place, or right of it when the empty place is in column 0, is
        // always adjacent, so tapping it slides it into the empty place.
        GameTile beside = tiles[empty.x == 0 ? 1 : empty.x - 1][empty.y];
        tap(beside);
        assertEquals(empty.x, beside.pos.x);
        assertEquals(empty.y, beside.pos.y);
        // The tiles array is updated in place, so the reference fetched before the tap now holds
        // the moved tile at the old empty place.
        assertTrue(tiles[empty.x][empty.y] == beside);
        assertEquals("49", movesLeft(game));
    }

    @Test
    public void solvingTheBoardReportsCompletion() throws Exception {
        PuzzleActivity game = play(choose(0, R.id.btn_beginner));
        GameTile[][] tiles = game.board.getTiles();
        for (GameTile[] column : tiles) {
            for (GameTile tile : column) {
                if (tile == null) continue;
                Bitmap piece = ((BitmapDrawable) tile.getDrawable()).getBitmap();
                // Each piece's centre pixel must match its home block's colour, which shows the
                // picture was cut so that each tile carries the part for its home place.
                assertEquals(TRIAL_BLOCKS[tile.home.x][tile.home.y], piece.getPixel(piece.getWidth() / 2, piece.getHeight() / 2));
            }
        }

        // Each tap changes the same array that isSolved checks afterwards.
        for (Dimension place : solution(tiles)) {
            tap(tiles[place.x][place.y]);
        }
        assertTrue(GameBoard.isSolved(tiles));
        assertEquals("Well done! You completed the puzzle.", dialogText());
        // the round's timer stops with it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals("Well done! You completed the puzzle.", dialogText());
    }

    @Test
    public void runningOutOfMovesIsReported() throws Exception {
        PuzzleActivity game = play(choose(0, R.id.btn_beginner));
        assertEquals("30", movesLeft(game));
        // a tile beside the empty place that does not belong there, slid back and forth
        Dimension empty = game.board.getEmptyPosition();
        GameTile tile = null;
        for (GameTile[] column : game.board.getTiles()) {
            for (GameTile t : column) {
                if (t != null && Math.abs(t.pos.x - empty.x) + Math.abs(t.pos.y - empty.y) == 1
                        && (t.home.x != empty.x || t.home.y != empty.y)) tile = t;
            }
        }
        // 29 taps leave one move. The tile's home is not the empty place, so the board is unsolved
        // after every tap and only the move limit can end the round.
        for (int i = 0; i < 29; i++) tap(tile);
        assertEquals("1", movesLeft(game));
        assertEquals(null, ShadowDialog.getLatestDialog());
        tap(tile);
        assertEquals("You have used up all your moves.", dialogText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals("You have used up all your moves.", dialogText());
    }

    @Test
    public void quittingATimedRoundStopsItsTimer() throws Exception {
        ActivityController<PuzzleActivity> round = Robolectric.buildActivity(PuzzleActivity.class, choose(0, R.id.btn_beginner)).setup();
        // Back opens the pause menu, and its quit button ends the round before the activity is
        // torn down.
        round.get().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.pausemenu_quitButton).performClick();
        round.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        // If the countdown were still running, 300 seconds later the time view would show the
        // time-out text.
        assertNotEquals(round.get().getString(R.string.time_out_txt), ((TextView) round.get().findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void thePuzzleIsSavedSoTheNextOpeningCanPlayWithoutTheServer() throws Exception {
        choose(0, R.id.btn_beginner);
        List<PicturePuzzle> saved = RealmController.with(RuntimeEnvironment.getApplication()).getPicturePuzzles();
        Map<String, Integer> moves = new HashMap<>();
        // Each saved puzzle is keyed by its picture's file name, with its move limit as the value,
        // so it can be matched to the intent the menu starts offline.
        for (PicturePuzzle puzzle : saved) moves.put("img_" + puzzle.id + ".jpg", puzzle.moves);
        assertTrue(moves.containsKey("img_1.jpg"));

        server.stop();
        Activity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        settle();
        menu.findViewById(R.id.btn_beginner).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        String image = intent.getStringExtra(MainMenuActivity.EXTRA_IMAGENAME);
        assertEquals(moves.get(image), (Integer) intent.getIntExtra(MainMenuActivity.EXTRA_MOVES, 0));
        // The beginner board is 2 by 3, so five tiles fill every place but the empty one.
        assertEquals(5, ((RelativeLayout) play(intent).findViewById(R.id.centerLayout)).getChildCount());
    }

    @Test
    public void theMenuLoadedWhileAwayIsReadyOnReturn() throws Exception {
        ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).create().start().resume().pause();
        Spinner modes = menu.get().findViewById(R.id.game_modes_spinner);
        // The menu is paused before its load ends; the modes and the first picture arrive while it
        // is away.
        waitFor(() -> modes.getCount() == 2 && menu.get().getFileStreamPath("img_1.jpg").exists());
        menu.resume();
        menu.get().findViewById(R.id.btn_beginner).performClick();
        assertEquals(PuzzleActivity.class.getName(), shadowOf(menu.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The places of the tiles to tap, in order, to solve the board: a breadth-first search. */
    private static List<Dimension> solution(GameTile[][] tiles) {
        int columns = tiles.length, rows = tiles[0].length;
        // A state is a string laid out column by column at index x*rows+y; a tile is the letter a
        // plus its home index, and the empty place is a dot.
        char[] start = new char[columns * rows];
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                GameTile tile = tiles[x][y];
                start[x * rows + y] = tile == null ? '.' : (char) ('a' + tile.home.x * rows + tile.home.y);
            }
        }
        char[] goal = new char[start.length];
        // The goal puts each letter at its own index and the dot last, e.g. "abcde." for 2 by 3.
        for (int i = 0; i < goal.length; i++) goal[i] = i == goal.length - 1 ? '.' : (char) ('a' + i);
        Map<String, String> previous = new HashMap<>();
        Map<String, Integer> tapped = new HashMap<>();
        ArrayDeque<String> queue = new ArrayDeque<>(Collections.singleton(new String(start)));
        previous.put(new String(start), null);
        // Breadth-first: each state's neighbours slide an adjacent tile into the dot; previous
        // stores the parent state and tapped stores the index the tile came from. The goal must be
        // reachable, or the queue empties and remove throws.
        while (!previous.containsKey(new String(goal))) {
            String state = queue.remove();
            int empty = state.indexOf('.');
            for (int[] step : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                // Index back to a place: column = index/rows, row = index%rows, e.g. index 4 with
                // 3 rows gives (1,1).
                int x = empty / rows + step[0], y = empty % rows + step[1];
                if (x < 0 || y < 0 || x >= columns || y >= rows) continue;
                char[] next = state.toCharArray();
                next[empty] = next[x * rows + y];
                next[x * rows + y] = '.';
                String key = new String(next);
                // A state is recorded only the first time it is reached, which gives it a shortest
                // path.
                if (previous.containsKey(key)) continue;
                previous.put(key, state);
                tapped.put(key, x * rows + y);
                queue.add(key);
            }
        }
        List<Dimension> taps = new ArrayList<>();
        // Walking parents back from the goal and inserting each tap at the front gives the taps in
        // playing order; the start's null parent ends the walk.
        for (String s = new String(goal); previous.get(s) != null; s = previous.get(s)) {
            taps.add(0, new Dimension(tapped.get(s) / rows, tapped.get(s) % rows));
        }
        return taps;
    }
}
