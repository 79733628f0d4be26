/*
 * Backs the goods list in ListActivity. It keeps Topic items in a list that addTopics appends to
 * and clear empties, and each of those calls is followed by a full notifyDataSetChanged. Every row
 * uses one layout and one holder type. bindItem fills the picture, title, prices, sales and brand
 * badge from the item at the row's position. It also sets two click targets: the coupon label
 * opens WebviewActivity with the item's coupon link and goods id, and the whole row opens
 * DetailActivity with the item's id.
 */
package com.garvonor.topic;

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
import com.garvonor.data.Topic;

import java.util.ArrayList;
import java.util.Arrays;

public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Topic> topics = new ArrayList<>();

    @Override
    public int getItemCount() {
        // The count is the size of the list, and 0 for an empty or null list.
        if (topics != null && topics.size() != 0)
            return topics.size();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only GoodsViewHolder.
        bindItem((GoodsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, whatever viewType is passed.
        View v = inflateItem(parent, R.layout.search_goods_list_item);
        return new GoodsViewHolder(v);
    }

    public void addTopics(Topic[] list) {
        // The new items go after the existing ones, and the whole list is redrawn.
        topics.addAll(Arrays.asList(list));
        notifyDataSetChanged();
    }

    public void clear() {
        topics.clear();
        notifyDataSetChanged();
    }

    private View inflateItem(ViewGroup parent, int layoutId) {
        // Passing false uses the parent only for layout parameters. RecyclerView attaches the view
        // itself.
        return LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
    }

    /**
     * Every field is reassigned on each bind, because holders are reused for other positions.
     */
    private void bindItem(final GoodsViewHolder holder, final int position) {
        // load the main picture into the item image
        Picasso.with(holder.itemView.getContext())
                .load(topics.get(position).mainPic)
                .into(holder.picture);
        holder.titleView.setText(topics.get(position).title);

        // Each price is a label prefix plus the raw value. For example, an originalPrice of 99
        // shows as the original-price label followed by 99.
        holder.originalPriceView.setText("原价:" + topics.get(position).originalPrice);
        holder.actualPriceView.setText("现价：" + topics.get(position).actualPrice);
        // The coupon amount is placed between the coupon label and a currency sign.
        holder.couponPriceView.setText("领券" + topics.get(position).couponPrice + "￥");
        holder.couponPriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.itemView.getContext(), WebviewActivity.class);
                intent.putExtra("url", topics.get(position).couponLink);
                intent.putExtra("goodsId", topics.get(position).goodsId);
                holder.itemView.getContext().startActivity(intent);
            }
        });
        holder.salesView.setText("30天销量：" + topics.get(position).monthSales);

        // The id is read at bind time, so the row's click opens the item that was bound here.
        final long id = topics.get(position).id;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), DetailActivity.class);
                intent.putExtra("id", id);
                v.getContext().startActivity(intent);
            }
        });
        // Both branches are needed: a recycled holder could otherwise keep a visible badge from a
        // brand item.
        if (topics.get(position).brand == 1) {
            holder.brandBadge.setVisibility(View.VISIBLE);
        } else {
            holder.brandBadge.setVisibility(View.GONE);
        }
    }

     /**
      * Looks up every row view once per holder, so bindItem does no view lookups.
      */
     static  class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        TextView originalPriceView, actualPriceView, titleView, salesView, couponPriceView, brandBadge;
        public GoodsViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.img);
            titleView = itemView.findViewById(R.id.title);
            originalPriceView = itemView.findViewById(R.id.original_price);
            // setFlags replaces all paint flags with strike-through and anti-aliasing, so the
            // original price is drawn struck out.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            actualPriceView = itemView.findViewById(R.id.actual_price);
            couponPriceView = itemView.findViewById(R.id.coupon_price);
            salesView = itemView.findViewById(R.id.sales);
            brandBadge = itemView.findViewById(R.id.brand_badge);
        }
    }
}
