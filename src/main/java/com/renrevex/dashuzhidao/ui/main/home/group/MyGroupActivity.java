/*
 * Shows the user's groups as a list sectioned by class, with a header row per class followed by
 * that class's groups, and opens the member screen for a tapped group. initView builds the list
 * and the empty view, and initListener asks the presenter for the groups. The presenter answers
 * through onLoadMyGroupList or onLoadError. A successful response is appended to mTeamList, which
 * the adapter holds by reference, so notifyDataSetChanged shows the new rows. An empty response
 * shows a prompt to create a group with the new-group button visible, while a failure shows a
 * generic error and hides that button.
 */
package com.renrevex.dashuzhidao.ui.main.home.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseMVPFrameActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.TeamBean;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.TeamSection;
import com.renrevex.dashuzhidao.ui.main.home.group.selectclass.SelectClassActivity;
import com.renrevex.dashuzhidao.ui.main.home.group.teammember.TeamMemberActivity;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean.GroupBean;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class MyGroupActivity extends BaseMVPFrameActivity<MyGroupPresenter, MyGroupModel>
        implements MyGroupContract.View {
    /**
     * Extra keys under which a tapped group's display name, id and class id are put in the intent
     * for TeamMemberActivity.
     */
    public static final String TEAM_NAME = "TEAM_NAME";
    public static final String TEAM_ID = "TEAM_ID";
    public static final String CLASS_ID = "CLASS_ID";
    private MyGroupAdapter mMyGroupAdapter;
    /**
     * Holds the header and group rows; the adapter is built over this same list, so additions here
     * appear after notifyDataSetChanged.
     */
    private List<TeamSection> mTeamList = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private TextView mNewTeam;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, true, false)));
    }

    @Override
    public void initData() {
        getToolBarManager().setCenterText("我的小组");
    }

    @Override
    public void initView() {
        mNewTeam = findViewById(R.id.tv_new_team);
        mRecyclerView = findViewById(R.id.rv_my_group);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mEmptyView = new EmptyView(this);
        // Tapping the empty view runs the request again, so it acts as a retry after an empty or
        // failed load.
        mEmptyView.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initListener();
            }
        });
        initAdapter();
    }

    @Override
    public void initListener() {
        mPresenter.getMyGroupList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actuivity_my_group;
    }

    /**
     * Only the new-group view is handled; clicks from any other id are ignored.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.tv_new_team) {
            UIUtils.startLFTActivity(this, SelectClassActivity.class);
        }
    }

    private void initAdapter() {
        // Built once; later calls keep the existing adapter and its click listener.
        if (mMyGroupAdapter == null) {
            // One layout serves both header and group rows; convertHead and convert each hide the
            // part their row type does not use.
            mMyGroupAdapter = new MyGroupAdapter(R.layout.item_my_group, R.layout.item_my_group, mTeamList);
            mMyGroupAdapter.setEmptyView(mEmptyView);
            mRecyclerView.setAdapter(mMyGroupAdapter);
            mMyGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    TeamSection section = (TeamSection) adapter.getItem(position);
                    // Header rows carry only a class name, so only group rows open the member
                    // screen.
                    if (section != null && !section.isHeader) {
                        Intent intent = new Intent(MyGroupActivity.this, TeamMemberActivity.class);
                        // The title joins class and group name with a space, e.g. class "Class 1"
                        // and group "Team A" give "Class 1 Team A".
                        intent.putExtra(TEAM_NAME, section.t.getClassName() + " " + section.t.getName());
                        intent.putExtra(TEAM_ID, section.t.getId());
                        intent.putExtra(CLASS_ID, section.t.getClassId());
                        UIUtils.startLFTActivity(MyGroupActivity.this, intent);
                    }
                }
            });
        }
    }

    @Override
    public void onLoadMyGroupList(TeamBean teamBean) {
        // A missing or unsuccessful response is treated like a failed request, while a successful
        // one with no result or no classes is treated as having no groups.
        if (teamBean != null && teamBean.isSuccess()) {
            TeamBean.ResultBean result = teamBean.getResult();
            if (result != null) {
                    if (result.getClassList() != null && !result.getClassList().isEmpty()) {
                        mNewTeam.setVisibility(View.VISIBLE);
                        getTeamData(result.getClassList());
                        // The new rows were appended to mTeamList, which the adapter shares, so
                        // this redraws the list with them.
                        mMyGroupAdapter.notifyDataSetChanged();
                    } else {
                        showNoData();
                    }
            } else {
                showNoData();
            }
        } else {
            showNoResult();
        }
    }

    @Override
    public void onLoadGroupList(GroupBean groupBean) {

    }

    @Override
    public void onLoadError() {
        showNoResult();
    }

    // Flattens classes into a header section followed by one section per group
    private void getTeamData(List<TeamBean.ResultBean.ClassListBean> list) {
        // For each class, a header row with its name goes in first, then one row per group. Each
        // group is given its class's name and id so a tapped row can pass them on. A class with no
        // groups still gets its header.
        for (int i = 0; i < list.size(); i++) {
            mTeamList.add(new TeamSection(true, list.get(i).getName()));
            List<TeamBean.ResultBean.ClassListBean.GroupListBean> groupList = list.get(i).getGroupList();
            if (groupList != null && !groupList.isEmpty()) {
                for (TeamBean.ResultBean.ClassListBean.GroupListBean bean : groupList) {
                    bean.setClassName(list.get(i).getName());
                    bean.setClassId(list.get(i).getId());
                    mTeamList.add(new TeamSection(bean));
                }
            }
        }
    }

    /**
     * Used when the request succeeded but there are no groups; the new-group button stays visible
     * so the user can create one.
     */
    private void showNoData() {
        mNewTeam.setVisibility(View.VISIBLE);
        mEmptyView.isShowEmptyView(true);
        mEmptyView.setNoMessageText("您还没有建立任何小组，\n建立小组后可以面向小组发布作业啦...");
    }

    /**
     * Used for failed or unsuccessful requests; it hides the new-group button and shows the
     * generic error hint.
     */
    private void showNoResult() {
        mNewTeam.setVisibility(View.GONE);
        mEmptyView.isShowEmptyView(true);
        mEmptyView.setNoMessageText(getString(R.string.dszd_error_empty_hint));
    }

    /**
     * Binds TeamSection rows: header rows show the class name from item.header, and group rows
     * show the group's name and member count.
     */
    public class MyGroupAdapter extends BaseSectionQuickAdapter<TeamSection, BaseViewHolder> {


        private MyGroupAdapter(int layoutResId, int sectionHeadResId, List<TeamSection> data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        protected void convertHead(BaseViewHolder holder, TeamSection item) {
            holder.setText(R.id.tv_title, item.header);
            // Hides the group body of the shared layout in header rows.
            holder.setGone(R.id.lin_my_group, false);
            holder.setGone(R.id.view_line, false);
        }

        @Override
        protected void convert(BaseViewHolder holder, TeamSection item) {
            TeamBean.ResultBean.ClassListBean.GroupListBean data = item.t;
            // Hides the title part of the shared layout in group rows; the member count is shown
            // with the 人 suffix.
            holder.setGone(R.id.lin_title, false);
            holder.setText(R.id.tv_group_name, data.getName());
            holder.setText(R.id.tv_num, data.getPeopleCount() + "人");
        }
    }
}
