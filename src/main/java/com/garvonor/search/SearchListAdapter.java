/*
 * Holds the accumulated goods of a search and binds each one to a list row showing its image,
 * title, prices, coupon and monthly sales. The activity calls addGoods for each loaded page and
 * clearGoods on refresh or destroy, and both redraw the whole list. Tapping a row opens
 * DetailActivity with the item's id, and tapping the coupon text opens WebviewActivity with the
 * coupon link and goods id.
 */
package com.garvonor.search;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.garvonor.DetailActivity;
import com.garvonor.R;
import com.garvonor.WebviewActivity;
import com.garvonor.data.GoodList;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Changes only through addGoods, which appends in arrival order, and clearGoods, so row
     * positions are indices into this list.
     */
    private ArrayList<GoodList> goods = new ArrayList<>();

    @Override
    public int getItemCount() {
        if (goods != null && goods.size() != 0) {
            return goods.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only GoodsViewHolder, whatever the
        // view type.
        bindItem((GoodsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(parent, R.layout.search_list_layout_item);
        return new GoodsViewHolder(view);
    }

    public void addGoods(GoodList[] goodsList) {
        goods.addAll(Arrays.asList(goodsList));
        notifyDataSetChanged();
    }

    public void clearGoods() {
        goods.clear();
        notifyDataSetChanged();
    }

    private View inflateItem(ViewGroup parent, int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(layoutId, parent, false);
    }

    private void bindItem(final GoodsViewHolder holder, final int position) {
        String picUrl = goods.get(position).mainPic;
        // A picture address without the https: prefix, such as one beginning with two slashes,
        // gets it prepended; one already starting with https: is used as is.
        if (!picUrl.startsWith("https:")) {
            picUrl = "https:" + goods.get(position).mainPic;
        }
        Picasso.with(holder.itemView.getContext()).load(picUrl).into(holder.coverImage);
        holder.titleText.setText(goods.get(position).title);
        holder.originalPriceText.setText("原价:"+goods.get(position).originalPrice);
        holder.priceText.setText("现价："+ goods.get(position).actualPrice);
        holder.couponText.setText("领券"+ goods.get(position).couponPrice+"￥");
        holder.couponText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(holder.itemView.getContext(), WebviewActivity.class);
                // The item is read from the list when tapped, using the position this row was
                // bound at.
                i.putExtra("url",goods.get(position).couponLink);
                i.putExtra("goodsId",goods.get(position).goodsId);
                holder.itemView.getContext().startActivity(i);
            }
        });
        holder.salesText.setText("30天销量："+goods.get(position).monthSales);
        // Read at bind time, so the row keeps this id until it is bound again.
        final long id = goods.get(position).id;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), DetailActivity.class);
                i.putExtra("id", id);
                v.getContext().startActivity(i);
            }
        });
        //brand tag
        if (goods.get(position).brand == 1) {
            // Both branches set visibility because a recycled holder keeps the badge state of the
            // row it showed before; brand equal to 1 is the only value that shows the badge.
            holder.brandBadge.setVisibility(View.VISIBLE);
        } else {
            holder.brandBadge.setVisibility(View.GONE);
        }
    }

    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleText;
        TextView originalPriceText;
        TextView priceText;
        TextView couponText;
        TextView salesText;
        TextView brandBadge;

        public GoodsViewHolder(View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.goods_cover);
            titleText = itemView.findViewById(R.id.goods_title);
            originalPriceText = itemView.findViewById(R.id.original_price_text);
            // setFlags replaces the paint's flags with strike-through and anti-aliasing. It runs
            // once per holder, and the flags last across rebinds.
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            priceText = itemView.findViewById(R.id.price_text);
            couponText = itemView.findViewById(R.id.coupon_text);
            salesText = itemView.findViewById(R.id.sales_text);
            brandBadge = itemView.findViewById(R.id.brand_badge);
        }
    }

}
