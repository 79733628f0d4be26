/*
 * Backs the goods RecyclerView from an in-memory list that addGoods appends to and clearGoods
 * empties, and both redraw every row. Each row shows a cover image loaded with Picasso, the title,
 * a struck-through original price, the actual price, the coupon amount, 30-day sales and a brand
 * badge. A tap on the coupon text opens WebviewActivity with the coupon link and goods id. A tap
 * on the rest of the row opens DetailActivity with the item's numeric id.
 */
package com.garvonor.brand;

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

public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ArrayList<GoodList> goods = new ArrayList<>();
	@Override
	public int getItemCount() {
		return goods == null || goods.size() == 0 ? 0 : goods.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder creates only GoodsViewHolder.
		bindGoods((GoodsViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = createItemView(parent, R.layout.layout_goods_item);
		return new GoodsViewHolder(view);
	}

	public void addGoods(GoodList[] goods) {
		this.goods.addAll(Arrays.asList(goods));
		// All rows are rebound, not only the new ones.
		notifyDataSetChanged();
	}

	public void clearGoods() {
		this.goods.clear();
		notifyDataSetChanged();
	}

	private View createItemView(ViewGroup parent, int layoutId) {
		return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent,
				false);
	}

	private void bindGoods(final GoodsViewHolder holder, final int position) {

		// Picture URLs may come without a scheme
		String link = goods.get(position).mainPic.startsWith("https:") ?
				goods.get(position).mainPic : "https:" + goods.get(position).mainPic;
		Picasso.with(holder.itemView.getContext()).load(link).into(holder.cover);
		holder.title.setText(goods.get(position).title);
		holder.originalPrice.setText("原价:" + goods.get(position).originalPrice);
		holder.actualPrice.setText("现价：" + goods.get(position).actualPrice);
		holder.couponPrice.setText("领券" + goods.get(position).couponPrice + "￥");
		holder.couponPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The item is read by position when the coupon is tapped, not when the row was
				// bound.
				Intent intent = new Intent(holder.itemView.getContext(), WebviewActivity.class);
				intent.putExtra("url", goods.get(position).couponLink);
				intent.putExtra("goodsId", goods.get(position).goodsId);
				holder.itemView.getContext().startActivity(intent);
			}
		});
		holder.sales.setText("30天销量：" + goods.get(position).monthSales);
		// The id is copied when the row is bound, so a row tap sends the id of the item that was
		// shown.
		final long id = goods.get(position).id;
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(view.getContext(), DetailActivity.class);
				intent.putExtra("id", id);
				view.getContext().startActivity(intent);
			}
		});
		// The badge shows only when brand equals 1. Both branches are needed because recycled rows
		// would otherwise keep the badge state of an earlier item.
		if(goods.get(position).brand == 1) {
			holder.brandBadge.setVisibility(View.VISIBLE);
		} else {
			holder.brandBadge.setVisibility(View.GONE);
		}
	}

	/**
	 * The goods layout reuses the logo, name, score and label ids for cover, title, original price
	 * and actual price.
	 */
	static class GoodsViewHolder extends RecyclerView.ViewHolder {
		ImageView cover;
		TextView  title;
		TextView  originalPrice;
		TextView  actualPrice;
		TextView  sales;
		TextView  brandBadge;
		TextView  couponPrice;
		public GoodsViewHolder(View itemView) {
			super(itemView);
			cover = itemView.findViewById(R.id.logo);
			title = itemView.findViewById(R.id.name);
			originalPrice = itemView.findViewById(R.id.score);
			// setFlags replaces all paint flags with strike-through plus anti-alias. This is done
			// once per holder, and every item bound to it keeps the line.
			originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			actualPrice = itemView.findViewById(R.id.label);
			couponPrice = itemView.findViewById(R.id.coupon);
			sales = itemView.findViewById(R.id.txt_recent);
			brandBadge = itemView.findViewById(R.id.brand_badge);
		}
	}
}
