/*
 * Shows one book's pages in a five-column grid grouped under label headings, and records which
 * page the user opens. The book id arrives as an intent extra, initListener asks the presenter to
 * load it, and onLoadBookPageListSuccess flattens the returned label groups into
 * mSectionArrayList, adds a header with the book's cover and details, and refreshes
 * BookPageAdapter. Tapping a page stores it as the book's last page in BookPageStore and opens
 * ExerciseChoiceActivity with the current question and id selections, which come back through
 * onActivityResult. The adapter disables the index text of the stored last page, and onResume
 * rebinds so that mark follows the latest tap.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.bookpageList;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.renrevex.dashuzhidao.data.store.BookPageStore;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseMVPFrameActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.BookPageBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.BookPageSection;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.PublishDataBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.exercisechoice.ExerciseChoiceActivity;
import com.renrevex.dashuzhidao.util.ImageLoaderUitls;
import com.renrevex.dashuzhidao.util.OSSUitls;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.view.EmptyView;
import com.renrevex.dashuzhidao.view.ImgPreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class BookPageListActivity extends BaseMVPFrameActivity<BookPageListPresenter, BookPageListModel>
        implements BookPageListContract.View {

    private static final String KEY_BOOK_ID = "KEY_BOOK_ID";

    /**
     * Builds an explicit intent carrying the book id under KEY_BOOK_ID, which initData reads back.
     */
    public static void startBookPageListActivity(Activity activity, String bookId) {
        Intent intent = new Intent();
        intent.putExtra(KEY_BOOK_ID, bookId);
        intent.setClass(activity, BookPageListActivity.class);
        activity.startActivity(intent);
    }

    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private BookPageAdapter mBookPageAdapter;
    private BookPageBean mBookPageBean;

    /**
     * Flat list shared with the adapter: a header entry for each page label, followed by that
     * label's pages in server order; the shown code only appends to it.
     */
    private List<BookPageSection> mSectionArrayList = new ArrayList<>();

    /**
     * Both selection lists are passed to ExerciseChoiceActivity on every tap and replaced by its
     * result under RERUEST_ARRAY_EXER, so choices carry over from page to page.
     */
    private ArrayList<String> mSidList = new ArrayList<>();
    /**
     * Set from the intent in initData and reused by every retry request.
     */
    private String mBookId = "";

    private ArrayList<PublishDataBean.QuestsBean> mBeanArrayList = new ArrayList<>();//选择的题库


    @Override
    protected int getLayoutId() {
        return R.layout.activity_page_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, true, false)));
    }

    @Override
    public void initData() {

        getToolBarManager().setCenterText("请选择页码");

        mBookId = getIntent().getStringExtra(KEY_BOOK_ID);
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.rv_page_list);
        mEmptyView = new EmptyView(this, mRecyclerView);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Splits the width left over after five 45dp cells across the five columns and halves it;
        // e.g. 1080px at density 3 gives (1080 - 5*135) / 5 / 2 = 40 with integer division.
        int distance = (ScreenUtils.getScreenWidth(this) - SizeUtils.dp2px(this, 45.0F) * 5) / 5 / 2;
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(distance));

        // Retrying from the empty view reruns the same presenter request as initListener.
        mEmptyView.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initListener();
            }
        });

        // The adapter is attached before any data arrives, so its empty view can show the loading
        // or error state.
        initAdapter();
    }

    @Override
    public void initListener() {
        mPresenter.getBookPageList(mBookId);
    }

    /**
     * The inflated view has no parent, so its XML layout params are dropped. The wrapper gives it
     * match-parent width and wrap-content height inside the adapter header.
     */
    private void addHeadView(final BookPageBean bookPageBean) {

        LinearLayout headerLayout = new LinearLayout(this);
        View headView = LayoutInflater.from(this).inflate(R.layout.item_book_page_header, null);
        headerLayout.addView(headView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mBookPageAdapter.addHeaderView(headerLayout);
        TextView tv_book_title = headView.findViewById(R.id.tv_book_title);
        TextView tv_book_info = headView.findViewById(R.id.tv_book_info);
        TextView tv_book_dxh = headView.findViewById(R.id.tv_book_dxh);

        TextView tv_header_hint = headView.findViewById(R.id.tv_header_hint);

        // Subject and grade are joined with a single space character.
        String title = bookPageBean.getSubject() + ' ' + bookPageBean.getGrade();

        tv_book_title.setText(title);
        tv_book_info.setText(bookPageBean.getName() + '(' + bookPageBean.getEdition() + ')');

        tv_header_hint.setText(Html.fromHtml("<font color='#EB6100'>&#xe64a;</font> " +
                "表示该页有重点题, 推荐您重点复习"));

        // The cover is a quarter of the screen width with a 3:4 aspect; a 1080px screen gives 270
        // by 360.
        int bookImageWidth = ScreenUtils.getScreenWidth(this) / 4;
        int bookImageHeight = bookImageWidth * 4 / 3;
        ImageView iv_book = headView.findViewById(R.id.iv_book);
        ViewGroup.LayoutParams layoutParams = iv_book.getLayoutParams();
        layoutParams.width = bookImageWidth;
        layoutParams.height = bookImageHeight;
        iv_book.setLayoutParams(layoutParams);
        // The thumbnail loads a resized image URL, while the preview below gets the unmodified
        // getImage value.
        ImageLoaderUitls.displayImage(this, OSSUitls.resizeImage(bookPageBean.getImage(), 55), iv_book);

        iv_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BookPageListActivity.this, ImgPreviewActivity.class);
                intent.putExtra("key-images", bookPageBean.getImage());
                UIUtils.startLFTActivity(BookPageListActivity.this, intent);
            }
        });


    }

    private void initAdapter() {
        // The guard keeps a single adapter for the activity's lifetime.
        if (mBookPageAdapter == null) {
            // Headers and pages share one layout; convertHead hides the page frame and convert
            // hides the title.
            mBookPageAdapter = new BookPageAdapter(R.layout.item_book_page, R.layout.item_book_page, mSectionArrayList);

            mRecyclerView.setAdapter(mBookPageAdapter);
            mBookPageAdapter.setEmptyView(mEmptyView);

            mBookPageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    BookPageSection pageSection = (BookPageSection) adapter.getItem(position);
                    // Header rows and null items are ignored, so only real pages open the exercise
                    // screen.
                    if (pageSection == null || pageSection.isHeader) {
                        return;
                    }

                    //进入下一页
                    BookPageStore.OnePageInfo onePageInfo = new BookPageStore.OnePageInfo(Integer.parseInt(mBookPageBean.getId()), pageSection.t.getPageLabel(), pageSection.t.getPageNum());
                    // Integer.parseInt throws NumberFormatException for a non-numeric book id;
                    // convert compares against the stored entry when it rebinds.
                    BookPageStore.INSTANCE.setLastPage(onePageInfo);

                    // The current selection lists go out with every tap and are replaced when
                    // onActivityResult gets RERUEST_ARRAY_EXER.
                    ExerciseChoiceActivity.start(BookPageListActivity.this, mBookPageBean.getSubject(), mBookPageBean.getId(),
                            pageSection.t.getPageNum(), pageSection.t.getPageLabel(), mBeanArrayList, mSidList);
                }
            });

        }
    }

    private void getData(List<BookPageBean.PageLabelListBean> pageLabelList) {

        // A null or empty list adds nothing, leaving the adapter data unchanged.
        if (pageLabelList == null || pageLabelList.isEmpty()) {
            return;
        }

        // Labels "A" with pages 1 and 2 and "B" with no pages become [header A, page 1, page 2,
        // header B]; a label with no pages still gets its header.
        for (int i = 0; i < pageLabelList.size(); i++) {
            mSectionArrayList.add(new BookPageSection(true, pageLabelList.get(i).getPageLabel()));

            List<BookPageBean.PageLabelListBean.PageListBean> pageList = pageLabelList.get(i).getPageList();

            if (pageList != null && !pageList.isEmpty()) {

                for (BookPageBean.PageLabelListBean.PageListBean pageListBean : pageList) {

                    // Each page is stamped with its group's label, because convert and the click
                    // handler match pages on label plus page number.
                    pageListBean.setPageLabel(pageLabelList.get(i).getPageLabel());

                    mSectionArrayList.add(new BookPageSection(pageListBean));
                }

            }
        }

    }

    @Override
    public void onLoadBookPageListSuccess(BookPageBean bookPageBean) {

        // A null bean and a bean that is not successful both fall through to the refresh-hint
        // error state.
        if (bookPageBean != null) {
            if (bookPageBean.isSuccess()) {
                mEmptyView.isShowEmptyView(false);

                // Clicks and convert read the book id from the field.
                mBookPageBean = bookPageBean;

                // A successful response with no labels shows the empty view without changing its
                // message text.
                if (bookPageBean.getPageLabelList() == null || bookPageBean.getPageLabelList().isEmpty()) {
                    mEmptyView.isShowEmptyView(true);
                } else {
                    // The whole bean is cached in BookPageStore before the list is built.
                    BookPageStore.INSTANCE.setOneBookInfo(bookPageBean);

                    getData(bookPageBean.getPageLabelList());
                    addHeadView(bookPageBean);

                    // A full refresh is used because the list and the header change together.
                    mBookPageAdapter.notifyDataSetChanged();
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
        onErrorViewHint();
    }

    private void onErrorViewHint() {
        // Sets the refresh hint text before showing the view, so the empty view reads as an error.
        mEmptyView.setNoMessageText(getString(R.string.dszd_error_refresh_hint));
        mEmptyView.isShowEmptyView(true);
    }

    /**
     * Adds spacing around grid cells using the gap computed in initView.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        private SpacesItemDecoration(int space) {
            this.spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Position 0 gets no offset; after a load it is the adapter header with the book
            // details.
            if (parent.getChildLayoutPosition(view) != 0) {
                // Left is added to any existing offset, while bottom is overwritten.
                outRect.left += spacing;
                outRect.bottom = spacing;
            }

        }
    }

    public class BookPageAdapter extends BaseSectionQuickAdapter<BookPageSection, BaseViewHolder> {

        private BookPageAdapter(int layoutResId, int sectionHeadResId, List<BookPageSection> data) {
            super(layoutResId, sectionHeadResId, data);
        }

        public Integer getItemPosition(BookPageStore.OnePageInfo onePageInfo) {

            if (onePageInfo == null) {
                return null;
            }

            for (int i = 0; i < mSectionArrayList.size(); i++) {
                BookPageSection bookPageSection = mSectionArrayList.get(i);

                if (!bookPageSection.isHeader) {
                    if (bookPageSection.t.getPageLabel().equals(onePageInfo.label) && bookPageSection.t.getPageNum() == onePageInfo.page) {
                        return i;
                    }
                }
            }

            return null;
        }

        @Override
        protected void convertHead(BaseViewHolder helper, BookPageSection item) {
            // Header rows show the label text and hide the page cell.
            helper.setText(R.id.tv_page_title, item.header);
            helper.setGone(R.id.fl_page, false);

        }

        @Override
        protected void convert(BaseViewHolder helper, BookPageSection item) {
            BookPageBean.PageLabelListBean.PageListBean pageBean = item.t;
            // Page rows hide the label title and show the page number.
            helper.setGone(R.id.tv_page_title, false);

            helper.setText(R.id.tv_page_index, String.valueOf(pageBean.getPageNum()));
            TextView textView = helper.getView(R.id.tv_page_index);

            // Looks up the last page recorded for this book; parsing the id has the same
            // NumberFormatException case as the click handler.
            BookPageStore.OnePageInfo onePageInfo = BookPageStore.INSTANCE.getLastPage(Integer.parseInt(mBookPageBean.getId()));

            // Only the cell whose label and page number both match the stored page is disabled;
            // every other cell is re-enabled, because recycled holders keep their previous state.
            if (onePageInfo != null &&
                    pageBean.getPageLabel().equals(onePageInfo.label) && pageBean.getPageNum() == onePageInfo.page) {
                textView.setEnabled(false);
            } else {
                textView.setEnabled(true);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinding on resume moves the disabled mark to the page tapped just before leaving.
        if (mBookPageAdapter != null) {
            mBookPageAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked; both lists are replaced with what the exercise screen
        // returned.
        if (requestCode == ExerciseChoiceActivity.RERUEST_ARRAY_EXER) {
            mBeanArrayList = (ArrayList<PublishDataBean.QuestsBean>) data.getSerializableExtra("KEY_ARRAY_EXER");
            mSidList = data.getStringArrayListExtra("KEY_ARRAY_SID");
        }

    }
}
