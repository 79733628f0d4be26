/*
 * Lists the goods of one brand, whose id and title arrive as the "brand" and "name" extras sent by
 * a tap in BrandAdapter. onCreate reads them, sets up the toolbar with a back button that finishes
 * the activity, wires the RecyclerView and swipe listeners, and posts a switch into refreshing.
 * onRefresh and onLoadMore set the page and call loadGoods, which asks for 10 goods of this brand
 * and appends the returned list. Pausing stops both indicators, and destruction empties the
 * adapter.
 */
package com.garvonor.brand;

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
	private RecyclerView recyclerView;
	private SwipeToLoadLayout swipeLayout;
	private ListAdapter adapter;
	/**
	 * Replaced in onCreate by the "brand" extra, which is null if the starting intent did not
	 * carry it.
	 */
	private String brandId = "";
	private String title;
	/**
	 * Counts pages from 1; 0 means nothing has been loaded yet.
	 */
	private int page = 0;
	private void initToolbar() {
		final TextView title = findViewById(R.id.main_center_choose);
		title.setText(this.title);
		final ImageView back = findViewById(R.id.main_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras must be read before initToolbar, which shows the title, and before any load,
		// which sends the brand id.
		brandId = getIntent().getStringExtra("brand");
		title = getIntent().getStringExtra("name");
		adapter = new ListAdapter();
		setContentView(R.layout.activity_list);
		// Runs after setContentView because it looks up the toolbar views in that layout.
		initToolbar();
		swipeLayout = findViewById(R.id.swipeToLoadLayout);
		recyclerView = findViewById(R.id.swipe_target);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		swipeLayout.setOnLoadMoreListener(this);
		swipeLayout.setOnRefreshListener(this);

		// Posted so refreshing is switched on only after onCreate finishes and the layout is in
		// place.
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
		if(adapter != null) {
			adapter.clearGoods();
		}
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
	@Override
	public void onRefresh() {
		if(adapter != null)
			adapter.clearGoods();
		// Restarts paging: if pages 1 and 2 were loaded, the rows are cleared and page 1 is
		// requested again.
		page = 1;
		loadGoods();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void loadGoods() {
		// The brand id goes both into the signed query and as a separate argument, alongside the
		// page and the size "10".
		ApiClient.create().getGoodsListByBrand("YOUR_APP_KEY", "v1.2.2", page + "", "10",
				SignedQueryBuilder.buildBrandGoodsQuery(page+"", "10", brandId), brandId)
				.enqueue(new Callback<GoodsListResponse>() {
					@Override
					public void onResponse(Call<GoodsListResponse> call, Response<GoodsListResponse> result) {
						if(result != null && result.body() != null && result.body().data != null) {
							// Only the list inside the response data is appended; the rest of the
							// data is not used here.
							adapter.addGoods(result.body().data.list);
						}
						swipeLayout.setRefreshing(false);
						swipeLayout.setLoadingMore(false);
					}

					@Override
					public void onFailure(Call<GoodsListResponse> call, Throwable t) {
						swipeLayout.setLoadingMore(false);
						swipeLayout.setRefreshing(false);
						// The page goes back, so the next load-more asks for it again.
						page--;
					}
				});
	}

	@Override
	public void onLoadMore() {
		// On a first load-more with nothing loaded, any stale rows are cleared before page 1
		// arrives.
		if(page == 0 && adapter != null) {
			adapter.clearGoods();
		}
		// Advanced before the request; a failed request takes it back.
		page = page + 1;
		loadGoods();
	}
}
