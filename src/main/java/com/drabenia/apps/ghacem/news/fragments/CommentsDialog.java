/*
 * Shows a full-screen dialog that lists comments read from the fragment's arguments. Each comment
 * gets a two-line row, with the name above the body, and an empty-state view appears when the list
 * has no entries. onCreate sets the full-screen style first, and onCreateView then reads the
 * "comments" list and fills the layout.
 */
package com.drabenia.apps.ghacem.news.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.models.realm.News;

import java.util.List;

public class CommentsDialog extends DialogFragment {

    // Factory Method to create a new instance
    public static CommentsDialog newInstance() {
        return new CommentsDialog();
    }

    public CommentsDialog() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
        // Use `newInstance` instead
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_comments,container,false);
        // The item's comments, as NewsListActivity passes them under "comments"
        List<News.Comment> comments = (List<News.Comment>) getArguments().getSerializable("comments");
        LinearLayout list = view.findViewById(R.id.comments);
        // Rows are added in list order. Each is inflated against the container for its layout
        // params but not attached, then added explicitly.
        for (News.Comment comment : comments) {
            View row = inflater.inflate(android.R.layout.simple_list_item_2, list, false);
            ((TextView) row.findViewById(android.R.id.text1)).setText(comment.name);
            ((TextView) row.findViewById(android.R.id.text2)).setText(comment.body);
            list.addView(row);
        }
        // The "no comments" view shows only for an empty list. Otherwise it is GONE, so it takes
        // no space above the rows.
        view.findViewById(R.id.no_comments).setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
        return  view;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is built, for the untitled
        // full-screen theme to apply.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }


    @Override
    public void onStart() {
        super.onStart();
    }
}
