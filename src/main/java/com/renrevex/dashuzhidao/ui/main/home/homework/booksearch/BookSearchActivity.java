/*
 * Shows book search results as a list of covers with subject, grade and name, taken either from a
 * book list passed in the intent or from a bar-code lookup made through BookSearchPresenter.
 * initData reads both extras. initView picks the empty-state text from the bar code and builds the
 * adapter, which renders any passed-in list at once. initLoad then starts the bar-code query,
 * whose result comes back through loadBooksSuccess. Every failure path ends in showNoResult.
 * Tapping a book opens its page list, and the camera link, shown only for bar-code searches, opens
 * the scan screen and closes this one.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.booksearch;

import android.content.Context;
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
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseMVPFrameActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.BookIndexBook;
import com.renrevex.dashuzhidao.ui.main.home.homework.bookbassistant.BookAssistantActivity;
import com.renrevex.dashuzhidao.ui.main.home.homework.bookpageList.BookPageListActivity;
import com.renrevex.dashuzhidao.util.ImageLoaderUitls;
import com.renrevex.dashuzhidao.util.OSSUitls;
import com.renrevex.dashuzhidao.util.UIUtils;

public class BookSearchActivity extends BaseMVPFrameActivity<BookSearchPresenter, BookSearchModel> implements BookSearchContract.View {

    /**
     * Intent extra key for the scanned bar code; when it is absent or empty, the screen only shows
     * the list passed under "BOOK_BEAN".
     */
    public static final String KEY_BAR_CODE="KEY_BAR_CODE";
    private BookIndexBook mBookIndexBook;
    /**
     * Starts empty, but initData overwrites it with getStringExtra, which is null when the extra
     * is missing; every check uses TextUtils.isEmpty, which treats null and "" alike.
     */
    private String mBarCode="";
    private RecyclerView mRecyclerView;
    private BookSearchAdapter mBookSearchAdapter;
    private TextView mTvNum;
    private LinearLayout mLinearLayoutResult;
    private LinearLayout mLinearLayoutNoResult;
    private TextView mTextViewCamera;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, false, false)));
    }

    @Override
    public void initData() {
        getToolBarManager().setCenterText("查找教辅");
        // Optional preloaded result; it is null unless the caller put a BookIndexBook under
        // "BOOK_BEAN".
        mBookIndexBook = (BookIndexBook) getIntent().getSerializableExtra("BOOK_BEAN");
        mBarCode = getIntent().getStringExtra(KEY_BAR_CODE);
    }

    @Override
    public void initLoad() {
        // Only a non-empty bar code triggers a network query; a screen opened with a passed-in
        // list makes no request.
        if (!TextUtils.isEmpty(mBarCode)){
            mPresenter.getBookSearchList(mBarCode);
        }
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.rv_book);
        mTvNum = findViewById(R.id.tv_book_num);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLinearLayoutResult = bind(R.id.lin_book);
        mLinearLayoutNoResult = bind(R.id.ll_book_sc_no_result);
        TextView textViewNotify = bind(R.id.tv_book_scan_notify);
        mTextViewCamera = bind(R.id.tv_book_scan_camera);
        // Depends on initData having set mBarCode first: a bar-code search shows the scan-empty
        // hint plus the camera link for scanning again, while a list-only screen shows the no-book
        // hint without the link.
        if (!TextUtils.isEmpty(mBarCode)){
            textViewNotify.setText(getString(R.string.dszd_sacn_empty_hint));
            mTextViewCamera.setVisibility(View.VISIBLE);
        }else {
            textViewNotify.setText(getString(R.string.dszd_no_book_hint));
            mTextViewCamera.setVisibility(View.GONE);
        }
        // Must stay after the binds above, because initAdapter may call loadBooksSuccess, which
        // touches the result and no-result layouts.
        initAdapter();
    }

    @Override
    public void initListener() {
        mTextViewCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes this screen, so going back from the scanner does not return to
                // the old results.
                UIUtils.startLFTActivity(BookSearchActivity.this,BookAssistantActivity.class);
                finish();
            }
        });
    }

    private void initAdapter() {
        // Guard so the adapter and its click listener are created once, even if initAdapter is
        // called again.
        if (mBookSearchAdapter == null) {
            mBookSearchAdapter = new BookSearchAdapter(R.layout.item_book_search);
            if (mBookIndexBook!=null){
                // Fills the adapter before it is attached, so a passed-in list appears without any
                // request.
                loadBooksSuccess(mBookIndexBook);
            }
            mRecyclerView.setAdapter(mBookSearchAdapter);
            mBookSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    BookIndexBook.ListBean listBean = (BookIndexBook.ListBean) adapter.getItem(position);
                    // getItem can return null for a position outside the data, so the click is
                    // ignored rather than opening a page list without an id.
                    if (mBookSearchAdapter != null && listBean != null) {
                        BookPageListActivity.startBookPageListActivity(BookSearchActivity.this,listBean.getId());
                    }
                }
            });

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_search;
    }


    @Override
    public void loadBooksSuccess(BookIndexBook bookIndexBook) {
        // A null bean, an isSuccess() of false, and a null or empty list all lead to the same
        // no-result panel; only a non-empty list shows results.
        if (bookIndexBook != null ){
            if (bookIndexBook.isSuccess()){
                if (bookIndexBook.getList() == null || bookIndexBook.getList().isEmpty()){
                    showNoResult();
                }else{
                    mLinearLayoutResult.setVisibility(View.VISIBLE);
                    mLinearLayoutNoResult.setVisibility(View.GONE);
                    // The count comes from the list size; for example, three books give "为您找到3本书".
                    mTvNum.setText("为您找到"+bookIndexBook.getList().size()+"本书");
                    // setNewData replaces the previous list rather than appending to it.
                    mBookSearchAdapter.setNewData(bookIndexBook.getList());
                    mBookSearchAdapter.notifyDataSetChanged();
                }
            }else {
                showNoResult();
            }
        }else {
            showNoResult();
        }
    }

    @Override
    public void onLoadError() {
        showNoResult();
    }

    private void showNoResult(){
        mLinearLayoutResult.setVisibility(View.GONE);
        mLinearLayoutNoResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void uploadCoverSuccess(BaseBean baseBean) {

    }


    public class BookSearchAdapter extends BaseQuickAdapter<BookIndexBook.ListBean, BaseViewHolder> {

        /**
         * Four covers per screen width; this sets only the cover size, since the layout manager is
         * a vertical LinearLayoutManager.
         */
        private int colunm=4;//一行的数量
        private int mScreenWidth;
        private int mCoverWidth;
        private int mCoverHeight;

        private BookSearchAdapter(int layoutResId) {
            super(layoutResId);
            setImageSize(BookSearchActivity.this);

        }

        /**
         * Integer maths: on a 1080-pixel-wide screen the cover is 1080 / 4 = 270 wide and 270 * 4
         * / 3 = 360 high, a 3:4 portrait shape; widths not divisible by 4 round down.
         */
        private void setImageSize(Context context){
            mScreenWidth = ScreenUtils.getScreenWidth(context);
            mCoverWidth = mScreenWidth / colunm;
            mCoverHeight = mCoverWidth * 4 / 3;

        }

        @Override
        protected void convert(BaseViewHolder helper, BookIndexBook.ListBean item) {

            ImageView imageView = helper.getView(R.id.iv_ope_book);
            // Each recycled row gets the fixed cover size applied again before its image loads.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = mCoverWidth;
            layoutParams.height = mCoverHeight;
            imageView.setLayoutParams(layoutParams);
            ImageLoaderUitls.displayImage(mContext, OSSUitls.resizeImage(item.getImage(),50), imageView);
            helper.setText(R.id.tv_ope_subject,item.getSubject());
            helper.setText(R.id.tv_ope_grade,item.getGrade());
            // Joins name and edition; for example, name "Math" and edition "A" show as "Math(A)".
            helper.setText(R.id.tv_book_version,item.getName()+"("+item.getEdition()+")");

        }
    }

}
