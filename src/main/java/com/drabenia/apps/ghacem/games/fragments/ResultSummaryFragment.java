package com.drabenia.apps.ghacem.games.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.games.MCQActivity;
import com.drabenia.apps.ghacem.games.data.SampleQuestion;
import com.drabenia.apps.ghacem.models.realm.Answer;
import com.drabenia.apps.ghacem.models.realm.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ResultSummaryFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ResultSummaryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ResultSummaryFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Static, so the value outlives any one fragment. It must be set through setIsTimeOut before
     * the view is built.
     */
    private static boolean isTimeOut;
    private static List<Question> mQuestions = new ArrayList<>();
    private String mParam1;
    private String mParam2;
    private String skipped_count;

    private OnFragmentInteractionListener mListener;

    public ResultSummaryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ResultSummaryFragment.
     */
    public static ResultSummaryFragment newInstance(String param1, String param2) {
        ResultSummaryFragment fragment = new ResultSummaryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No arguments bundle is set here, so mParam1 and mParam2 stay null.
     */
    public static ResultSummaryFragment newInstance(List<Question> questions) {
        ResultSummaryFragment fragment = new ResultSummaryFragment();
        mQuestions = questions;
        return fragment;
    }

    public static void setIsTimeOut(boolean b){
        isTimeOut = b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_result_summary, container, false);

        TextView msg =  v.findViewById(R.id.message);
        // A time-out hides the summary and shows the message, but the counts below are still
        // computed.
        if(isTimeOut) {
            v.findViewById(R.id.summary_view).setVisibility(View.GONE);
            msg.setText(R.string.quiz_time_up_message);
        } else {
            msg.setVisibility(View.GONE);
            v.findViewById(R.id.summary_view).setVisibility(View.VISIBLE);
        }
        int score = 0;

        ((TextView)v.findViewById(R.id.no_of_questions)).setText("Number of questions: " + mQuestions.size());

        TextView correct_count =  v.findViewById(R.id.no_answered_correctly);
        TextView total_count =  v.findViewById(R.id.no_answered);
        TextView no_skipped =  v.findViewById(R.id.no_skipped);
        TextView sco =  v.findViewById(R.id.score);

        correct_count.setText("Number answered correctly: ");
        total_count.setText("Number of questions answered: ");
        sco.setText("Overall Score: ");

        // Takes the shared list and clears the static field, so a later view creation reads null
        // there.
        List<SampleQuestion.QuestionItem> questions = MCQActivity.answeredQuestions;
        MCQActivity.answeredQuestions = null;

        int tot = 0, ans_correctly = 0;
        for (Question q : mQuestions) {
            // A question counts as answered once it holds a user answer or a chosen answer id.
            if (q.getUser_answer() != null || q.getChosen_answer_id() != null) tot++;
            // A truth question counts as correct when its stored boolean equals whether
            // user_answer is exactly "Truth".
            if (q.getQuestion_type().equals("truth")) {
                 if (q.getUser_answer() != null && q.getCorrectAnswer() == (q.getUser_answer().equals("Truth"))) {
                    ans_correctly++;
                    score++;
                }
            } else if (q.getQuestion_type().equals("objectives")) {
                // An objectives question counts once for each correct Answer whose id equals the
                // chosen answer id. Other question types add nothing.
                if(q.getAnswers() != null) {
                    for (Answer a : q.getAnswers()) {
                        if (a.is_correct()) {
                            if (q.getChosen_answer_id() != null && a.getId() == q.getChosen_answer_id()) {
                                score++;
                                ans_correctly++;
                            }
                        }
            }
                }
            }
        }
        correct_count.append(ans_correctly + "");
        total_count.append(tot + "");
        no_skipped.setText((mQuestions.size() - tot) + "");
        // score and ans_correctly always rise together. Example: 7 correct of 10 gives "Overall
        // Score: 7/10".
        sco.append(score + "/" + mQuestions.size());
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws unless the host implements the listener, so mListener is set while attached.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
