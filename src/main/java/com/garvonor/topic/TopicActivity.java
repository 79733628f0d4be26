/*
 * Shows the topic catalogue. After the first layout pass it turns on the refresh indicator and
 * calls loadTopics, which fetches the catalogue and appends each returned TopicList to
 * TopicAdapter. Pull-to-refresh and load-more fetch nothing: their callbacks only turn off their
 * own indicator, so the catalogue is requested once per activity instance. Both indicators are
 * also turned off in onPause and by either outcome of the request.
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
import com.garvonor.net.response.TopicResponse;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopicActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    private RecyclerView recyclerView;
    private TopicAdapter adapter;
    private SwipeToLoadLayout swipeLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new TopicAdapter();
        setContentView(R.layout.activity_topic);

        initTitleBar();

        swipeLayout = findViewById(R.id.swipeToLoadLayout);
        recyclerView = findViewById(R.id.swipe_target);
        LinearLayoutManager layout = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(adapter);

        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        // Posting waits until the layout is attached, then shows the spinner and starts the single
        // catalogue request.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshEnabled(true);
                swipeLayout.setRefreshing(true);
                loadTopics();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the adapter's list when the activity is destroyed.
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
        // A pull only hides the spinner. The rows already loaded stay, and no new request is sent.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadTopics() {
        // Unlike the goods list, this request carries no page or size, so the whole catalogue
        // arrives in one response.
        ApiClient.create().getTopicCatalogue("YOUR_APP_KEY", "v1.1.0", SignedQueryBuilder.buildSuperCategoryQuery()).enqueue(new Callback<TopicResponse>() {
            // response received
            @Override
            public void onResponse(Call<TopicResponse> call, Response<TopicResponse> response) {
                // An empty body or data adds nothing. Both indicators are reset on either path so
                // neither stays visible.
                if (response != null && response.body() != null && response.body().data != null) {
                    // TopicAdapter drops entries without banner images, so fewer rows can appear
                    // than entries returned.
                    adapter.addLists(response.body().data);
                }
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }

            // request failed
            @Override
            public void onFailure(Call<TopicResponse> call, Throwable t) {
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    private void initTitleBar() {

        ((TextView) findViewById(R.id.title_tv)).setText("专题");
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
    public void onLoadMore() {
        // There are no further pages, so load-more is cancelled straight away.
        swipeLayout.setLoadingMore(false);
    }
}
