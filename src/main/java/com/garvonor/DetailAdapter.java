/*
 * Lays out a goods detail as a list. Position 0 is a header with title, prices, coupon, shop and
 * score fields plus an image banner, and each later position shows one detail picture. setDetail
 * is the only way data arrives: it splits the comma-joined picture field into imageUrls and sets
 * itemCount, and binding then reads the stored detail and that list. Header taps open
 * WebviewActivity for the coupon or ListActivity for the shop's brand. Image URLs without an
 * "https:" prefix get one added before Picasso loads them.
 */
package com.garvonor;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvonor.banner.BannerAdapter;
import com.garvonor.banner.BannerIndicator;
import com.garvonor.banner.BannerLayoutManager;
import com.garvonor.banner.BannerPager;
import com.garvonor.brand.ListActivity;
import com.garvonor.data.Banner;
import com.garvonor.data.GoodDetail;
import com.garvonor.util.StringSplitter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The header plus one row per detail picture, or 0 when there is nothing to show. RecyclerView
     * sees only this value, so it must be set together with imageUrls.
     */
    private int itemCount = 0;

    private GoodDetail detail;

    private List<String> imageUrls = new ArrayList<>();


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType maps 0 to 0 and any other value to 1, so passing the viewType through it
        // returns the same 0 or 1.
        int type = getItemViewType(viewType);
        View itemView;
        switch (type) {
            case 0:
                itemView = inflateView(parent, R.layout.layout_detail_header);
                return new BannerViewHolder(itemView);
            case 1:
                itemView = inflateView(parent, R.layout.item_image_scalable);
                return new ImageViewHolder(itemView);
            default:
                throw new IllegalArgumentException("Wrong type!");
        }
    }


    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                bindDetailInfo((BannerViewHolder) holder);
                break;
            case 1:
                bindImage((ImageViewHolder) holder, position);
                break;
            default:
                break;
        }
    }


    /**
     * Replaces the shown item and redraws all rows. With a null detail, or when splitComma yields
     * null for detailPics, the count is 0 and not even the header is shown. For example,
     * detailPics holding three comma-separated URLs gives itemCount 4: the header at 0 and
     * pictures at 1 to 3.
     */
    public void setDetail(GoodDetail detail) {
        this.detail = detail;
        if (detail == null) {
            this.itemCount = 0;
        } else {
            String[] images = StringSplitter.splitComma(detail.detailPics);
            if (images != null) {
                // imageUrls is cleared only on this branch. When the count falls to 0, old URLs
                // stay in the list but are never read, because no image rows exist.
                imageUrls.clear();
                imageUrls.addAll(Arrays.asList(images));
                this.itemCount = images.length + 1;
            } else {
                this.itemCount = 0;
            }
        }
        notifyDataSetChanged();
    }

    private View inflateView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * Fills the header from the stored detail, so it may only run after setDetail has stored a
     * non-null detail. A null detail means itemCount 0, so no header position exists to bind.
     * Click listeners are attached again on each bind and read the detail field at click time.
     */
    private void bindDetailInfo(final BannerViewHolder holder) {
        ((TextView) holder.itemView.findViewById(R.id.good_title)).setText(detail.dtitle + "");
        ((TextView) holder.itemView.findViewById(R.id.discount_price)).setText("现价：￥" + detail.actualPrice);
        ((TextView) holder.itemView.findViewById(R.id.old_price)).setText("原价：￥" + detail.originalPrice);
        ((TextView) holder.itemView.findViewById(R.id.old_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ((TextView) holder.itemView.findViewById(R.id.sale_count)).setText("30天销量：" + detail.monthSales);
        ((TextView) holder.itemView.findViewById(R.id.get_coupon)).setText("领券" + detail.couponPrice + "￥");
        // The coupon page gets both the coupon link and the goods id. WebviewActivity uses the
        // goods id to fetch its own link whenever that id is non-empty.
        holder.itemView.findViewById(R.id.get_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.itemView.getContext(), WebviewActivity.class);
                intent.putExtra("url", detail.couponLink);
                intent.putExtra("goodsId", detail.goodsId);
                holder.itemView.getContext().startActivity(intent);
            }
        });
        ((TextView) holder.itemView.findViewById(R.id.detail_desc)).setText(detail.desc + "");
        ImageView shopLogo = holder.itemView.findViewById(R.id.shop_logo);
        // An empty or null logo URL leaves the ImageView unchanged.
        if (!TextUtils.isEmpty(detail.shopLogo)) {
            String url = detail.shopLogo;
            if (!url.startsWith("https:")) {
                url = "https:" + detail.shopLogo;
            }
            Picasso.with(holder.itemView.getContext()).load(url).into(shopLogo);
        }
        ((TextView) holder.itemView.findViewById(R.id.shop_name)).setText(detail.shopName + "");
        TextView shopButton = holder.itemView.findViewById(R.id.shop_button);
        shopButton.setText("更多优惠");
        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.itemView.getContext(), ListActivity.class);
                // Concatenation passes brandId as text, so a numeric id arrives as its decimal
                // string.
                intent.putExtra("brand", detail.brandId + "");
                intent.putExtra("name", detail.shopName);
                holder.itemView.getContext().startActivity(intent);
            }
        });
        ((TextView) holder.itemView.findViewById(R.id.desc_score)).setText("评分：" + detail.descScore);
        ((TextView) holder.itemView.findViewById(R.id.ship_score)).setText("物流：" + detail.shipScore);
        ((TextView) holder.itemView.findViewById(R.id.service_score)).setText("服务：" + detail.serviceScore);
        List<Banner> lists = new ArrayList<>();
        // Banner images come from imgs, a comma-joined field separate from detailPics, and each
        // banner carries the item's id.
        String[] images = StringSplitter.splitComma(detail.imgs);
        if (images != null) {
            for (int i = 0; i < images.length; i++) {
                Banner banner = new Banner();
                banner.id = detail.id;
                banner.pic = images[i];
                lists.add(banner);
            }
        }
        holder.bannerAdapter.setBanners(lists);
        // The dot count is read from the adapter after setBanners, so it matches the number of
        // banners actually set.
        holder.indicator.setIndicatorCount(holder.bannerAdapter.getBannerCount());
        // The pager is given the adapter only after the adapter has its banners.
        holder.banner.setBannerAdapter(holder.bannerAdapter);
    }

    /**
     * Row n shows imageUrls[n-1] because position 0 is the header, so position 2 loads the second
     * detail picture.
     */
    private void bindImage(ImageViewHolder holder, int position) {
        String url = imageUrls.get(position - 1);
        if (!url.startsWith("https:")) {
            url = "https:" + imageUrls.get(position - 1);
        }
        RequestCreator creator = Picasso.with(holder.itemView.getContext()).load(url);
        // Using the current drawable as the placeholder keeps a recycled row's earlier image
        // visible until the new one arrives, instead of blanking the row.
        creator.placeholder(holder.image.getDrawable());
        creator.into(holder.image);
    }


    /**
     * Only the first row is the header; every other position is an image row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.shop_logo);
        }
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {

        BannerPager banner;
        BannerIndicator indicator;
        /**
         * Each header holder owns one BannerAdapter, created here and refilled on each bind.
         */
        BannerAdapter bannerAdapter;

        public BannerViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            indicator = itemView.findViewById(R.id.indicator);
            indicator.setOrientation(LinearLayout.HORIZONTAL);
            banner.setLayoutManager(new BannerLayoutManager(itemView.getContext(),
                    LinearLayout.HORIZONTAL, 150.0F));
            bannerAdapter = new BannerAdapter(itemView.getContext(), 0);
            // Keeps the indicator in step with the pager by selecting the dot at the shown page's
            // position.
            banner.setOnPageSelectedListener(new BannerPager.OnPageSelectedListener() {
                @Override
                public void onPageSelected(int position) {
                    indicator.setCurrentIndicator(position);
                }
            });
        }
    }

}
