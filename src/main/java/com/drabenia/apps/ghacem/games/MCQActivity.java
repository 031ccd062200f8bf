/*
 * Runs one timed multiple-choice quiz, either the quiz chosen by id or a general set when the id
 * is 0. Questions are fetched over the network, and entries missing their text or type are
 * dropped. Each page is pushed as a fragment under the back-stack name "sch". A 60-second
 * countdown starts only once questions arrive; a timeout or moving past the last page replaces
 * every page with a result summary and sends the questions to the server. current_page, next_set
 * and end_of_mcq are shared by the fragment callbacks and the menu, so each navigation step
 * updates them before invalidateOptionsMenu.
 */
package com.drabenia.apps.ghacem.games;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.AuthBaseActivity;
import com.drabenia.apps.ghacem.games.data.SampleQuestion;
import com.drabenia.apps.ghacem.games.fragments.MCQFragment;
import com.drabenia.apps.ghacem.games.fragments.ResultSummaryFragment;
import com.drabenia.apps.ghacem.models.QuizRequest;
import com.drabenia.apps.ghacem.models.ServerResponse;
import com.drabenia.apps.ghacem.models.outgoing.QuizResult;
import com.drabenia.apps.ghacem.models.realm.Question;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MCQActivity extends AuthBaseActivity
        implements MCQFragment.OnListFragmentInteractionListener,
        ResultSummaryFragment.OnFragmentInteractionListener,
        AuthBaseActivity.OnAuthenticatedListener {

    private IApiMethods iApiMethods;
    private List<Question> questions;

    /**
     * Holds the same list that cleanUpQuestions returns, which is the list shown and later
     * submitted.
     */
    private List<Question> mCleanQuestions;
    /**
     * Starts false and only becomes true in onResume; network replies are ignored while it is
     * false.
     */
    private boolean isHandleActive;
    private int quiz_id;

    private TextView mTimerTxt;
    private CountDownTimer mQuizCountDownTimer;
    /**
     * Static, so it is visible to other classes, but onCreate replaces it with an empty list each
     * time the screen is created.
     */
    public static List<SampleQuestion.QuestionItem> answeredQuestions;
    /**
     * One-based page index: 1 is the first question, and valid pages run up to questions.size().
     */
    int current_page = 1;
    private boolean skip;
    private boolean next_set;
    boolean end_of_mcq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq);
        // Find views
        mTimerTxt = (TextView) findViewById(R.id.time);

        answeredQuestions = new ArrayList<>();

        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
        setOnAuthenticatedListener(this);

        quiz_id = getIntent().getIntExtra("quiz_id", 0); // 0 means general quiz

        // Questions are only requested when already logged in; otherwise onAuthenticated makes the
        // same request after login succeeds.
        if (checkLogin()) {
            if (quiz_id != 0) {
                getQuestionsFromServer(quiz_id);
            } else {
                getQuestionsFromServer();
            }
        }

        // Counts down 60 seconds in 1-second ticks, but it is only started once a non-empty
        // question list has been shown.
        mQuizCountDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, by integer division: 45500 ms shows 45.
                mTimerTxt.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mTimerTxt.setText(R.string.timeout);
                // Any exception from stopQuiz is printed so that it does not escape the timer
                // callback.
                try {
                    stopQuiz();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The timer row stays hidden until questions load, so no countdown is shown while loading
        // or after an error.
        findViewById(R.id.time_view).setVisibility(View.GONE);

    }

    private void stopQuiz() {
        // The timeout flag is set before the summary fragment is created, so the summary knows the
        // quiz ended by time rather than by finishing.
        ResultSummaryFragment.setIsTimeOut(true);
        next_set = false;
        invalidateOptionsMenu();
        // Popping inclusively by the name "sch" removes every question page pushed under that
        // name, so Back cannot return to a question.
        getSupportFragmentManager().popBackStack("sch", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The summary is itself pushed under "sch", so a later inclusive pop by that name also
        // removes it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, ResultSummaryFragment.newInstance(questions), null).addToBackStack("sch").commit();
        current_page--;
        end_of_mcq = true;
        // Results are sent after the summary is shown; the reply changes nothing on screen except
        // the 401 handling.
        submitQuizResult();
    }

    /**
     * Retrieve questions from server
     */
    private void getQuestionsFromServer() {
        iApiMethods.getQuestions().enqueue(new Callback<List<Question>>() {
            @Override
            public void onResponse(Call<List<Question>> call, Response<List<Question>> response) {
                Log.d("Questions", "Code " + response.code() + " -- " + response.message());
                // The loading text is hidden before the isHandleActive check, so it disappears
                // even when the reply is then ignored.
                findViewById(R.id.loading_txt).setVisibility(View.GONE);

                if (!isHandleActive) return;

                switch (response.code()) {
                    case 200:
                        // The emptiness check looks at the raw reply, before cleanUpQuestions
                        // removes incomplete entries.
                        if (response.body().size() == 0) {
                            new SweetAlertDialog(MCQActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("GHACEM")
                                    .setContentText("No quiz available at this time.")
                                    .show();
                            return;
                        }

                        // The cleaned list becomes the quiz: page counts, the summary and the
                        // submitted results all use it.
                        questions = cleanUpQuestions(response.body());

                        // The first page is added rather than replaced, and it is put on the "sch"
                        // stack so later pops can remove it.
                        getSupportFragmentManager().beginTransaction().add(R.id.container, MCQFragment.newInstance(questions)).addToBackStack("sch").commit();
                        findViewById(R.id.time_view).setVisibility(View.VISIBLE);
                        // The timer starts only here, so a failed or empty load leaves it stopped.
                        mQuizCountDownTimer.start();

                        break;
                    case 401:
                        handle401();
                        break;
                    default:
                        SweetAlertDialog pDialog = new SweetAlertDialog(MCQActivity.this, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("GHACEM")
                                .setContentText("An Error Occurred while Sending the request please try again")
                                .show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<List<Question>> call, Throwable t) {
                Log.e("Questions", "Error " + t.getMessage());
                findViewById(R.id.loading_txt).setVisibility(View.GONE);

                if (!isHandleActive) return;

                SweetAlertDialog pDialog = new SweetAlertDialog(MCQActivity.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText("GHACEM")
                        .setContentText("Please Check your Internet connectivity and try again")
                        .show();
            }
        });
    }

    /**
     * Retrieve questions of the given quiz from server
     */
    private void getQuestionsFromServer(int quiz_id) {
        QuizRequest quizRequest = new QuizRequest();
        quizRequest.setQuiz_id(quiz_id);

        // Same flow as the general request, except the body names the quiz through a QuizRequest
        // carrying quiz_id.
        iApiMethods.getQuiz(quizRequest).enqueue(new Callback<List<Question>>() {
            @Override
            public void onResponse(Call<List<Question>> call, Response<List<Question>> response) {
                Log.d("Questions", "Code " + response.code() + " -- " + response.message());
                findViewById(R.id.loading_txt).setVisibility(View.GONE);

                if (!isHandleActive) return;

                switch (response.code()) {
                    case 200:
                        if (response.body().size() == 0) {
                            new SweetAlertDialog(MCQActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("GHACEM")
                                    .setContentText("No quiz available at this time.")
                                    .show();
                            return;
                        }

                        questions = cleanUpQuestions(response.body());

                        getSupportFragmentManager().beginTransaction().add(R.id.container, MCQFragment.newInstance(questions)).addToBackStack("sch").commit();
                        findViewById(R.id.time_view).setVisibility(View.VISIBLE);
                        mQuizCountDownTimer.start();

                        break;
                    case 401:
                        handle401();
                        break;
                    default:
                        SweetAlertDialog pDialog = new SweetAlertDialog(MCQActivity.this, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("GHACEM")
                                .setContentText("An Error Occurred while Sending the request please try again")
                                .show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<List<Question>> call, Throwable t) {
                Log.e("Questions", "Error " + t.getMessage());
                findViewById(R.id.loading_txt).setVisibility(View.GONE);

                if (!isHandleActive) return;

                SweetAlertDialog pDialog = new SweetAlertDialog(MCQActivity.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText("GHACEM")
                        .setContentText("Please Check your Internet connectivity and try again")
                        .show();
            }
        });
    }

    private List<Question> cleanUpQuestions(List<Question> dirtyQuestions) {
        List<Question> questions = new ArrayList<>();
        for (Question question : dirtyQuestions) {
            // An entry is kept only if both its text and its type are non-null; for example, five
            // entries where one has a null type give four questions.
            if (question.getQuestion() != null && question.getQuestion_type() != null) {
                questions.add(question);
            }
        }
        // Stores the result as a side effect, so a second call replaces the previous clean list.
        mCleanQuestions = questions;
        return questions;
    }

    private void submitQuizResult() {
        QuizResult quiz = prepareQuizResults();
        // The result is only inspected for 401; network failures are logged and not retried.
        iApiMethods.submitQuizResults(quiz).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                Log.d("Questions", "Code " + response.code() + " -- " + response.message());
                if (!isHandleActive) return;

                switch (response.code()) {
                    case 401:
                        handle401();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                Log.d("Questions", "error " + t.getMessage());
            }
        });
    }

    private QuizResult prepareQuizResults() {
        QuizResult result = new QuizResult();
        // Sends the question objects as they stand when the quiz ends, carrying whatever state the
        // fragments left on them.
        result.setQuestions(questions);
        return result;
    }

    @Override
    protected void onResume() {
        isHandleActive = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        isHandleActive = false;
        // Cancelling the timer stops onFinish from running stopQuiz and committing fragments after
        // the screen is gone.
        mQuizCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onAnswerChosen(Question item) {

    }

    @Override
    public void onAnsweredAllQuestions() {

    }

    @Override
    public void onAnsweredAllQuestionsOnPage() {
        MCQFragment.showNext(true);
        MCQFragment.showPrev(current_page > 1);
        MCQFragment.showPrev(false);
        // Setting next_set and then invalidating the menu makes the framework rebuild the options
        // menu now that every question on the page is answered.
        next_set = true;
        invalidateOptionsMenu();
    }

    @Override
    public void onAnswerChosen(SampleQuestion.QuestionItem item) {
        // The static list can be null if another class cleared it, so it is created again before
        // use.
        if (answeredQuestions == null) {
            answeredQuestions = new ArrayList<>();
        }
        answeredQuestions.add(item);
    }


    @Override
    public void onNextButtonClick() {
        // The page number moves first and is then checked; for example, with 3 questions, going
        // from page 3 makes it 4, which is more than 3, so the summary path runs.
        current_page = current_page + 1;
        if (current_page > questions.size()) {
            ResultSummaryFragment.setIsTimeOut(false);
            next_set = false;
            invalidateOptionsMenu();
            // Removes every question page from the back stack before the summary goes in, as in
            // stopQuiz.
            getSupportFragmentManager().popBackStack("sch", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, ResultSummaryFragment.newInstance(questions), null).addToBackStack("sch").commit();
            // Moves the index back to the last real page, so current_page stays between 1 and the
            // question count.
            current_page = current_page - 1;
            end_of_mcq = true;
            // The timer is cancelled here so it cannot later fire onFinish and submit a second
            // time.
            mQuizCountDownTimer.cancel();
            submitQuizResult();
        } else {
            next_set = false;
            skip = true;
            invalidateOptionsMenu();
            // Each new page is pushed onto the "sch" stack, so the back stack holds one entry per
            // page visited.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, MCQFragment.nextQuestion(this.current_page), null).addToBackStack("sch").commit();
            MCQFragment.next("Question " + this.current_page + " out of " + questions.size());
            end_of_mcq = false;

        }
    }


    @Override
    public void onPrevButtonClick() {
        current_page = current_page - 1;
        // On the first page, decrementing gives 0, which is reset to 1 and nothing else happens.
        if (current_page < 1) {
            current_page = 1;
        } else {
            // The current page's entry is popped at once, so the previous page replaces it and the
            // stack does not grow by going back.
            getSupportFragmentManager().popBackStackImmediate();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, MCQFragment.nextQuestion(this.current_page), null).addToBackStack("sch").commit();
            MCQFragment.next("Question " + this.current_page + " out of " + questions.size());
            next_set = true;
            invalidateOptionsMenu();
            MCQFragment.prev("Question " + this.current_page + " out of " + questions.size(), true);

            // On page 1 the previous control is turned off again after the earlier call turned it
            // on, so there is no way back past the first page.
            if (this.current_page == 1) {
                MCQFragment.prev("Question " + this.current_page + " out of " + questions.size(), false);
            }
        }
    }

    @Override
    public void onAuthenticated() {
        // Loads what onCreate would have loaded: the quiz of quiz_id, or the general set for 0.
        if (quiz_id != 0) {
            getQuestionsFromServer(quiz_id);
        } else {
            getQuestionsFromServer();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

}
