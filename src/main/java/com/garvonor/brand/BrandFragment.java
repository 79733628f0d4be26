/*
 * Shows the brand list inside a swipe layout. The adapter is made in onCreate and attached to the
 * RecyclerView in onViewCreated, and onActivityCreated then posts a switch into the refreshing
 * state. onRefresh and onLoadMore set the page and call loadBrands, which sends a signed request
 * for 20 brands. Its callback appends any results and stops both indicators. Pausing the fragment
 * stops any running indicator, and destroying the view empties the adapter.
 */
package com.garvonor.brand;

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
import com.garvonor.net.response.BrandResponse;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Paged brand list with pull-to-refresh and load-more. Pages count from 1, and page 0 means
 * nothing has been loaded yet.
 */
public class BrandFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {
	private RecyclerView recyclerView;
	private SwipeToLoadLayout swipeLayout;
	private BrandAdapter adapter;
	private int page = 0;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Posted so the indicator is switched on after the current pass on the UI thread, once the
		// view from onViewCreated is in place.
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
		// The adapter is made here rather than with the view, so it outlives a view being
		// destroyed and rebuilt; onDestroyView empties it so a rebuilt view starts with no old
		// rows.
		adapter = new BrandAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_brand_fragment, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(adapter != null)
			adapter.clearBrands();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the spinners when leaving the screen; a request still in flight will also stop
		// them when its callback runs.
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
			adapter.clearBrands();
		// Restarts paging: after pages 1 to 3 are loaded the page is 3, and a refresh clears the
		// rows and asks for page 1 again.
		page = 1;
		loadBrands();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTitle(view);
		swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
		recyclerView = view.findViewById(R.id.swipe_target);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		swipeLayout.setOnLoadMoreListener(this);
		swipeLayout.setOnRefreshListener(this);

	}

	private void initTitle(View view) {
		final TextView title = view.findViewById(R.id.main_center_choose);
		title.setText("品牌");
	}

	private void loadBrands() {
		// The page number and the size "20" go both as plain arguments and into the signed query,
		// so the two must be changed together. Retrofit runs the call in the background and
		// delivers the callback on the main thread.
		ApiClient.create().getBrandList("YOUR_APP_KEY", "v1.1.1", page + "", "20",
				SignedQueryBuilder.buildBrandListQuery(page+"", "20"))
				.enqueue(new Callback<BrandResponse>() {
					@Override
					public void onResponse(Call<BrandResponse> call, Response<BrandResponse> result) {
						// A null response, body or data adds no rows, but both indicators are
						// still ended below.
						if(result != null && result.body() != null && result.body().data != null) {
							// Appends to the adapter; on a refresh the list was cleared first, so
							// page 1 replaces the old rows.
							adapter.addBrands(result.body().data);
						}
						swipeLayout.setRefreshing(false);
						swipeLayout.setLoadingMore(false);
					}

					@Override
					public void onFailure(Call<BrandResponse> call, Throwable t) {
						swipeLayout.setLoadingMore(false);
						swipeLayout.setRefreshing(false);
						// The page goes back, so the next load-more asks for it again.
						page--;
					}
				});
	}

	@Override
	public void onLoadMore() {
		// Page 0 means nothing has loaded yet, so any rows left over are dropped before page 1 is
		// appended.
		if(page == 0 && adapter != null) {
			adapter.clearBrands();
		}
		// Advanced before the request and rolled back on failure, so the next load-more asks for
		// the same page again.
		page = page + 1;
		loadBrands();
	}
}
