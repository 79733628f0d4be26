/*
 * Shows a two-pane category browser, with top-level categories in a left list and the chosen
 * category's subcategories in a right grid. loadCategories fetches the categories, checks the row
 * whose cid matches selectedCid (or the first row), tells MainActivity that cid and fills both
 * panes. The cid is shared with MainActivity through getSelectedTab and setSelectedTab. On resume,
 * and when the fragment is shown again, it is compared with selectedCid, and the list is refetched
 * only if they differ. Tapping a left row changes the right grid from data already held, without a
 * request.
 */
package com.garvonor.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvonor.MainActivity;
import com.garvonor.R;
import com.garvonor.api.ApiClient;
import com.garvonor.api.SignedQueryBuilder;
import com.garvonor.base.BaseFragment;
import com.garvonor.data.Category;
import com.garvonor.data.SubCategory;
import com.garvonor.net.response.CategoryResponse;
import com.garvonor.widget.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Arrays;

public class CategoryFragment extends BaseFragment {

    private RecyclerView leftRecyclerView;
    private LeftAdapter leftAdapter;
    private LinearLayout rightContainer;
    /**
     * Created in initViews, so it is non-null once onCreateView has run. It is shown before a
     * category request and dismissed in both callbacks.
     */
    LoadingDialog loadingDialog = null;

    /**
     * Starts at -1, so the first checkSelectedCid reloads unless the activity also reports -1.
     */
    private int selectedCid = -1;

    /**
     * Sets up the left pane as a vertical list with the category_divider drawable between rows.
     */
    private void initLeftList() {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.category_divider));
        leftRecyclerView.addItemDecoration(dividerItemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        leftRecyclerView.setLayoutManager(layoutManager);
        leftAdapter = new LeftAdapter(getContext());
        // A row tap builds the right grid from the subcategories already held in the tapped
        // Category, so no request is sent.
        leftAdapter.setOnSubCategoryListener(new LeftAdapter.OnSubCategoryListener() {
            @Override
            public void onSubCategorySelected(SubCategory[] categories, int cid) {
                showSubCategories(categories);
                // Storing the cid before telling the activity keeps both values equal, so the next
                // onResume or onHiddenChanged does not refetch.
                selectedCid = cid;
                ((MainActivity) getActivity()).setSelectedTab(selectedCid);
            }
        });
        leftRecyclerView.setAdapter(leftAdapter);
    }

    /**
     * Reloads only on a mismatch. For example, if the activity reports 5 while selectedCid is 3,
     * selectedCid becomes 5 and loadCategories runs.
     */
    private void checkSelectedCid(){
        int cid = ((MainActivity)getActivity()).getSelectedTab();
        if (cid != selectedCid){
            selectedCid = cid;
            loadCategories();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        // initViews must run first because initLeftList uses the leftRecyclerView it finds.
        initViews(view);
        initLeftList();
        return view;
    }

    /**
     * Becoming visible re-marks the row for the activity's cid, and reloads when that cid has
     * changed. A cid missing from the current list leaves no row checked.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            int cid =((MainActivity)getActivity()).getSelectedTab();
            if (cid != selectedCid){
                selectedCid = cid;
                loadCategories();
            }
            leftAdapter.checkCategory(selectedCid);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, including the first one, which is what triggers the initial load.
        checkSelectedCid();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The response callbacks mark the matching row, so selectedCid must hold the wanted cid before
     * this is called.
     */
    private void loadCategories() {
        // The dialog is skipped while the activity is finishing, because showing a dialog on a
        // closing window fails.
        if (loadingDialog != null && !getActivity().isFinishing()) {
            loadingDialog.show();
        }
        ApiClient.create().getSuperCategory("YOUR_APP_KEY",
                "v1.1.0", SignedQueryBuilder.buildSuperCategoryQuery())
                .enqueue(new Callback<CategoryResponse>() {
                    @Override
                    public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                        // A fragment that has left its activity has nothing to show, and its dialog
                        // went with the activity's window.
                        if (getActivity() == null) {
                            return;
                        }
                        // A null response, a null body, or null or empty data leaves both panes as
                        // they were. The dialog is still dismissed below.
                        if (response != null && response.body() != null && response.body().data != null
                                && response.body().data.length > 0) {
                            Category[] categories = response.body().data;
                            int checkPosition = -1;
                            // For example, with cids [3, 7, 9] and selectedCid 7, isCheck becomes
                            // false, true, false and checkPosition becomes 1.
                            for (int i = 0; i < categories.length; i++) {
                                if (categories[i].cid == selectedCid) {
                                    categories[i].isCheck = true;
                                    checkPosition = i;
                                } else {
                                    categories[i].isCheck = false;
                                }
                            }
                            // fall back to the first category when the selected one is not in the list
                            if (checkPosition == -1){
                                categories[0].isCheck = true;
                                checkPosition = 0;
                            }
                            ((MainActivity)getActivity()).setSelectedTab(categories[checkPosition].cid);
                            // response.body().data is the same array as categories, so this is the
                            // checked category's subcategory list.
                            showSubCategories(response.body().data[checkPosition].subcategories);
                            leftAdapter.setCategories(Arrays.asList(categories));
                            // Updated last, so a later checkSelectedCid compares against the cid
                            // that is displayed.
                            selectedCid = categories[checkPosition].cid;
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<CategoryResponse> call, Throwable t) {
                        // Dismissal on failure depends on call being non-null.
                        if (call != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    private void initViews(View view) {
        leftRecyclerView = view.findViewById(R.id.left_list);
        rightContainer = view.findViewById(R.id.right_container);

        TextView categoryTitle = view.findViewById(R.id.center_title_view);
        // The right grid is rebuilt on every category change, but this title is set only once
        // here.
        categoryTitle.setText("热门分类");

        // Tapping outside does not close the dialog. Only the request callbacks dismiss it.
        loadingDialog = new LoadingDialog(getActivity(), getString(R.string.category_loading));
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Each call discards the previous grid and adds a new three-column RecyclerView with a new
     * RightAdapter. categories must not be null, because Arrays.asList on a null array throws.
     */
    private void showSubCategories(SubCategory[] categories) {
        rightContainer.removeAllViews();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        RecyclerView rightRecyclerView = new RecyclerView(getContext());
        rightRecyclerView.setLayoutManager(layoutManager);
        // Arrays.asList wraps the array without copying, so the adapter reads the same SubCategory
        // objects.
        RightAdapter rightAdapter = new RightAdapter(getContext(), Arrays.asList(categories));
        rightRecyclerView.setAdapter(rightAdapter);
        rightAdapter.notifyDataSetChanged();

        rightContainer.addView(rightRecyclerView);
    }
}
