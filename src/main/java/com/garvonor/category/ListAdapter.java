/*
 * Renders goods rows for ListActivity from one growing list. addGoods appends a page, clearGoods
 * empties the list, and both re-notify the whole list. Each bound row loads the main picture with
 * Picasso and fills the title, price, coupon and 30-day sales texts. It shows the brand tag only
 * when brand is 1. Tapping the coupon text opens WebviewActivity with the coupon link and goods
 * id, and tapping the row opens DetailActivity with the item's id.
 */
package com.garvonor.category;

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

public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private ArrayList<GoodList> goods = new ArrayList<>();

    @Override
    public int getItemCount() {
        if (goods == null || goods.size() == 0){
            return 0;
        }
       return goods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a GoodsViewHolder. There is
        // only one view type.
        bindGoodsView((GoodsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItemView(parent, R.layout.item_category_goods);
        return new GoodsViewHolder(view);
    }

    /**
     * Rows are appended after the existing ones, so page 2 follows page 1. A null array throws in
     * Arrays.asList.
     */
    public void addGoods(GoodList[] goods){
        this.goods.addAll(Arrays.asList(goods));

        notifyDataSetChanged();
    }

    public void clearGoods(){
        goods.clear();
        notifyDataSetChanged();
    }

    private View inflateItemView(ViewGroup parent, int layout) {
        // The parent supplies layout params, and attachToRoot is false because RecyclerView
        // attaches the row itself.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    private void bindGoodsView(final GoodsViewHolder holder, final int position) {
        // A mainPic that lacks the "https:" prefix gets it prepended, so a value starting with
        // "//" becomes a full https URL. mainPic must be non-null.
        String imgString = !goods.get(position).mainPic.startsWith("https:") ? "https:" + goods.get(position).mainPic : goods.get(position).mainPic;
        Picasso.with(holder.itemView.getContext()).load(imgString).into(holder.picture);
        holder.titleText.setText(goods.get(position).title);
        holder.originalPriceText.setText("原价:" + goods.get(position).originalPrice);
        holder.actualPriceText.setText("现价：" + goods.get(position).actualPrice);
        holder.couponText.setText("领券" + goods.get(position).couponPrice + "￥");
        // This listener reads goods at click time using the bound position, so the list must still
        // hold that index when the coupon is tapped.
        holder.couponText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.itemView.getContext(), WebviewActivity.class);
                intent.putExtra("url",  goods.get(position).couponLink);
                intent.putExtra("goodsId", goods.get(position).goodsId);
                holder.itemView.getContext().startActivity(intent);
            }
        });
        holder.salesText.setText( "30天销量：" + goods.get(position).monthSales);
        // Unlike the coupon link, the id is captured at bind time, so a later clear does not
        // change what a row tap opens.
        final long itemId = goods.get(position).id;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), DetailActivity.class);
                intent.putExtra("id", itemId);
                view.getContext().startActivity(intent);
            }
        });

        // Both branches set visibility, because reused holders would otherwise keep the previous
        // row's tag state.
        if(goods.get(position).brand == 1 ){
            holder.brandTag.setVisibility(View.VISIBLE);
        }else {
            holder.brandTag.setVisibility(View.GONE);
        }
    }

    static class GoodsViewHolder extends RecyclerView.ViewHolder {

        ImageView picture;

        TextView titleText;

        TextView originalPriceText;

        TextView actualPriceText;

        TextView couponText;

        TextView salesText;

        TextView brandTag;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.picture);
            titleText = itemView.findViewById(R.id.goods_title);
            originalPriceText = itemView.findViewById(R.id.original_price);
            // setFlags replaces all paint flags with strike-through plus anti-aliasing, so the
            // original price is drawn crossed out.
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            actualPriceText = itemView.findViewById(R.id.actual_price);
            couponText = itemView.findViewById(R.id.coupon);
            salesText = itemView.findViewById(R.id.sales);
            brandTag = itemView.findViewById(R.id.brand);
        }
    }
}
