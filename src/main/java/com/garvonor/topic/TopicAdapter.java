/*
 * Turns each TopicList from the catalogue into one row that holds a horizontal banner carousel
 * with a page indicator. addLists appends new entries and removes any entry without banner images,
 * so every remaining row has at least one image. bindBanner turns that entry's image array into
 * Banner objects that all carry the entry's topicId, passes them to the holder's BannerAdapter and
 * sets the indicator count from that adapter. Each BannerViewHolder builds its pager setup once
 * and reuses it across binds.
 */
package com.garvonor.topic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garvonor.R;
import com.garvonor.banner.BannerAdapter;
import com.garvonor.banner.BannerIndicator;
import com.garvonor.banner.BannerLayoutManager;
import com.garvonor.banner.BannerPager;
import com.garvonor.data.Banner;
import com.garvonor.data.TopicList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<TopicList> lists = new ArrayList<>();

    public void addLists(TopicList[] list) {
        // The filter below runs over the whole list, including entries added earlier.
        lists.addAll(Arrays.asList(list));
        if (lists != null && lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                if (lists.get(i).banner == null || lists.get(i).banner.length == 0) {
                    lists.remove(lists.get(i));
                    // Stepping back after a removal keeps the next entry from being skipped.
                    // Example: with [A, B(no banners), C], removing B at index 1 moves C to index
                    // 1, i goes back to 0, and the loop then checks C at index 1.
                    i--;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (lists != null && lists.size() != 0)
            return lists.size();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBanner((BannerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflateItem(parent, R.layout.topic_banner_item);
        return new BannerViewHolder(v);
    }

    public void clear() {
        lists.clear();
        notifyDataSetChanged();
    }


    private View inflateItem(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
    }

    private void bindBanner(BannerViewHolder holder, int position) {
        List<Banner> bannerlist = new ArrayList<>();

        // Each image in the entry becomes one Banner, and every Banner carries the entry's
        // topicId, so a tap on any slide maps to the same topic.
        for(int i = 0; i< lists.get(position).banner.length; i++) {
            Banner banner = new Banner();
            banner.id = lists.get(position).topicId;
            banner.pic = lists.get(position).banner[i];
            bannerlist.add(banner);
        }
        holder.bannerAdapter.setBanners(bannerlist);
        // The indicator count is read from the adapter after setBanners, so it follows the list
        // just set.
        holder.indicator.setIndicatorCount(holder.bannerAdapter.getBannerCount());
        // The holder's one adapter is reattached to the pager on every bind.
        holder.bannerPager.setBannerAdapter(holder.bannerAdapter);
    }

     /**
      * Each holder owns its pager, layout manager, banner adapter and page listener, and creates
      * them once in the constructor.
      */
     static  class BannerViewHolder extends RecyclerView.ViewHolder {
        BannerPager bannerPager;
        BannerAdapter bannerAdapter;
        BannerIndicator indicator;
        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerPager = itemView.findViewById(R.id.banner_pager);
            indicator = itemView.findViewById(R.id.indicator);
            indicator.setOrientation(LinearLayout.HORIZONTAL);
            bannerPager.setLayoutManager(new BannerLayoutManager(itemView.getContext(),
                    LinearLayout.HORIZONTAL, 150.0F));
            bannerAdapter = new BannerAdapter(itemView.getContext(), 1);
            // Moves the indicator to match the selected banner page.
            bannerPager.setOnPageSelectedListener(new BannerPager.OnPageSelectedListener() {
                @Override
                public void onPageSelected(int position) {
                    indicator.setCurrentIndicator(position);
                }
            });
        }
    }

}
