/*
 * Shows class reports as a sectioned list with pull-to-refresh and an empty or error view. The
 * first time the fragment becomes visible after creation, it starts a load through the presenter;
 * later loads come from swiping or from tapping the empty view. The presenter calls back
 * onLoadReportsSuccess or onLoadError. Both stop the refresh spinner. On success the grouped
 * response is flattened into mSectionArrayList and the list is redrawn; otherwise the empty view
 * shows a hint. The adapter holds the same list instance, so getData edits that list in place.
 */
package com.renrevex.dashuzhidao.ui.main.report;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseMVPFrameFragment;
import com.renrevex.dashuzhidao.ui.main.maininterface.IBridgeActvity;
import com.renrevex.dashuzhidao.ui.main.report.bean.ReportBean;
import com.renrevex.dashuzhidao.ui.main.report.bean.ReportSection;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 学情报告Fragment
 */
public class ReportFragment extends BaseMVPFrameFragment<ReportPresenter,ReportModel> implements ReportContract.View,IBridgeActvity {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ReportAdapter mReportAdapter;
    /**
     * The adapter is constructed with this instance, so it must be changed in place and not
     * reassigned, or the adapter keeps drawing the old list.
     */
    private List<ReportSection> mSectionArrayList = new ArrayList<>();
    private EmptyView mEmptyView;
    private Activity mActivity;
    /**
     * Set in onCreate and cleared once the first visible-to-user load starts, so the automatic
     * load runs once per fragment instance.
     */
    private boolean mIsRefreesh = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mIsRefreesh = true;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.fragment_report,container);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initData() {
        getToolBarManager().setCenterText("学情报告");
        getToolBarManager().showBackBtn(false);
    }
    @Override
    public void initView() {
        View view = getContentView();
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_ly);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,android.R.color.holo_green_light,android.R.color.holo_red_light,android.R.color.holo_purple);
        mRecyclerView = view.findViewById(R.id.rv_report);
        // The empty view wraps the RecyclerView and is given to the adapter in initAdapter, so it
        // must exist before initAdapter runs.
        mEmptyView = new EmptyView(mActivity,mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mEmptyView.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initRequest();
                // initRequest only registers the swipe listener, so the tap asks again itself
                mPresenter.getClassMonthReports();
            }
        });
        initAdapter();
        initRequest();
    }
    /**
     * Registers the pull-to-refresh handler; calling this sends no request by itself, so requests
     * come from swipes, the first visible hint or a tap on the empty view.
     */
    public void initRequest(){
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getClassMonthReports();
            }
        });
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // After the first load has started, later visibility changes do nothing.
        if (!mIsRefreesh) return;
        if (isVisibleToUser){
            // The spinner is turned on by hand because this request does not come from a swipe.
            mSwipeRefreshLayout.setRefreshing(true);
            mPresenter.getClassMonthReports();
            mIsRefreesh = false;
        }
    }

    @Override
    public void onClick(View view) {

    }

    private void initAdapter() {
        if (mReportAdapter == null) {
            // Both layout ids are item_report: headers and rows share one layout, and convertHead
            // and convert each hide the part that does not apply.
            mReportAdapter = new ReportAdapter(R.layout.item_report, R.layout.item_report, mSectionArrayList);
            mRecyclerView.setAdapter(mReportAdapter);
            mReportAdapter.setEmptyView(mEmptyView);
            mReportAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Header rows carry only a date string and no bean, so they are skipped; rows
                    // with an empty report URL also do nothing.
                    ReportSection section = (ReportSection) adapter.getItem(position);
                    if (section != null && !section.isHeader) {
                        if (!TextUtils.isEmpty(section.t.getReportUrl())) {
                            UIUtils.starDXHWebBrowserAcitivy(mActivity, section.t.getReportUrl());
                        }
                    }
                }
            });
        }
    }
    /**
     * Flattens the date groups into one list: each group adds a header row with its date text,
     * then one row per report. For example, two groups holding three reports and none give header,
     * three rows, header. A null or empty input leaves the list unchanged; otherwise the list is
     * cleared first, so a refresh does not append duplicates.
     */
    private void getData(List<ReportBean.ListBeanX> list){
        if (list != null && !list.isEmpty()) {
            mSectionArrayList.clear();
            for (int i =0;i<list.size();i++){
                mSectionArrayList.add(new ReportSection(true,list.get(i).getDateGroup()));
                List<ReportBean.ListBeanX.ListBean> reportList = list.get(i).getList();
                // A group with no reports still keeps its header.
                if (reportList ==null || reportList.isEmpty()) continue;
                for (ReportBean.ListBeanX.ListBean bean : reportList){
                    mSectionArrayList.add(new ReportSection(bean));
                }
            }
        }
    }

    @Override
    public void onLoadReportsSuccess(ReportBean bean) {
        // The spinner stops on every outcome, including null and failed responses.
        mSwipeRefreshLayout.setRefreshing(false);
        if (bean != null) {
            if (bean.isSuccess()) {
                // Hidden before branching; the empty-list branch shows it again with its own
                // message.
                mEmptyView.isShowEmptyView(false);
                if (bean.getList() != null && !bean.getList().isEmpty()) {
                    getData(bean.getList());
                    mReportAdapter.notifyDataSetChanged();
                } else {
                    mEmptyView.isShowEmptyView(true);
                    mEmptyView.setNoMessageText("暂无新内容，试试从布置作业开始吧!");
                }
            } else {
                onErrorViewHint();
            }
        } else {
            onErrorViewHint();
        }

    }

    @Override
    public void onLoadError() {
        mSwipeRefreshLayout.setRefreshing(false);
        onErrorViewHint();
    }
    /**
     * Used for null beans, an unsuccessful flag and request errors alike, so all three look the
     * same on screen.
     */
    private void onErrorViewHint() {
        mEmptyView.setNoMessageText(getString(R.string.dszd_error_refresh_hint));
        mEmptyView.isShowEmptyView(true);
    }

    public class ReportAdapter extends BaseSectionQuickAdapter<ReportSection, BaseViewHolder>{

        private ReportAdapter(int layoutResId,int headerResId,List<ReportSection> data) {
            super(layoutResId,headerResId,data);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, ReportSection item) {
        helper.setText(R.id.tv_title,item.header);
        // Headers hide the report-card part of the shared layout.
        helper.setGone(R.id.rl_report,false);
        }

        @Override
        protected void convert(final BaseViewHolder helper, ReportSection item) {
            ReportBean.ListBeanX.ListBean bean = item.t;
            // Rows hide the date-title part of the shared layout.
            helper.setGone(R.id.tv_title, false);
            helper.setText(R.id.tv_report_title,bean.getReportName());
            // Joins three values with two spaces between them; for example, 85, 3 and 20 give "85
            // 3  20".
            helper.setText(R.id.tv_report_rate,bean.getClassRightRate() + "  " + bean.getHwCount() + "  " + bean.getQuestCount());
            // Only the type string "month" gets the blue card with white text; any other type,
            // null included, gets the white card with grey and dark text. Both branches set every
            // style because row views are recycled and would otherwise keep the other branch's
            // colors.
            if ("month".equals(bean.getReportType())){
                helper.setBackgroundRes(R.id.rl_report, R.drawable.rect_blue_light_bg);
                helper.setBackgroundRes(R.id.tv_report_check, R.drawable.shape_white_circle_stroke);
                helper.setTextColor(R.id.tv_report_check, getResources().getColor(R.color.white));
                helper.setTextColor(R.id.tv_report_title,getResources().getColor(R.color.white));
                helper.setTextColor(R.id.tv_report_rate, getResources().getColor(R.color.white));
            }else {
                helper.setBackgroundRes(R.id.rl_report, R.drawable.rect_white_light_grey_bg);
                helper.setBackgroundRes(R.id.tv_report_check, R.drawable.shape_grey_circle_stroke);
                helper.setTextColor(R.id.tv_report_check, getResources().getColor(R.color.font_2));
                helper.setTextColor(R.id.tv_report_title,getResources().getColor(R.color.font));
                helper.setTextColor(R.id.tv_report_rate, getResources().getColor(R.color.font));
            }

        }
    }

}
