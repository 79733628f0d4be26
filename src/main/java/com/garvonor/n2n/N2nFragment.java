/*
 * Shows goods in a pull-to-refresh SwipeToLoadLayout and fetches them 20 per page through
 * ApiClient.getNineGoodsList, signing each request with SignedQueryBuilder. The adapter is created
 * in onCreate and wired to the views in onViewCreated, and onActivityCreated starts the refresh
 * indicator. A refresh clears the list and requests page 1, while load-more increments page and
 * appends the next page. Every response or failure stops both indicators.
 */
package com.garvonor.n2n;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvonor.R;
import com.garvonor.api.ApiClient;
import com.garvonor.api.SignedQueryBuilder;
import com.garvonor.base.BaseFragment;
import com.garvonor.net.response.GoodsListResponse;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Paged goods list with pull-to-refresh. A page of 0 means no page has been loaded yet.
 */
public class N2nFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Created in onCreate, so it outlives individual views and is set on each new RecyclerView.
     */
    private N2nAdapter adapter;

    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    /**
     * The number of the page last requested. onRefresh sets it to 1, onLoadMore adds 1, and a
     * failed load subtracts 1.
     */
    private int page = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted so it runs after the view hierarchy exists. By then swipeLayout has been found in
        // onViewCreated.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshEnabled(true);
                swipeLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in onCreateView so it already exists when onViewCreated calls
        // setAdapter.
        adapter = new N2nAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_n2n, container, false);
        initTitle(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the adapter means a recreated view starts with no rows, although page keeps its
        // value.
        if (adapter != null) {
            adapter.clearGoods();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any indicator still spinning when the fragment leaves the screen.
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
            // Clearing before requesting page 1 makes the reply replace the list instead of
            // stacking on old rows.
            adapter.clearGoods();
        }
        page = 1;
        loadGoods();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeLayout = view.findViewById(R.id.swipeLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager llManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llManager);
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
    }

    private void initTitle(View parent) {
        TextView tvTitle = parent.findViewById(R.id.title);
        tvTitle.setText("精选");
    }

    private void loadGoods() {
        // Page and size are passed as strings that match the request arguments, so the signature
        // covers the same values that are sent.
        String sign = SignedQueryBuilder.buildNineGoodsQuery("" + page, "20");
        ApiClient.create().getNineGoodsList("YOUR_APP_KEY", "v1.2.2",
                "-1", "" + page, "20", sign).enqueue(new Callback<GoodsListResponse>() {
            @Override
            public void onResponse(Call<GoodsListResponse> call, Response<GoodsListResponse> response) {
                // The reply is added only when the body and its data are present. Either way, both
                // indicators are stopped afterwards.
                if (response != null && response.body() != null && response.body().data != null) {
                    adapter.addGoods(response.body().data.list);
                }
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);

            }

            @Override
            public void onFailure(Call<GoodsListResponse> call, Throwable throwable) {
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
                // The page goes back, so the next load-more asks for it again.
                page--;
            }
        });

    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // With page 0 nothing has been loaded, so the list is cleared and the increment makes the
        // request ask for page 1. After a failed first refresh, page drops from 1 to 0, and the
        // next load-more takes this path again.
        if (page == 0) {
            if (adapter != null) {
                adapter.clearGoods();
            }
        }
        page++;
        loadGoods();
    }
}
