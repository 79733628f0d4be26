/*
 * Shows one goods item's details in a swipe-to-load list. onCreate reads the item id from the
 * launching intent, wires a RecyclerView backed by DetailAdapter, shows the refresh spinner, and
 * starts a single signed request whose response fills the adapter. Pull-to-refresh and load-more
 * do not fetch again; they and the request callbacks only stop the spinners. onPause stops them
 * too, so no indicator keeps running while the screen is not in front.
 */
package com.garvonor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvonor.api.ApiClient;
import com.garvonor.api.ApiService;
import com.garvonor.api.SignedQueryBuilder;
import com.garvonor.base.BaseActivity;
import com.garvonor.net.response.GoodsDetailResponse;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;

    private DetailAdapter adapter;
    private long itemId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // With no "id" extra the id is 0, and that 0 is still sent as the request parameter.
        itemId = getIntent().getLongExtra("id", 0L);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new DetailAdapter();
        swipeLayout = findViewById(R.id.swipeToLoadLayout);
        recyclerView = findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        // Posting defers showing the spinner to a later main-thread pass, after the layout has
        // been attached.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshEnabled(true);
                swipeLayout.setRefreshing(true);
            }
        });
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    /**
     * Refresh is not wired to loadDetail; it only clears both indicators, so pulling down does not
     * reload the item.
     */
    @Override
    public void onRefresh() {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    private void loadDetail() {
        ApiService service = ApiClient.create();
        String clientId = "YOUR_APP_KEY";
        String version = "v1.2.2";
        // The item id becomes decimal text, so 12345 becomes "12345". The same string is both the
        // query parameter and the input to the signature, so the two must stay identical.
        String params = "" + itemId;
        String sign = SignedQueryBuilder.buildGoodsDetailsQuery(params);
        service.getGoodsDetails(clientId, version, params, sign).enqueue(new Callback<GoodsDetailResponse>() {
            @Override
            public void onResponse(Call<GoodsDetailResponse> call, Response<GoodsDetailResponse> response) {
                // If any layer is missing (no response, no body, or a body with null data), the
                // adapter keeps its previous content; the spinners are stopped either way.
                if (response != null && response.body() != null && response.body().data != null) {
                    adapter.setDetail(response.body().data);
                }
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }

            @Override
            public void onFailure(Call<GoodsDetailResponse> call, Throwable t) {
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }
        });
    }

    /**
     * There is only one page of detail, so load-more just stops the indicators.
     */
    @Override
    public void onLoadMore() {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }
}
