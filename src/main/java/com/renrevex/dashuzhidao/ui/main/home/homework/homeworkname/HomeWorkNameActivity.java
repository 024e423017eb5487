/*
 * Collects a homework name and note from the user, then forwards them to the publish scope screen
 * together with the book id and exercise list received from the previous screen. initData reads
 * the intent extras and today's date, and initView uses those fields to prefill the name, so
 * initView relies on initData having run first; otherwise the fields still hold their empty
 * defaults. The next button handler copies the trimmed text and the untouched book id and exercise
 * list into a new intent.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.homeworkname;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.frame.ui.base.BaseActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.PublishDataBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.publish.PublishScopeActivity;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Description:  作业名称页面
 */
public class HomeWorkNameActivity extends BaseActivity {

    private EditText mEtName;
    private EditText mEtNote;
    private String mBookName = "";
    private String mBookId = "";
    /**
     * Arrives as a Serializable extra and is passed on unchanged under the same key; this screen
     * never reads its contents.
     */
    private ArrayList<PublishDataBean.QuestsBean> mBeanArrayList;
    /**
     * Extra keys under which the trimmed name and note reach PublishScopeActivity.
     */
    public static final String HOMEWORK_NAME = "HOMEWORK_NAME";
    public static final String HOMEWORK_NOTE = "HOMEWORK_NOTE";
    private String mDate = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, true, false)));
        setContentView(R.layout.activity_homework_name);
    }

    @Override
    public void initData() {
        getToolBarManager().setCenterText("设置作业名称");
        mBookName = getIntent().getStringExtra("KEY_BOOK_NAME");
        mBookId = getIntent().getStringExtra("KEY_BOOK_ID");
        mBeanArrayList = (ArrayList<PublishDataBean.QuestsBean>) getIntent().getSerializableExtra("KEY_ARRAY_EXER");
        // Today's date as a four-digit year, month and day joined by hyphens, in the device's
        // default locale; it becomes the prefix of the suggested name.
        mDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Override
    public void initView() {
        mEtName = findViewById(R.id.et_homework_name);
        mEtNote = findViewById(R.id.et_homework_note);
        // The parts are joined with no separators, so a book named 数学 gives the date, then 数学,
        // then 作业, all run together.
        mEtName.setText(mDate + mBookName + "作业");

        // setFilters replaces the whole filter array, so any filter the fields had before this
        // call no longer applies, only the emoji filter.
        mEtName.setFilters(new InputFilter[]{Util.emojiFilter});
        mEtNote.setFilters(new InputFilter[]{Util.emojiFilter});
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    /**
     * Only the next button is handled; the name and note are sent even when they are empty after
     * trimming, with no check here.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_homework_next:
                Intent publishIntent = new Intent(this, PublishScopeActivity.class);
                Bundle bundle = new Bundle();
                publishIntent.putExtra(HOMEWORK_NAME, mEtName.getText().toString().trim());
                publishIntent.putExtra(HOMEWORK_NOTE, mEtNote.getText().toString().trim());
                publishIntent.putExtra("KEY_BOOK_ID", mBookId);
                // The exercise list goes through a separate Bundle that putExtras merges into the
                // intent, alongside the plain string extras.
                bundle.putSerializable("KEY_ARRAY_EXER", mBeanArrayList);
                publishIntent.putExtras(bundle);
                UIUtils.startLFTActivity(this, publishIntent);
                break;
        }
    }
}
