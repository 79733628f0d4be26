/*
 * Hosts the app's five bottom tabs (home, category, brand, n2n, me), each backed by a fragment
 * class handed to BottomTabBar, and turns Back into a double-press exit. selectTab switches the
 * visible tab through the tab bar. selectedTab is a separate number that other code sets and
 * reads, and nothing here keeps it in step with the tab bar.
 */
package com.garvonor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.garvonor.base.BaseActivity;
import com.garvonor.brand.BrandFragment;
import com.garvonor.category.CategoryFragment;
import com.garvonor.home.HomeFragment;
import com.garvonor.me.MeFragment;
import com.garvonor.n2n.N2nFragment;
import com.garvonor.util.DensityUtils;
import com.hjm.bottomtabbar.BottomTabBar;

public class MainActivity extends BaseActivity {

    /**
     * Time of the last Back press that showed the exit toast, in milliseconds; 0 until the first
     * press.
     */
    private long lastBackPressTime;

    private int selectedTab = 0;

    BottomTabBar tabBar;

    /**
     * Needs onCreate to have run first, since tabBar is assigned there.
     */
    public void selectTab(int tab) {
        tabBar.setCurrentTab(tab);
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // tabBar is looked up directly here, so it does not depend on the ButterKnife binding
        // above.
        tabBar = findViewById(R.id.tab_bar);
        // Icon sizes are converted from dp to pixels for the screen density, and the tabs appear
        // in the order they are added.
        tabBar.init(getSupportFragmentManager())
                .setImgSize(DensityUtils.dpToPx(this, 30.0F), DensityUtils.dpToPx(this, 34.0F))
                .setFontSize(12.0F)
                .setTabPadding(2.0F, 0.0F, 2.0F)
                .setDividerHeight(1.0F)
                .setTabBarBackgroundColor(getResources().getColor(R.color.white))
                .setChangeColor(Color.RED, Color.DKGRAY)
                .addTabItem(getResources().getString(R.string.tab_home), R.mipmap.ic_home, HomeFragment.class)
                .addTabItem(getResources().getString(R.string.tab_category), R.mipmap.ic_category, CategoryFragment.class)
                .addTabItem(getResources().getString(R.string.tab_brand), R.mipmap.ic_brand, BrandFragment.class)
                .addTabItem(getResources().getString(R.string.tab_n2n), R.mipmap.ic_n2n, N2nFragment.class)
                .addTabItem(getResources().getString(R.string.tab_me), R.mipmap.ic_me, MeFragment.class)
                .isShowDivider(true);
    }

    /**
     * Every Back press goes through this check; other keys go on as usual. lastBackPressTime
     * starts at 0, so the first press always shows the toast and is consumed. A second press
     * within 2000 ms finishes the activity and ends the process.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
            return true;
        } else {
            finish();
            // Ends the whole process right after finish, so the return below is not reached in
            // practice.
            System.exit(0);
            return super.onKeyDown(keyCode, event);
        }
    }


    public int getSelectedTab() {
        return selectedTab;
    }
}
