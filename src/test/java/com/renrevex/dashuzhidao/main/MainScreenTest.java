/*
 * Opens the main screen the way the app does, by saving a user logged in through the API and
 * letting the splash start MainActivity, then checks its three tabs against the in-process
 * Backend's data. Tests edit that data in place through homework() to make the backend add items,
 * change dates or fail a page, and poll with AppRun while answers arrive. The list checks read the
 * adapters' data through data() and reports(), and read rows through row(), which scrolls a
 * position into view first. Paging is driven by scrollToEnd and pull, which fake a scroll and a
 * finger drag because Robolectric draws no frames.
 */
package com.renrevex.dashuzhidao.main;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrevex.dashuzhidao.AppRun;
import com.renrevex.dashuzhidao.MainApplication;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.data.store.StoreManager;
import com.renrevex.dashuzhidao.data.store.UserStore;
import com.renrevex.dashuzhidao.ui.download.DownloadActivity;
import com.renrevex.dashuzhidao.ui.main.MainActivity;
import com.renrevex.dashuzhidao.ui.main.home.MainFragment;
import com.renrevex.dashuzhidao.ui.main.home.group.MyGroupActivity;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.HomeworkSection;
import com.renrevex.dashuzhidao.ui.main.home.homework.bookbassistant.BookAssistantActivity;
import com.renrevex.dashuzhidao.ui.main.personal.bindmobile.BindMobileActivity;
import com.renrevex.dashuzhidao.ui.main.personal.changepassword.ChangPasswordActivity;
import com.renrevex.dashuzhidao.ui.main.personal.changeusername.ChangUsernameActivity;
import com.renrevex.dashuzhidao.ui.main.personal.setting.SettingActivity;
import com.renrevex.dashuzhidao.ui.main.report.bean.ReportSection;
import com.renrevex.dashuzhidao.ui.webview.DXHWebBrowserAcitivy;
import com.renrevex.dashuzhidao.ui.welcome.WelcomeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The main screen from the splash with a stored user: tabs, the home list and its paging, reports, personal rows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        // reset also restores the backend's data, so edits to the homework list last only for one
        // test.
        Backend.start().reset();
        StoreManager.getInstance().clear();
    }

    @Test
    public void threeTabsAndClicksGoToTheCurrentPage() {
        // startMain logs in, runs the splash and returns the controller of the main screen it
        // started.
        MainActivity main = startMain("13800000001", "123456").get();
        TabLayout tabs = main.findViewById(R.id.tb_main_tab);
        ViewPager pager = main.findViewById(R.id.vp_main_tab);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            titles.add(((TextView) tab.findViewById(R.id.tv_tabtext)).getText().toString());
            // Each custom tab carries both a text and an icon with a background.
            assertTrue(((ImageView) tab.findViewById(R.id.iv_tabimg)).getBackground() != null);
        }
        assertEquals(Arrays.asList("首页", "学情报告", "个人中心"), titles);
        // on the home page the settings click reaches the home fragment, which opens nothing
        main.findViewById(R.id.tv_setting).performClick();
        // opened() is null here because nothing was started.
        assertNull(opened());
        // tap clicks the tab view itself, the parent of the custom view, and the pager follows to
        // that page.
        tap(tabs, 2);
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.tv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), opened());
        pager.setCurrentItem(0);
        // Moving the pager moves the tab selection back as well.
        assertEquals(0, tabs.getSelectedTabPosition());
        main.findViewById(R.id.lin_homework).performClick();
        // The home page's homework entry opens the book assistant and the group entry opens the
        // group list.
        assertEquals(BookAssistantActivity.class.getName(), opened());
        main.findViewById(R.id.lin_group).performClick();
        assertEquals(MyGroupActivity.class.getName(), opened());
    }

    @Test
    public void homeListsNewestHomeworkWithLabelsAndOpensIt() {
        // the second homework on the same day as the first: no label over its row
        homework(1).addProperty("sendTime", "2024-06-14 09:05");
        MainActivity main = startMain("13800000001", "123456").get();
        RecyclerView rv = main.findViewById(R.id.rv_homework);
        // The first page holds 10 homework.
        AppRun.waitFor(() -> data(rv).size() == 10);
        // Row 1 shows the first homework with its date label, then title, subject and count,
        // class, submissions and send time, gathered in view order by texts().
        assertEquals(Arrays.asList("2024-06-14", "有理数的加法", "数学  共2题", "七年级(1)班", "已提交 5/6", "2024-06-14 16:20"),
                texts(row(rv, 1), new ArrayList<>()));
        assertEquals(View.GONE, row(rv, 2).findViewById(R.id.lin_title).getVisibility());
        // Row 3 is on a different day from row 2, so its label shows again.
        assertEquals(View.VISIBLE, row(rv, 3).findViewById(R.id.lin_title).getVisibility());
        row(rv, 1).performClick();
        Intent web = started();
        assertEquals(DXHWebBrowserAcitivy.class.getName(), web.getComponent().getClassName());
        // The homework id reaches the web screen both in the page path and as the HOMEWORK_ID
        // extra.
        assertTrue(web.getStringExtra("key_dxh_Browser_path").endsWith("homeworkPage?id=1"));
        assertEquals(1, web.getIntExtra(MainFragment.HOMEWORK_ID, 0));
    }

    @Test
    public void refreshReplacesLoadMoreAppendsAndStopsAtMaxPage() throws Exception {
        MainActivity main = startMain("13800000001", "123456").get();
        RecyclerView rv = main.findViewById(R.id.rv_homework);
        AppRun.waitFor(() -> data(rv).size() == 10);
        scrollToEnd(rv);
        // Reaching the end loads page 2, which holds 2 more homework, for 12 in all.
        assertTrue(AppRun.waitFor(() -> data(rv).size() == 12));
        // Index 10 is the first homework of page 2.
        assertEquals("课文预习", data(rv).get(10).t.getTitle());
        // page 2 of 2: the end of the list asks for nothing more
        scrollToEnd(rv);
        AppRun.settle(300);
        // The count stays at 12 after the settle, so no third page was requested.
        assertEquals(12, data(rv).size());
        // a homework sent since, then a finger pulled down over the list at its top
        JsonArray sent = new JsonArray();
        // A copy of the first homework with id 99 is put first and the old list is appended, so
        // the backend's first page now starts with it.
        sent.add(homework(0).deepCopy());
        sent.get(0).getAsJsonObject().addProperty("id", 99);
        sent.get(0).getAsJsonObject().addProperty("title", "新的作业");
        sent.addAll(Backend.start().data().getAsJsonArray("homework"));
        Backend.start().data().add("homework", sent);
        // The list must be at its top for the drag to start a refresh.
        rv.scrollBy(0, -100000);
        pull(main.findViewById(R.id.smart_refresh));
        // A refresh replaces the list with the new first page: 10 homework headed by the new one,
        // not 22.
        assertTrue(AppRun.waitFor(() -> data(rv).size() == 10 && "新的作业".equals(data(rv).get(0).t.getTitle())));
    }

    @Test
    public void failedPagesAreAskedForAgain() {
        addTenHomework(); // a third page
        MainActivity main = startMain("13800000001", "123456").get();
        RecyclerView rv = main.findViewById(R.id.rv_homework);
        SmartRefreshLayout smart = main.findViewById(R.id.smart_refresh);
        AppRun.waitFor(() -> data(rv).size() == 10);
        // The second page brings the list to 20; with the ten added, page 3 would hold 2 more.
        loadMore(rv, smart, 20);
        JsonArray all = Backend.start().data().getAsJsonArray("homework");
        // The last homework, on page 3, now makes the backend fail, and the list stays at 20.
        all.get(all.size() - 1).getAsJsonObject().addProperty("sendTime", ""); // the backend fails on page 3
        loadMore(rv, smart, 20);
        Backend.start().reset(); // forgets the token: page 3 answers with no success
        // The reset also restored the backend's data, so the ten are added again to give page 3
        // its 2 items.
        addTenHomework();
        loadMore(rv, smart, 20);
        login("13800000001", "123456");
        // With a valid token again, page 3 is asked for once more and the list reaches 22, so
        // failed pages are not skipped.
        loadMore(rv, smart, 22);
    }

    private static void addTenHomework() {
        JsonArray all = Backend.start().data().getAsJsonArray("homework");
        for (int i = 0; i < 10; i++) {
            JsonObject copy = homework(0).deepCopy();
            copy.addProperty("id", 100 + i);
            all.add(copy);
        }
    }

    /** Scrolls to the end of the list and waits for the load more to end with that many homework. */
    private static void loadMore(RecyclerView rv, SmartRefreshLayout smart, int size) {
        scrollToEnd(rv);
        // Waiting for loading to end first means a failed load is checked only after it has
        // finished, when the count must still be the old one.
        AppRun.waitFor(() -> !smart.isLoading());
        assertTrue(AppRun.waitFor(() -> data(rv).size() == size));
    }

    @Test
    public void emptyFirstPageAndFailedRequestShowTheirHints() {
        // This account's first page is empty, so the hint in the list's parent shows the
        // no-content text.
        assertEquals("暂无内容", hint(startMain("13900000003", "abc123").get().findViewById(R.id.smart_refresh).getParent()));
        homework(0).addProperty("sendTime", ""); // the backend fails on it
        // A first page that fails shows the failure hint instead.
        assertEquals("加载失败，请下拉刷新或点击重试", hint(startMain("13800000001", "123456").get().findViewById(R.id.smart_refresh).getParent()));
    }

    @Test
    public void reportTabLoadsMonthGroupsWhenShownAndPullReloads() throws Exception {
        MainActivity main = startMain("13800000001", "123456").get();
        RecyclerView rv = main.findViewById(R.id.rv_report);
        AppRun.settle(300);
        assertEquals(0, reports(rv).size()); // nothing before the tab is shown
        // Only showing the report tab starts the report request.
        tap(main.findViewById(R.id.tb_main_tab), 1);
        assertTrue(AppRun.waitFor(() -> reports(rv).size() > 0));
        // a header per month, newest first, then that month's class reports
        List<String> headers = new ArrayList<>();
        String month = null;
        for (ReportSection s : reports(rv)) {
            if (s.isHeader) {
                headers.add(month = s.header);
            } else {
                // Each report must belong to the header above it: for "2024年06月", substring(5, 7)
                // gives "06", which parses to 6, so the name must end with 6月报告.
                assertTrue(s.t.getReportName().endsWith(Integer.parseInt(month.substring(5, 7)) + "月报告"));
            }
        }
        assertEquals(Arrays.asList("2024年06月", "2024年05月", "2024年04月"), headers);
        // In the report list, row 0 is the month header and row 1 the first report, matching the
        // data's order.
        assertEquals("2024年06月", ((TextView) row(rv, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(reports(rv).get(1).t.getReportName(), ((TextView) row(rv, 1).findViewById(R.id.tv_report_title)).getText().toString());
        row(rv, 1).performClick();
        Intent web = started();
        assertEquals(DXHWebBrowserAcitivy.class.getName(), web.getComponent().getClassName());
        // The report's URL is passed as the web screen's path.
        assertEquals(reports(rv).get(1).t.getReportUrl(), web.getStringExtra(DXHWebBrowserAcitivy.KEY_BROWSER_PATH));
        // A homework moved to July gives a new newest month once the swipe layout is pulled and
        // the reports are loaded again.
        homework(0).addProperty("sendTime", "2024-07-01 10:00");
        pull(main.findViewById(R.id.swipe_ly));
        assertTrue(AppRun.waitFor(() -> "2024年07月".equals(reports(rv).get(0).header)));
    }

    @Test
    public void emptyOrFailedReportsShowEmptyViewWhoseTapRetries() {
        MainActivity empty = startMain("13900000003", "abc123").get();
        tap(empty.findViewById(R.id.tb_main_tab), 1);
        // An account with no reports shows the empty hint inside the report list.
        assertEquals("暂无新内容，试试从布置作业开始吧!", hint(empty.findViewById(R.id.rv_report)));

        homework(0).addProperty("sendTime", ""); // the backend fails on it
        MainActivity main = startMain("13800000001", "123456").get();
        tap(main.findViewById(R.id.tb_main_tab), 1);
        RecyclerView rv = main.findViewById(R.id.rv_report);
        assertEquals("加载失败，请下拉刷新或点击重试", hint(rv));
        homework(0).addProperty("sendTime", "2024-06-14 16:20");
        // Tapping the hint after the backend is fixed requests the reports again.
        rv.findViewById(R.id.lin_empty_hint).performClick();
        assertTrue(AppRun.waitFor(() -> reports(rv).size() > 0));
    }

    @Test
    public void personalRowsFromStoredUserAndTheirTaps() {
        ActivityController<MainActivity> controller = startMain("13800000001", "123456");
        MainActivity main = controller.get();
        tap(main.findViewById(R.id.tb_main_tab), 2);
        RecyclerView rv = main.findViewById(R.id.rv_personal);
        List<String> rows = new ArrayList<>();
        // The six personal rows are read in order; each gives its label, any value shown and a ">"
        // when it has an arrow.
        for (int i = 0; i < 6; i++) {
            texts(row(rv, i), rows);
        }
        // The rows without a ">" are the account ID and the school, the two that open no screen.
        assertEquals(Arrays.asList("姓名", "王老师", ">", "账号ID", "1001", "修改密码", ">", "学校", "阳光实验中学",
                "更换手机", "13800000001", ">", "我的下载", ">"), rows);
        // filled again from the stored user on every resume
        UserStore.getUser().setNickName("李老师");
        // Pausing and resuming the controller is enough to refill the rows from the changed stored
        // user.
        controller.pause().resume();
        assertTrue(AppRun.waitFor(() -> "李老师".equals(((TextView) row(rv, 0).findViewById(R.id.tv_user_sub)).getText().toString())));
        row(rv, 1).performClick();
        // Tapping the account ID row copies 1001 to the clipboard and shows a toast.
        assertEquals("1001", ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("已复制到剪贴板", AppRun.toast());
        row(rv, 3).performClick();
        // The school row opens nothing.
        assertNull(opened());
        // A null entry marks a row that opens no screen: the account ID row copies and the school
        // row does nothing.
        Class<?>[] opens = {ChangUsernameActivity.class, null, ChangPasswordActivity.class, null, BindMobileActivity.class, DownloadActivity.class};
        for (int i = 0; i < 6; i++) {
            if (opens[i] != null) {
                row(rv, i).performClick();
                assertEquals(opens[i].getName(), opened());
            }
        }
    }

    private static void login(String phone, String password) {
        // Logs in with a blocking call and saves the answer as the stored user, the same way the
        // app saves it.
        StoreManager.getInstance().user().save(HttpReq.getInstance().getDSApi().login(phone, password).toBlocking().first());
    }

    /** The splash with a stored user, then the main screen it starts. */
    private static ActivityController<MainActivity> startMain(String phone, String password) {
        login(phone, password);
        // The splash starts the main screen asynchronously, so the intent is polled for; the array
        // lets the lambda keep the intent it found.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent[] next = new Intent[1];
        AppRun.waitFor(() -> (next[0] = started()) != null);
        // The main screen is built from that intent here, which gives the test its controller for
        // pause and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        AppRun.settle(100);
        return controller;
    }

    private static Intent started() {
        // Robolectric removes the intent it returns, so each call only sees starts made after the
        // previous call.
        return Shadows.shadowOf(MainApplication.APP).getNextStartedActivity();
    }

    private static String opened() {
        Intent intent = started();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Waits for the empty hint under the view and returns its text. */
    private static String hint(Object root) {
        // Waits until the hint view exists under the root and is visible before reading its text.
        assertTrue(AppRun.waitFor(() -> ((View) root).findViewById(R.id.lin_empty_hint) != null
                && ((View) root).findViewById(R.id.lin_empty_hint).getVisibility() == View.VISIBLE));
        return ((TextView) ((View) root).findViewById(R.id.tv_empty_hint)).getText().toString();
    }

    private static JsonObject homework(int index) {
        // Returns the live object inside the backend's data, not a copy, so edits change later
        // answers.
        return Backend.start().data().getAsJsonArray("homework").get(index).getAsJsonObject();
    }

    private static void tap(TabLayout tabs, int index) {
        ((View) tabs.getTabAt(index).getCustomView().getParent()).performClick();
        // Settling lets the newly shown page start its requests.
        AppRun.settle(100);
    }

    @SuppressWarnings("unchecked")
    private static List<HomeworkSection> data(RecyclerView rv) {
        // The adapter's own data list, cast without a check; row positions in the report list line
        // up with it.
        return ((BaseQuickAdapter<HomeworkSection, ?>) rv.getAdapter()).getData();
    }

    @SuppressWarnings("unchecked")
    private static List<ReportSection> reports(RecyclerView rv) {
        return ((BaseQuickAdapter<ReportSection, ?>) rv.getAdapter()).getData();
    }

    /** The row at a layout position, scrolled into view. */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // Waits until layout is done and a holder exists at that position, since the scroll only
        // takes effect on the next layout.
        AppRun.waitFor(() -> !rv.isLayoutRequested() && rv.findViewHolderForLayoutPosition(position) != null);
        return rv.findViewHolderForLayoutPosition(position).itemView;
    }

    private static void scrollToEnd(RecyclerView rv) {
        // Scrolling back to the top first makes the scroll to the end a real movement, even when
        // the list is already at its end.
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
    }

    /** A finger drawn down over the refresh layout. */
    private static void pull(ViewGroup swipe) throws Exception {
        long t = SystemClock.uptimeMillis();
        int[] ys = {10, 60, 300, 600};
        for (int i = 0; i < ys.length; i++) {
            // Four events 20 ms apart at x 100: a down at y 10, moves to 60 and 300, and an up at
            // 600.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
        }
        // Robolectric draws no frames, so the spinner's animation end, which starts the refresh, is called here
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // Every ImageView child of the layout gets the call, including the spinner.
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i) instanceof ImageView) {
                end.invoke(swipe.getChildAt(i));
            }
        }
    }

    private static List<String> texts(View view, List<String> out) {
        // Views that are not visible are skipped together with their children, and empty texts are
        // left out; texts are added depth-first in child order.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }
}
