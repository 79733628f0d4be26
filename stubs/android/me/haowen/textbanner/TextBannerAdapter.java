// Stand-in for the TextBanner library's text adapter (not served by any registry): holds the
// lines a TextBanner shows and builds one view per line from an item layout.
package me.haowen.textbanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextBannerAdapter extends BaseAdapter {

    /** Told when the banner is tapped. */
    public interface OnBannerClickListener {
        void onBannerClick();
    }

    private final Context context;
    private final int itemLayout;
    // Kept as given; nothing in the app shows what it changes.
    private final boolean option;
    private final List<String> lines = new ArrayList<>();
    private OnBannerClickListener listener;

    public TextBannerAdapter(Context context, int itemLayout, boolean option) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.option = option;
    }

    /** Replaces the lines with a copy of the list, and the banner starts over with them. */
    public void setData(List<String> lines) {
        this.lines.clear();
        if (lines != null) {
            this.lines.addAll(lines);
        }
        notifyDataSetChanged();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return lines.size();
    }

    @Override
    public String getItem(int position) {
        return lines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Inflates the item layout and puts the line in its TextView; a tap calls the listener. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(itemLayout, parent, false);
        TextView text = findTextView(view);
        if (text != null) {
            text.setText(lines.get(position));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerClick();
                }
            }
        });
        return view;
    }

    /** The view itself if it is a TextView, else the first TextView inside it. */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
