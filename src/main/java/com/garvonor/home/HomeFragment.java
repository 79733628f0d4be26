/*
 * Builds the home screen: a rotating search-hint banner, a horizontally scrolling row of category
 * tabs and a paged goods list with pull-to-refresh and load-more. The lifecycle order matters
 * here. onCreate makes the list adapter, onCreateView inflates and wires the banner and header
 * views, onViewCreated hooks the list to the swipe layout, and onActivityCreated starts the
 * network loads that fill them. Hot words, categories, ranking banners and goods each come from
 * their own asynchronous API call, and the callbacks write into shared fields (channels, hotWords,
 * page) and into the adapters. Categories and banners are stored through DataCache, so stored
 * copies can be shown or read back.
 */
package com.garvonor.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvonor.MainActivity;
import com.garvonor.R;
import com.garvonor.api.ApiClient;
import com.garvonor.api.SignedQueryBuilder;
import com.garvonor.base.BaseFragment;
import com.garvonor.data.Banner;
import com.garvonor.data.ChannelItem;
import com.garvonor.net.response.CategoryResponse;
import com.garvonor.net.response.GoodsListResponse;
import com.garvonor.net.response.RankResponse;
import com.garvonor.net.response.RecordResponse;
import com.garvonor.search.SearchAtivity;
import com.garvonor.util.DataCache;
import com.garvonor.util.ScreenUtils;
import com.garvonor.widget.ColumnHorizontalScrollView;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.haowen.textbanner.TextBanner;
import me.haowen.textbanner.TextBannerAdapter;

/**
 * Acts as its own refresh and load-more listener for the swipe layout, and both paths end in
 * loadGoods.
 */
public class HomeFragment extends BaseFragment implements
        OnLoadMoreListener, OnRefreshListener {

    /**
     * Source list for the tabs; after loadChannels it holds the cached categories with a fixed
     * channel prepended at index 0, and each tab view takes its id from its position here.
     */
    private ArrayList<ChannelItem> channels = new ArrayList<>();
    
    private ColumnHorizontalScrollView channelScrollView;/** 顶部可滑动标签组件 */
    private TextBanner searchBanner;
    
    LinearLayout channelContainer;/** 自定义HorizontalScrollView中布局 */
    LinearLayout tabContainer;
    RelativeLayout headerLayout;
    public ImageView leftArrow;/** 左导航栏图标 */
    public ImageView rightArrow;/** 右导航栏图标 */

    /**
     * Position in channels of the highlighted tab, not a channel id; onHiddenChanged maps the
     * activity's selected id back to this position.
     */
    private int selectedIndex = 0;
    private int screenWidth = 0;/** 当前屏幕宽度 */

    /**
     * Starts with the single default hint added in initSearchBanner; the hot-words callback
     * refills it and then empties it while grouping the words.
     */
    private List<String> hotWords = new ArrayList<>();
    /**
     * Last goods page requested; 0 means none yet, and both refresh and load-more move it to 1 for
     * the first page.
     */
    private int page = 0;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    private TextBannerAdapter bannerAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The three loads run side by side; their callbacks need bannerAdapter and adapter, which
        // exist by now from onCreateView and onCreate.
        loadHotWords();
        loadCategories();
        loadBanners();
        // Posted so the refresh indicator is switched on after the layout has been attached and
        // laid out, not while the fragment is still being created.
        swipeLayout.post(new Runnable() {
            @Override public void run() {
                swipeLayout.setRefreshEnabled(true);
                swipeLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here and handed to the tab scroller on every refreshTabs call.
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // The adapter belongs to the fragment, not the view, so goods and banners set on it
        // outlast view recreation until cleared.
        adapter = new HomeAdapter(); 
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        
        // Must run here because the hot-words callback feeds the bannerAdapter this call creates.
        initSearchBanner(v);
        bindViews(v);
        
        return v;
    }
    
    private void bindViews(View v) {
        channelScrollView = v.findViewById(R.id.home_scroller);
        channelContainer = v.findViewById(R.id.channel_container);
        tabContainer = v.findViewById(R.id.tab_container);
        headerLayout = v.findViewById(R.id.header_layout);
        ImageView search = v.findViewById(R.id.mainSearch);
        leftArrow = v.findViewById(R.id.leftArrow);
        rightArrow = v.findViewById(R.id.rightArrow);
        // The search icon does not open search itself; it asks MainActivity to switch to tab 1.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).selectTab(1);
            }
        });
    }


    /**
     * Replaces the channels list with the cached copy, so it must run after saveChannels; the
     * prepended item is never part of what gets saved.
     */
    private void loadChannels() {
        channels = new DataCache(getActivity()).loadChannels();
        channels.add(0, new ChannelItem(1, "推荐", 1, 1));
    }

    private void loadGoods() {
        // The page number and the page size of 20 go in both as plain arguments and inside the
        // signed query, so the two must stay in step.
        ApiClient.create().getGoodsListByBrand("YOUR_APP_KEY", "v1.2.2", "" + page, "20",
                SignedQueryBuilder.buildBrandGoodsQuery("" + page, "20", "0"), "0")
                .enqueue(new Callback<GoodsListResponse>() {
                    @Override public void onResponse(Call<GoodsListResponse> call, Response<GoodsListResponse> response) {
                        if (response != null && response.body() != null
                                && response.body().data != null) {
                            // Appends rather than replaces, which is why refresh and the first
                            // load-more clear the adapter before calling here.
                            adapter.addGoods(Arrays.asList(response.body().data.list));
                        }
                        // Both indicators are stopped whether or not the body held data.
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                    }

                    @Override public void onFailure(Call<GoodsListResponse> call, Throwable t) {
                        swipeLayout.setLoadingMore(false);
                        swipeLayout.setRefreshing(false);
                        // The page goes back, so the next load-more asks for it again.
                        page--;
                    }
                });
    }

    private void loadBanners() {
        // Cached banners are shown at once, so the header has content before the network answers.
        final ArrayList<Banner> cached = new DataCache(getActivity()).loadBanners();
        if (cached != null) {
            adapter.setBanners(cached);
        }

        ApiClient.create().getRankingList("YOUR_APP_KEY", "v1.2.2", "3",
                SignedQueryBuilder.buildRankingListQuery(3)).enqueue(new Callback<RankResponse>() {
            @Override public void onResponse(Call<RankResponse> call, Response<RankResponse> response) {
                if (response != null && response.body() != null
                        && response.body().data != null) {
                    ArrayList<Banner> banners = new ArrayList<>();
                    // At most three items become banners: a reply with 10 entries yields 3, and
                    // one with 2 entries yields 2.
                    int size = Math.min(response.body().data.length, 3);
                    for (int i = 0; i < size; i++) {
                        Banner banner = new Banner();
                        banner.id = response.body().data[i].id;
                        banner.pic = response.body().data[i].mainPic;
                        banner.title = response.body().data[i].dtitle;
                        banners.add(banner);
                    }
                    // The fresh list overwrites the cache and then replaces what the adapter
                    // shows.
                    new DataCache(getActivity()).saveBanners(banners);
                    adapter.setBanners(banners);
                }
            }

            @Override public void onFailure(Call<RankResponse> call, Throwable t) {

            }
        });
    }
    
    private void loadHotWords(){
        ApiClient.create().getTop100("YOUR_APP_KEY", "v1.0.1", SignedQueryBuilder.buildTopicCatalogueQuery()).enqueue(new Callback<RecordResponse>() {
            @Override public void onResponse(Call<RecordResponse> call, Response<RecordResponse> response) {
                if (response != null && response.body() != null && response.body().data != null
                        && response.body().data.hotWords != null) {
                    hotWords.clear();
                    hotWords.addAll(Arrays.asList(response.body().data.hotWords));
                    List<String> translateHotWords = new ArrayList<>();
                    // Groups the hot words three per banner line. i stays 0 because each word is
                    // removed after use, so the loop ends once the list is empty. For A, B, C, D
                    // this gives "A\t|\tB\t|\tC\t\t" and then "D\t|\t".
                    for (int i = 0; i < hotWords.size(); ) {
                        String words = "";
                        for (int k = 0; k < 3; k++) {
                            // stop when the remaining words run out
                            if (i >= hotWords.size())
                                break;
                            words += hotWords.get(i);
                            words += "\t";
                            // Only the first two words of a group get a bar after them, so a full
                            // line ends with two tabs.
                            if (k < 2)
                                words += "|";
                            words += "\t";
                            hotWords.remove(i);
                        }
                        translateHotWords.add(words);
                    }
                    bannerAdapter.setData(translateHotWords);
                }
            }

            @Override public void onFailure(Call<RecordResponse> call, Throwable t) {

            }
        });
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Goods are cleared along with the view because the adapter outlives it.
        if (adapter != null)
            adapter.clearGoods();
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, the highlight follows whichever tab MainActivity currently marks as
        // selected.
        if (!hidden){
            int selectedTab = ((MainActivity)getActivity()).getSelectedTab();
            for (int i = 0; i < channels.size(); i++) {
                // If several channels match, the last one wins; if none match, selectedIndex keeps
                // its old value.
                if (selectedTab == channels.get(i).getId())
                    selectedIndex = i;
            }
            
            refreshTabs();
        }
    }

    @Override public void onPause() {
        super.onPause();
        // Stops any spinner still running when the fragment leaves the screen; a pending callback
        // also stops it when it returns.
        if (swipeLayout.isRefreshing())
            swipeLayout.setRefreshing(false);
        if (swipeLayout.isLoadingMore())
            swipeLayout.setLoadingMore(false);
    }

    @Override public void onRefresh() {
        if (adapter != null)
            adapter.clearGoods();
        // If this refresh fails, the failure path drops page to 0, so the next load-more clears
        // the list and asks for page 1 again.
        page = 1;
        loadGoods();
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = view.findViewById(R.id.swipe_target);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        // Attaches the adapter made in onCreate; swipeLayout must be set here before
        // onActivityCreated posts to it.
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
    }

    private void refreshTabs(){
        // Tabs are rebuilt from scratch on each call, so any change of selection redraws the whole
        // row.
        channelContainer.removeAllViews();
        int count = channels.size();
        // Reconfigured on every rebuild with the screen width and the header views found in
        // bindViews.
        channelScrollView.setup(getActivity(), screenWidth, channelContainer, leftArrow, rightArrow, tabContainer, headerLayout);
        for (int j = 0; j < count; j++) {
            TextView channelView = new TextView(getActivity());
            channelView.setTextAppearance(getActivity(), R.style.tab_top_text);
            channelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // Padding and margins here are raw pixel values, not dp.
            channelView.setPadding(5, 5, 5, 5);
            // The view id is the tab's position in channels, and the click handler reads it back
            // as selectedIndex.
            channelView.setId(j);
            channelView.setText(channels.get(j).getName());
            channelView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            // Only the tab at selectedIndex is marked selected, and that state drives the color
            // state list.
            if (selectedIndex == j) {
                channelView.setSelected(true);
            }
            channelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilding first redraws the highlight; then the chosen channel's id is
                    // stored in MainActivity before switching to tab 1.
                    selectedIndex = v.getId();
                    refreshTabs();
                    ((MainActivity)getActivity()).setSelectedTab(channels.get(selectedIndex).getId());
                    ((MainActivity)getActivity()).selectTab(1);
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            channelContainer.addView(channelView, j, layoutParams);
        }
    }

    @Override public void onLoadMore() {
        // Page 0 means no page has been loaded yet, so the list is cleared before the first page
        // is fetched.
        if (page == 0) {
            if (adapter != null)
                adapter.clearGoods();
        }
        // Page 0 becomes 1 for the first fetch; later calls request the page after the last one
        // asked for.
        page ++;
        loadGoods();
    }
    
    /** 初始化头部 **/
    private void initSearchBanner(View v){
        searchBanner = v.findViewById(R.id.searchBanner);
        // Hides the header's plain search and title views, leaving the text banner.
        v.findViewById(R.id.main_head_search).setVisibility(View.GONE);
        v.findViewById(R.id.main_head_title).setVisibility(View.GONE);
        bannerAdapter = new TextBannerAdapter(getActivity(), R.layout.view_banner_item, false);
        bannerAdapter.setOnBannerClickListener(new TextBannerAdapter.OnBannerClickListener() {
            // A tap on any banner line opens the search screen, whatever word that line shows.
            @Override public void onBannerClick() {
                startActivity(new Intent(getActivity(), SearchAtivity.class));
            }
        });
        searchBanner.setAdapter(bannerAdapter);
        /** 添加默认关键词 **/
        hotWords.add("搜索");
        // Shows one default hint until the hot-words reply replaces the data.
        bannerAdapter.setData(hotWords);
    }
    
    /** 顶栏中部分类动态获取 **/
    private void loadCategories() {
        ApiClient.create().getSuperCategory("YOUR_APP_KEY", "v1.1.0",
                SignedQueryBuilder.buildSuperCategoryQuery()).enqueue(new Callback<CategoryResponse>() {
            @Override public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                // The activity check guards DataCache and the tab rebuild, since both need a live
                // activity.
                if (response != null && response.body() != null && response.body().data != null
                 && getActivity() != null && !getActivity().isFinishing()) {
                    channels.clear();
                    for (int i = 0; i < response.body().data.length; i++) {
                        // Each category's position i is stored with it; the fixed channel is added
                        // later by loadChannels.
                        channels.add(new ChannelItem(response.body().data[i].cid, response.body().data[i].cname, i, 1));
                    }
                    new DataCache(getActivity()).saveChannels(channels);
                    // Reading back from the cache swaps in a new list with the fixed channel at
                    // index 0 before the tabs are drawn.
                    loadChannels();
                    refreshTabs();
                }
            }

            @Override public void onFailure(Call<CategoryResponse> call, Throwable t) {

            }
        });
    }
}
