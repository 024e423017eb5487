/*
 * Lets the user pick which classes or groups receive a homework and then publishes it. initData
 * packs the homework name, note, question JSON and book id from the launching intent. initListener
 * asks the presenter for the class list, and the presenter answers through onLoadHistoryClassList,
 * onLoadPublishGroupList, publishHomework or onLoadError. Row taps, the all-classes picker result
 * and tab switches all write to one shared mSelectedIds. Both adapters read it on every bind to
 * set their checkboxes. Publishing sends the joined ids with type "1" or "2", depending on which
 * tab's radio button is checked.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseMVPFrameActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.ui.main.MainActivity;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.PublishDataBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.allclasses.AllClassesActivity;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean.GroupBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean.GroupSection;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean.HistoryClassBean;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.view.EmptyView;
import com.renrevex.dashuzhidao.view.ToastMgr;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能：选择发布范围
 */

public class PublishScopeActivity extends BaseMVPFrameActivity<PublishScopePresenter, PublishScopeModel>
        implements PublishScopeContract.View {

    /**
     * Intent extra keys shared with AllClassesActivity. PUBLISH_DATA carries mPublishData out, and
     * SELECTED_CLASS carries the ids out and back again in onActivityResult.
     */
    public static final String PUBLISH_DATA = "PUBLISH_DATA";
    public static final String SELECTED_CLASS = "SELECTED_CLASS";
    /**
     * Matched in onActivityResult so that only the all-classes picker's result replaces the
     * selection.
     */
    private static final int REQUEST_CLASS_CODE = 0x100;

    private RadioButton mRBClass;
    private LinearLayout mLayoutClass;
    private RecyclerView mRVGroup, mRVClass;
    private PublishClassAdapter mPublishClassAdapter;
    private PublishGroupAdapter mPublishGroupAdapter;
    private EmptyView mEmptyView, mEmptyGroupView;
    private TextView mTvPublish;
    /**
     * Flat backing list of the group adapter: a header section for each class, followed by that
     * class's group rows. The adapter holds this same list, so appending here and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<GroupSection> mSectionGroupList = new ArrayList<>();
    /**
     * Filled only by onLoadHistoryClassList. The class tab checks whether it is empty to decide
     * whether to refetch and whether to enable the publish button.
     */
    private List<HistoryClassBean.ListBean> mClassList = new ArrayList<>();
    /**
     * Holds ids as strings, either class ids or group ids depending on the active tab. Contains
     * checks therefore compare String.valueOf(id).
     */
    private ArrayList<String> mSelectedIds = new ArrayList<>();
    private String mHomeworkName = "";//作业名称
    private String mHomeworkNote = "";//作业备注
    private String mBookId = "";//书籍ID
    /**
     * Fixed order of name, note, question JSON and book id, built once in initData and passed
     * whole to AllClassesActivity.
     */
    private ArrayList<String> mPublishData = new ArrayList<>();
    /**
     * Question list taken from the intent. getJson sorts it in place, so its order changes the
     * first time getJson runs.
     */
    private ArrayList<PublishDataBean.QuestsBean> mBeanArrayList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_group;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, true, false)));
    }

    @Override
    public void initData() {
        getToolBarManager().setCenterText("选择发布范围");
        mHomeworkName = getIntent().getStringExtra("HOMEWORK_NAME");
        mHomeworkNote = getIntent().getStringExtra("HOMEWORK_NOTE");
        mBookId = getIntent().getStringExtra("KEY_BOOK_ID");
        // getJson runs a few lines below and sorts and serializes this list, so the launching
        // intent has to supply KEY_ARRAY_EXER.
        mBeanArrayList = (ArrayList<PublishDataBean.QuestsBean>) getIntent().getSerializableExtra("KEY_ARRAY_EXER");

        mPublishData.add(mHomeworkName);
        mPublishData.add(mHomeworkNote);
        // This call already sorts mBeanArrayList. The JSON kept here is a snapshot, and publishing
        // rebuilds it with a second getJson call.
        mPublishData.add(getJson());
        mPublishData.add(mBookId);
    }

    @Override
    public void initView() {
        mRBClass = findViewById(R.id.rb_class_tag);
        mRVClass = findViewById(R.id.rv_class);
        mRVClass.setLayoutManager(new LinearLayoutManager(this));
        mRVGroup = findViewById(R.id.rv_group);
        mRVGroup.setLayoutManager(new LinearLayoutManager(this));
        mLayoutClass = findViewById(R.id.lin_class);
        // The all-classes entry is an included row layout; its title view is reused to show the
        // label.
        View classHeadView = findViewById(R.id.all_class);
        TextView textTag = classHeadView.findViewById(R.id.tv_user_title);
        textTag.setText("全部班级");
        // Hands the current picks and the publish data to the full class picker. Its result
        // replaces mSelectedIds in onActivityResult.
        classHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PublishScopeActivity.this, AllClassesActivity.class);
                intent.putStringArrayListExtra(SELECTED_CLASS, mSelectedIds);
                intent.putStringArrayListExtra(PUBLISH_DATA, mPublishData);
                UIUtils.startLFTActivityForResult(PublishScopeActivity.this, intent, REQUEST_CLASS_CODE);
            }
        });

        // One empty view per list, so that each retry tap reloads only the list it sits under.
        mEmptyView = new EmptyView(this);
        mEmptyGroupView = new EmptyView(this);

        mEmptyView.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.getHistoryClassList();
            }
        });

        mEmptyGroupView.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.getGroupList();
            }
        });
        // Taps on this button reach onClick under R.id.tv_publish_class, where the selection is
        // checked and sent.
        mTvPublish = findViewById(R.id.tv_publish_class);
        // Must run after the views are found and the empty views are created, because initAdapter
        // attaches both to the adapters.
        initAdapter();
    }

    private void initAdapter() {
        // The null checks keep a repeated call from building a second adapter and registering its
        // listeners twice.
        if (mPublishClassAdapter == null) {
            mPublishClassAdapter = new PublishClassAdapter(R.layout.item_publish);
            mPublishClassAdapter.setEmptyView(mEmptyView);
            mRVClass.setAdapter(mPublishClassAdapter);
            // A row click toggles the selection and redraws every row, so the checkbox follows
            // mSelectedIds.
            mPublishClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    HistoryClassBean.ListBean item = (HistoryClassBean.ListBean) adapter.getItem(position);
                    onItemClass(item);
                    mPublishClassAdapter.notifyDataSetChanged();
                }
            });

            // A tap on the checkbox itself only updates mSelectedIds and the button text. No
            // redraw is needed, because the tapped checkbox already shows its own new state.
            mPublishClassAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    HistoryClassBean.ListBean item = (HistoryClassBean.ListBean) adapter.getItem(position);
                    onItemClass(item);
                }
            });
        }

        if (mPublishGroupAdapter == null) {
            // Headers and items share item_publish: convertHead hides lin_class and convert hides
            // lin_title, so each row shows only its own part.
            mPublishGroupAdapter = new PublishGroupAdapter(R.layout.item_publish, R.layout.item_publish, mSectionGroupList);
            mPublishGroupAdapter.setEmptyView(mEmptyGroupView);
            mRVGroup.setAdapter(mPublishGroupAdapter);
            mPublishGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GroupSection item = (GroupSection) adapter.getItem(position);
                    onItemGroup(item);
                    mPublishGroupAdapter.notifyDataSetChanged();
                }
            });
            mPublishGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    GroupSection item = (GroupSection) adapter.getItem(position);
                    onItemGroup(item);
                }
            });
        }
    }

    /**
     * Toggles the class id in mSelectedIds and updates the count on the publish button. A null item is
     * ignored.
     */
    private void onItemClass(HistoryClassBean.ListBean bean) {
        if (bean == null) {
            return;
        }
        if (mSelectedIds.contains(String.valueOf(bean.getId()))) {
            mSelectedIds.remove(String.valueOf(bean.getId()));
        } else {
            mSelectedIds.add(String.valueOf(bean.getId()));
        }
        if (mSelectedIds.size() == 0) {
            mTvPublish.setText("发布作业");
        } else {
            mTvPublish.setText("发布作业（已选择" + mSelectedIds.size() + "个班级）");
        }
    }

    /**
     * Same toggle as onItemClass, but header rows are skipped, since only item rows carry a group
     * in item.t. For example, tapping group 5 twice adds "5" and then removes it, leaving the
     * button at its plain label.
     */
    private void onItemGroup(GroupSection item) {
        if (item == null || item.isHeader) {
            return;
        }
        if (mSelectedIds.contains(String.valueOf(item.t.getId()))) {
            mSelectedIds.remove(String.valueOf(item.t.getId()));
        } else {
            mSelectedIds.add(String.valueOf(item.t.getId()));
        }
        if (mSelectedIds.size() == 0) {
            mTvPublish.setText("发布作业");
        } else {
            // Counts groups here, while onItemClass and onActivityResult count classes; the number
            // is simply mSelectedIds.size().
            mTvPublish.setText("发布作业（已选择" + mSelectedIds.size() + "个组）");
        }
    }

    @Override
    public void initListener() {
        // Only classes load on start. Groups load on the first switch to the group tab, in
        // onClick.
        mPresenter.getHistoryClassList();
    }

    /**
     * Switching tabs drops the current picks, because class ids and group ids share mSelectedIds and a
     * publish sends only one type.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_class_tag: {
                mSelectedIds.clear();
                mTvPublish.setText("发布作业");
                mPublishClassAdapter.notifyDataSetChanged();
                mLayoutClass.setVisibility(View.VISIBLE);
                mRVGroup.setVisibility(View.GONE);
                // Fetches only when nothing has been cached yet. The enable flag below reads the
                // current cache, so the button stays disabled until onLoadHistoryClassList enables
                // it.
                if (mClassList.isEmpty()) {
                    mPresenter.getHistoryClassList();
                }
                mTvPublish.setEnabled(!mClassList.isEmpty());
            }
            break;
            case R.id.rb_group_tag: {
                mSelectedIds.clear();
                mTvPublish.setText("发布作业");
                mPublishGroupAdapter.notifyDataSetChanged();
                mLayoutClass.setVisibility(View.GONE);
                mRVGroup.setVisibility(View.VISIBLE);
                // Same lazy load as the class tab. Because getGroupData appends, fetching only
                // while the list is empty keeps headers from appearing twice.
                if (mSectionGroupList.isEmpty()) {
                    mPresenter.getGroupList();
                }
                mTvPublish.setEnabled(!mSectionGroupList.isEmpty());
            }
            break;
            case R.id.tv_publish_class: {
                if (!mSelectedIds.isEmpty()) {
                    // "1" when the class radio is checked, otherwise "2". The type follows the
                    // visible tab, which matches the ids because switching tabs clears them.
                    String type = mRBClass.isChecked() ? "1" : "2";
                    // getJson runs again here, so the sent JSON is re-sorted and rebuilt from
                    // mBeanArrayList rather than taken from mPublishData.
                    mPresenter.publishHomework(mHomeworkName, type, getPublishId(), mHomeworkNote, getJson(), mBookId);
                } else {
                    ToastMgr.builder.show("选择班级/小组之后才能发布作业哦!");
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Joins the ids with commas, e.g. ["3","7"] becomes "3,7". An empty mSelectedIds gives "".
     */
    private String getPublishId() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String id : mSelectedIds) {
            stringBuilder.append(id);
            stringBuilder.append(',');
        }
        // Drops the trailing comma left by the loop; the length check keeps deleteCharAt off an
        // empty builder.
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    /**
     * Sorts the quests by getLablePsition, breaking ties with getPage_num, then sorts each quest's
     * inner list by getDxh, and wraps the Gson array as {"quests":[...]}. For example, positions
     * 2, 1 and 1 come out as 1, 1, 2, with the two 1s ordered by page number.
     */
    private String getJson() {
        Collections.sort(mBeanArrayList, new Comparator<PublishDataBean.QuestsBean>() {
            @Override
            public int compare(PublishDataBean.QuestsBean o1, PublishDataBean.QuestsBean o2) {
                int res = o1.getLablePsition() - o2.getLablePsition();
                if (res == 0) {
                    return o1.getPage_num().compareTo(o2.getPage_num());
                }
                return res;
            }
        });
        for (PublishDataBean.QuestsBean questsBean : mBeanArrayList) {
            Collections.sort(questsBean.getList(), new Comparator<PublishDataBean.QuestsBean.ListBean>() {
                @Override
                public int compare(PublishDataBean.QuestsBean.ListBean o1, PublishDataBean.QuestsBean.ListBean o2) {
                    return o1.getDxh().compareTo(o2.getDxh());
                }
            });
        }
        Gson gson = new Gson();
        // Gson serializes the sorted list as a JSON array. The string concatenation puts it under
        // the key quests in an outer object.
        return "{\"quests\":" + gson.toJson(mBeanArrayList) + "}";
    }

    /**
     * Inner class, so convert can read the activity's mSelectedIds directly on each bind.
     */
    public class PublishClassAdapter extends BaseQuickAdapter<HistoryClassBean.ListBean, BaseViewHolder> {

        private PublishClassAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, HistoryClassBean.ListBean item) {
            // Hides the section-title part of the shared item_publish layout, leaving only the
            // class row.
            helper.setGone(R.id.lin_title, false);
            helper.setText(R.id.tv_class_name, item.getName());
            // Routes checkbox taps to the OnItemChildClickListener set in initAdapter instead of
            // the row click.
            helper.addOnClickListener(R.id.checkBox);
            // Checkbox state is rebuilt from mSelectedIds on every bind, so a recycled view never keeps a
            // stale check.
            if (mSelectedIds.contains(String.valueOf(item.getId()))) {
                helper.setChecked(R.id.checkBox, true);
            } else {
                helper.setChecked(R.id.checkBox, false);
            }
        }
    }

    /**
     * Sectioned adapter over mSectionGroupList. BaseSectionQuickAdapter sends header entries to
     * convertHead and group entries to convert.
     */
    public class PublishGroupAdapter extends BaseSectionQuickAdapter<GroupSection, BaseViewHolder> {

        private PublishGroupAdapter(int layoutResId, int sectionHeadResId, List<GroupSection> data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, GroupSection item) {
            helper.setText(R.id.tv_title, item.header);
            helper.setGone(R.id.lin_class, false);
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupSection item) {
            // Only item rows reach convert, so t is the wrapped group. Header rows carry just
            // header text.
            GroupBean.ListBean.GroupsBean bean = item.t;
            helper.setGone(R.id.lin_title, false);
            helper.setText(R.id.tv_class_name, bean.getName());
            helper.addOnClickListener(R.id.checkBox);
            // Like the class adapter, the checkbox is rebuilt from mSelectedIds on every bind.
            if (mSelectedIds.contains(String.valueOf(bean.getId()))) {
                helper.setChecked(R.id.checkBox, true);
            } else {
                helper.setChecked(R.id.checkBox, false);
            }
        }
    }

    /**
     * Replaces the whole selection with the picker's list, but only on RESULT_OK; a cancelled
     * picker leaves the current picks as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CLASS_CODE && resultCode == RESULT_OK) {
            mSelectedIds.clear();
            // The adapters read the mSelectedIds field at bind time, so pointing the field at the
            // returned list is enough for the redraw below to show it.
            mSelectedIds = data.getStringArrayListExtra(SELECTED_CLASS);
            if (mSelectedIds.size() == 0) {
                mTvPublish.setText("发布作业");
            } else {
                mTvPublish.setText("发布作业（已选择" + mSelectedIds.size() + "个班级）");
            }
            mPublishClassAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Appends one header for each class, titled with getClassName, then that class's groups. A
     * class with no groups still gets its header. For example, class X with groups A and B,
     * followed by class Y with none, gives [X header, A, B, Y header]. The list is not cleared
     * first.
     */
    private void getGroupData(GroupBean bean) {
        for (int i = 0; i < bean.getList().size(); i++) {
            mSectionGroupList.add(new GroupSection(true, bean.getList().get(i).getClassName()));
            List<GroupBean.ListBean.GroupsBean> groups = bean.getList().get(i).getGroups();
            if (groups == null || groups.isEmpty()) {
                continue;
            }
            for (GroupBean.ListBean.GroupsBean childBean : bean.getList().get(i).getGroups()) {
                mSectionGroupList.add(new GroupSection(childBean));
            }
        }
    }

    /**
     * A successful response with no classes disables publishing and shows the group empty view. A
     * null or unsuccessful bean takes the error path in showNoResult.
     */
    @Override
    public void onLoadPublishGroupList(GroupBean bean) {
        if (bean != null && bean.isSuccess()) {
            if (bean.getList() == null || bean.getList().isEmpty()) {
                mTvPublish.setEnabled(false);
                mEmptyGroupView.isShowEmptyView(true);
                return;
            }
            getGroupData(bean);
            mTvPublish.setEnabled(true);
            // The adapter already holds mSectionGroupList, so a notify is enough after
            // getGroupData appends to it.
            mPublishGroupAdapter.notifyDataSetChanged();
        } else {
            showNoResult();
        }
    }

    @Override
    public void onLoadHistoryClassList(HistoryClassBean bean) {
        if (bean != null && bean.isSuccess()) {
            if (bean.getList() == null || bean.getList().isEmpty()) {
                mTvPublish.setEnabled(false);
                mEmptyView.isShowEmptyView(true);
                return;
            }
            // The cache only decides later refetching and the button state. The adapter gets the
            // response list itself through setNewData.
            mClassList.addAll(bean.getList());
            mTvPublish.setEnabled(true);
            mPublishClassAdapter.setNewData(bean.getList());
        } else {
            showNoResult();
        }

    }

    @Override
    public void publishHomework(@Nullable BaseBean bean) {
        if (bean != null) {
            if (bean.isSuccess()) {
                ToastMgr.builder.show(bean.getMessage(), "发布作业成功！");
                Intent intent = new Intent(PublishScopeActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                UIUtils.startLFTActivity(PublishScopeActivity.this, intent);
            } else {
                ToastMgr.builder.show(bean.getMessage(), "发布作业失败！");
            }
        }
    }

    /**
     * Shows the error text in both empty views and disables publishing, whichever tab is visible.
     */
    private void showNoResult() {
        mEmptyView.isShowEmptyView(true);
        mEmptyView.setNoMessageText(getString(R.string.dszd_error_empty_hint));
        mEmptyGroupView.isShowEmptyView(true);
        mEmptyGroupView.setNoMessageText(getString(R.string.dszd_error_empty_hint));
        mTvPublish.setEnabled(false);
    }

    @Override
    public void onLoadError() {
        showNoResult();
    }
}
