/*
 * Holds the top-level categories for the left pane, binding each one as a title row whose selected
 * state follows that Category's isCheck flag. A tap first calls selectPosition to move the check
 * to that row, then passes the row's subcategories and cid to the registered
 * OnSubCategoryListener. isCheck lives on the Category objects themselves, so the fragment's
 * marking, checkCategory and selectPosition all change the same state. Each of them is followed by
 * a full notifyDataSetChanged.
 */
package com.garvonor.category;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvonor.data.Category;
import com.garvonor.data.SubCategory;
import com.garvonor.R;

import java.util.List;

public class LeftAdapter extends RecyclerView.Adapter<LeftAdapter.ViewHolder> {

    /**
     * Null until setCategories is called. getItemCount reports 0 until then.
     */
    private List<Category> categories;
    private Context context;

    public LeftAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return categories != null ? categories.size() : 0;
    }

    /**
     * Keeps the caller's list itself, so later isCheck changes here affect the caller's Category
     * objects.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    /**
     * Checks only rows whose cid equals the argument. If none match, every row ends up unchecked.
     * Before setCategories there are no rows, and nothing changes.
     */
    public void checkCategory(int cid){
        // Bounded by getItemCount, so a null list means no iterations rather than a failure.
        for (int i =0;i< getItemCount();i++){
            if (categories.get(i).cid == cid){
                categories.get(i).isCheck = true;
            }else{
                categories.get(i).isCheck = false;
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.item_category_left,null);
        return new ViewHolder(view);
    }
    /**
     * Checks by index rather than by cid. With three rows and position 2, the flags become false,
     * false, true. setCategories must have been called first, because categories.size() is read
     * directly.
     */
    public void selectPosition(int position) {
        for (int i = 0; i < categories.size(); i++) {
            if (i == position ) {
                categories.get(i).isCheck = true;
            }else {
                categories.get(i).isCheck = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        viewHolder.titleView.setText(categories.get(i).cname);
        // A new listener is attached on each bind. It captures the bound position i, so a tap acts
        // on the row that was bound there.
        viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition(i);
                // A listener must have been set before any tap, because it is called without a
                // null check.
                listener.onSubCategorySelected(categories.get(i).subcategories, categories.get(i).cid);
            }
        });
        // The selected state picks the color from the category_left_text color state list applied
        // next.
        viewHolder.titleView.setSelected(categories.get(i).isCheck);
        viewHolder.titleView.setTextColor(viewHolder.itemView.getContext().getResources().getColorStateList(R.color.category_left_text));
    }


    private OnSubCategoryListener listener;
    public void setOnSubCategoryListener(OnSubCategoryListener listener){
        this.listener = listener;
    }
    public interface  OnSubCategoryListener{
        void onSubCategorySelected(SubCategory[] subCategories, int cid);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }
    }
}
