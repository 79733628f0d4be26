/*
 * Shows a paged goods list for one subcategory, whose id and name come from the launching Intent's
 * "subcid" and "subname" extras. SwipeToLoadLayout drives two entry points. onRefresh clears the
 * rows and requests page 1, and onLoadMore advances pageNo and requests the next page. Both go
 * through loadGoods, which asks for 10 items per page and appends whatever arrives. A refresh is
 * switched on once onCreate has finished, and both swipe indicators are turned off in each
 * callback and on pause.
 */
package com.garvonor.category;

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
import com.garvonor.net.response.GoodsListResponse;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private ListAdapter adapter;
    /**
     * Replaced in onCreate by the "subname" extra, which is null when the extra is absent.
     */
    private  String subName  = "";
    /**
     * Taken from the "subcid" extra as a long, defaulting to 0 when that extra is absent or not a
     * long.
     */
    private  long subCid;
    /**
     * 0 means no page has been loaded yet. The first fetch, by refresh or load-more, asks for
     * page 1.
     */
    private int pageNo = 0;

    private void initTitleBar(){
        TextView centerTitleView = findViewById(R.id.center_title_view);
        centerTitleView.setText(subName);

        ImageView  backImageView = findViewById(R.id.back_image_view);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(new View.OnClickListener() {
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
        setContentView(R.layout.activity_category_list);
        // The extras are read before initTitleBar, because the title shows subName.
        subName = getIntent().getStringExtra("subname");
        subCid = getIntent().getLongExtra("subcid",0L);
        initTitleBar();
        swipeLayout = findViewById(R.id.swipeToLoadLayout);
        recyclerView = findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        // Posted so the refresh indicator is switched on after onCreate returns, once the layout
        // is in place.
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
        if (adapter!= null ){
            adapter.clearGoods();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the indicators are stopped. A request still in flight later reaches its callback
        // and appends its rows.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onRefresh() {
        if (adapter!= null ){
            adapter.clearGoods();
        }
        // Set directly rather than incremented, so a refresh always restarts at page 1.
        pageNo = 1;
        loadGoods();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void loadGoods(){
        // The page number, the page size of 10 and subCid are sent both as request parameters and
        // to SignedQueryBuilder, so the two sets must stay equal.
        ApiClient.create().getGoodsListBySubcid("YOUR_APP_KEY",
                "v1.2.2",
                pageNo + "",
                "10",
                SignedQueryBuilder.buildGoodsListBySubcidQuery(pageNo + "", "10",subCid),
                subCid + "")
                .enqueue(new Callback<GoodsListResponse>() {
            @Override
            public void onResponse(Call<GoodsListResponse> call, Response<GoodsListResponse> response) {
                // Pages are appended in arrival order. An empty or missing body adds nothing but
                // still stops both indicators.
                if (response != null && response.body() != null && response.body().data != null) {
                    adapter.addGoods(response.body().data.list);
                }
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }

            @Override
            public void onFailure(Call<GoodsListResponse> call, Throwable t) {
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
                // The page goes back, so the next load-more asks for it again.
                pageNo--;
            }
        });
    }

    @Override
    public void onLoadMore() {
        // pageNo is 0 only before the first page has loaded, or after the first request failed and
        // pageNo was decremented. Leftover rows are cleared before page 1 is requested. Example:
        // after page 2 loads, the next load-more sets pageNo to 3, and a failure takes it back to
        // 2.
        if (pageNo == 0 && adapter!= null){
            adapter.clearGoods();
        }
        pageNo++;
        loadGoods();
    }
}
