/*
 * Shows one question at a time from a static question list, with a status line and next/previous
 * buttons whose clicks go to the host activity through OnListFragmentInteractionListener. A
 * factory stores the list, the one-based page number, the status text and the previous button's
 * visibility in static fields, and onCreateView reads them to build the page, passing only the
 * question at pageNumber - 1 to MCQRecyclerViewAdapter. The widgets are kept in static fields too,
 * so the static next, prev, showNext and showPrev methods act on the most recently created view
 * and need onCreateView to have run first.
 */
package com.drabenia.apps.ghacem.games.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.games.adapters.MCQRecyclerViewAdapter;
import com.drabenia.apps.ghacem.games.data.SampleQuestion;
import com.drabenia.apps.ghacem.models.realm.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class MCQFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";

    /**
     * Read by onCreateView to set the previous button's visibility; factories reset it to false,
     * and next or prev change it for the next view built.
     */
    private static boolean prevBtnVisible;
    private OnListFragmentInteractionListener mListener;
    private int mColumnCount = 1;

    private MCQRecyclerViewAdapter adapter;
    private static TextView infoTxt;
    private static ImageButton next, prev;
    /**
     * Status text kept across fragments, so a rebuilt view shows the last text set by a factory,
     * next or prev.
     */
    private static String info = "Question 1 out of 0";
    private static List<Question> mQuestions;
    /**
     * One-based index into mQuestions of the question to show.
     */
    private static int pageNumber = 1;

    public MCQFragment() {
    }

    /**
     * Leaves mQuestions and pageNumber as earlier calls set them, so the view shows whatever list
     * a prior factory stored, or the no-quiz message if none; the status text is fixed at ten
     * questions.
     */
    @SuppressWarnings("unused")
    public static MCQFragment newInstance(int columnCount) {
        MCQFragment fragment = new MCQFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        prevBtnVisible = false;
        info = "Question 1 out of 10";
        SampleQuestion.question_number = 0;

        return fragment;
    }

    @SuppressWarnings("unused")
    public static MCQFragment newInstance(int columnCount, List<Question> questions) {
        MCQFragment fragment = new MCQFragment();
        mQuestions = questions;
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        prevBtnVisible = false;
        // questions must not be null, since its size is read here.
        info = "Question 1 out of " + questions.size();
        pageNumber = 1;
        SampleQuestion.question_number = 0;

        return fragment;
    }

    /**
     * Unlike the other factories, this one leaves SampleQuestion.question_number as it is.
     */
    public static MCQFragment newInstance(List<Question> questions) {
        MCQFragment fragment = new MCQFragment();
        mQuestions = questions;
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, 1);
        fragment.setArguments(args);
        prevBtnVisible = false;
        info = "Question 1 out of " + questions.size();
        pageNumber = 1;

        return fragment;
    }

    /**
     * Needs mQuestions already set by a list factory and i in 1..size, or onCreateView fails on
     * the lookup. Example: i = 3 with ten questions gives "Question 3 out of 10" and shows
     * mQuestions.get(2).
     */
    public static Fragment nextQuestion(int i) {
        MCQFragment fragment = new MCQFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, 1);
        fragment.setArguments(args);
        prevBtnVisible = false;
        info = "Question " + i + " out of " + mQuestions.size();
        pageNumber = i;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the column count stays 1, which gives a linear list.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mcq_list, container, false);

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(R.id.list);
        // A count of one or less uses a vertical list; larger counts use a grid that many columns
        // wide.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }

        // fetch UI components
        next = view.findViewById(R.id.btn_next);
        prev = view.findViewById(R.id.btn_prev);
        infoTxt = view.findViewById(R.id.status_txt);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is null after onDetach, so clicks then are ignored.
                if (mListener != null) mListener.onNextButtonClick();
            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onPrevButtonClick();
            }
        });

        // The next button always starts hidden; showNext reveals it.
        next.setVisibility(View.GONE);
        prev.setVisibility(prevBtnVisible ? View.VISIBLE : View.GONE);

        if (mQuestions != null && mQuestions.size() > 0) {
            List<Question> list = new ArrayList<>();
            // Only the current question goes to the adapter, so the list always holds one row.
            list.add(mQuestions.get(pageNumber - 1));
            adapter = new MCQRecyclerViewAdapter(getActivity(), list, mListener);
            infoTxt.setText(info);
            recyclerView.setAdapter(adapter);
        } else {
            infoTxt.setText(R.string.no_quiz_message);
        }

        return view;
    }

    /**
     * Also makes the previous button visible in views built afterwards; calling before any view
     * exists fails on the null infoTxt.
     */
    public static void next(String s) {
        infoTxt.setText(s);
        info = s;
        prevBtnVisible = true;
    }

    /**
     * Like next, but the caller chooses whether views built afterwards show the previous button.
     */
    public static void prev(String s, boolean prev) {
        infoTxt.setText(s);
        info = s;
        prevBtnVisible = prev;
    }

    /**
     * Acts on the button of the most recently created view.
     */
    public static void showNext(boolean show) {
        next.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public static void showPrev(boolean show) {
        prev.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; attaching to anything else throws at
        // once.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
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
    public interface OnListFragmentInteractionListener {
        void onAnswerChosen(SampleQuestion.QuestionItem question);

        void onAnswerChosen(Question question);

        void onAnsweredAllQuestions();

        void onAnsweredAllQuestionsOnPage();

        void onNextButtonClick();

        void onPrevButtonClick();
    }
}
