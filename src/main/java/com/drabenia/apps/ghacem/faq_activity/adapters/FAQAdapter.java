/*
 * Binds a list of FAQ items to rows that show the title as a question and the description as an
 * answer, and tapping the question shows or hides the answer. onCreateViewHolder inflates a row,
 * and ViewHolder looks up its two text views once. onBindViewHolder then fills those views by
 * position and attaches the toggle.
 */
package com.drabenia.apps.ghacem.faq_activity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.models.FAQ;

import java.util.List;

public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference, and getItemCount calls size() on it, so the list passed in must not be
     * null.
     */
    private List<FAQ> faqs;

    public FAQAdapter(Context mContext, List<FAQ> faqs) {
        this.mContext = mContext;
        this.faqs = faqs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_faq, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        holder.questionTxt.setText(faqs.get(i).getTitle());
        holder.answerTxt.setText(faqs.get(i).getDescription());

        holder.questionTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only VISIBLE is tested, so an answer that is INVISIBLE or GONE becomes VISIBLE
                // on the next tap.
                holder.answerTxt.setVisibility(holder.answerTxt.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView questionTxt;
        TextView answerTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder here, so binding a recycled row does not search the view
            // tree again.
            questionTxt = (TextView) itemView.findViewById(R.id.title);
            answerTxt = (TextView) itemView.findViewById(R.id.description);
        }
    }
}
