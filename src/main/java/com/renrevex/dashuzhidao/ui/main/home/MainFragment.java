/*
 * Shows the home page: a header with links, then a paged homework list loaded through the
 * presenter into a pull-to-refresh list. A refresh resets mPage to 1, and load more increments it.
 * The presenter answers through onloadUnHomeworkList or onLoadError, which fill mSectionArrayList,
 * switch load more on or off, move mPage back after a failure and end both refresh animations.
 * Tapping an item with a detail URL opens that URL in the web browser activity, and clicks
 * forwarded from MainActivity open the book assistant or group screens.
 */
package com.renrevex.dashuzhidao.ui.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevex.daoxuehaoutils.ScreenUtils;
import com.renrevex.daoxuehaoutils.SizeUtils;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseMVPFrameFragment;
import com.renrevex.dashuzhidao.refresh.CommonList;
import com.renrevex.dashuzhidao.refresh.CommonRefresh;
import com.renrevex.dashuzhidao.refresh.CommonRefreshListener;
import com.renrevex.dashuzhidao.ui.main.home.group.MyGroupActivity;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.HomeworkBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.HomeworkSection;
import com.renrevex.dashuzhidao.ui.main.home.homework.bookbassistant.BookAssistantActivity;
import com.renrevex.dashuzhidao.ui.main.maininterface.IBridgeActvity;
import com.renrevex.dashuzhidao.ui.webview.DXHWebBrowserAcitivy;
import com.renrevex.dashuzhidao.util.ImageLoaderUitls;
import com.renrevex.dashuzhidao.util.OSSUitls;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseMVPFrameFragment<MainPresenter, MainModel> implements MainContract.View, IBridgeActvity {

    /**
     * Intent extra key under which the tapped homework id is passed to the browser activity.
     */
    public static String HOMEWORK_ID = "HOMEWORK_ID";

    private Activity mActivity;

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private HomeworkAdapter mHomeworkAdapter;
    private LinearLayout mLayEmpty;
    private TextView mTvEmptyHint;

    private CommonList mCommonList;

    /**
     * Page size sent with every list request.
     */
    private final int mRows = 10;
    /**
     * Backing list of the adapter; a refresh replaces its contents and load more appends, always
     * on this same list object.
     */
    private List<HomeworkSection> mSectionArrayList = new ArrayList<>();
    /**
     * 1-based number of the page last requested.
     */
    private int mPage = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.fragment_main, container);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        View contentView = getContentView();
        mSmartRefreshLayout = contentView.findViewById(R.id.smart_refresh);
        mLayEmpty = contentView.findViewById(R.id.lin_empty_hint);
        mTvEmptyHint = contentView.findViewById(R.id.tv_empty_hint);
        mRecyclerView = contentView.findViewById(R.id.rv_homework);
        mCommonList = new CommonList(mSmartRefreshLayout, mRecyclerView, true, true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setNestedScrollingEnabled(false);
        // loadData runs before the header exists; addHeadView afterwards needs the adapter that
        // loadData created through initAdapter.
        loadData();

        initAdapter();
        addHeadView();
    }
    private void loadData() {
        mPresenter.stopLastRequest();
        initAdapter();
        mCommonList.setEnableRefresh(true);
        mCommonList.autoRefresh();
    }


    /**
     * Add header view
     */
    private void addHeadView() {
        LinearLayout headViewL = new LinearLayout(mActivity);
        View headView = LayoutInflater.from(mActivity).inflate(R.layout.item_main_head, null);
        View view_line = headView.findViewById(R.id.view_line);
        ViewGroup.LayoutParams vLayoutParams =  view_line.getLayoutParams();
        // The divider spans two thirds of the screen width; on a 1080 px screen that is 1080 * 2 /
        // 3 = 720 px.
        vLayoutParams.width = ScreenUtils.getScreenWidth(mActivity) * 2 / 3;
        view_line.setLayoutParams(vLayoutParams);
        headViewL.addView(headView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header takes layout position 0, so item rows start at 1; convert relies on this
        // offset.
        mHomeworkAdapter.addHeaderView(headViewL);
    }

    /**
     * Initialize the Adapter once and bind it to the list
     */
    private void initAdapter() {

        // initView reaches this method twice, once through loadData and once directly; on the
        // second call the adapter already exists and nothing happens.
        if (null == mHomeworkAdapter) {
            mHomeworkAdapter = new HomeworkAdapter(R.layout.item_home_homework, R.layout.item_home_homework, mSectionArrayList);
            mRecyclerView.setAdapter(mHomeworkAdapter);
            mHomeworkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                    HomeworkSection section = (HomeworkSection) adapter.getItem(i);
                    // Header sections carry no homework, and items without a detail URL are
                    // ignored.
                    if (null != section && !section.isHeader) {
                        HomeworkBean.ListBean listBean = section.t;
                        if (!TextUtils.isEmpty(listBean.getDetailUrl())) {
                            Intent intent = new Intent(mActivity, DXHWebBrowserAcitivy.class);
                            intent.putExtra("key_dxh_Browser_path", listBean.getDetailUrl());
                            intent.putExtra("key_dxh_subject", true);
                            intent.putExtra(HOMEWORK_ID,listBean.getId());
                            UIUtils.startLFTActivity(mActivity, intent);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void initListener() {

        mCommonList.addRefreshListener(new CommonRefreshListener() {
            @Override
            public void onRefresh(CommonRefresh commonRefresh) {
                // A refresh always asks for page 1; getData then clears the old rows because the
                // layout is not loading more.
                mPage = 1;
                mPresenter.getHomeworkList(mRows, mPage);
            }

            @Override
            public void onLoadMore(CommonRefresh commonRefresh) {
                // Example: after page 1, load more asks for page 2 with 10 rows.
                mPage++;
                mPresenter.getHomeworkList(mRows, mPage);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Ids other than the two cases below are ignored.
        switch (v.getId()) {
            //课后作业
            case R.id.lin_homework:
                UIUtils.startLFTActivity(mActivity, BookAssistantActivity.class);
                break;
            case R.id.lin_group:
                UIUtils.startLFTActivity(mActivity, MyGroupActivity.class);
                break;
        }
    }

    @Override
    public void onloadUnHomeworkList(HomeworkBean bean) {
        if (null != bean) {
            if (bean.isSuccess()) {
                mLayEmpty.setVisibility(View.GONE);
                if (null != bean.getList() && !bean.getList().isEmpty()) {
                    getData(bean.getList());
                    mHomeworkAdapter.notifyDataSetChanged();

                    // Load more stays on while pages remain: with maxPage 3, it is enabled after
                    // page 2 and disabled after page 3.
                    if (mPage < bean.getMaxPage()){
                        //load more
                        mCommonList.setEnableLoadmore(true);
                    }else{
                        //disabled
                        mCommonList.setEnableLoadmore(false);
                    }
                } else {
                    // An empty reply shows the empty hint only for the first page; an empty later
                    // page keeps the rows already shown.
                    if (1 == mPage) {
                        mTvEmptyHint.setText("暂无内容");
                        mLayEmpty.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // A failed reply for a later page puts the counter back, so the next load more asks
                // for that page again.
                if (mPage > 1) {
                    mPage--;
                }
            }

        }
        // Both are ended because the same callback answers a refresh and a load more.
        mCommonList.finishRefresh();
        mCommonList.finishLoadmore();
    }

    @Override
    public void onLoadError() {
        // The failed page is asked for again by the next load more.
        if (mPage > 1) {
            mPage--;
        }
        mCommonList.finishRefresh();
        mCommonList.finishLoadmore();
        // The error hint is shown for a failed load more as well as for a failed refresh.
        mTvEmptyHint.setText(getString(R.string.dszd_error_refresh_hint));
        mLayEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * List data
     *
     * @param homeworkList List data
     */
    private void getData(List<HomeworkBean.ListBean> homeworkList) {

        if (null != homeworkList && !homeworkList.isEmpty()) {
            // While SmartRefreshLayout is loading more, the new rows are appended; otherwise, for
            // a refresh, the list is cleared first.
            if (!mSmartRefreshLayout.isLoading()) {
                mSectionArrayList.clear();
            }
            for (int index = 0; index < homeworkList.size(); index++) {
                mSectionArrayList.add(new HomeworkSection(homeworkList.get(index)));
            }
        }
    }


    /**
     * Binds each homework section to a row with a cover sized from a quarter of the screen width,
     * a group label shown only at the start of each group, and a class badge colored by class
     * type.
     */
    public class HomeworkAdapter extends BaseSectionQuickAdapter<HomeworkSection, BaseViewHolder> {

        private int mScreenWidth;
        private int mCoverWidth;
        private int mCoverHeight;
        private int colunm = 4;

        /**
         * Single section constructor
         *
         * @param layoutResId      The layout resource id of each item.
         * @param sectionHeadResId The section head layout id
         * @param data             The item list
         */
        private HomeworkAdapter(int layoutResId, int sectionHeadResId, List<HomeworkSection> data) {
            super(layoutResId, sectionHeadResId, data);
            setImageSize(mActivity);
        }

        private void setImageSize(Context context) {
            //Get screen width
            mScreenWidth = ScreenUtils.getScreenWidth(context);
            mCoverWidth = mScreenWidth / colunm;
            // The cover keeps a 3:4 width-to-height ratio: on a 1080 px screen the width is 1080 /
            // 4 = 270 and the height is 270 * 4 / 3 = 360.
            mCoverHeight = (mScreenWidth / colunm) * 4 / 3;
        }

        /**
         *Corner radius of the grade badge
         *
         * @param context Context
         * @return Corner radius
         */
        private int gradeCornerRadius(Context context) {
            // 25 dp converted to pixels for the current screen density.
            return SizeUtils.dp2px(context, 25f);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, HomeworkSection item) {

        }

        @Override
        protected void convert(BaseViewHolder helper, HomeworkSection item) {

            final HomeworkBean.ListBean bean = item.t;

            ImageView img_homework = helper.getView(R.id.iv_home_book);
            ViewGroup.LayoutParams iLayoutParams =  img_homework.getLayoutParams();
            iLayoutParams.width = mCoverWidth;
            iLayoutParams.height = mCoverHeight;
            img_homework.setLayoutParams(iLayoutParams);

            //time
            String groupLabel = bean.getGroupLabel();
            helper.setText(R.id.tv_time, groupLabel).addOnClickListener(R.id.tv_time);

            helper.setGone(R.id.lin_title,false);

            //Hide the title when the previous item has the same group label
            int position = helper.getLayoutPosition();
            // Layout position counts the header, so the data index is position - 1 and the
            // previous item is at position - 2. Example: position 3 compares item 2 with item 1
            // and shows the title only if their labels differ; position 1, the first item, always
            // shows it.
            if (helper.getLayoutPosition() > 1){
                String previousGroupLabel = mSectionArrayList.get(position - 2).t.getGroupLabel();
                if (groupLabel.equals(previousGroupLabel)){
                    helper.setGone(R.id.lin_title,false);
                }else {
                    helper.setGone(R.id.lin_title,true);
                }
            }else {
                helper.setGone(R.id.lin_title,true);
            }


            //homework_img
            String url = OSSUitls.resizeImage(bean.getBookCover(), 50);
            ImageLoaderUitls.displayImage(mActivity, url, img_homework);
            //hoemwork_name
            helper.setText(R.id.tv_home_title, bean.getTitle());
            //subject and question count
            helper.setText(R.id.tv_home_subject, bean.getSubjectName() + "  共" + bean.getQuestCount() + "题");
            //Creation time
            helper.setText(R.id.tv_home_date, bean.getSendTime());
            //grade
            TextView tv_grade = helper.getView(R.id.tv_home_grade);
            GradientDrawable gradeBackground = new GradientDrawable();
            // Class type 1 gets one badge color; any other value gets the second.
            if (bean.getClassType() == 1) {
                gradeBackground.setColor(getResources().getColor(R.color.utils));
            } else {
                gradeBackground.setColor(getResources().getColor(R.color.utils_1));
            }
            gradeBackground.setCornerRadius(gradeCornerRadius(mActivity));
            tv_grade.setBackgroundDrawable(gradeBackground);
            //class
            helper.setText(R.id.tv_home_grade, bean.getClassName());
            // The submitted and total counts are rendered as HTML so that the pair, for example
            // 3/10, shows in red.
            helper.setText(R.id.tv_home_num, Html.fromHtml("已提交 <font color='#FF0000'>" + bean.getSubmit() + "/" + bean.getTotal() + "</font>"));
        }
    }
}
