/*
 * Builds a drop-down popup with three fixed team actions (manage members, rename, disband) and
 * opens the matching screen when a row is tapped. The constructor creates the popup through
 * EasyPopup, fills the item list and binds it to the ListView through the nested BaseAdapter,
 * whose ViewHolder caches each row's two TextViews. The click handler reads the team fields when
 * the tap happens, so callers should call setTeamInfo before the menu is used; until then the IDs
 * are -1, the name is empty and the member list is null. show(View, int, int) records its offsets
 * so that a later show(View) reopens at the same place.
 */
package com.renrevex.dashuzhidao.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.ui.main.home.group.dissolve.DissolveActivity;
import com.renrevex.dashuzhidao.ui.main.home.group.selectstudents.SelectStudentActivity;
import com.renrevex.dashuzhidao.ui.main.home.group.teamname.TeamNameActivity;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;

public class TitleMenuPop {

    /**
     * Rows are matched to these constants by ordinal, so their order must stay the same as the
     * order in which initData adds the items.
     */
    private enum TitleType {
        MANAGER, //管理成员
        NAME, //小组更名
        DISBAND, //解散小组
    }

    private List<Item> mData;

    private EasyPopup mPopup;
    private Activity mContext;
    private TitleMenuListAdapter mTitleMenuListAdapter;
    private ListView mListView;
    private View mMenu;

    /**
     * These defaults are what the launched screens receive if setTeamInfo was never called.
     */
    private int mTeamId = -1;
    private int mClassId = -1;
    private String mTeamName = "";
    /**
     * Holds the caller's list reference as given and passes it on in the member-management Intent.
     */
    private ArrayList<String> mMemberIds;

    /**
     * Offsets kept for show(View); both start at 0.
     */
    private int mLastX;
    private int mLastY;

    public TitleMenuPop(Activity context) {
        mContext = context;
        mPopup = EasyPopup.create(context)
                .setContentView(context, R.layout.layout_member_title_menu)
                .setFocusAndOutsideEnable(true)
                .apply();
        // The list is looked up inside the popup's content layout, so layout_member_title_menu
        // must contain lv_menu_title.
        mListView = mPopup.findViewById(R.id.lv_menu_title);
        // initData must run first because initAdapter hands mData to the adapter.
        initData();
        initAdapter();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fresh Intent is built for each tap; any position other than the three ordinals
                // starts nothing.
                Intent intent = new Intent();

                // Position 0: the member-selection screen gets class ID, team ID, team name, the
                // member ID list and a TEAM_MEMBER flag set to true.
                if (position == TitleType.MANAGER.ordinal()) {
                    intent.setClass(mContext, SelectStudentActivity.class);
                    intent.putExtra("CLASS_ID", mClassId);
                    intent.putExtra("TEAM_ID", mTeamId);
                    intent.putExtra("TEAM_NAME", mTeamName);
                    intent.putExtra("TEAM_MEMBER", true);
                    intent.putStringArrayListExtra("TEAM_MEMBER_ID", mMemberIds);

                    UIUtils.startLFTActivity(mContext, intent);
                } else if (position == TitleType.NAME.ordinal()) {
                    intent.setClass(mContext, TeamNameActivity.class);
                    intent.putExtra("TEAM_ID", mTeamId);
                    intent.putExtra("TEAM_MEMBER", true);
                    UIUtils.startLFTActivity(mContext, intent);
                } else if (position == TitleType.DISBAND.ordinal()) {
                    intent.setClass(mContext, DissolveActivity.class);
                    intent.putExtra("TEAM_ID", mTeamId);
                    intent.putExtra("TEAM_NAME", mTeamName);
                    UIUtils.startLFTActivity(mContext, intent);
                }
            }
        });
    }

    /**
     * Static factory with the same effect as the constructor.
     */
    public static TitleMenuPop create(Activity context) {
        return new TitleMenuPop(context);
    }

    /**
     * The add order fixes the row positions: manage at 0, rename at 1, disband at 2, which equal
     * the TitleType ordinals the click handler tests.
     */
    private void initData() {
        mData = new ArrayList<>();
        Item memberManagerItem = new Item("\ue625", "管理成员");
        Item nameItem = new Item("\ue705", "小组更名");
        Item disbandItem = new Item("\ue679", "解散小组");
        mData.add(memberManagerItem);
        mData.add(nameItem);
        mData.add(disbandItem);
    }

    private void initAdapter() {
        // The null check means the adapter is created and attached once per instance.
        if (mTitleMenuListAdapter == null) {
            mTitleMenuListAdapter = new TitleMenuListAdapter(mContext);
            mTitleMenuListAdapter.setData(mData);
            mListView.setAdapter(mTitleMenuListAdapter);
        }
    }

    /**
     * Because the click handler reads these fields at tap time, calling this again while the popup
     * is open changes what the next tap sends.
     */
    public void setTeamInfo(int classId, int teamId, String teamName, ArrayList<String> memberIds) {
        mClassId = classId;
        mTeamId = teamId;
        mTeamName = teamName;
        mMemberIds = memberIds;
    }

    /**
     * Only stores the offsets; nothing is shown until show(View).
     */
    public void setPosition(int x, int y) {
        mLastX = x;
        mLastY = y;
    }

    /**
     * For example, show(anchor, 0, 10) followed later by show(anchor) opens both times at x 0, y
     * 10 below the anchor.
     */
    public TitleMenuPop show(View view, int x, int y) {
        mLastX = x;
        mLastY = y;
        mPopup.showAsDropDown(view, x, y);
        return this;
    }

    public TitleMenuPop show(View view) {
        mPopup.showAsDropDown(view, mLastX, mLastY);
        return this;
    }

    private static class Item {

        private String icon;
        private String title;

        public Item(String icon, String title) {
            this.icon = icon;
            this.title = title;
        }

        public String getIcon() {
            // Maps a null icon to ""; getView reads the field directly and does not go through
            // this getter.
            return icon == null ? "" : icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Shares the popup's item list by reference; getCount dereferences mData, so setData must be
     * called before the adapter is attached.
     */
    private static class TitleMenuListAdapter extends BaseAdapter {

        private Context mContext;
        private List<Item> mData;

        public TitleMenuListAdapter(Context context) {
            mContext = context;
        }

        public void setData(List<Item> data) {
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData == null ? null : mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports ID 0; the click handler tells rows apart only by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A newly inflated row has no tag, so the inner null check always creates a holder and
            // caches the two views; a recycled row reuses its tag, so findViewById runs only on
            // inflation.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_member_title_item, null);
                viewHolder = (ViewHolder) convertView.getTag();
                if (viewHolder == null) {
                    viewHolder = new ViewHolder();
                    convertView.setTag(viewHolder);
                    viewHolder.setIcon(convertView.findViewById(R.id.iv_icon));
                    viewHolder.setTitle(convertView.findViewById(R.id.tv_title));
                }
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Item item = mData.get(position);
            // The icon view is a TextView, so the icon string is set as text in the same way as
            // the title.
            viewHolder.getIcon().setText(item.icon);
            viewHolder.getTitle().setText(item.title);

            return convertView;
        }

        private class ViewHolder {
            private TextView icon;
            private TextView title;

            public TextView getIcon() {
                return icon;
            }

            public void setIcon(TextView icon) {
                this.icon = icon;
            }

            public TextView getTitle() {
                return title;
            }

            public void setTitle(TextView title) {
                this.title = title;
            }
        }
    }
}
