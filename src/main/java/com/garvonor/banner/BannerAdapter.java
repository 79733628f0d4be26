/*
 * Shows one full-width, centre-cropped ImageView page per Banner in a RecyclerView and loads each
 * picture with Picasso. setBanners copies the caller's list and refreshes every page. Each bind
 * sets the page's picture and a click listener that passes the bound banner to openBanner.
 * openBanner picks the screen to start from the adapter-wide type given to the constructor, not
 * from anything in the banner.
 */
package com.garvonor.banner;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import com.garvonor.DetailActivity;
import com.garvonor.data.Banner;
import com.garvonor.topic.ListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One full-size image page per banner. A tap on a page opens the good (type 0) or the topic list
 * (type 1) the banner points to.
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.PageHolder> {

    /** Shown behind a page until its image has arrived. */
    private static final int PLACEHOLDER_COLOR = 0xFFEEEEEE;

    /**
     * Used as the Picasso context; the click itself starts activities from the tapped view's
     * context.
     */
    private final Context context;
    /**
     * Picks the target for every banner: 0 opens DetailActivity, 1 opens ListActivity, and any
     * other value makes taps do nothing.
     */
    private final int type;
    private final List<Banner> banners = new ArrayList<>();

    public BannerAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /** Copies the list, so later changes to the caller's list do not reach the pages. */
    public void setBanners(List<Banner> banners) {
        // Clearing first makes a null argument leave an empty list, so the pager gets zero pages.
        this.banners.clear();
        if (banners != null) {
            this.banners.addAll(banners);
        }
        notifyDataSetChanged();
    }

    public int getBannerCount() {
        return banners.size();
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built in code with MATCH_PARENT on both sides, so each page fills the pager and the grey
        // background shows until the image is drawn.
        ImageView image = new ImageView(parent.getContext());
        image.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(PLACEHOLDER_COLOR);
        return new PageHolder(image);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        final Banner banner = banners.get(position);
        if (TextUtils.isEmpty(banner.pic)) {
            // Cancelling stops an earlier load for a recycled page from arriving later and showing
            // another banner's picture.
            Picasso.with(context).cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        } else {
            // Addresses may come without a scheme, e.g. "//img...", so "https:" is put in front.
            String url = banner.pic.startsWith("https:") ? banner.pic : "https:" + banner.pic;
            Picasso.with(context).load(url).into(holder.image);
        }
        // Set again on every bind so that the listener holds the banner now at this position, not
        // the one the recycled view showed before.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBanner(v.getContext(), banner);
            }
        });
    }

    private void openBanner(Context from, Banner banner) {
        Intent intent;
        if (type == 0) {
            intent = new Intent(from, DetailActivity.class);
            intent.putExtra("id", banner.id);
        } else if (type == 1) {
            intent = new Intent(from, ListActivity.class);
            intent.putExtra("topicId", banner.id);
            intent.putExtra("name", banner.title);
        } else {
            // No intent is built for unknown types, so startActivity is never reached.
            return;
        }
        from.startActivity(intent);
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        PageHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
