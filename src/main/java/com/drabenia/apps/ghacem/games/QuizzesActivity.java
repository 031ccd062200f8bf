/*
 * Fetches the list of quizzes and shows each one's id and name in a swipe-to-refresh list; tapping
 * an entry opens MCQActivity with that id as "quiz_id". A failed request hides the list and shows
 * a network-error view with a retry button. Retry and pull-to-refresh both hide that view and
 * fetch again. isHandleActive stops new fetches from starting while the screen is paused, and the
 * callbacks use isDestroyed to drop late replies.
 */
package com.drabenia.apps.ghacem.games;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.AuthBaseActivity;
import com.drabenia.apps.ghacem.base.BaseItem;
import com.drabenia.apps.ghacem.base.BaseRecycleViewAdapter;
import com.drabenia.apps.ghacem.models.realm.Quiz;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizzesActivity extends AuthBaseActivity
        implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        BaseRecycleViewAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private BaseRecycleViewAdapter adapter;

    private View mNetworkErrorView;

    private IApiMethods iApiMethods;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True from onCreate and onResume until onPause or onDestroy; only getQuizzes reads it, to
     * decide whether to start a request.
     */
    private boolean isHandleActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quizzes);
        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
        isHandleActive = true;

        // The views are found and the first fetch made only when logged in, so with no login none
        // of the views are set up.
        if (checkLogin()) {
            setUpUI();
        }
    }

    private void getQuizzes() {
        // While paused no request is made, and the refresh spinner is left as it is.
        if (!isHandleActive) return;
        mSwipeRefreshLayout.setRefreshing(true);

        iApiMethods.getQuizzes().enqueue(new Callback<List<Quiz>>() {
            @Override
            public void onResponse(Call<List<Quiz>> call, Response<List<Quiz>> response) {
                // A reply that arrives while paused still fills the list; only one that arrives
                // after the screen is destroyed is dropped.
                if (isDestroyed()) return;
                mSwipeRefreshLayout.setRefreshing(false);

                if (response.code() == 200) {
                    List<BaseItem> items = new ArrayList<>();

                    // Convert each Quiz to a base item for the recycler view
                    for (Quiz quiz : response.body()) {
                        // Only id and name are carried over; the id is what onItemClick later
                        // passes on.
                        items.add(new BaseItem(quiz.getId(), quiz.getName()));
                    }

                    // Each successful reply builds a new adapter, so a refresh replaces the whole
                    // list; replies other than 200 leave the current list and show no error.
                    adapter = new BaseRecycleViewAdapter<>(items, QuizzesActivity.this, false);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(QuizzesActivity.this);
                }
            }

            @Override
            public void onFailure(Call<List<Quiz>> call, Throwable t) {
                Log.e("QUIZ", t.getMessage());

                // The failure is logged before the destroyed check, so it is recorded even when
                // the screen is gone.
                if (isDestroyed()) return;
                mSwipeRefreshLayout.setRefreshing(false);
                // Only a transport failure shows the error view; a reply with an error status does
                // not.
                showNetworkError();
            }
        });
    }

    private void setUpUI() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mNetworkErrorView = findViewById(R.id.network_error);
        findViewById(R.id.retry).setOnClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.BLUE, Color.GRAY, Color.YELLOW);

        // The first fetch runs only after the spinner and error views exist, since getQuizzes and
        // its callbacks use them.
        getQuizzes();
    }

    private void showNetworkError() {
        recyclerView.setVisibility(View.GONE);
        mNetworkErrorView.setVisibility(View.VISIBLE);
    }

    private void hideNetworkError() {
        recyclerView.setVisibility(View.VISIBLE);
        mNetworkErrorView.setVisibility(View.GONE);
    }

    private void retry() {
        // The error view is hidden before fetching, so a new failure shows it again.
        hideNetworkError();
        getQuizzes();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.retry) {
            retry();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh uses the same path as the retry button.
        retry();
    }

    @Override
    public void onItemClick(BaseItem item) {
        Intent intent = new Intent(this, MCQActivity.class);
        // The quiz id goes in as an int extra, which MCQActivity reads with a default of 0.
        intent.putExtra("quiz_id", item.getId());
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        // Cleared before the superclass call, so a fetch cannot start once pausing has begun.
        isHandleActive = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isHandleActive = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        isHandleActive = false;
        super.onDestroy();
    }

    @Override
    public void onItemClick(Object item) {

    }
}
