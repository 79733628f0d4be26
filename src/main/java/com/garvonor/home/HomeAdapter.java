/*
 * Feeds a RecyclerView home list whose first row is a banner header and whose other rows are
 * goods. addGoods, clearGoods and setBanners change the lists and then call notifyDataSetChanged,
 * so every row is rebound. getItemViewType gives 0 for position 0 and 1 otherwise, and creation
 * and binding both switch on it. The header holder wires its pager, indicator and buttons once at
 * creation, and bindBanner refreshes only its data.
 */
package com.garvonor.home;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.garvonor.DetailActivity;
import com.garvonor.MainActivity;
import com.garvonor.R;
import com.garvonor.WebviewActivity;
import com.garvonor.banner.BannerIndicator;
import com.garvonor.banner.BannerLayoutManager;
import com.garvonor.banner.BannerPager;
import com.garvonor.banner.BannerAdapter;
import com.garvonor.data.Banner;
import com.garvonor.data.GoodList;
import com.garvonor.rank.RankActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row i (i >= 1) shows goods.get(i - 1).
     */
    private ArrayList<GoodList> goods = new ArrayList<>();
    private List<Banner> banners = new ArrayList<>();

    /**
     * Appends rather than replaces, so repeated calls add more goods; a null argument makes addAll
     * throw.
     */
    public void addGoods(List<GoodList> goods) {
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    /**
     * With no goods the count is 0, so the banner header is hidden too; with 3 goods it is 4.
     */
    @Override
    public int getItemCount() {
        // position 0 is the banner header, goods follow it
        return goods == null || goods.size() == 0 ? 0 : goods.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast matches the holder that onCreateViewHolder built for the same type.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                bindBanner((BannerViewHolder) holder);
                break;
            case 1:
                bindGood((GoodViewHolder) holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed where a position is expected; since the types are 0 and 1,
        // getItemViewType(0) gives 0 and getItemViewType(1) gives 1, so the type comes back
        // unchanged.
        int type = getItemViewType(viewType);
        RecyclerView.ViewHolder holder;
        View view;
        switch (type) {
            case 0:
                view = inflateItem(parent, R.layout.item_banner);
                holder = new BannerViewHolder(view);
                break;
            case 1:
                view = inflateItem(parent, R.layout.item_goods);
                holder = new GoodViewHolder(view);
                break;
            default:
                throw new IllegalArgumentException("Wrong type!");
        }
        return holder;
    }

    /**
     * The header shows these banners only while goods exist, because getItemCount is 0 otherwise.
     */
    public void setBanners(List<Banner> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
        notifyDataSetChanged();
    }

    public void clearGoods() {
        this.goods.clear();
        notifyDataSetChanged();
    }

    static class GoodViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        TextView titleView;
        TextView originalPriceView;
        TextView actualPriceView;
        TextView couponPriceView;
        TextView monthSalesView;
        TextView brandTag;

        public GoodViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.img);
            titleView = itemView.findViewById(R.id.title);
            originalPriceView = itemView.findViewById(R.id.original_price);
            // setFlags replaces the paint flags, so anti-aliasing is set again alongside the
            // strike-through that crosses out the original price.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            actualPriceView = itemView.findViewById(R.id.actual_price);
            couponPriceView = itemView.findViewById(R.id.coupon_price);
            monthSalesView = itemView.findViewById(R.id.sales);
            brandTag = itemView.findViewById(R.id.brand_tag);
        }
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        BannerPager bannerPager;
        BannerAdapter bannerAdapter;
        BannerIndicator bannerIndicator;

        public BannerViewHolder(View view) {
            super(view);

            bannerPager = view.findViewById(R.id.banner_layout);
            bannerIndicator = view.findViewById(R.id.banner_indicator);
            bannerIndicator.setOrientation(LinearLayout.HORIZONTAL);
            bannerPager.setLayoutManager(new BannerLayoutManager(view.getContext(), 0, 150.0F));
            bannerAdapter = new BannerAdapter(view.getContext(), 0);
            // Each selected page index is passed straight to the indicator, keeping the two in
            // step.
            bannerPager.setOnPageSelectedListener(new BannerPager.OnPageSelectedListener() {
                @Override
                public void onPageSelected(int index) {
                    bannerIndicator.setCurrentIndicator(index);
                }
            });

            // These buttons switch MainActivity to tabs 3 and 2; the cast requires the hosting
            // context to be MainActivity, or the tap throws ClassCastException.
            view.findViewById(R.id.home_btn_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) view.getContext()).selectTab(3);
                }
            });

            view.findViewById(R.id.home_btn_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) view.getContext()).selectTab(2);
                }
            });

            view.findViewById(R.id.rank_entrance).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.getContext().startActivity(new Intent(view.getContext(), RankActivity.class));
                }
            });
        }
    }

    private View inflateItem(ViewGroup parent, int layoutRes) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so layout parameters resolve.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    private void bindBanner(BannerViewHolder holder) {
        // Banners go into the adapter first, so the indicator count reflects them before the pager
        // receives the adapter.
        holder.bannerAdapter.setBanners(banners);
        holder.bannerIndicator.setIndicatorCount(holder.bannerAdapter.getBannerCount());
        holder.bannerPager.setBannerAdapter(holder.bannerAdapter);
    }

    private void bindGood(GoodViewHolder holder, final int position) {
        String url = !goods.get(position - 1).mainPic.startsWith("https:") ? "https:" + goods.get(position - 1).mainPic : goods.get(position - 1).mainPic;
        Picasso.with(holder.itemView.getContext()).load(url).into(holder.picture);
        holder.titleView.setText(goods.get(position - 1).title);
        // Doubles are concatenated as they are, so 19.9 shows as 19.9 and 20 shows as 20.0.
        holder.originalPriceView.setText("原价:" + goods.get(position - 1).originalPrice);
        holder.actualPriceView.setText("现价：" + goods.get(position - 1).actualPrice);
        holder.couponPriceView.setText("领券" + goods.get(position - 1).couponPrice + "￥");
        // Looks the good up when tapped, using the position captured at bind time, and passes
        // couponLink and goodsId to WebviewActivity as the url and goodsId extras.
        holder.couponPriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(holder.itemView.getContext(), WebviewActivity.class);
                it.putExtra("url", goods.get(position - 1).couponLink);
                it.putExtra("goodsId", goods.get(position - 1).goodsId);
                holder.itemView.getContext().startActivity(it);
            }
        });
        holder.monthSalesView.setText("30天销量：" + goods.get(position - 1).monthSales);
        // Read at bind time and widened from int to long, so DetailActivity receives a long extra
        // under id.
        final long id = goods.get(position - 1).id;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(v.getContext(), DetailActivity.class);
                it.putExtra("id", id);
                v.getContext().startActivity(it);
            }
        });
        // Both branches set visibility because holders are recycled; without the else a row could
        // keep an earlier good's brand tag.
        if (goods.get(position - 1).brand == 1) {
            holder.brandTag.setVisibility(View.VISIBLE);
        } else {
            holder.brandTag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }
}
