/*
 * Supplies the main pages to the ViewPager from a fragment list held by the activity. It also
 * builds each tab's custom view, with an icon chosen by position and the title at the same index.
 */
package com.renrevex.dashuzhidao.ui.main.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTitles;
    private Context mContext;

    public MainFragmentAdapter(Context context, FragmentManager mgr,List<Fragment> mFragmentList, List<String> mTitles) {
        super(mgr);
        // Keeps the caller's list reference, so getItem and getCount read the activity's own list.
        this.mFragmentList = mFragmentList;
        this.mTitles = mTitles;
        this.mContext = context;
    }


    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }



    public View getTabView(int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.main_tablayout_tabview, null);
        ImageView imageView = v.findViewById(R.id.iv_tabimg);
        // Positions are compared with MainActivity.TabPos ordinals: 0 gets the home icon, 1 the
        // report icon and 2 the personal icon. Any other position gets no icon but still reads
        // mTitles, which must hold that index.
        if (position == MainActivity.TabPos.HOME.ordinal()){
            imageView.setBackgroundResource(R.drawable.main_tab_home);
        }else if (position == MainActivity.TabPos.WRONG.ordinal()){
            imageView.setBackgroundResource(R.drawable.main_tab_report);
        }else if (position == MainActivity.TabPos.PERSONAL.ordinal()){
            imageView.setBackgroundResource(R.drawable.main_tab_personal);
        }
        TextView textView = v.findViewById(R.id.tv_tabtext);
        textView.setText(mTitles.get(position));
        return v;
    }

}
