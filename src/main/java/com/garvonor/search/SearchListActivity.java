/*
 * Lists search results for the keyword received in the "keyworld" extra, in pages of 20, inside a
 * pull-to-refresh and load-more layout. onRefresh clears the adapter and restarts at page 1, while
 * onLoadMore advances the page. Both go through loadGoods, whose callback appends results and
 * stops both spinners. The page counter is the state shared between these calls, and a failed
 * request moves it back by one.
 */
package com.garvonor.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

public class SearchListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {


    private SwipeToLoadLayout swipeLayout;
    private RecyclerView resultsList;
    private SearchListAdapter adapter;
    private String keyword = "";
    /**
     * Stays 0 until a first page has loaded. onRefresh sets it to 1.
     */
    private int page = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new SearchListAdapter();
        setContentView(R.layout.activity_search_list);

        // Must use the same key that SearchAtivity.startSearch writes; the keyword also becomes
        // the screen title.
        keyword = getIntent().getStringExtra("keyworld");
        TextView title=findViewById(R.id.title_txt);
        title.setText(keyword);

        swipeLayout = findViewById(R.id.swipeToLoadLayout);
        resultsList = findViewById(R.id.results_list_view);
        LinearLayoutManager layoutManager =new LinearLayoutManager(this);
        resultsList.setLayoutManager(layoutManager);
        resultsList.setAdapter(adapter);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);

        // Posted so the spinner is switched on after the layout has been attached, rather than
        // during onCreate.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshEnabled(true);
                swipeLayout.setRefreshing(true);
            }
        });

        findViewById(R.id.back_image).setVisibility(View.VISIBLE);
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clearGoods();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops both indicators when leaving; a request already in flight still runs, and its
        // callback still appends results.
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
            adapter.clearGoods();
        }
        // Resets to the first page, so a refresh after several load-mores starts over from the
        // top.
        page = 1;
        loadGoods(keyword);
    }

    @Override
    public void onLoadMore() {
        // If nothing has loaded yet, page 0 becomes 1, so the first load-more fetches page 1 into
        // an empty list.
        if (page == 0 && adapter != null) {
            adapter.clearGoods();
        }
        page++;
        loadGoods(keyword);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void loadGoods(String keyword) {
        // The page and size values go both to the plain parameters and to buildSuperGoodsQuery, so
        // the two sets must stay equal.
        ApiClient.create().listSuperGoods(
                "YOUR_APP_KEY",
                "v1.2.1",
                "0",
                keyword,
                "" + page,
                "20",
                SignedQueryBuilder.buildSuperGoodsQuery(
                        "" + page,
                        "20",
                        keyword
                )).enqueue(
                new Callback<GoodsListResponse>() {
                    @Override
                    public void onResponse(Call<GoodsListResponse> call,
                                           Response<GoodsListResponse> response) {
                        // Results are appended after earlier pages. An empty body still stops the
                        // spinners but keeps the page number, so the next load-more moves past
                        // that page.
                        if (response != null
                                && response.body() != null
                                && response.body().data != null) {
                            adapter.addGoods(response.body().data.list);
                        }
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);

                    }

                    @Override
                    public void onFailure(Call<GoodsListResponse> call, Throwable t) {
                        // Example: with page 2 loaded, a load-more asks for 3; on failure the
                        // counter returns to 2.
                        swipeLayout.setLoadingMore(false);
                        swipeLayout.setRefreshing(false);
                        // The page goes back, so the next load-more asks for it again.
                        page--;
                    }
                }
        );
    }



}
