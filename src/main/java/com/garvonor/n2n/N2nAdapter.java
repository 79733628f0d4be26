/*
 * Feeds a RecyclerView from a growing list of GoodList entries, one item_good row per entry.
 * Callers append pages with addGoods and empty the list with clearGoods, and both ask the
 * RecyclerView to rebind every row. Each bind fills the holder's cached views from the entry at
 * that position and attaches two click handlers. The coupon text opens WebviewActivity with the
 * coupon link and goods id, and the whole row opens DetailActivity with the entry's numeric id.
 */
package com.garvonor.n2n;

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

/**
 * 精选列表适配器
 */

public class N2nAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter owns this list, which starts empty; only addGoods and clearGoods change it, and
     * each calls notifyDataSetChanged after the change.
     */
    private ArrayList<GoodList> goods = new ArrayList<>();

    @Override
    public int getItemCount() {
        if (goods == null || goods.size() == 0)
            return 0;
        else
            return goods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates a GoodViewHolder for every viewType.
        bindItem((GoodViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View itemView = createItemView(parent, R.layout.item_good);
        return new GoodViewHolder(itemView);
    }

    /**
     * Entries are appended in array order after the current ones, so successive pages stack and
     * duplicates are kept. The array must not be null, because Arrays.asList rejects null.
     */
    public void addGoods(GoodList[] goods) {
        this.goods.addAll(Arrays.asList(goods));
        notifyDataSetChanged();
    }

    public void clearGoods() {
        goods.clear();
        notifyDataSetChanged();
    }

    private View createItemView(ViewGroup parent, int resId) {
        // Passing parent lets the layout's own params apply, and attachToRoot is false because
        // RecyclerView attaches rows itself.
        return LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
    }

    private void bindItem(final GoodViewHolder holder, final int position) {
        String url = (!goods.get(position).mainPic.startsWith("https:") ? "https:" + goods.get(position).mainPic : goods.get(position).mainPic);
        // Picasso fetches the image asynchronously and sets it on cover when it arrives.
        Picasso.with(holder.itemView.getContext()).load(url).into(holder.cover);
        holder.title.setText(goods.get(position).title);
        holder.originalPrice.setText("原价:" + goods.get(position).originalPrice);
        holder.actualPrice.setText("现价：" + goods.get(position).actualPrice);
        holder.couponPrice.setText("领券" + goods.get(position).couponPrice + "￥");
        // This listener reads goods.get(position) when clicked, using the position captured at
        // bind time.
        holder.couponPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(holder.itemView.getContext(), WebviewActivity.class);
                intent.putExtra("url", goods.get(position).couponLink);
                intent.putExtra("goodsId", goods.get(position).goodsId);
                holder.itemView.getContext().startActivity(intent);
            }
        });
        holder.monthSales.setText("30天销量：" + goods.get(position).monthSales);
        // The id is copied into a final local, so the row's listener keeps the value seen at bind
        // time.
        final long id = goods.get(position).id;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), DetailActivity.class);
                intent.putExtra("id", id);
                view.getContext().startActivity(intent);
            }
        });
        // Only brand == 1 shows the badge. Both branches set visibility because a recycled holder
        // keeps whatever the previous row left.
        if (goods.get(position).brand == 1) {
            holder.brandBadge.setVisibility(View.VISIBLE);
        } else {
            holder.brandBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the row's views once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    static class GoodViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView originalPrice;
        TextView actualPrice;
        TextView couponPrice;
        TextView monthSales;
        TextView brandBadge;

        public GoodViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(R.id.goodsTitle);
            originalPrice = itemView.findViewById(R.id.originalPrice);
            // setFlags replaces all paint flags with strike-through plus anti-alias. Because this
            // is done once per holder, the strike-through survives rebinding.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            actualPrice = itemView.findViewById(R.id.actualPrice);
            couponPrice = itemView.findViewById(R.id.couponPrice);
            monthSales = itemView.findViewById(R.id.monthSales);
            brandBadge = itemView.findViewById(R.id.brandBadge);
        }
    }

}
