/*
 * Lets a teacher pick one or more classes, grouped under grade headers, and publish a homework to
 * them. The activity asks AllClassesPresenter for the class list, and AllClassesModel fetches it
 * over HTTP. The result comes back through onLoadClassList, which flattens it into
 * mClassSectionList for the three-column grid. Tapping a class toggles its id in mSelectedIds, the
 * id list that arrives in the launching intent and is returned on back press. Publishing joins
 * those ids with commas and sends them along with the four PUBLISH_DATA values.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.allclasses;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevex.daoxuehaoutils.SizeUtils;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseMVPFrameActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.ui.main.MainActivity;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean.ClassBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean.ClassSection;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.view.EmptyView;
import com.renrevex.dashuzhidao.view.ToastMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * [选择发布作业的班级页面]
 */
public class AllClassesActivity extends BaseMVPFrameActivity<AllClassesPresenter, AllClassesModel> implements AllClassesContract.View {

    private RecyclerView mRecyclerView;
    /**
     * Flat list holding a header entry for each grade followed by that grade's classes. The
     * adapter is built on this same list object, so getData only appends to it and then notifies.
     */
    private List<ClassSection> mClassSectionList = new ArrayList<>();
    /**
     * Ids of the chosen classes, kept as strings. Clicks, convert and getPublishId all read or
     * change this one list, and onBackPressed hands it back to the caller.
     */
    private ArrayList<String> mSelectedIds;
    private TextView mTvPublish;
    private EmptyView mEmptyView;
    private AllClassesAdapter mAllClassesAdapter;
    private ArrayList<String> mPublishData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, true, false)));
    }

    @Override
    public void initData() {
        getToolBarManager().setCenterText("选择发布作业的班级");
        // The caller's earlier selection is taken over as the starting state, so classes already
        // chosen show as selected on the first bind.
        mSelectedIds = getIntent().getStringArrayListExtra("SELECTED_CLASS");
        // Needs at least four entries. Index 0 is sent as the title, and 1 to 3 fill the last three
        // publish parameters in order.
        mPublishData = getIntent().getStringArrayListExtra("PUBLISH_DATA");
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.rv_all_class);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Passes a 10dp gap converted to pixels for the current screen density.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(SizeUtils.dp2px(this, 10.0F)));

        mTvPublish = findViewById(R.id.tv_publish);
        // The button label carries the number of chosen classes. The click listener in initAdapter
        // repeats the same rule after each toggle.
        if (mSelectedIds.size() == 0) {
            mTvPublish.setText("发布作业");
        } else {
            mTvPublish.setText("发布作业（已选择" + mSelectedIds.size() + "个班级）");
        }
        mEmptyView = new EmptyView(this, mRecyclerView);
        mEmptyView.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty or error view reruns initListener, which asks the presenter
                // to load the class list again.
                initListener();
            }
        });
        initAdapter();
    }

    /**
     * 获取已选班级的 id
     */
    private String getPublishId() {
        // Builds a comma-separated id string, for example ["12","34"] becomes "12,34". The
        // trailing comma is removed only when at least one id was appended.
        StringBuilder builder = new StringBuilder();
        for (String id : mSelectedIds) {
            builder.append(id).append(',');
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Returns the current selection, including any changes made on this screen, so the caller
        // can restore it.
        intent.putStringArrayListExtra("SELECTED_CLASS", mSelectedIds);
        setResult(RESULT_OK, intent);

        super.onBackPressed();
    }

    @Override
    public void initListener() {
        mPresenter.getClassList();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_publish:
                // 发布作业
                if (!mSelectedIds.isEmpty()) {
                    mPresenter.publishHomework(mPublishData.get(0), "1", getPublishId(),
                                               mPublishData.get(1), mPublishData.get(2), mPublishData.get(3));
                }else{
                    ToastMgr.builder.show("选择班级之后才能发布作业哦!");
                }
                break;
        }
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        private SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only horizontal offsets are set, so two neighbouring cells end up 2 × space apart
            // while the outer edges get one space. With 10dp this is 20dp between columns and no
            // vertical gap.
            outRect.left = space;
            outRect.right = space;
        }
    }

    /**
     * Headers and class cells use the same item layout. convertHead and convert differ only in
     * which of its views they hide and fill.
     */
    public class AllClassesAdapter extends BaseSectionQuickAdapter<ClassSection, BaseViewHolder> {

        private AllClassesAdapter(int layoutResId, int sectionHeadResId, List<ClassSection> data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, ClassSection item) {
            // A header hides the background view and shows only the grade title text.
            helper.setGone(R.id.view_bg, true);
            helper.setGone(R.id.tv_class_name, false);
            helper.setText(R.id.tv_class_title, item.header);
        }

        @Override
        protected void convert(BaseViewHolder helper, ClassSection item) {
            ClassBean.ListBean.ClassesBean classesBean = item.t;
            helper.setGone(R.id.view_bg, false);
            helper.setGone(R.id.tv_class_title, false);
            helper.setText(R.id.tv_class_name, classesBean.getName());
            TextView tvClassName = helper.getView(R.id.tv_class_name);
            // A class whose id is in mSelectedIds is drawn with its name view disabled, and that
            // disabled state marks the selection. Because the id is compared as a string, it must
            // match the strings stored by the click listener.
            if (mSelectedIds.contains(String.valueOf(classesBean.getId()))) {
                tvClassName.setEnabled(false);
            } else {
                tvClassName.setEnabled(true);
            }
        }
    }

    private void initAdapter() {
        // The null check ensures the adapter, empty view and click listener are set up only once.
        if (mAllClassesAdapter == null) {
            mAllClassesAdapter = new AllClassesAdapter(R.layout.item_all_class, R.layout.item_all_class, mClassSectionList);
            mRecyclerView.setAdapter(mAllClassesAdapter);
            mAllClassesAdapter.setEmptyView(mEmptyView);
            mAllClassesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ClassSection section = (ClassSection) adapter.getItem(position);
                    if (section != null) {
                        // Clicks on grade headers are ignored, and only class cells toggle.
                        if (!section.isHeader) {
                            if (mSelectedIds.contains(String.valueOf(section.t.getId()))) {
                                mSelectedIds.remove(String.valueOf(section.t.getId()));
                            } else {
                                mSelectedIds.add(String.valueOf(section.t.getId()));
                            }
                            if (mSelectedIds.size() == 0) {
                                mTvPublish.setText("发布作业");
                            } else {
                                mTvPublish.setText("发布作业（已选择" + mSelectedIds.size() + "个班级）");
                            }

                            // Redraws every row so that convert updates the enabled state of the
                            // cell that was tapped.
                            mAllClassesAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onLoadClassList(ClassBean classBean) {
        // A successful response with at least one grade fills the grid. A successful response with
        // no grades hides the publish button and shows the empty view. A failed or null response
        // shows the error hint.
        if (classBean != null && classBean.isSuccess()) {
            if (classBean.getList() != null && !classBean.getList().isEmpty()) {
                getData(classBean);
                mTvPublish.setVisibility(View.VISIBLE);
                mAllClassesAdapter.notifyDataSetChanged();
            } else {
                mTvPublish.setVisibility(View.GONE);
                mEmptyView.isShowEmptyView(true);
            }
        } else {
            showNoResult();
        }
    }

    @Override
    public void publishHomework(BaseBean baseBean) {
        if (baseBean != null) {
            if (baseBean.isSuccess()) {
                // Shows the server message, with a fixed success text passed as the second
                // argument.
                ToastMgr.builder.show(baseBean.getMessage(),"发布作业成功！");

                Intent intent = new Intent(this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the current task's activities, so
                // MainActivity starts as the only screen and this page cannot be reached with
                // back.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                UIUtils.startLFTActivity(this, intent);
            } else {
                ToastMgr.builder.show(baseBean.getMessage(),"发布作业失败！");
            }

        }
    }

    @Override
    public void onLoadError() {
        showNoResult();
    }

    /**
     * 对数据进行转化，按年级转换为分组
     */
    private void getData(ClassBean classBean) {
        // Each grade adds a header entry and then one entry for each of its classes. A grade with
        // no classes still gets its header. For example, grade A with classes x and y and an empty
        // grade B gives [A, x, y, B].
        for (int i = 0; i < classBean.getList().size(); i++) {
            mClassSectionList.add(new ClassSection(true, classBean.getList().get(i).getGradeName()));
            List<ClassBean.ListBean.ClassesBean> classesBeanList = classBean.getList().get(i).getClasses();
            if (classesBeanList != null && !classesBeanList.isEmpty()) {
                for (ClassBean.ListBean.ClassesBean classesBean : classBean.getList().get(i).getClasses()) {
                    mClassSectionList.add(new ClassSection(classesBean));
                }
            }
        }
    }

    /**
     * Used for both failed responses and request errors. It shows the empty view with the error
     * hint text and hides the publish button.
     */
    private void showNoResult() {
        mEmptyView.isShowEmptyView(true);
        mEmptyView.setNoMessageText(getString(R.string.dszd_error_empty_hint));
        mTvPublish.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_classes;
    }
}
