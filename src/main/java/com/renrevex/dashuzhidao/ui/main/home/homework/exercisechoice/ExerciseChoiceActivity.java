/*
 * Shows the questions of one book page as image cards, lets the user toggle each question into a
 * selection, page backward and forward through the book, and go on to publish. Two collections
 * hold the selection and are kept in step: mSidList holds the chosen sids, which drive each card's
 * add/remove button and the count on the publish button, and mBeanArrayList groups the same
 * questions by label and page number for publishing. Both arrive through start and go back to the
 * caller from onBackPressed. Each page load goes through the presenter's getBookExerciseByPage,
 * which answers with onLoadBookExerciseList or onLoadError. BookPageStore supplies neighbouring
 * pages and records the last page shown.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.exercisechoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevex.daoxuehaoutils.ScreenUtils;
import com.renrevex.daoxuehaoutils.SizeUtils;
import com.renrevex.dashuzhidao.Config;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.data.store.BookPageStore;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseMVPFrameActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.BookExerciseBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.PublishDataBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.homeworkname.HomeWorkNameActivity;
import com.renrevex.dashuzhidao.ui.webview.DXHWebBrowserAcitivy;
import com.renrevex.dashuzhidao.util.ImageLoaderUitls;
import com.renrevex.dashuzhidao.util.OSSUitls;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.view.EmptyView;
import com.renrevex.dashuzhidao.view.ToastMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 题目选择
 */
public class ExerciseChoiceActivity extends BaseMVPFrameActivity<ExerciseChoicePresenter, ExerciseChoiceModel>
        implements ExerciseChoiceContract.View {
    /**
     * Request code passed to startActivityForResult by start; the edited selection comes back
     * under it with RESULT_OK from onBackPressed.
     */
    public static final int RERUEST_ARRAY_EXER = 256;
    /**
     * Extra keys shared by start, initData, onBackPressed and the publish intent, so each value is
     * written and read under the same name.
     */
    public static final String KEY_ARRAY_SID = "KEY_ARRAY_SID";
    public static final String KEY_ARRAY_EXER = "KEY_ARRAY_EXER";
    public static final String KEY_BOOK_ID = "KEY_BOOK_ID";
    public static final String KEY_BOOK_NAME = "KEY_BOOK_NAME";
    public static final String KEY_PAGE_LABEL = "KEY_PAGE_LABEL";
    public static final String KEY_PAGE_NUM = "KEY_PAGE_NUM";

    private LinearLayout mLLBottomChose;
    private TextView mTvPre, mTvPageNum, mTvNext, mTvPublish;

    private RecyclerView mRecyclerView;
    private ExerciseChoiceAdapter mExerciseChoiceAdapter;
    private BookExerciseBean mBookExerciseBean;

    private EmptyView mEmptyView;

    /**
     * Together with mLabel, identifies the page on screen; the previous/next buttons change both
     * before a reload, and addHomeWork and removeHomeWork match groups against them.
     */
    private int mPageNum = 1;
    private String mLabel = "";
    private String mBookId = "";
    private String mBookName = "";
    /**
     * Scratch flag for addHomeWork only, set when a matching group is found and reset to false at
     * the end of every call.
     */
    private boolean mIsContains = false;
    /**
     * Selection grouped for publishing: each QuestsBean is one label and page pair, holding a list
     * of the chosen questions on that page.
     */
    private ArrayList<PublishDataBean.QuestsBean> mBeanArrayList;

    /**
     * Sids of every chosen question; membership here decides whether a card shows add or remove
     * and whether a tap adds or removes.
     */
    private ArrayList<String> mSidList;

    /**
     * Packs the book info and the caller's current selection into the intent, the grouped list as
     * a Serializable and the sids as a string list, and starts this screen for a result.
     */
    public static void start(Activity context,
                             String bookname, String bookId, int pageNum, String label,
                             ArrayList<PublishDataBean.QuestsBean> beanList, ArrayList<String> sidList) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtra(KEY_BOOK_ID, bookId);
        intent.putExtra(KEY_BOOK_NAME, bookname);
        intent.putExtra(KEY_PAGE_NUM, pageNum);
        intent.putExtra(KEY_PAGE_LABEL, label);
        intent.putStringArrayListExtra(KEY_ARRAY_SID, sidList);
        intent.setClass(context, ExerciseChoiceActivity.class);
        bundle.putSerializable(KEY_ARRAY_EXER, beanList);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, RERUEST_ARRAY_EXER);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, true, false)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercise_choice;
    }

    @Override
    public void initData() {
        // A page number that is missing defaults to 1. A null label becomes "", because the label
        // is joined into the page text, where null would print as "null", and it is compared with
        // equals when grouping questions.
        Intent intent = getIntent();
        mBookId = intent.getStringExtra(KEY_BOOK_ID);
        mBookName = intent.getStringExtra(KEY_BOOK_NAME);
        mPageNum = intent.getIntExtra(KEY_PAGE_NUM, 1);
        mLabel = intent.getStringExtra(KEY_PAGE_LABEL);
        mSidList = intent.getStringArrayListExtra(KEY_ARRAY_SID);
        mBeanArrayList = (ArrayList<PublishDataBean.QuestsBean>) getIntent().getSerializableExtra(KEY_ARRAY_EXER);
        if (mLabel == null) {
            mLabel = "";
        }
    }

    @Override
    public void initView() {
        getToolBarManager().
                setCenterText("请选择题目");

        mTvPageNum = findViewById(R.id.tv_page_num);
        // For example, label "A" and page 3 produce "A第3页".
        mTvPageNum.setText(mLabel + "第" + mPageNum + "页");

        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));   //　必须

        // Tapping the empty view calls initListener, which reloads the same page.
        mEmptyView = new EmptyView(this, mRecyclerView);
        mEmptyView.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initListener();
            }
        });
        mLLBottomChose = findViewById(R.id.ll_bottom_oper);
        mTvPre = findViewById(R.id.tv_bookpage_pre);
        mTvNext = findViewById(R.id.tv_bookpage_next);
        mTvPublish = findViewById(R.id.tv_publish);
        // Runs after the views are found, because setNum uses mTvPublish; setNum here shows the
        // count for any sids passed in by the caller.
        addRightBtnInToolbar();
        initAdapter();
        setNum();
    }

    /**
     * Adds the add-all button to the toolbar; it works on mBookExerciseBean, the last page that
     * loaded with at least one question.
     */
    private void addRightBtnInToolbar(){
        TextView tv = (TextView) getToolBarManager().
                createItemTextView("全部加入", R.drawable.rect_blue_circle_stroke);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nothing loaded yet for this page
                if (mBookExerciseBean == null || mBookExerciseBean.getList() == null) {
                    return;
                }
                for (BookExerciseBean.ListBean bean : mBookExerciseBean.getList()) {
                    // Skipping sids that are already chosen keeps mSidList free of duplicates and
                    // stops a second grouped entry being made for the same question.
                    if (!mSidList.contains(bean.getSid())) {
                        mSidList.add(bean.getSid());
                        addHomeWork(bean);
                    }
                }
                // Refreshes the publish count and redraws each card so its add/remove button
                // matches mSidList.
                setNum();
                mExerciseChoiceAdapter.notifyDataSetChanged();
            }
        });
        getToolBarManager().addRightItem(tv);
    }

    /**
     * Loads the page named by mBookId, mPageNum and mLabel; the retry tap and the previous/next
     * buttons use this method to reload.
     */
    @Override
    public void initListener() {
        mPresenter.getBookExerciseByPage(mBookId, mPageNum + "", mLabel);
    }

    /**
     * Back is the path by which the selection returns: both collections are put on the result with
     * RESULT_OK before super.onBackPressed finishes the screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putStringArrayListExtra(KEY_ARRAY_SID, mSidList);
        bundle.putSerializable(KEY_ARRAY_EXER, mBeanArrayList);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Previous/next ask BookPageStore for the neighbour of the current page and do nothing on
     * null. mPageNum and mLabel change before the request, so the response and adapterOperView
     * refer to the new page.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bookpage_pre:
                BookPageStore.OnePageInfo pre = BookPageStore.INSTANCE.getPre(getOnePageInfo());
                if (pre != null) {
                    mPageNum = pre.page;
                    mLabel = pre.label;
                    initListener();
                }
                break;
            case R.id.tv_bookpage_next:
                BookPageStore.OnePageInfo next = BookPageStore.INSTANCE.getNext(getOnePageInfo());
                if (next != null) {
                    mPageNum = next.page;
                    mLabel = next.label;
                    initListener();
                }
                break;
            case R.id.tv_publish:
                // Publishing needs at least one chosen sid; the next screen gets the book and the
                // grouped list, not the sids.
                if (mSidList.size() > 0) {
                    Intent intent = new Intent(this, HomeWorkNameActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_BOOK_NAME, mBookName);
                    bundle.putString(KEY_BOOK_ID, mBookId);
                    bundle.putSerializable(KEY_ARRAY_EXER, mBeanArrayList);
                    intent.putExtras(bundle);
                    UIUtils.startLFTActivity(this, intent);
                } else {
                    ToastMgr.builder.show("至少要选择一道题！");
                }
                break;
        }
    }

    private BookPageStore.OnePageInfo getOnePageInfo() {
        // Key for BookPageStore lookups; mBookId must be a decimal integer string, or
        // Integer.parseInt throws NumberFormatException.
        return new BookPageStore.OnePageInfo(Integer.parseInt(mBookId), mLabel, mPageNum);
    }

    private void initAdapter() {
        if (mExerciseChoiceAdapter == null) {
            mExerciseChoiceAdapter = new ExerciseChoiceAdapter(R.layout.item_exercise_choice);
            mRecyclerView.setAdapter(mExerciseChoiceAdapter);
            mExerciseChoiceAdapter.setEmptyView(mEmptyView);
            mExerciseChoiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });
            // A tap on rl_state toggles the question in the selection. A tap on the image opens
            // the question in the in-app browser at Config.USE_OPEN_QUESTION followed by its sid,
            // only when the sid is not empty.
            mExerciseChoiceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    BookExerciseBean.ListBean item = (BookExerciseBean.ListBean) adapter.getItem(position);
                    switch (view.getId()) {
                        case R.id.rl_state:
                            if (item != null) {
                                addOrCanal(item);
                            }
                            break;
                        case R.id.iv_img:
                            if (item != null && !TextUtils.isEmpty(item.getSid())) {
                                DXHWebBrowserAcitivy.show(ExerciseChoiceActivity.this, Config.USE_OPEN_QUESTION + item.getSid());
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * A successful result with questions replaces mBookExerciseBean, which the add-all button
     * uses. The adapter gets the result's list in both cases, so an empty page clears the old
     * cards. adapterOperView then updates the navigation for the page now shown.
     */
    @Override
    public void onLoadBookExerciseList(BookExerciseBean result) {
        if (result != null) {
            if (result.isSuccess()) {
                // An empty page shows the empty view in place of the last page's questions;
                // mBookExerciseBean keeps its previous state.
                if (result.getList() == null || result.getList().isEmpty()) {
                    mEmptyView.isShowEmptyView(true);
                } else {
                    mBookExerciseBean = result;
                }
                mExerciseChoiceAdapter.setNewData(result.getList());
                adapterOperView();
            } else {
                showNoResult();
            }
        } else {
            showNoResult();
        }
    }

    /**
     * Hides the bottom bar, so previous, next and publish are out of reach until a later load
     * succeeds.
     */
    private void showNoResult() {
        mLLBottomChose.setVisibility(View.GONE);
        mEmptyView.isShowEmptyView(true);
        mEmptyView.setNoMessageText(getString(R.string.dszd_error_empty_hint));
    }

    /**
     * Runs after a page loads, and records that page as the last one in BookPageStore.
     */
    private void adapterOperView() {
        // Previous is enabled by hasPre and next by a non-null getNext. The page text is rewritten
        // here because the previous/next buttons changed mLabel and mPageNum before the load.
        BookPageStore.OnePageInfo onePageInfo = getOnePageInfo();
        mLLBottomChose.setVisibility(View.VISIBLE);
        if (BookPageStore.INSTANCE.hasPre(onePageInfo)) {
            mTvPre.setEnabled(true);
        } else {
            mTvPre.setEnabled(false);
        }
        if (BookPageStore.INSTANCE.getNext(onePageInfo) != null) {
            mTvNext.setEnabled(true);
        } else {
            mTvNext.setEnabled(false);
        }
        mTvPageNum.setText(mLabel + "第" + mPageNum + "页");
        BookPageStore.INSTANCE.setLastPage(onePageInfo);
    }

    @Override
    public void onLoadError() {
        showNoResult();
    }

    /**
     * mSidList decides the direction of the toggle, then the grouped list is changed to match, so
     * the two collections stay in step.
     */
    public void addOrCanal(BookExerciseBean.ListBean bean) {
        if (mSidList.contains(bean.getSid())) {
            mSidList.remove(bean.getSid());
            removeHomeWork(bean);
        } else {
            mSidList.add(bean.getSid());
            addHomeWork(bean);
        }
        setNum();
        mExerciseChoiceAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the question to the group whose label and page match the page on screen; the page is
     * stored as a string, so mPageNum is converted before comparing. If no group matches,
     * addExerciseBean makes a new one. For example, with groups for pages 4 and 5 under label "",
     * choosing a question on page 5 appends it to that group, while a question on page 6 starts a
     * third group.
     */
    private void addHomeWork(BookExerciseBean.ListBean bean) {
        if (!mBeanArrayList.isEmpty()) {
            for (PublishDataBean.QuestsBean questsBean : mBeanArrayList) {
                if (questsBean.getLabel_name().equals(mLabel)
                        && questsBean.getPage_num().equals(String.valueOf(mPageNum))) {
                    mIsContains = true;
                    PublishDataBean.QuestsBean.ListBean listBean = new PublishDataBean.QuestsBean.ListBean();
                    listBean.setDxh(bean.getDxh());
                    listBean.setSid(bean.getSid());
                    listBean.setBook_id(mBookId);
                    listBean.setIndex(bean.getTitle());
                    questsBean.getList().add(listBean);
                    break;
                }
            }
            if (!mIsContains) {
                addExerciseBean(bean);
            }
        } else {
            addExerciseBean(bean);
        }
        mIsContains = false;
    }

    /**
     * Builds a one-question group for the current label and page, with its label position from
     * BookPageStore, and appends the group to mBeanArrayList.
     */
    private void addExerciseBean(BookExerciseBean.ListBean bean) {
        PublishDataBean.QuestsBean questsBean = new PublishDataBean.QuestsBean();
        List<PublishDataBean.QuestsBean.ListBean> list = new ArrayList<>();
        questsBean.setLabel_name(mLabel);
        questsBean.setPage_num(String.valueOf(mPageNum));
        questsBean.setLablePsition(BookPageStore.INSTANCE.getLablePosition(getOnePageInfo()));
        PublishDataBean.QuestsBean.ListBean listBean = new PublishDataBean.QuestsBean.ListBean();
        listBean.setDxh(bean.getDxh());
        listBean.setSid(bean.getSid());
        listBean.setBook_id(mBookId);
        listBean.setIndex(bean.getTitle());
        list.add(listBean);
        questsBean.setList(list);
        mBeanArrayList.add(questsBean);
    }

    /**
     * Questions are matched by dxh here, not by sid. With several groups, it finds the current
     * page's group: if that group holds more than one question, the one with the same dxh is
     * removed; if it holds only one, the whole group is dropped. With a single group, that group
     * is edited directly, and it is cleared when one question is left.
     */
    private void removeHomeWork(BookExerciseBean.ListBean bean) {
        if (mBeanArrayList.size() > 1) {
            for (PublishDataBean.QuestsBean questsBean : mBeanArrayList) {
                if (questsBean.getLabel_name().equals(mLabel)
                        && questsBean.getPage_num().equals(String.valueOf(mPageNum))) {
                    List<PublishDataBean.QuestsBean.ListBean> list = questsBean.getList();
                    if (list.size() > 1) {
                        for (PublishDataBean.QuestsBean.ListBean listBean : list) {
                            if (listBean.getDxh().equals(bean.getDxh())) {
                                // Breaking right after the remove is needed: going on with the
                                // for-each after List.remove would throw
                                // ConcurrentModificationException.
                                list.remove(listBean);
                                break;
                            }
                        }
                    } else {
                        mBeanArrayList.remove(questsBean);
                    }
                    break;
                }
            }
        } else {
            List<PublishDataBean.QuestsBean.ListBean> list = mBeanArrayList.get(0).getList();
            if (list.size() > 1) {
                for (PublishDataBean.QuestsBean.ListBean listBean : list) {
                    if (listBean.getDxh().equals(bean.getDxh())) {
                        list.remove(listBean);
                        break;
                    }
                }
            } else {
                mBeanArrayList.clear();
            }
        }
    }

    /**
     * With a selection, the publish button gets layout weight 2 and shows the count, for example 3
     * chosen gives "发布作业 (已选题目3)"; with none, it gets weight 1 and plain text. Both cases keep
     * 10dp side margins.
     */
    private void setNum() {
        if (mSidList.size() > 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2);
            lp.leftMargin = SizeUtils.dp2px(this, 10);
            lp.rightMargin = SizeUtils.dp2px(this, 10);
            mTvPublish.setLayoutParams(lp);
            mTvPublish.setLayoutParams(lp);
            mTvPublish.setText("发布作业 (已选题目" + mSidList.size() + ")");
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lp.leftMargin = SizeUtils.dp2px(this, 10);
            lp.rightMargin = SizeUtils.dp2px(this, 10);
            mTvPublish.setLayoutParams(lp);
            mTvPublish.setText("发布作业");
        }
    }

    /**
     * Binds each question to a card. Images are requested at the screen width less 20dp of margin,
     * capped at 1080 px; for example, a 1440 px screen at density 3 gives 1440 − 60 = 1380, so
     * 1080 is requested.
     */
    private class ExerciseChoiceAdapter extends BaseQuickAdapter<BookExerciseBean.ListBean, BaseViewHolder> {
        private final int MAX_IMG_WIDTH = 1080;
        private int mImageWidth;

        private ExerciseChoiceAdapter(int layoutResId) {
            super(layoutResId);
            mImageWidth = ScreenUtils.getScreenWidth(ExerciseChoiceActivity.this)
                    - SizeUtils.dp2px(ExerciseChoiceActivity.this, 10) * 2;
        }

        private String resizeImgUrl(String url, int imageWidth) {
            return OSSUitls.getAdaterWidthUrl(url, imageWidth > MAX_IMG_WIDTH ? MAX_IMG_WIDTH : imageWidth);
        }

        @Override
        protected void convert(BaseViewHolder helper, BookExerciseBean.ListBean item) {
            ImageView ivImg = helper.getView(R.id.iv_img);
            ImageLoaderUitls.displayImage(ExerciseChoiceActivity.this, resizeImgUrl(item.getQuest(), mImageWidth), ivImg);
            helper.setText(R.id.tv_title, item.getTitle());
            // Registers both views so their taps reach onItemChildClick with the card's position.
            helper.addOnClickListener(R.id.rl_state);
            helper.addOnClickListener(R.id.iv_img);
            // The button state comes from mSidList at bind time, which is why every change to the
            // selection is followed by notifyDataSetChanged.
            if (mSidList.contains(item.getSid())) {
                helper.setVisible(R.id.tv_remove, true);
                helper.setGone(R.id.tv_add, false);
            } else {
                helper.setVisible(R.id.tv_add, true);
                helper.setGone(R.id.tv_remove, false);
            }
        }
    }
}
