/*
 * Feeds a RecyclerView from a growing list of Rank entries, one item_rank row per entry, much like
 * N2nAdapter does for goods. addRanks appends and clearRanks empties, and each rebinds every row.
 * A bind sets the image, prices and sales, and opens WebviewActivity on a coupon click or
 * DetailActivity on a row click. It also labels the rank badge with the entry's ranking and picks
 * its background from that number.
 */
package com.garvonor.rank;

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
import com.garvonor.data.Rank;

import java.util.ArrayList;
import java.util.Arrays;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Changed only by addRanks and clearRanks, each followed by notifyDataSetChanged.
     */
    private ArrayList<Rank> ranks = new ArrayList<>();

    @Override
    public int getItemCount() {
        if (ranks == null || ranks.size() == 0)
            return 0;
        else
            return ranks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe because onCreateViewHolder creates a RankViewHolder for every viewType.
        bindItem((RankViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = createItemView(parent, R.layout.item_rank);
        return new RankViewHolder(itemView);
    }

    public void addRanks(Rank[] ranks) {
        // Appends in array order after the existing rows. The array must not be null, because
        // Arrays.asList rejects null.
        this.ranks.addAll(Arrays.asList(ranks));
        notifyDataSetChanged();
    }

    public void clearRanks() {
        ranks.clear();
        notifyDataSetChanged();
    }

    private View createItemView(ViewGroup parent, int resId) {
        // attachToRoot is false because RecyclerView attaches rows itself, and parent supplies the
        // layout params.
        return LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
    }

    private void bindItem(final RankViewHolder holder, final int position) {
        String url = (!ranks.get(position).mainPic.startsWith("https:") ? "https:" + ranks.get(position).mainPic : ranks.get(position).mainPic);
        Picasso.with(holder.itemView.getContext()).load(url).into(holder.cover);
        holder.title.setText(ranks.get(position).title);
        holder.originalPrice.setText("原价:" + ranks.get(position).originalPrice);
        holder.actualPrice.setText("现价：" + ranks.get(position).actualPrice);
        holder.couponPrice.setText("领券" + ranks.get(position).couponPrice + "￥");
        // Reads ranks.get(position) at click time, using the position captured at bind time.
        holder.couponPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(holder.itemView.getContext(), WebviewActivity.class);
                intent.putExtra("url", ranks.get(position).couponLink);
                intent.putExtra("goodsId", ranks.get(position).goodsId);
                holder.itemView.getContext().startActivity(intent);
            }
        });
        holder.monthSales.setText("30天销量：" + ranks.get(position).monthSales);
        // Copied into a final local so the row listener keeps the id seen at bind time.
        final long id = ranks.get(position).id;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), DetailActivity.class);
                intent.putExtra("id", id);
                view.getContext().startActivity(intent);
            }
        });
        // Ranking 1, 2 and 3 each get their own drawable, and any other value, such as 4 or 0,
        // gets the number drawable. Every branch sets a background, so a recycled row never keeps
        // a previous row's drawable.
        holder.rankBadge.setText("" + ranks.get(position).ranking);
        if (ranks.get(position).ranking == 1) {
            holder.rankBadge.setBackgroundResource(R.drawable.first);
        } else if (ranks.get(position).ranking == 2) {
            holder.rankBadge.setBackgroundResource(R.drawable.second);
        } else if (ranks.get(position).ranking == 3) {
            holder.rankBadge.setBackgroundResource(R.drawable.third);
        } else {
            holder.rankBadge.setBackgroundResource(R.drawable.number);
        }
    }

    /**
     * Looks up each row's views once when the row is inflated.
     */
    static class RankViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView originalPrice;
        TextView actualPrice;
        TextView couponPrice;
        TextView monthSales;
        TextView rankBadge;

        public RankViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(R.id.goodsTitle);
            originalPrice = itemView.findViewById(R.id.originalPrice);
            // Replaces all paint flags with strike-through plus anti-alias once per holder, so
            // rebinding keeps the strike-through.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            actualPrice = itemView.findViewById(R.id.actualPrice);
            couponPrice = itemView.findViewById(R.id.couponPrice);
            monthSales = itemView.findViewById(R.id.monthSales);
            rankBadge = itemView.findViewById(R.id.rankBadge);
        }
    }

}
