/*
 * Runs the book assistant screen, which shows a three-column grid of recently used books and lets
 * the user search by typed keyword or by scanning a barcode. The activity is the MVP view. Each
 * onResume asks the presenter for recent books, and the answer comes back through
 * onLoadRecentBooks, which fills the grid or shows the empty hint. A typed search goes through the
 * presenter, and its result arrives in onLoadBookSearchSuccess, which opens the search screen. A
 * scan goes through the camera permission and the capture activity, and the result returns in
 * onActivityResult. Tapping a grid item opens that book's page list.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.bookbassistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevex.daoxuehaoutils.ScreenUtils;
import com.renrevex.daoxuehaoutils.SizeUtils;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseMVPFrameActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.BookIndexBook;
import com.renrevex.dashuzhidao.ui.main.home.homework.bookpageList.BookPageListActivity;
import com.renrevex.dashuzhidao.ui.main.home.homework.booksearch.BookSearchActivity;
import com.renrevex.dashuzhidao.util.ImageLoaderUitls;
import com.renrevex.dashuzhidao.util.OSSUitls;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.view.EmptyView;
import com.renrevex.dashuzhidao.view.ToastMgr;
import com.gyf.barlibrary.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.functions.Action1;

public class BookAssistantActivity extends BaseMVPFrameActivity<BookAssistantPresenter, BookAssistantModel> implements BookAssistantContract.View {
    /**
     * Request code for the capture activity; onActivityResult only acts on results that carry this
     * code.
     */
    private static final int REQUEST_CODE_SCAN = 0x0100;
    /**
     * Extra key under which the whole search result is handed to the search screen.
     */
    public static final String BOOK_BEAN = "BOOK_BEAN";
    private BookRecentGridAdaper mBookRecentGridAdaper;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private EditText mSearchName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(false, true, false)));
        // Colours the system navigation bar with the app's main colour.
        ImmersionBar.with(this).navigationBarColor(R.color.main).init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_assistant;
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.rv_recent);
        mSearchName = findViewById(R.id.et_search);
        mEmptyView = new EmptyView(this, mRecyclerView);

        //grid竖向layout
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        // Items get 5dp on the top, left and right and 10dp below, so neighbouring cells sit 10dp
        // apart across and 15dp apart down.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(SizeUtils.dp2px(this, 5), SizeUtils.dp2px(this, 10)));
        mRecyclerView.setLayoutManager(manager);

        mEmptyView.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying from the empty view just reruns onResume, which asks the presenter for
                // the recent books again.
                BookAssistantActivity.this.onResume();
            }
        });


        mSearchName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                //按下了搜索键或者回车键
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    BookAssistantActivity.this.searchBook();
                }
                // Returns true for every action, so the field consumes all editor actions, not
                // only search.
                return true;
            }
        });
        initAdapter();
    }


    /**
     * Handles taps on the back button, the search text button and the scan area.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The keyboard is hidden before finishing so it doesn't stay open over the screen
                // underneath.
                UIUtils.hideSoftInput(this);
                this.finish();
                break;
            case R.id.tv_search:
                this.searchBook();
                break;
            case R.id.lin_scan:
                grantCamera(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // The capture screen opens only when the camera permission is granted; a
                        // refusal does nothing.
                        if (aBoolean) {
                            UIUtils.startCaptureActivity(BookAssistantActivity.this, REQUEST_CODE_SCAN);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Trims the keyword first, so input of only spaces such as "   " becomes empty and sends no
     * request.
     */
    private void searchBook() {
        String keyword = mSearchName.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)){
            mPresenter.getBookSearchList(keyword);
        }
    }


    private void initAdapter() {
        // The null check means the adapter, empty view and click listener are set up only once,
        // however often this runs.
        if (mBookRecentGridAdaper == null) {
            mBookRecentGridAdaper = new BookRecentGridAdaper(R.layout.item_book);
            mRecyclerView.setAdapter(mBookRecentGridAdaper);
            mBookRecentGridAdaper.setEmptyView(mEmptyView);
            mBookRecentGridAdaper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    BookIndexBook.ListBean book = mBookRecentGridAdaper.getItem(position);
                    // Null items are ignored, so a tap on a position with no book opens nothing.
                    if (mBookRecentGridAdaper != null && book != null) {
                        BookPageListActivity.startBookPageListActivity(BookAssistantActivity.this, book.getId());
                    }
                }
            });
        }
    }


    @Override
    public void onLoadBookSearchSuccess(BookIndexBook bookIndexBook) {
        // The field is cleared before the search screen opens, so it is empty when the user comes
        // back.
        mSearchName.setText("");
        Intent intent = new Intent(this, BookSearchActivity.class);
        intent.putExtra(BOOK_BEAN, bookIndexBook);
        UIUtils.startLFTActivity(this, intent);
    }

    @Override
    public void onLoadRecentBooks(BookIndexBook bookIndexBook) {
        if (bookIndexBook != null) {
            // The empty view is hidden first and shown again below when the response holds no
            // books.
            mEmptyView.isShowEmptyView(false);
            if (bookIndexBook.getList() != null && !bookIndexBook.getList().isEmpty()) {
                // setNewData replaces the whole grid, so books from an earlier load never stay
                // alongside new ones.
                mBookRecentGridAdaper.setNewData(bookIndexBook.getList());
                mBookRecentGridAdaper.notifyDataSetChanged();
            } else {
                // A list that is null or empty gives the same hint as a null response.
                onErrorViewHint();
            }
        } else {
            onErrorViewHint();
        }
    }

    private void onErrorViewHint() {
        mEmptyView.setNoMessageText(this.getString(R.string.dszd_error_empty_hint));
        mEmptyView.isShowEmptyView(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the recent list reloads whenever the user returns to this
        // screen.
        mPresenter.getRecentBooks();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            // The scanned text is read from the "bc_qrcode" extra set by the capture screen.
            String code = data.getStringExtra("bc_qrcode");

            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher = pattern.matcher(code);
            // matches() needs the whole string to be digits: "9787111" passes, while "ISBN9787" or
            // a QR link fails and shows the toast asking for a barcode.
            if (matcher.matches()){
                Intent intent = new Intent(this, BookSearchActivity.class);
                // The digits are passed as a barcode under "KEY_BAR_CODE" with a plain
                // startActivity, not the route used for keyword results.
                intent.putExtra("KEY_BAR_CODE", code);
                startActivity(intent);
            } else {
                ToastMgr.builder.show("请扫描条形码");
            }
        }
    }

    /**
     * Grid adapter for recent books. Cover sizes are worked out once when the adapter is built and
     * then applied to every cell.
     */
    public class BookRecentGridAdaper extends BaseQuickAdapter<BookIndexBook.ListBean, BaseViewHolder> {
        private int colunm = 3;
        private int mScreenWidth = ScreenUtils.getScreenWidth(BookAssistantActivity.this);
        /**
         * Splits the screen width into three equal columns after taking off three 19dp gaps. At
         * 1080px wide and density 3, 19dp is 57px, so (1080 - 171) / 3 = 303px.
         */
        private int mCoverWidth = (mScreenWidth - colunm * (space(BookAssistantActivity.this))) / colunm;
        /**
         * The height is 4/3 of the width, done in integer maths: 303 * 4 / 3 = 404px.
         */
        private int mCoverHeight = mCoverWidth * 4 / 3;

        private BookRecentGridAdaper(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        private int space(Context context) {
            return SizeUtils.dp2px(context, 19);
        }

        @Override
        protected void convert(BaseViewHolder helper, BookIndexBook.ListBean item) {
            // The size is set on every bind, so a recycled view always ends up with the computed
            // cover size.
            RoundedImageView bookCover = helper.getView(R.id.img_book_cover);
            ViewGroup.LayoutParams lp = bookCover.getLayoutParams();
            lp.width = mCoverWidth;
            lp.height = mCoverHeight;
            bookCover.setLayoutParams(lp);
            // The image address is passed through the resize helper with 50 before loading.
            ImageLoaderUitls.displayImage(mContext, OSSUitls.resizeImage(item.getImage(), 50), bookCover);
            helper.setText(R.id.tv_book_subject, item.getSubject());
            helper.setText(R.id.tv_book_grade, item.getGrade());
            // The edition is added in brackets only when it is non-empty, e.g. name "Math" and
            // edition "A" give "Math(A)".
            if (!TextUtils.isEmpty(item.getEdition())) {
                helper.setText(R.id.tv_book_name, item.getName() + "(" + item.getEdition() + ")");
            } else {
                helper.setText(R.id.tv_book_name, item.getName());
            }
        }
    }


    /**
     * Adds fixed offsets to every item. The constructor takes the side spacing first and the
     * bottom spacing second.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int updown;
        private int space;

        private SpacesItemDecoration(int space, int updown) {
            this.space = space;
            this.updown = updown;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = updown;

        }

    }
}
