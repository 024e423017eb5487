/*
 * Shows one homework's questions as a list grouped into sections by page, with a summary header
 * built by HomeworkHelper. initData takes the homework id from the intent, and initLoad asks the
 * presenter for the data. The presenter answers through onloadHomeworkPreviewList or
 * onloadHomeworkPreviewError. A successful result is flattened by getData into mSectionArrayList,
 * the same list the adapter was created with, so appending to it and calling notifyDataSetChanged
 * updates the screen. Tapping a question row opens that question's web page, and tapping the empty
 * view loads again.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.homeworkpreview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevex.daoxuehaoutils.ScreenUtils;
import com.renrevex.daoxuehaoutils.SizeUtils;
import com.renrevex.dashuzhidao.Config;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseMVPFrameActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.ui.main.home.MainFragment;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.HomeworkPreviewBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.HomeworkPreviewSection;
import com.renrevex.dashuzhidao.ui.webview.DXHWebBrowserAcitivy;
import com.renrevex.dashuzhidao.util.ImageLoaderUitls;
import com.renrevex.dashuzhidao.util.OSSUitls;
import com.renrevex.dashuzhidao.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class HomeworkPreviewActivity extends BaseMVPFrameActivity<HomeworkPreviewPresenter, HomeworkPreviewModel> implements IHomeworkPreviewContract.View {

    /**
     * Stays -1 when the intent carries no id, and that value is still sent to the presenter.
     */
    private int mHomeWorkId =-1;
    private HomeworkPreviewAdapter mHomeworkPreviewAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Shared with the adapter from initAdapter; getData appends to this same instance and nothing
     * here clears it.
     */
    private List<HomeworkPreviewSection> mSectionArrayList = new ArrayList<>();
    private EmptyView mEmptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, true, false)));
    }

    @Override
    public void initData() {
        mHomeWorkId = getIntent().getIntExtra(MainFragment.HOMEWORK_ID,-1);
    }

    @Override
    public void initView() {
        getToolBarManager().setCenterText("题目信息");
        mRecyclerView = findViewById(R.id.rv_homework);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tapping the empty view calls initLoad, which sends a new request for the same id.
        mEmptyView = new EmptyView(this,mRecyclerView);
        mEmptyView.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLoad();
            }
        });
        // initAdapter uses mRecyclerView and mEmptyView, so it has to run after both are assigned.
        initAdapter();
    }

    @Override
    public void initLoad() {
        mPresenter.getHomeworkPreviewList(mHomeWorkId);
    }

    private void initAdapter(){
        // The null check means a second call keeps the existing adapter and listener instead of
        // replacing them.
        if (mHomeworkPreviewAdapter==null){
            // Items and section headers share one layout. convertHead hides the question block and
            // convert hides the page block, so each row shows only its own part.
            mHomeworkPreviewAdapter = new HomeworkPreviewAdapter(R.layout.item_homework_preview,R.layout.item_homework_preview,mSectionArrayList);
            mRecyclerView.setAdapter(mHomeworkPreviewAdapter);
            mHomeworkPreviewAdapter.setEmptyView(mEmptyView);
            mHomeworkPreviewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    HomeworkPreviewSection section = (HomeworkPreviewSection) adapter.getItem(position);
                    if (section!=null){
                        // isHeader is tested first, so t is never read for header rows; a question
                        // with an empty sid is ignored. The page URL is Config.USE_OPEN_QUESTION
                        // with the sid appended.
                        if (!section.isHeader&&!TextUtils.isEmpty(section.t.getSid())){
                            DXHWebBrowserAcitivy.show(HomeworkPreviewActivity.this, Config.USE_OPEN_QUESTION+section.t.getSid());
                        }

                    }
                }
            });
        }
    }

    private void addHeadView(HomeworkPreviewBean bean){
        // Each call adds another header view to the adapter.
        mHomeworkPreviewAdapter.addHeaderView(HomeworkHelper.getHeadView(this,bean));
    }

    @Override
    public void onloadHomeworkPreviewList(HomeworkPreviewBean homeworkPreviewBean) {
        // A null result sets the error hint text. A non-success or question-less result shows the
        // empty view with whatever text it already has.
        if (homeworkPreviewBean==null){
            mEmptyView.setNoMessageText(getString(R.string.dszd_error_empty_hint));
            mEmptyView.isShowEmptyView(true);
            return;
        }
        if (homeworkPreviewBean.isSuccess()){
            mEmptyView.isShowEmptyView(false);
            if (!homeworkPreviewBean.getQuestion().isEmpty()){
                mRecyclerView.setVisibility(View.VISIBLE);
                getData(homeworkPreviewBean.getQuestion());
                // Rows are appended and the header added before one notifyDataSetChanged redraws
                // the whole list.
                addHeadView(homeworkPreviewBean);
                mHomeworkPreviewAdapter.notifyDataSetChanged();
            }else {
                mEmptyView.isShowEmptyView(true);
            }
        }else {
            mEmptyView.isShowEmptyView(true);
        }
    }

    @Override
    public void onloadHomeworkPreviewError() {
        // Shows the empty view with the error hint, and tapping it retries the load.
        mEmptyView.isShowEmptyView(true);
        mEmptyView.setNoMessageText(getString(R.string.dszd_error_empty_hint));
    }

    /**
     * Each page adds one header carrying its page label, then one row per question. For example, a
     * page with three questions followed by a page with none adds header, three rows, header: five
     * entries.
     */
    private void getData(List<HomeworkPreviewBean.QuestionBean> questionBeans) {
        for (int i = 0; i < questionBeans.size(); i++) {
            HomeworkPreviewSection header = new HomeworkPreviewSection(true, questionBeans.get(i).getPageLabel());
            mSectionArrayList.add(header);
            List<HomeworkPreviewBean.QuestionBean.QuestionListBean> questionListBeans = questionBeans.get(i).getQuestionList();
            if (!questionListBeans.isEmpty()) {
                for (int j = 0; j < questionListBeans.size(); j++) {
                    mSectionArrayList.add(new HomeworkPreviewSection(questionListBeans.get(j)));
                }
            }
        }
    }

    /**
     * Cancelling leaves the list and empty view as they are.
     */
    @Override
    public void onLoadUserCancel() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_preview;
    }

    public class HomeworkPreviewAdapter extends BaseSectionQuickAdapter<HomeworkPreviewSection, BaseViewHolder> {
        /**
         * The screen width less 10 dp on each side; on a 1080 px screen at density 3 that is 1080
         * - 2 * 30 = 1020.
         */
        private int mImageWidth;
        /**
         * Upper bound on the width requested from the image URL helper.
         */
        private final int MAX_IMG_WIDTH = 1080;

        private HomeworkPreviewAdapter(int layoutResId, int sectionHeadResId, List<HomeworkPreviewSection> list) {
            super(layoutResId, sectionHeadResId, list);
            mImageWidth = ScreenUtils.getScreenWidth(HomeworkPreviewActivity.this) - SizeUtils.dp2px(HomeworkPreviewActivity.this, 10) * 2;
        }

        @Override
        protected void convertHead(BaseViewHolder helper, HomeworkPreviewSection item) {
            helper.setText(R.id.tv_un_page, item.header);
            helper.setGone(R.id.lin_quest,false);
        }

        private String resizeImgUrl(String url, int width) {
            // A computed width of 1380 is capped to 1080, and a width of 1020 passes through
            // unchanged.
            return OSSUitls.getAdaterWidthUrl(url, width > MAX_IMG_WIDTH ? MAX_IMG_WIDTH : width);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeworkPreviewSection item) {
            HomeworkPreviewBean.QuestionBean.QuestionListBean questionListBean = item.t;
            ImageView ivImg = helper.getView(R.id.iv_un_img);
            // Question images are requested at the row width computed in the constructor, subject
            // to the cap.
            ImageLoaderUitls.displayImage(HomeworkPreviewActivity.this, resizeImgUrl(questionListBean.getQuest(), mImageWidth), ivImg);
            helper.setGone(R.id.lin_page,false);
            helper.setText(R.id.tv_title,questionListBean.getTitle());
        }
    }
}
