/*
 * Shows a paged list of goods for one topic, whose id and title come from the launching intent.
 * Pull-to-refresh clears the adapter and requests page 1, and load-more requests the next page;
 * both go through loadTopics, which sends the page number, a fixed page size of 10 and the topic
 * id, then appends the returned items to ListAdapter. The page field is the state these callbacks
 * share: it holds the last page requested, and a failed request steps it back by one.
 */
package com.garvonor.topic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonor.R;
import com.garvonor.api.ApiClient;
import com.garvonor.api.SignedQueryBuilder;
import com.garvonor.base.BaseActivity;
import com.garvonor.net.response.TopicListResponse;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    private RecyclerView recyclerView;
    private ListAdapter adapter;
    private SwipeToLoadLayout swipeLayout;
    /**
     * The topic id as a decimal string. It is set once in onCreate and sent unchanged with every
     * page request.
     */
    private String topicIdText = "";
    /**
     * The last page requested. It is 0 before any request, 1 after a refresh, and onLoadMore
     * increments it.
     */
    private int page = 0;
    private String title;

    private void initTitleBar() {
        ((TextView) findViewById(R.id.title_tv)).setText(title);

        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new ListAdapter();
        // A missing extra falls back to 0, so the requests then carry the topic id "0".
        topicIdText = "" + getIntent().getLongExtra("topicId", 0);
        // This must be read before initTitleBar runs, because the title bar shows this field.
        title = getIntent().getStringExtra("name");
        setContentView(R.layout.activity_list);

        initTitleBar();

        swipeLayout = findViewById(R.id.swipeToLoadLayout);
        recyclerView = findViewById(R.id.swipe_target);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        // Posting delays this until the layout is attached. No request is made here; loadTopics
        // runs only from onRefresh or onLoadMore.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshEnabled(true);
                swipeLayout.setRefreshing(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // This will cancel the refreshing if you press home button while refreshing
        if (swipeLayout.isRefreshing())
            swipeLayout.setRefreshing(false);

        // This will cancel the loadingMore if you press home button while loadingMore
        if (swipeLayout.isLoadingMore())
            swipeLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        if (adapter != null) {
            adapter.clear();
        }
        // The list is cleared first, so page 1 replaces the old rows rather than being appended
        // after them.
        page = 1;
        loadTopics();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadTopics() {
        // The page and the page size of "10" are converted to strings and passed twice: once as
        // plain parameters and once, with the same topic id, to buildTopicGoodsQuery. If one copy
        // changes, the other must change with it.
        ApiClient.create().getTopicGoodsList("YOUR_APP_KEY", "v1.2.2", "" + page,
                "10", topicIdText, SignedQueryBuilder.buildTopicGoodsQuery(""+ page, "10", topicIdText))
                .enqueue(new Callback<TopicListResponse>() {
                    // response received
                    @Override
                    public void onResponse(Call<TopicListResponse> call, Response<TopicListResponse> response) {
                        // An empty body or data leaves the list as it was. Both indicators are
                        // reset on success and on failure, so neither spinner stays on.
                        if (response != null && response.body() != null && response.body().data != null) {
                            // Items are appended after the rows already shown. Arrays.asList needs
                            // a non-null array here.
                            adapter.addTopics(response.body().data.list);
                        }
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                    }

                    // request failed
                    @Override
                    public void onFailure(Call<TopicListResponse> call, Throwable t) {
                        // Example: a refresh sets page to 1, and if that request fails, page drops
                        // to 0. The next load-more then clears the list and asks for page 1 again.
                        swipeLayout.setLoadingMore(false);
                        swipeLayout.setRefreshing(false);
                        // The page goes back, so the next load-more asks for it again.
                        page--;
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // page is 0 only when no page has been loaded yet. The list is cleared and the request
        // is for page 1.
        if (page == 0 && adapter != null) {
            adapter.clear();
        }
        // Example: after page 2 has loaded, page becomes 3 and loadTopics requests the third batch
        // of 10.
        page++;
        loadTopics();
    }
}
