// Stand-in for the BottomTabBar library (not served by any registry): a content area above a row
// of icon-and-name tabs, each tab showing its own Fragment.
package com.hjm.bottomtabbar;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomTabBar extends LinearLayout {

    /**
     * Generated once per process, so a bar recreated after a configuration change gets the same
     * id and the restored fragments find their container again.
     */
    private static final int CONTENT_ID = View.generateViewId();

    private final FrameLayout content;
    private final LinearLayout tabRow;
    private final List<Tab> tabs = new ArrayList<>();

    private FragmentManager fragmentManager;
    private int selected = 0;

    private float iconWidth = LayoutParams.WRAP_CONTENT;
    private float iconHeight = LayoutParams.WRAP_CONTENT;
    private float textSize = 12;
    private float paddingTop;
    private float iconTextGap;
    private float paddingBottom;
    private int selectedColor = 0xFFFF0000;
    private int unselectedColor = 0xFF444444;
    // Kept as given; the stand-in draws no divider.
    private float dividerHeight;
    private boolean showDivider;

    public BottomTabBar(Context context) {
        this(context, null);
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        content.setId(CONTENT_ID);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The manager that shows the tabs' fragments. */
    public BottomTabBar init(FragmentManager manager) {
        fragmentManager = manager;
        return this;
    }

    /** Icon width and height in px. */
    public BottomTabBar setImgSize(float width, float height) {
        iconWidth = width;
        iconHeight = height;
        return this;
    }

    /** Tab name text size in sp. */
    public BottomTabBar setFontSize(float size) {
        textSize = size;
        return this;
    }

    /** Paddings in px: above the icon, between icon and name, below the name. */
    public BottomTabBar setTabPadding(float top, float middle, float bottom) {
        paddingTop = top;
        iconTextGap = middle;
        paddingBottom = bottom;
        return this;
    }

    public BottomTabBar setDividerHeight(float height) {
        dividerHeight = height;
        return this;
    }

    public BottomTabBar isShowDivider(boolean show) {
        showDivider = show;
        return this;
    }

    /** Background colour of the tab row. */
    public BottomTabBar setTabBarBackgroundColor(int color) {
        tabRow.setBackgroundColor(color);
        return this;
    }

    /** Name colours of the selected and the other tabs. */
    public BottomTabBar setChangeColor(int selectedColor, int unselectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        updateTabColors();
        return this;
    }

    /** Adds a tab; the first one added is shown at once. */
    public BottomTabBar addTabItem(String name, int iconRes, Class<? extends Fragment> fragmentClass) {
        final int index = tabs.size();
        Tab tab = new Tab(name, iconRes, fragmentClass);
        tabs.add(tab);
        tabRow.addView(createTabView(tab, index),
                new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // A fragment restored with the activity may need hiding behind the selected one.
        if (index == selected || findFragment(index) != null) {
            setCurrentTab(selected);
        } else {
            updateTabColors();
        }
        return this;
    }

    /** Selects a tab: shows its fragment (created on first use) and hides the others. */
    public void setCurrentTab(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        selected = index;
        updateTabColors();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            Fragment fragment = findFragment(i);
            if (i == index) {
                if (fragment == null) {
                    fragment = newFragment(tabs.get(i).fragmentClass);
                    tabs.get(i).fragment = fragment;
                    transaction.add(CONTENT_ID, fragment, tag(i));
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // Synchronous, and allowed both during onCreate and after the state was saved.
        transaction.commitNowAllowingStateLoss();
    }

    private Fragment findFragment(int index) {
        Tab tab = tabs.get(index);
        if (tab.fragment == null && fragmentManager != null) {
            tab.fragment = fragmentManager.findFragmentByTag(tag(index));
        }
        return tab.fragment;
    }

    private static String tag(int index) {
        return "bottom_tab_" + index;
    }

    private static Fragment newFragment(Class<? extends Fragment> fragmentClass) {
        try {
            return fragmentClass.getConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + fragmentClass.getName(), e);
        }
    }

    private View createTabView(Tab tab, final int index) {
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setPadding(0, Math.round(paddingTop), 0, Math.round(paddingBottom));

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(tab.iconRes);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.addView(icon, new LayoutParams(Math.round(iconWidth), Math.round(iconHeight)));

        tab.nameView = new TextView(getContext());
        tab.nameView.setText(tab.name);
        tab.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tab.nameView.setGravity(Gravity.CENTER);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = Math.round(iconTextGap);
        view.addView(tab.nameView, nameParams);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(index);
            }
        });
        return view;
    }

    private void updateTabColors() {
        for (int i = 0; i < tabs.size(); i++) {
            TextView nameView = tabs.get(i).nameView;
            if (nameView != null) {
                nameView.setTextColor(i == selected ? selectedColor : unselectedColor);
                nameView.setSelected(i == selected);
            }
        }
    }

    private static class Tab {
        final String name;
        final int iconRes;
        final Class<? extends Fragment> fragmentClass;
        Fragment fragment;
        TextView nameView;

        Tab(String name, int iconRes, Class<? extends Fragment> fragmentClass) {
            this.name = name;
            this.iconRes = iconRes;
            this.fragmentClass = fragmentClass;
        }
    }
}
