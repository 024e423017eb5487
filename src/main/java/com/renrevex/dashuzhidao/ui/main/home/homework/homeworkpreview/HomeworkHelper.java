/*
 * Builds the summary header placed above the homework preview list from a HomeworkPreviewBean.
 * getHeadView inflates the head layout into a new LinearLayout wrapper and fills a nested list
 * with one row per question group. It then fills the book, subject, teacher remarks and send time
 * from the bean's homework part. The book cover is sized from the screen width and opens a full
 * image preview when tapped. HomeworkPageAdapter only binds the two text fields of each nested
 * row.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.homeworkpreview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevex.daoxuehaoutils.ScreenUtils;
import com.renrevex.daoxuehaoutils.SizeUtils;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.HomeworkPageBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.HomeworkPreviewBean;
import com.renrevex.dashuzhidao.util.ImageLoaderUitls;
import com.renrevex.dashuzhidao.util.OSSUitls;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.view.ImgPreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeworkHelper {

    public static View getHeadView(Context context, HomeworkPreviewBean topBean) {
        // Rows for the nested list, one per entry of topBean.getQuestion(), kept in the same
        // order.
        List<HomeworkPageBean> pageBeanList = new ArrayList<>();
        LinearLayout root = new LinearLayout(context);
        // Inflated with a null parent, so the wrapper's addView call below supplies the layout
        // params: match_parent width, wrap_content height.
        View headView = LayoutInflater.from(context).inflate(R.layout.item_homework_preview_head, null);
        root.addView(headView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView ivOpeBook = headView.findViewById(R.id.iv_ope_book);
        TextView tvBookInfo = headView.findViewById(R.id.tv_book_info);
        TextView tvGrade = headView.findViewById(R.id.tv_ope_grade);
        TextView subject = headView.findViewById(R.id.tv_book_subject);
        TextView teacherReview = headView.findViewById(R.id.tv_teacher_review);
        TextView tvSendTime = headView.findViewById(R.id.tv_send_time);
        LinearLayout linTeacherReview = headView.findViewById(R.id.lin_teacher_review);
        TextView tvPageTotal = headView.findViewById(R.id.tv_page_total);
        RecyclerView rvHomeworkQue = headView.findViewById(R.id.rv_homework_que);
        rvHomeworkQue.setLayoutManager(new LinearLayoutManager(context));

        // Each group's page label and question labels go into a HomeworkPageBean, and the adapter
        // shows its title and subTitle fields.
        for (int i = 0; i < topBean.getQuestion().size(); i++) {
            HomeworkPreviewBean.QuestionBean questionBean = topBean.getQuestion().get(i);
            pageBeanList.add(new HomeworkPageBean(questionBean.getPageLabel(), questionBean.getQuestionLabels()));
        }
        rvHomeworkQue.setAdapter(new HomeworkPageAdapter(R.layout.item_homework_page, pageBeanList));

        HomeworkPreviewBean.HomeworkBean homeworkBean = topBean.getHomework();
        // The total shown comes from the homework summary's count, not from the number of rows
        // built above.
        tvPageTotal.setText("题目列表" + "(共" + homeworkBean.getQuestCount() + "题" + ")");
        tvGrade.setText(homeworkBean.getTitle());
        tvBookInfo.setText(homeworkBean.getSubtitle());
        tvSendTime.setText("发布时间：" + homeworkBean.getSendTime());

        // With no subject color, the drawable keeps neither a color nor a radius, so the subject
        // label gets an empty background.
        GradientDrawable drawable = new GradientDrawable();
        if (homeworkBean.getSubjectColor() != null) {
            // Color.parseColor throws IllegalArgumentException for text it cannot parse as a
            // color, such as a malformed hex value.
            drawable.setColor(Color.parseColor(homeworkBean.getSubjectColor()));
            drawable.setCornerRadius(SizeUtils.dp2px(context, 30));
        }
        subject.setBackgroundDrawable(drawable);
        subject.setText(homeworkBean.getSubjectName());

        // Blank or whitespace-only remarks hide the whole teacher review row; other remarks are
        // shown untrimmed.
        if (TextUtils.isEmpty(homeworkBean.getRemarks().trim())) {
            linTeacherReview.setVisibility(View.GONE);
        } else {
            teacherReview.setText(homeworkBean.getRemarks());
        }

        // On a 1080 px wide screen the width is 270 and the height is 4 * 270 / 3 = 360.
        // Multiplying before dividing keeps the integer rounding to a single step.
        int imgWidth = ScreenUtils.getScreenWidth(context) / 4;
        int imgHeight = 4 * imgWidth / 3;//按图书封面比例设置
        ViewGroup.LayoutParams lp = ivOpeBook.getLayoutParams();
        lp.width = imgWidth;
        lp.height = imgHeight;
        ivOpeBook.setLayoutParams(lp);
        // The header loads the cover through OSSUitls.resizeImage with 55, while the tap below
        // passes the plain cover URL to the preview screen.
        ImageLoaderUitls.displayImage(context, OSSUitls.resizeImage(homeworkBean.getBookCover(), 55), ivOpeBook);

        ivOpeBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImgPreviewActivity.class);
                intent.putExtra("key-images", homeworkBean.getBookCover());
                UIUtils.startLFTActivity(context, intent);
            }
        });

        // Returns the wrapper, not the inflated layout, so callers get the view with the params
        // set above.
        return root;
    }

    /**
     * The constructor is private, so only the enclosing helper creates this adapter, binding rows
     * into item_homework_page.
     */
    public static class HomeworkPageAdapter extends BaseQuickAdapter<HomeworkPageBean, BaseViewHolder> {

        private HomeworkPageAdapter(int layoutResId, List<HomeworkPageBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeworkPageBean item) {
            helper.setText(R.id.tv_home_title, item.title);
            helper.setText(R.id.tv_home_sub_title, item.subTitle);
        }
    }
}
