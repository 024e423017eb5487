/*
 * Hosts the three main pages in a ViewPager joined to a TabLayout whose tabs use custom
 * icon-and-title views from MainFragmentAdapter. It tracks the fragment of the selected page and
 * forwards click events to it through IBridgeActvity. It leaves on back only when TwicePressUtils
 * reports a second press.
 */
package com.renrevex.dashuzhidao.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.frame.ui.base.BaseActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.ui.main.adapter.MainFragmentAdapter;
import com.renrevex.dashuzhidao.ui.main.home.MainFragment;
import com.renrevex.dashuzhidao.ui.main.maininterface.IBridgeActvity;
import com.renrevex.dashuzhidao.ui.main.personal.PersonalFragment;
import com.renrevex.dashuzhidao.ui.main.report.ReportFragment;
import com.renrevex.dashuzhidao.util.TwicePressUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Tab position
     */
    public enum TabPos {
        /**
         * The ordinals 0, 1 and 2 pick the tab icons in MainFragmentAdapter, so this order must
         * match the order in which initView adds titles and fragments.
         */
        HOME, WRONG, PERSONAL
    }

    /**
     * Fragment set
     */
    private List<Fragment> mFragmentList = null;
    /**
     * Tab label collection
     */
    private List<String> mTitles = new ArrayList<>();

    /**
     * Fragment of the selected page; set to the first page in initView and reassigned on each page
     * change, so onClick reaches the page now shown.
     */
    private IBridgeActvity mIBridgeActvity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, false, false)));
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initView() {
        mFragmentList = new ArrayList<>();
        ViewPager main_viewpager = bind(R.id.vp_main_tab);
        TabLayout main_tab = bind(R.id.tb_main_tab);

        // Titles and fragments are added in the same order, one of each per page; the adapter
        // indexes both lists by the same position.
        mTitles.add(getString(R.string.dszd_home));
        mTitles.add(getString(R.string.dszd_study_report));
        mTitles.add(getString(R.string.dszd_personal));

        mFragmentList.add(new MainFragment());
        mFragmentList.add(new ReportFragment());
        mFragmentList.add(new PersonalFragment());


        //Fixed tabs
        main_tab.setTabMode(TabLayout.MODE_FIXED);
        for (String title : mTitles) {
            TabLayout.Tab tab = main_tab.newTab().setText(title);
            main_tab.addTab(tab);
        }
        MainFragmentAdapter mainFragmentAdapter = new MainFragmentAdapter(this, getSupportFragmentManager(), mFragmentList, mTitles);
        main_viewpager.setAdapter(mainFragmentAdapter);
        // The cast throws ClassCastException if a page fragment does not implement IBridgeActvity;
        // this line and the page listener below need every page to implement it.
        mIBridgeActvity = (IBridgeActvity) mFragmentList.get(0);

        // A limit equal to the page count, here 3, keeps all pages created instead of destroying
        // those away from the current one.
        main_viewpager.setOffscreenPageLimit(mFragmentList.size());
        main_tab.setupWithViewPager(main_viewpager);
        main_tab.setTabsFromPagerAdapter(mainFragmentAdapter);

        // Runs after the tabs are bound to the pager, so each tab present at that point gets its
        // icon and title view from the adapter.
        for (int i = 0; i < main_tab.getTabCount(); i++) {
            TabLayout.Tab tab = main_tab.getTabAt(i);
            View tabView = mainFragmentAdapter.getTabView(i);
            if (tab != null) {
                tab.setCustomView(tabView);
            }
        }

        main_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mIBridgeActvity = (IBridgeActvity) mFragmentList.get(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        main_viewpager.setCurrentItem(0);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    public void onClick(View v) {
        // Null until initView sets it; clicks before that are dropped.
        if (null != mIBridgeActvity)
            mIBridgeActvity.onClick(v);
    }

    @Override
    public void onBackPressed() {
        if (TwicePressUtils.isTwicePress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
