/*
 * Shows the server's news ten items a page. getNews(n) requests page n. Page 1 replaces the list
 * and later pages append. A reply shorter than ten marks the last page. The scroll listener asks
 * for page + 1 once the last item is visible and no request is running. The fields page, isLoading
 * and isLastPage are shared by the listener, the callbacks and getData. The adapter binds straight
 * from newsList and opens CommentsDialog with a copy of an item's comments.
 */
package com.drabenia.apps.ghacem.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.BaseListActivity;
import com.drabenia.apps.ghacem.models.realm.News;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.news.fragments.CommentsDialog;
import com.drabenia.apps.ghacem.util.DateHelper;
import com.drabenia.apps.ghacem.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The server's news, a page at a time: the next page loads when the list is
 * scrolled to its end. Each item's comments open in CommentsDialog.
 */
public class NewsListActivity extends BaseListActivity {
    /**
     * Also the last-page threshold. With exactly 20 items, pages 1 and 2 come back full, so page 3
     * is still requested and its empty reply ends paging.
     */
    private static final int PAGE_SIZE = 10;

    private IApiMethods iApiMethods;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView statusText;
    private final List<News> newsList = new ArrayList<>();
    private final NewsAdapter adapter = new NewsAdapter();
    /**
     * Last page loaded successfully; 0 until the first reply.
     */
    private int page;
    /**
     * isLoading stops repeated onScrolled calls from starting overlapping requests. isLastPage
     * stops all further paging.
     */
    private boolean isLoading, isLastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpContent();
        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
        statusText = findViewById(R.id.status_txt);
        recyclerView = findViewById(R.id.recycler_view);
        // No layout manager is set here; the layout must give the RecyclerView a
        // LinearLayoutManager.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Example: with 10 items loaded and page 1, seeing position 9 requests page 2.
                if (!isLoading && !isLastPage && layoutManager.findLastVisibleItemPosition() == newsList.size() - 1) {
                    getNews(page + 1);
                }
            }
        });

        getNews(1);
    }

    /** Retry and pull-to-refresh (BaseListActivity) load the list again from its first page. */
    @Override
    protected void getData(String urlPath) {
        // Resets the end flag so that paging can continue after the list is reloaded.
        isLastPage = false;
        getNews(1);
    }

    private void getNews(final int nextPage) {
        // Set before the request starts, so scroll events during it are ignored.
        isLoading = true;
        showLoading();
        // The page and size go as strings; page 2 sends "2" and "10".
        iApiMethods.getNews("true", "" + nextPage, "" + PAGE_SIZE).enqueue(new Callback<List<News>>() {
            @Override
            public void onResponse(Call<List<News>> call, Response<List<News>> response) {
                isLoading = false;
                hideLoading();
                // A later page that fails keeps the items shown; scrolling to the end asks again.
                if (response.code() != 200) {
                    if (nextPage == 1) showNetworkError();
                    return;
                }
                // The page advances only on success, so a failed page 3 is asked for again as page
                // 3.
                page = nextPage;
                // Clearing on page 1 makes a refresh replace the items instead of duplicating
                // them.
                if (page == 1) newsList.clear();
                newsList.addAll(response.body());
                // Example: a reply of 7 items is shorter than 10, so no further page is asked for.
                isLastPage = response.body().size() < PAGE_SIZE;
                adapter.notifyDataSetChanged();
                statusText.setVisibility(newsList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<List<News>> call, Throwable t) {
                isLoading = false;
                hideLoading();
                if (nextPage == 1) showNetworkError();
            }
        });
    }

    class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            News news = newsList.get(position);
            holder.title.setText(news.title);
            holder.date.setText(DateHelper.parseDate(news.created_at, false));
            holder.content.setText(news.content);
            // Visibility is reset on every bind, so a recycled row never keeps an earlier item's
            // image showing.
            holder.image.setVisibility(news.image == null ? View.GONE : View.VISIBLE);
            if (news.image != null) holder.image.setImageBitmap(ImageHelper.base64ToBitmap(news.image));
            holder.comments.setText(getString(R.string.comments_count, news.comments.size()));
            holder.comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the row's position when clicked, not the captured one, since the list
                    // can change after binding.
                    News item = newsList.get(holder.getAdapterPosition());
                    Bundle bundle = new Bundle();
                    // Copied into an ArrayList so that putSerializable gets a Serializable list;
                    // Comment itself is Serializable.
                    bundle.putSerializable("comments", new ArrayList<>(item.comments));
                    CommentsDialog dialog = CommentsDialog.newInstance();
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "comments");
                }
            });
        }

        @Override
        public int getItemCount() {
            return newsList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView title, date, content, comments;
            private ImageView image;

            ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                date = itemView.findViewById(R.id.date);
                content = itemView.findViewById(R.id.content);
                comments = itemView.findViewById(R.id.comments);
                image = itemView.findViewById(R.id.image);
            }
        }
    }
}
