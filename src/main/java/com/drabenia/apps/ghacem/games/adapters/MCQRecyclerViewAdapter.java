/*
 * Shows quiz questions as list rows, each with its question text, an optional base64 illustration,
 * and either lettered radio options or a free-text field, depending on the question type.
 * bindItems resets a recycled row, then fills it from the Question at that position and attaches
 * new listeners. A checked option or non-empty typed text is written back onto the same Question
 * object and reported through the listener. Every answer then triggers a scan of all items by
 * hasAnsweredAllQuestions, and the listener hears when the page is fully answered. Row count and
 * binding both read mQuestions, which is set only by the Context constructor.
 */
package com.drabenia.apps.ghacem.games.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.games.data.SampleQuestion;
import com.drabenia.apps.ghacem.games.fragments.MCQFragment;
import com.drabenia.apps.ghacem.models.realm.Answer;
import com.drabenia.apps.ghacem.models.realm.Question;
import com.drabenia.apps.ghacem.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Question} and makes a call to the
 * specified {@link MCQFragment.OnListFragmentInteractionListener}.
 */
public class MCQRecyclerViewAdapter extends RecyclerView.Adapter<MCQRecyclerViewAdapter.ViewHolder> {

    /**
     * Set by the first constructor. The Context constructor gives an empty list, so the first loop
     * in hasAnsweredAllQuestions has nothing to check.
     */
    private final List<SampleQuestion.QuestionItem> mValues;
    private final MCQFragment.OnListFragmentInteractionListener mListener;
    /**
     * Read only by getTruthFalse to load the true/false strings. Only the Context constructor sets
     * it.
     */
    private Context mContext;
    /**
     * Indexed by adapter position in bindItems and sized by getItemCount. The listeners change
     * these Question objects in place, so the list passed in sees each answer as it is made.
     */
    private List<Question> mQuestions;


    /**
     * Stores the items and listener only. The page argument is not kept, and mContext and
     * mQuestions stay null.
     */
    public MCQRecyclerViewAdapter(List<SampleQuestion.QuestionItem> items, MCQFragment.OnListFragmentInteractionListener listener, int page) {
        mValues = items;
        mListener = listener;
    }


    /**
     * Supplies the questions and the Context that rows and true/false labels need. mValues becomes
     * an empty list rather than null, so the loop over it in hasAnsweredAllQuestions still runs.
     */
    public MCQRecyclerViewAdapter(Context ctx, List<Question> questions, MCQFragment.OnListFragmentInteractionListener listener) {
        mQuestions = questions;
        mListener = listener;
        mContext = ctx;
        mValues = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but not attached (false), because
        // RecyclerView adds the returned view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mcq, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Returns false as soon as one item has chosen_ans equal to 10, so such an item counts as
     * unanswered, or one question of mQuestions has neither a chosen answer id nor a user answer.
     */
    private boolean hasAnsweredAllQuestions() {
        for (SampleQuestion.QuestionItem item : mValues) {
            if (item.chosen_ans == 10) {
                Log.e("QCM", "Answered");
                return false;
            }
        }
        // A question counts as answered through either field. Truth and written rows set the user
        // answer, and multiple-choice rows set the chosen answer id. So with three questions, one
        // having both fields null gives false.
        for (Question q : mQuestions) {
            if (q.getChosen_answer_id() == null && q.getUser_answer() == null) {
                return false;
            }
        }

        Log.e("QCM", "Has ans all qu");
        return true;
    }

    /**
     * Index 0 gives the truth text and any other index the false text. The same string is stored
     * as the user answer and later compared in bindItems to restore which button is checked.
     */
    private String getTruthFalse(int i) {
        return i == 0 ? mContext.getResources().getString(R.string.truth_txt) : mContext.getResources().getString(R.string.false_txt);
    }

    /**
     * Rows whose Question has null text are not touched here, so the holder keeps whatever it
     * showed before.
     */
    private void bindItems(final ViewHolder holder, final int position) {
        if (mQuestions != null && mQuestions.get(position).getQuestion() != null) {
            final Question question = mQuestions.get(position);
            // The id text is always cleared, so a recycled row shows no leftover text there.
            holder.mIdView.setText("");
            holder.mContentView.setText(question.getQuestion());
            // The image is hidden first and made visible only when decoding succeeds. A decode
            // failure is printed and binding goes on with the rest of the row.
            holder.mIllustration.setVisibility(View.GONE);
            if (question.getIllustration() != null) {
                try {
                    holder.mIllustration.setImageBitmap(ImageHelper.base64ToBitmap(question.getIllustration()));
                    holder.mIllustration.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A recycled holder may still show another question's options and carry its answer
            // watcher: the options are hidden, each case below shows its own, and the watcher goes.
            for (RadioButton option : holder.mAnswerGroup) {
                option.setVisibility(View.GONE);
            }
            holder.answerTxt.removeTextChangedListener(holder.mWatcher);
            switch (question.getQuestion_type()) {
                case "truth":
                    holder.mAnswerView.setVisibility(View.GONE);
                    // Only buttons A and B are used, labelled "A. " plus the truth text and "B. "
                    // plus the false text. If the stored user answer equals the false text, B is
                    // checked and A is unchecked. A null answer leaves both unchecked.
                    for (int i = 0; i < 2; i++) {
                        holder.mAnswerGroup[i].setVisibility(View.VISIBLE);
                        holder.mAnswerGroup[i].setText(getAnswerLabel(i));
                        holder.mAnswerGroup[i].append(getTruthFalse(i));
                        holder.mAnswerGroup[i].setChecked(getTruthFalse(i).equals(question.getUser_answer()));
                    }
                    break;
                // Written questions show the free-text view, with this question's own answer, and no
                // option buttons are set up here.
                case "written":

                    // The option buttons were already hidden by the reset loop, so only the text
                    // field shows.
                    holder.mAnswerView.setVisibility(View.VISIBLE);
                    // The old watcher was removed and the new one is not yet added, so restoring
                    // the saved text does not write back to the question or notify the listener.
                    holder.answerTxt.setText(question.getUser_answer());
                    break;
                default:
                    // Returns before any listener is attached, so such a row shows no options and
                    // has no answer watcher.
                    if (question.getAnswers() == null) {
                        return;
                    }
                    holder.mAnswerView.setVisibility(View.GONE);
                    // Only as many answers as there are option buttons can be shown
                    for (int i = 0; i < question.getAnswers().size() && i < holder.mAnswerGroup.length; i++) {
                        holder.mAnswerGroup[i].setVisibility(View.VISIBLE);
                        holder.mAnswerGroup[i].setText(getAnswerLabel(i));
                        holder.mAnswerGroup[i].append(mQuestions.get(position).getAnswers().get(i).getAnswer());
                        // A button is checked when its answer's id matches the chosen id, so the
                        // restored selection follows the answer id, not its position.
                        if (mQuestions.get(position).getChosen_answer_id() != null && mQuestions.get(position).getChosen_answer_id().intValue() == mQuestions.get(position).getAnswers().get(i).getId()) {
                            holder.mAnswerGroup[i].setChecked(true);
                        } else {
                            holder.mAnswerGroup[i].setChecked(false);
                        }

                    }
                    break;

            }

            // Added for every row that reaches this point, whatever its type. It is kept on the
            // holder so the next bind of this holder removes it before adding its own. Otherwise,
            // text set on a recycled row would also update the question bound earlier.
            holder.answerTxt.addTextChangedListener(holder.mWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text is ignored. Clearing the field leaves the previous user answer on
                    // the question, and no callback fires.
                    if (s.length() >= 1) {
                        question.setUser_answer(s.toString());
                        mListener.onAnswerChosen(question);
                        if (hasAnsweredAllQuestions()) {
                            mListener.onAnsweredAllQuestionsOnPage();
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Acts only when the button is checked after the click. Truth rows store the truth
            // text. Other rows store the id of the answer at index 0. The listener then hears
            // about the answer, and the page-complete callback follows if every item is answered.
            // setOnClickListener keeps one listener, so each bind replaces the previous row's
            // handler.
            holder.mOptionA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((RadioButton) view).isChecked()) {
                        if (question.getQuestion_type().equals("truth")) {
                            question.setUser_answer(getTruthFalse(0));
                        } else {//normal mcq
                            question.setChosen_answer_id(question.getAnswers().get(0).getId());
                        }
                        mListener.onAnswerChosen(question);
                        if (hasAnsweredAllQuestions()) {
                            mListener.onAnsweredAllQuestionsOnPage();
                        }
                    }

                }
            });
            // Same steps as option A, using answer index 1. In truth rows it stores the false
            // text.
            holder.mOptionB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((RadioButton) view).isChecked()) {
                        if (question.getQuestion_type().equals("truth")) {
                            question.setUser_answer(getTruthFalse(1));
                        } else {//normal mcq
                            question.setChosen_answer_id(question.getAnswers().get(1).getId());
                        }

                        mListener.onAnswerChosen(question);
                        if (hasAnsweredAllQuestions()) {
                            mListener.onAnsweredAllQuestionsOnPage();
                        }
                    }

                }
            });
            // Same steps for answer index 2. This button is only made visible for multiple-choice
            // rows with at least three answers.
            holder.mOptionC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((RadioButton) view).isChecked()) {
                        if (question.getQuestion_type().equals("truth")) {
                            question.setUser_answer(getTruthFalse(0));
                        } else {//normal mcq
                            question.setChosen_answer_id(question.getAnswers().get(2).getId());
                        }
                        mListener.onAnswerChosen(question);
                        if (hasAnsweredAllQuestions()) {
                            mListener.onAnsweredAllQuestionsOnPage();
                        }
                    }

                }
            });
            // Options D to H follow the same pattern with answer indices 3 to 7. Each is visible
            // only when the question has more than that many answers.
            holder.mOptionD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((RadioButton) view).isChecked()) {
                        if (question.getQuestion_type().equals("truth")) {
                            question.setUser_answer(getTruthFalse(1));
                        } else {//normal mcq
                            question.setChosen_answer_id(question.getAnswers().get(3).getId());
                        }
                        mListener.onAnswerChosen(question);
                        if (hasAnsweredAllQuestions()) {
                            mListener.onAnsweredAllQuestionsOnPage();
                        }
                    }

                }
            });
            holder.mOptionE.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((RadioButton) view).isChecked()) {
                        if (question.getQuestion_type().equals("truth")) {
                            question.setUser_answer(getTruthFalse(1));
                        } else {//normal mcq
                            question.setChosen_answer_id(question.getAnswers().get(4).getId());
                        }
                        mListener.onAnswerChosen(question);

                        if (hasAnsweredAllQuestions()) {
                            mListener.onAnsweredAllQuestionsOnPage();
                        }
                    }

                }
            });
            holder.mOptionF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((RadioButton) view).isChecked()) {
                        if (question.getQuestion_type().equals("truth")) {
                            question.setUser_answer(getTruthFalse(1));
                        } else {//normal mcq
                            question.setChosen_answer_id(question.getAnswers().get(5).getId());
                        }
                        mListener.onAnswerChosen(question);
                        if (hasAnsweredAllQuestions()) {
                            mListener.onAnsweredAllQuestionsOnPage();
                        }
                    }

                }
            });
            holder.mOptionG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((RadioButton) view).isChecked()) {
                        if (question.getQuestion_type().equals("truth")) {
                            question.setUser_answer(getTruthFalse(1));
                        } else {//normal mcq
                            question.setChosen_answer_id(question.getAnswers().get(6).getId());
                        }
                        mListener.onAnswerChosen(question);
                        if (hasAnsweredAllQuestions()) {
                            mListener.onAnsweredAllQuestionsOnPage();
                        }
                    }

                }
            });
            holder.mOptionH.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((RadioButton) view).isChecked()) {
                        if (question.getQuestion_type().equals("truth")) {
                            question.setUser_answer(getTruthFalse(1));
                        } else {//normal mcq
                            question.setChosen_answer_id(question.getAnswers().get(7).getId());
                        }
                        mListener.onAnswerChosen(question);
                        if (hasAnsweredAllQuestions()) {
                            mListener.onAnsweredAllQuestionsOnPage();
                        }
                    }

                }
            });


            holder.mView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                    }
                }
            });
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // All binding work happens in bindItems. The position is used directly as the index into
        // mQuestions.
        bindItems(holder, position);
    }

    @Override
    public int getItemCount() {
        // The row count comes only from mQuestions. Entries in mValues add no rows.
        return mQuestions.size();
    }

    /**
     * Maps 0 to 7 to the prefixes A to H in the same order as mAnswerGroup. Any other index gets no
     * prefix.
     */
    private String getAnswerLabel(int answerPosition) {
        switch (answerPosition) {
            case 0:
                return "A. ";
            case 1:
                return "B. ";
            case 2:
                return "C. ";
            case 3:
                return "D. ";
            case 4:
                return "E. ";
            case 5:
                return "F. ";
            case 6:
                return "G. ";
            case 7:
                return "H. ";
            default:
                return "";
        }
    }

    /**
     * Looks up every child view once per inflated row, so binding and recycling reuse these
     * references instead of searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView mIdView;
        final TextView mContentView;
        final RadioButton mOptionA;
        final RadioButton mOptionB;
        final RadioButton mOptionC;
        final RadioButton mOptionD;
        final RadioButton mOptionE;
        final RadioButton mOptionF;
        final RadioButton mOptionG;
        final RadioButton mOptionH;
        public SampleQuestion.QuestionItem mItem;
        View mAnswerView;
        EditText answerTxt;
        /**
         * The watcher most recently added by bindItems. It is kept so the next bind can remove
         * exactly that instance from answerTxt.
         */
        TextWatcher mWatcher;
        ImageView mIllustration;
        /**
         * The constructor replaces this array with the eight buttons in order A to H. That order
         * matches getAnswerLabel and the answer indices the click handlers use.
         */
        RadioButton[] mAnswerGroup = new RadioButton[8];

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mIdView = (TextView) view.findViewById(R.id.id);
            mContentView = (TextView) view.findViewById(R.id.content);
            mAnswerView = view.findViewById(R.id.answer_view);
            mIllustration = (ImageView) view.findViewById(R.id.illustration);
            answerTxt = (EditText) view.findViewById(R.id.answer_txt);
            mOptionA = (RadioButton) view.findViewById(R.id.option_a);
            mOptionB = (RadioButton) view.findViewById(R.id.option_b);
            mOptionC = (RadioButton) view.findViewById(R.id.option_c);
            mOptionD = (RadioButton) view.findViewById(R.id.option_d);
            mOptionE = (RadioButton) view.findViewById(R.id.option_e);
            mOptionF = (RadioButton) view.findViewById(R.id.option_f);
            mOptionG = (RadioButton) view.findViewById(R.id.option_g);
            mOptionH = (RadioButton) view.findViewById(R.id.option_h);
            // The array order defines which answer each button shows, so reordering it would shift
            // labels and chosen answers apart.
            mAnswerGroup = new RadioButton[]{mOptionA, mOptionB, mOptionC, mOptionD, mOptionE, mOptionF, mOptionG, mOptionH};
        }

        @Override
        public String toString() {
            // Adds the row's current question text in quotes to the default holder description.
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
