/*
 * Robolectric tests of the quiz flow against the stub server set up by ServerTest. openQuiz signs
 * in, waits for the quiz list's two rows and opens one quiz; question then lays out the
 * RecyclerView so the current question's row can be read and clicked. Tests answer through the
 * radio options and the next and previous buttons, then check the result screen and the row posted
 * to the server's user_quizzes table. Others cover the time limit, sign-in started from a quiz, a
 * list loaded while paused, and the error dialogs.
 */
package com.drabenia.apps.ghacem.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.ServerTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.ServerData;

public class MCQActivityTest extends ServerTest {

    /** Signs in, opens the quizzes and the one in the row; returns the quiz screen once its first question shows. */
    private Activity openQuiz(int position) throws Exception {
        // signIn returns the login screen; waiting until it finishes means the account is signed
        // in before the quiz list asks the server.
        waitFor(signIn(new Intent(), "ama@example.com", "cement2024")::isFinishing);
        Activity quizzes = Robolectric.buildActivity(QuizzesActivity.class).setup().get();
        waitFor(() -> rows(quizzes) == 2);
        // Clears intents queued during sign-in, so the intent read after the row click is the one
        // for the quiz.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row(quizzes, position).performClick();
        // The intent from the row click is replayed into a real MCQActivity, so it carries the
        // extras the list put on it.
        Activity quiz = Robolectric.buildActivity(MCQActivity.class, shadowOf(quizzes).getNextStartedActivity()).setup().get();
        // The list view only appears once the questions arrive from the server.
        waitFor(() -> quiz.findViewById(R.id.list) != null);
        return quiz;
    }

    /** The question on screen, laid out. */
    private static View question(Activity quiz) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = quiz.findViewById(R.id.list);
        // A RecyclerView binds no rows until it is measured and laid out; a 1080 by 1600 pixel
        // area gives position 0, the current question, room to be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        return list.getLayoutManager().findViewByPosition(0);
    }

    @Test
    public void answersAreScoredAndTheResultIsSent() throws Exception {
        Activity quiz = openQuiz(0);
        assertEquals("Question 1 out of 3", text(quiz.getWindow().getDecorView(), R.id.status_txt));
        View question = question(quiz);
        assertEquals("Which Ghacem cement is meant for slabs, columns and beams?", text(question, R.id.content));
        assertEquals(View.GONE, quiz.findViewById(R.id.btn_next).getVisibility());
        question.findViewById(R.id.option_a).performClick();
        quiz.findViewById(R.id.btn_next).performClick();

        question = question(quiz);
        assertEquals("Question 2 out of 3", text(quiz.getWindow().getDecorView(), R.id.status_txt));
        assertEquals("B. False", text(question, R.id.option_b));
        question.findViewById(R.id.option_b).performClick();
        quiz.findViewById(R.id.btn_next).performClick();

        question = question(quiz);
        assertEquals("A. 25 kg", text(question, R.id.option_a));
        question.findViewById(R.id.option_a).performClick();
        quiz.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The picks A, B and A give two correct answers out of three, hence 2/3; the message view
        // stays hidden because the quiz ended without running out of time.
        assertEquals("Number answered correctly: 2", text(quiz.getWindow().getDecorView(), R.id.no_answered_correctly));
        assertEquals("Overall Score: 2/3", text(quiz.getWindow().getDecorView(), R.id.score));
        assertEquals(View.GONE, quiz.findViewById(R.id.message).getVisibility());
        // The result is posted in the background, so the test polls the stub table until one row
        // exists, then checks the signed-in user's id and the correct count.
        waitFor(() -> ServerData.all(server, "user_quizzes").size() == 1);
        JsonObject result = ServerData.all(server, "user_quizzes").get(0).getAsJsonObject();
        assertEquals(1, result.get("user_id").getAsInt());
        assertEquals(2, result.get("correct").getAsInt());
    }

    @Test
    public void goingBackShowsTheTruthAnswerGiven() throws Exception {
        Activity quiz = openQuiz(0);
        question(quiz).findViewById(R.id.option_a).performClick();
        quiz.findViewById(R.id.btn_next).performClick();
        question(quiz).findViewById(R.id.option_b).performClick();
        quiz.findViewById(R.id.btn_next).performClick();
        question(quiz);
        // Going back from the third question must restore option B, which was chosen on the
        // second.
        quiz.findViewById(R.id.btn_prev).performClick();
        assertTrue(((RadioButton) question(quiz).findViewById(R.id.option_b)).isChecked());
    }

    @Test
    public void whenTimeIsUpTheQuizEndsWithItsMessageAndTheAnswersSoFarAreSent() throws Exception {
        Activity quiz = openQuiz(1);
        question(quiz).findViewById(R.id.option_a).performClick();
        quiz.findViewById(R.id.btn_next).performClick();
        question(quiz);

        // Advancing the main looper 61 seconds lets the second quiz's countdown run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Time out", text(quiz.getWindow().getDecorView(), R.id.time));
        assertEquals("Time is up! The quiz has ended.", text(quiz.getWindow().getDecorView(), R.id.message));
        assertEquals(View.GONE, quiz.findViewById(R.id.summary_view).getVisibility());
        // One question was answered before time ran out and one is counted as skipped; the posted
        // result still holds that single answer, scored as correct.
        assertEquals("Number of questions answered: 1", text(quiz.getWindow().getDecorView(), R.id.no_answered));
        assertEquals("1", text(quiz.getWindow().getDecorView(), R.id.no_skipped));
        waitFor(() -> ServerData.all(server, "user_quizzes").size() == 1);
        JsonObject result = ServerData.all(server, "user_quizzes").get(0).getAsJsonObject();
        assertEquals(1, result.get("answered").getAsInt());
        assertEquals(1, result.get("correct").getAsInt());
    }

    @Test
    public void aQuizOpenedBeforeTheSignInLoadsItsOwnQuestionsAfterIt() throws Exception {
        // Nobody is signed in here, so opening quiz 2 directly shows a dialog whose confirm button
        // starts login for a result.
        Activity quiz = Robolectric.buildActivity(MCQActivity.class, new Intent().putExtra("quiz_id", 2)).setup().get();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent loginIntent = shadowOf(quiz).getNextStartedActivityForResult().intent;
        Activity login = signIn(loginIntent, "ama@example.com", "cement2024");
        waitFor(login::isFinishing);
        // Passing the login result back makes the quiz load quiz 2 itself, whose two questions
        // show in the status line.
        shadowOf(quiz).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        waitFor(() -> quiz.findViewById(R.id.list) != null);
        assertEquals("Question 1 out of 2", text(quiz.getWindow().getDecorView(), R.id.status_txt));
    }

    @Test
    public void theQuizListLoadedWhileTheScreenIsAwayShowsOnReturn() throws Exception {
        waitFor(signIn(new Intent(), "ama@example.com", "cement2024")::isFinishing);
        // The list is paused straight after resuming, so its load ends while the screen is away;
        // the spinner stopping marks that end.
        ActivityController<QuizzesActivity> quizzes = Robolectric.buildActivity(QuizzesActivity.class).create().start().resume().pause();
        SwipeRefreshLayout spinner = quizzes.get().findViewById(R.id.swipe_layout);
        waitFor(() -> !spinner.isRefreshing());
        quizzes.resume();
        assertEquals(2, rows(quizzes.get()));
    }

    @Test
    public void anUnknownQuizAndAnUnreachableServerAreSaid() throws Exception {
        waitFor(signIn(new Intent(), "ama@example.com", "cement2024")::isFinishing);
        // Quiz id 99 is unknown to the stub server and leads to the general request error dialog;
        // with the server stopped below, the text changes to the connection message.
        Robolectric.buildActivity(MCQActivity.class, new Intent().putExtra("quiz_id", 99)).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("An Error Occurred while Sending the request please try again",
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());

        server.stop();
        Robolectric.buildActivity(MCQActivity.class, new Intent().putExtra("quiz_id", 1)).setup();
        waitFor(() -> ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText().startsWith("Please Check"));
    }
}
