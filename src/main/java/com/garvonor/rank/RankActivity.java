/*
 * Screen with a back button and a pull-to-refresh list of ranking entries fetched through
 * ApiClient.getRankingList and shown by RankAdapter. onCreate builds the views, wires both swipe
 * listeners and posts a refresh start. A refresh clears the adapter and reloads, and load-more
 * appends a reply without clearing unless page is still 0. Each request passes the fixed value "1"
 * and a signature built from 1, so page only decides whether load-more clears first.
 */
package com.garvonor.rank;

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
import com.garvonor.net.response.RankResponse;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Created in onCreate before setAdapter needs it, and emptied in onDestroy and on each
     * refresh.
     */
    private RankAdapter adapter;

    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    /**
     * Counts loads, starting at 0 for nothing loaded. It is not sent with the request.
     */
    private int page = 0;

    private void initToolbar() {
        ((TextView) findViewById(R.id.title)).setText("榜单");
        ImageView ivBack = findViewById(R.id.back);
        ivBack.setVisibility(View.VISIBLE);
        // The back arrow is shown only here and closes the activity.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setContentView so it already exists when the RecyclerView is wired below.
        adapter = new RankAdapter();
        setContentView(R.layout.activity_rank);
        initToolbar();
        swipeLayout = findViewById(R.id.swipeLayout);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llManager);
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        // Posted so the indicator starts after the layout has been attached.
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
        // Clears the rows when the activity is destroyed.
        if (adapter != null) {
            adapter.clearRanks();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any indicator still spinning when the activity leaves the screen.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onRefresh() {
        if (adapter != null) {
            // Clearing first makes the reply replace the list instead of stacking on old rows.
            adapter.clearRanks();
        }
        page = 1;
        loadRanks();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadRanks() {
        // The signature is built from the same value 1 that is sent as the request's argument.
        String sign = SignedQueryBuilder.buildRankingListQuery(1);
        ApiClient.create().getRankingList("YOUR_APP_KEY", "v1.2.2",
                "1", sign).enqueue(new Callback<RankResponse>() {
            @Override
            public void onResponse(Call<RankResponse> call, Response<RankResponse> response) {
                // The data array is added only when present, and both indicators stop either way.
                if (response != null && response.body() != null && response.body().data != null) {
                    adapter.addRanks(response.body().data);
                }
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }

            @Override
            public void onFailure(Call<RankResponse> call, Throwable throwable) {
                // Unlike N2nFragment, a failure leaves page unchanged.
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // With page 0 nothing has been loaded yet, so the list is cleared before the first append.
        if (page == 0) {
            if (adapter != null) {
                adapter.clearRanks();
            }
        }
        page++;
        loadRanks();
    }
}
