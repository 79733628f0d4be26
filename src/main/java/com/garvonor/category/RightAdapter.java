/*
 * Fills the right-pane grid with one tile per subcategory, showing its picture, loaded by Picasso,
 * and its name. Tapping a tile opens ListActivity with the "subcid" and "subname" extras that
 * ListActivity reads. The list is fixed at construction, and CategoryFragment builds a new adapter
 * each time the category changes.
 */
package com.garvonor.category;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.garvonor.data.SubCategory;
import com.garvonor.R;

import java.util.List;

public class RightAdapter extends RecyclerView.Adapter<RightAdapter.ViewHolder> {
    private List<SubCategory> subCategories;
    private Context context;

    public RightAdapter(Context context, List<SubCategory> subCategories) {
        this.context = context;
        this.subCategories = subCategories;
    }

    @Override
    public int getItemCount() {
        // The list is not null-checked, so the constructor must receive a non-null list.
        return subCategories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final SubCategory subCategory = subCategories.get(i);
        // A scpic that lacks the "https:" prefix gets it prepended. scpic must be non-null.
        String imageUrl = !subCategory.scpic.startsWith("https:") ? "https:" + subCategory.scpic : subCategory.scpic;
        Picasso.with(context).load(imageUrl).into(viewHolder.image);
        viewHolder.nameText.setText(subCategory.subcname);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ListActivity.class);
                // ListActivity reads this extra with getLongExtra, which gives 0 unless the value
                // was stored as a long.
                intent.putExtra("subcid",subCategory.subcid);
                intent.putExtra("subname",subCategory.subcname);
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the row's root layout params from the XML are not applied.
        View view = View.inflate(context, R.layout.item_category_right, null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView nameText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            nameText = itemView.findViewById(R.id.sub_name);
        }
    }
}
