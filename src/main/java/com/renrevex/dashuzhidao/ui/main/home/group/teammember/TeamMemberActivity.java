/*
 * Shows the members of one team in a three-column grid, loaded from the server by team id.
 * initData reads the team name, class id and team id from the launching intent and builds the
 * toolbar menu popup. initView builds the grid, the empty view and the toolbar button, and
 * initListener asks the presenter for the list. The presenter answers through onLoadTeamMemberList
 * or onLoadError, which either fill the adapter and the shared member-id list or show the empty
 * view. Tapping the empty view sends the request again.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.teammember;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevex.daoxuehaoutils.SizeUtils;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseMVPFrameActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.TeamMemberBean;
import com.renrevex.dashuzhidao.view.EmptyView;
import com.renrevex.dashuzhidao.view.TitleMenuPop;

import java.util.ArrayList;

public class TeamMemberActivity extends BaseMVPFrameActivity<TeamMemberPresenter, TeamMemberModel> implements TeamMemberContract.View {
    private RecyclerView mRecyclerView;
    private TeamMemberAdapter mTeamMemberAdapter;
    private EmptyView mEmptyView;
    private TitleMenuPop mTitleMenuPop;
    private String mTitle = "";
    /**
     * -1 stays as the class and team id when the intent lacks those extras, since it is passed as
     * the default to getIntExtra.
     */
    private int mClassId = -1;
    private int mTeamId = -1;
    /**
     * Filled in place on each successful load; the popup was handed this same object once, so
     * assigning a new list here would leave the popup holding the old one.
     */
    private ArrayList<String> mMemberIdList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, true, false)));
    }

    @Override
    public void initData() {
        mTitle = getIntent().getStringExtra("TEAM_NAME");
        mClassId = getIntent().getIntExtra("CLASS_ID", mClassId);
        mTeamId = getIntent().getIntExtra("TEAM_ID", mTeamId);
        getToolBarManager().setCenterText(mTitle);
        // Must run after the extras are read, because setTeamInfo gets the values current at this
        // point. mMemberIdList is passed as the same list object that a member load fills later.
        initMenuPop();
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.rv_team);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mEmptyView = new EmptyView(this);
        mEmptyView.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry: tapping the empty view sends the member request again for the same team
                // id.
                initListener();
            }
        });
        addRightBtnInToolbar();
        // Runs after mEmptyView is created because the adapter is given it as its empty view.
        initAdapter();
    }

    /*--------------------添加------------------------*/
    private void addRightBtnInToolbar() {
        final TextView tv = (TextView) getToolBarManager().createItemTextView("\ue6af  ", "", R.color.app_bk, R.drawable.selector_text_black_grey);
        tv.setTextSize(20);
        tv.setPadding(30, 10, 10, 10);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the popup anchored to this toolbar item, offset as set in initMenuPop.
                mTitleMenuPop.show(tv);
            }
        });
        getToolBarManager().addRightItem(tv);
    }

    /*--------------------初始化------------------------*/
    private void initMenuPop() {
        // The null check makes repeat calls do nothing, so the popup keeps the ids, title and list
        // it got on the first call.
        if (null == mTitleMenuPop) {
            mTitleMenuPop = TitleMenuPop.create(this);
            mTitleMenuPop.setTeamInfo(mClassId, mTeamId, mTitle, mMemberIdList);
            // Offsets are 0 and 13dp, the latter converted to pixels for this screen's density.
            mTitleMenuPop.setPosition(0, SizeUtils.dp2px(this, 13));
        }
    }

    private void initAdapter() {
        // Created once; later loads only replace its data through setNewData.
        if (mTeamMemberAdapter == null) {
            mTeamMemberAdapter = new TeamMemberAdapter(R.layout.item_team_member);
            mTeamMemberAdapter.setEmptyView(mEmptyView);
            mRecyclerView.setAdapter(mTeamMemberAdapter);
        }
    }

    public void onClick(View v) {
    }

    /*--------------------访问数据----------------------*/
    @Override
    public void initListener() {
        // Loads the list for mTeamId; the reply comes back through onLoadTeamMemberList or
        // onLoadError.
        mPresenter.getTeamMemberList(mTeamId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_member;
    }

    @Override
    public void onLoadTeamMemberList(TeamMemberBean data) {
        if (null != data && data.isSuccess()) {
            TeamMemberBean.ResultBean result = data.getResult();
            if (null != result.getList() && !result.getList().isEmpty()) {
                // With rows to show, the grid wraps its content; the other branches make it fill
                // the parent so the empty view gets the whole area.
                mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // The ids, as strings, of every member go to the list handed to the title menu
                // popup.
                mMemberIdList.clear();
                for (TeamMemberBean.ResultBean.ListBean member : result.getList()) {
                    // For example, a member with id 42 is stored as "42".
                    mMemberIdList.add(String.valueOf(member.getId()));
                }
                // setNewData replaces any rows from an earlier load rather than appending to them.
                mTeamMemberAdapter.setNewData(result.getList());
            } else {
                mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                // A successful reply with a null or empty list shows a message that the team has
                // no students, not the generic error hint.
                mEmptyView.setNoMessageText("抱歉！该小组下没有学生");
                mEmptyView.isShowEmptyView(true);
            }
        } else {
            showNoResult();
        }
    }

    /**
     * Used both for a null or unsuccessful reply and for a request error; shows the generic empty
     * hint from resources.
     */
    private void showNoResult() {
        mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mEmptyView.isShowEmptyView(true);
        mEmptyView.setNoMessageText(getString(R.string.dszd_error_empty_hint));
    }

    @Override
    public void onLoadError() {
        showNoResult();
    }

    /**
     * Public key names; this class reads its own extras by literal strings.
     */
    public static final String TEAM_MEMBER = "TEAM_MEMBER";
    public static final String TEAM_MEMBER_ID = "TEAM_MEMBER_ID";

    /*--------------------适配器------------------------*/
    public class TeamMemberAdapter extends BaseQuickAdapter<TeamMemberBean.ResultBean.ListBean, BaseViewHolder> {

        private TeamMemberAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeamMemberBean.ResultBean.ListBean item) {
            // Each grid cell shows only the member's name.
            helper.setText(R.id.tv_title, item.getName());
        }
    }
}
