/*
 * Backs a RecyclerView of brand rows from an in-memory list that callers fill with addBrands and
 * empty with clearBrands, and each of these calls redraws the whole list. onCreateViewHolder
 * inflates one item layout and keeps its four views in BrandViewHolder. onBindViewHolder then
 * fills those views from the brand at that position, loads the logo with Picasso, and makes a tap
 * on the row open ListActivity with the brand's id and name as extras.
 */
package com.garvonor.brand;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.garvonor.R;
import com.garvonor.data.Brand;

import java.util.ArrayList;
import java.util.Arrays;

public class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ArrayList<Brand> brands = new ArrayList<>();
	@Override
	public int getItemCount() {
		return brands == null || brands.size() == 0 ? 0 : brands.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever builds BrandViewHolder, whatever the
		// view type.
		bindBrand((BrandViewHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = createItemView(parent, R.layout.layout_brand_item);
		return new BrandViewHolder(view);
	}

	public void addBrands(Brand[] brands) {
		this.brands.addAll(Arrays.asList(brands));
		// Every row is redrawn, not just the appended ones, so each page added costs a full rebind
		// of what is on screen.
		notifyDataSetChanged();
	}

	public void clearBrands() {
		brands.clear();
		notifyDataSetChanged();
	}

	private View createItemView(ViewGroup parent, int layoutId) {
		return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent,
				false);
	}

	private void bindBrand(final BrandViewHolder holder, final int position) {
		// Logo URLs may come without a scheme
		String link = this.brands.get(position).brandLogo.startsWith("https:") ?
				this.brands.get(position).brandLogo : "https:" + this.brands.get(position).brandLogo;
		Picasso.with(holder.itemView.getContext()).load(link).into(holder.logo);
		holder.name.setText(this.brands.get(position).brandName);
		holder.score.setText("评分:" + this.brands.get(position).brandScore);
		holder.label.setText(this.brands.get(position).simpleLabel);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The brand is looked up by the bound position when the tap happens, so the extras
				// come from whatever the list holds at that index then.
				Intent intent = new Intent(holder.itemView.getContext(), ListActivity.class);
				intent.putExtra("brand", brands.get(position).brandId);
				intent.putExtra("name", brands.get(position).brandName);
				holder.itemView.getContext().startActivity(intent);
			}
		});
	}

	/**
	 * Finds the row's views once, when the row is inflated, so each rebind of a recycled row skips
	 * the layout search.
	 */
	static class BrandViewHolder extends RecyclerView.ViewHolder {
		ImageView logo;
		TextView name;
		TextView score;
		TextView label;
		public BrandViewHolder(View itemView) {
			super(itemView);
			logo = itemView.findViewById(R.id.logo);
			name = itemView.findViewById(R.id.name);
			score = itemView.findViewById(R.id.score);
			label = itemView.findViewById(R.id.label);
		}
	}
}
