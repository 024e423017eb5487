/*
 * Class picker used when building a team. initListener asks SelectClassPresenter for the grade and
 * class list, and onLoadClassList flattens it into one list of grade headers, each followed by its
 * classes, shown in a three-column grid. Tapping a class opens SelectStudentActivity with that
 * class's name and id. Failures and empty results show the EmptyView, and clicking it runs
 * initListener again to retry.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.selectclass;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevex.daoxuehaoutils.SizeUtils;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseMVPFrameActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.TeamClassBean;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.TeamClassSection;
import com.renrevex.dashuzhidao.ui.main.home.group.selectstudents.SelectStudentActivity;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 选择班级
 */

public class SelectClassActivity extends BaseMVPFrameActivity<SelectClassPresenter, SelectClassModel>
        implements SelectClassContract.View {

    /**
     * Intent extra keys under which the chosen class's name and id are passed on.
     */
    public static final String CLASS_NAME = "CLASS_NAME";
    public static final String CLASS_ID = "CLASS_ID";
    /**
     * Backing list shared with the adapter; getData appends to it, and the adapter is notified
     * afterwards.
     */
    private List<TeamClassSection> mSectionArrayList = new ArrayList<>();
    private NewTeamAdapter mNewTeamAdapter;
    private EmptyView mEmptyView;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        BaseConfig baseConfig = BaseConfig.create(true, true,
                false);
        super.onCreate(putBaseConfig(savedInstanceState, baseConfig));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_team;
    }

    @Override
    public void initData() {
        getToolBarManager().setCenterText("选择班级");
    }

    @Override
    public void initView() {
        //初始化RecyclerView
        mRecyclerView = findViewById(R.id.rv_new_team);
        // Three cells per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // 10dp, converted to pixels for this device, becomes the left and right inset of every
        // cell.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(SizeUtils.dp2px(this, 10)));
        mEmptyView = new EmptyView(this);
        // Tapping the empty view reloads the list by calling initListener, which is what starts
        // the request.
        mEmptyView.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initListener();//点击事件
            }
        });
        initAdapter();
    }

    @Override
    public void initListener() {
        mPresenter.getTeamClassList();
    }

    private void initAdapter() {
        // The null check keeps the adapter, its empty view and its click listener from being set
        // up more than once.
        if (mNewTeamAdapter == null) {
            // Header and item rows share one layout; convertHead and convert decide which of its
            // views are visible.
            mNewTeamAdapter = new NewTeamAdapter(R.layout.item_all_class,
                    R.layout.item_all_class, mSectionArrayList);
            mRecyclerView.setAdapter(mNewTeamAdapter);
            mNewTeamAdapter.setEmptyView(mEmptyView);
            mNewTeamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    TeamClassSection classSection = (TeamClassSection) adapter.getItem(position);
                    // Header rows carry no class bean, so only item rows open the next screen.
                    if (classSection != null && !classSection.isHeader) {
                        Intent intent = new Intent(SelectClassActivity.this, SelectStudentActivity.class);
                        intent.putExtra(CLASS_NAME, classSection.t.getName());
                        intent.putExtra(CLASS_ID, classSection.t.getId());
                        UIUtils.startLFTActivity(SelectClassActivity.this, intent);
                    }
                }
            });
        }
    }

    @Override
    public void onLoadClassList(TeamClassBean classBean) {
        if (classBean != null && classBean.isSuccess()) {
            TeamClassBean.ResultBean resultBean = classBean.getResult();
            if (resultBean != null) {
                // A successful reply with no grades shows the empty view without the error text,
                // and a null result changes nothing on screen.
                if (resultBean.getGradeList() == null || resultBean.getGradeList().isEmpty()) {
                    mEmptyView.isShowEmptyView(true);
                } else {
                    getData(resultBean.getGradeList());
                    // Needed because getData changed the list the adapter was built over without
                    // telling it.
                    mNewTeamAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // Failed or null replies show the empty view with the error hint.
            showNoResult();
        }
    }

    @Override
    public void onLoadError() {
        showNoResult();
    }

    private void showNoResult() {
        mEmptyView.isShowEmptyView(true);
        mEmptyView.setNoMessageText(getString(R.string.dszd_error_empty_hint));
    }

    /**
     * Flattens grades into rows in order. For grade A with classes c1 and c2 and grade B with
     * none, the list becomes header A, c1, c2, header B. Each class bean also gets its grade's
     * name set.
     */
    private void getData(List<TeamClassBean.ResultBean.GradeListBean> gradeList) {
        for (int i = 0; i < gradeList.size(); i++) {
            mSectionArrayList.add(new TeamClassSection(true, gradeList.get(i).getName()));
            List<TeamClassBean.ResultBean.GradeListBean.ClassListBean> classList = gradeList.get(i).getClassList();
            // A grade whose class list is null or empty still keeps its header.
            if (classList != null && !classList.isEmpty()) {
                for (TeamClassBean.ResultBean.GradeListBean.ClassListBean classListBean : classList) {
                    classListBean.setGradeName(gradeList.get(i).getName());
                    mSectionArrayList.add(new TeamClassSection(classListBean));
                }
            }
        }
    }

    /**
     * Binds both row kinds from one layout by toggling which views are visible.
     */
    public class NewTeamAdapter extends BaseSectionQuickAdapter<TeamClassSection, BaseViewHolder> {

        private NewTeamAdapter(int layoutResId, int sectionHeadResId, List<TeamClassSection> data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, TeamClassSection item) {
            // setGone with true makes the view visible and with false sets it to GONE. A header
            // therefore shows the background and the title and hides the class name.
            helper.setGone(R.id.view_bg, true);
            helper.setGone(R.id.tv_class_name, false);
            helper.setText(R.id.tv_class_title, item.header);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeamClassSection item) {
            TeamClassBean.ResultBean.GradeListBean.ClassListBean classListBean = item.t;
            // An item row hides the background and the title and shows only the class name.
            helper.setGone(R.id.view_bg, false);
            helper.setGone(R.id.tv_class_title, false);
            helper.setText(R.id.tv_class_name, classListBean.getName());
        }

    }

    /**
     * Adds horizontal spacing around grid cells.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        private SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
                state) {
            // Each cell gets space on both sides, so neighbouring cells sit 2×space apart (20dp
            // with the 10dp used here) and the outer cells sit 10dp from the edges. Top and bottom
            // are left untouched.
            outRect.left = space;
            outRect.right = space;
        }
    }
}
