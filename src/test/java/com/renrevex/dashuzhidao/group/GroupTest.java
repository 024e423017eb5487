/*
 * Exercises the group screens reached from the home tab. Each test logs in through the API, starts
 * from the splash, and moves between screens with open(), which clicks and returns the next
 * started activity. Checks read all texts on a screen through AppRun.texts inside waitFor, so they
 * wait out asynchronous loads. row() picks the RecyclerView child holding a text, and hasText
 * counts a match only when its TextView is visible. The title menu's items are chosen by position:
 * 0 manages members, 1 renames, 2 dissolves.
 */
package com.renrevex.dashuzhidao.group;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrevex.dashuzhidao.AppRun;
import com.renrevex.dashuzhidao.MainApplication;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.data.store.StoreManager;
import com.renrevex.dashuzhidao.ui.main.home.group.MyGroupActivity;
import com.renrevex.dashuzhidao.ui.main.home.group.dissolve.DissolveActivity;
import com.renrevex.dashuzhidao.ui.main.home.group.selectclass.SelectClassActivity;
import com.renrevex.dashuzhidao.ui.main.home.group.selectstudents.SelectStudentActivity;
import com.renrevex.dashuzhidao.ui.main.home.group.teammember.TeamMemberActivity;
import com.renrevex.dashuzhidao.ui.main.home.group.teamname.TeamNameActivity;
import com.renrevex.dashuzhidao.ui.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Groups, from the home tab's "我的小组" button: the list, creating a group, members and the title menu
 * (manage members, rename, dissolve).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    @Before
    public void setUp() {
        Backend.start().reset();
        StoreManager.getInstance().clear();
    }

    @Test
    public void myGroupsListsGroupsByClassAndOpensMembers() {
        Activity my = myGroups("13800000001", "123456");
        // Groups appear under their class headings, each with its member count.
        assertTrue(sees(my, "七年级(1)班", "第一小组", "3人", "第二小组", "2人", "八年级(1)班", "数学兴趣组"));
        Activity members = open(row(my, R.id.rv_my_group, "第一小组"));
        assertTrue(members instanceof TeamMemberActivity);
        // Both ids reach the member screen as int extras; the -1 default would show an extra that
        // is missing.
        assertEquals(1, members.getIntent().getIntExtra(MyGroupActivity.TEAM_ID, -1));
        assertEquals(1, members.getIntent().getIntExtra(MyGroupActivity.CLASS_ID, -1));
        assertTrue(sees(members, "七年级(1)班 第一小组", "张伟", "李娜", "王芳"));
        // The new-group button opens the class picker.
        assertTrue(open(my.findViewById(R.id.tv_new_team)) instanceof SelectClassActivity);
    }

    @Test
    public void noGroupsAndFailedLoadShowEmptyView() {
        // This teacher has no groups, so the empty hint shows and the new-group button stays
        // visible.
        Activity my = myGroups("13900000003", "abc123");
        assertTrue(sees(my, "您还没有建立任何小组，\n建立小组后可以面向小组发布作业啦..."));
        assertEquals(View.VISIBLE, my.findViewById(R.id.tv_new_team).getVisibility());
        // the login is forgotten, so tapping the empty view to retry fails
        Backend.start().reset();
        my.findViewById(R.id.lin_empty_hint).performClick();
        // A failed load shows the error hint and hides the new-group button.
        assertTrue(sees(my, my.getString(R.string.dszd_error_empty_hint)));
        assertEquals(View.GONE, my.findViewById(R.id.tv_new_team).getVisibility());
    }

    @Test
    public void createGroupNeedsStudentsAndANameOf2To16() {
        Activity classes = open(myGroups("13800000001", "123456").findViewById(R.id.tv_new_team));
        assertTrue(sees(classes, "选择班级", "七年级", "七年级(1)班", "七年级(2)班", "八年级", "八年级(1)班"));
        Activity students = open(row(classes, R.id.rv_new_team, "七年级(2)班"));
        assertTrue(sees(students, "选择学生", "赵敏", "黄强", "下一步"));
        // Next with nobody chosen only toasts and opens nothing.
        students.findViewById(R.id.tv_next).performClick();
        assertEquals("创建小组至少要选择一个学生!", AppRun.toast());
        // Clicking the row and clicking its checkbox both select, and the count appears in the
        // next button.
        row(students, R.id.rv_student, "赵敏").performClick();
        row(students, R.id.rv_student, "黄强").findViewById(R.id.checkBox).performClick();
        assertTrue(sees(students, "下一步（已选择2人）"));
        Activity name = open(students.findViewById(R.id.tv_next));
        assertTrue(name instanceof TeamNameActivity && sees(name, "设置小组名称"));
        // One character is below the 2 to 16 range, so the name is refused with a toast.
        type(name, "A");
        assertTrue(AppRun.waitFor(() -> "小组名称的长度为2-16个字".equals(AppRun.toast())));
        // Sixteen characters, the upper bound, are accepted and lead back to my groups.
        type(name, "一二三四五六七八九十一二三四五六");
        Activity my = AppRun.next();
        assertTrue(my instanceof MyGroupActivity);
        assertTrue(sees(my, "七年级(2)班", "一二三四五六七八九十一二三四五六"));
        assertTrue(hasText(row(my, R.id.rv_my_group, "一二三四五六七八九十一二三四五六"), "2人"));
        // The new group was written to the backend, whose group list now holds four.
        assertEquals(4, Backend.start().data().getAsJsonArray("groups").size());
    }

    @Test
    public void manageMembersStartsWithMembersMarkedAndNeedsOne() {
        Activity members = firstGroup();
        // the grid binds its members again, as when scrolled
        RecyclerView grid = members.findViewById(R.id.rv_team);
        // Forces the grid to bind its rows again; waiting for no pending layout ensures the
        // rebound rows exist before the menu opens.
        grid.getAdapter().notifyDataSetChanged();
        AppRun.waitFor(() -> !grid.isLayoutRequested());
        Activity pick = choose(members, 0);
        assertTrue(pick instanceof SelectStudentActivity);
        // The picker opens with the three current members already counted.
        assertTrue(sees(pick, "管理成员", "七年级(1)班 第一小组", "杨磊", "确认修改（已选择3人）"));
        for (String s : new String[]{"张伟", "李娜", "王芳", "刘洋"}) {
            CheckBox box = row(pick, R.id.rv_student, s).findViewById(R.id.checkBox);
            // The three members must start checked and the fourth student unchecked; the name is
            // the failure message.
            assertEquals(s, !s.equals("刘洋"), box.isChecked());
            if (box.isChecked()) {
                // Unchecking every member leaves nobody selected, which saving must refuse.
                box.performClick();
            }
        }
        pick.findViewById(R.id.tv_next).performClick();
        assertEquals("修改小组至少要选择一个学生!", AppRun.toast());
        // Choosing only the student who was not a member saves a group of one.
        row(pick, R.id.rv_student, "刘洋").performClick();
        pick.findViewById(R.id.tv_next).performClick();
        Activity my = AppRun.next();
        assertEquals("小组成员已保存", AppRun.toast());
        assertTrue(sees(my, "第一小组") && hasText(row(my, R.id.rv_my_group, "第一小组"), "1人"));
    }

    @Test
    public void renameShowsTheNewNameInMyGroups() {
        // Menu position 1 opens the rename screen.
        Activity name = choose(firstGroup(), 1);
        assertTrue(name instanceof TeamNameActivity && sees(name, "小组更名"));
        type(name, "新名");
        Activity my = AppRun.next();
        assertEquals("小组名称已修改", AppRun.toast());
        assertTrue(sees(my, "新名", "第二小组"));
        // The old name must be gone from the list, not only the new one added.
        assertFalse(AppRun.texts(my).contains("第一小组"));
    }

    @Test
    public void dissolveRemovesTheGroupAndCancelCloses() {
        Activity members = firstGroup();
        // Menu position 2 opens the dissolve confirmation, which names both class and group.
        Activity dissolve = choose(members, 2);
        assertTrue(dissolve instanceof DissolveActivity);
        assertTrue(sees(dissolve, "确定要解散七年级(1)班 第一小组吗？\n此操作不可撤销"));
        dissolve.findViewById(R.id.tv_cancel).performClick();
        // Cancel only finishes the dissolve screen; the member screen stays, so the menu can be
        // used again.
        assertTrue(dissolve.isFinishing());
        dissolve = choose(members, 2);
        dissolve.findViewById(R.id.tv_dissolve).performClick();
        Activity my = AppRun.next();
        // After dissolving, my groups opens without the removed group.
        assertTrue(sees(my, "第二小组", "数学兴趣组"));
        assertFalse(AppRun.texts(my).contains("第一小组"));
    }

    /** From the launcher with a stored user to the home tab, then its "我的小组" button. */
    private static Activity myGroups(String phone, String password) {
        // Storing the user directly makes the splash go to main.
        StoreManager.getInstance().user().save(
                HttpReq.getInstance().getDSApi().login(phone, password).toBlocking().first());
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity main = AppRun.next();
        return open(main.findViewById(R.id.lin_group));
    }

    private static Activity firstGroup() {
        Activity my = myGroups("13800000001", "123456");
        // The results of sees are ignored; these calls only wait until the list and the members
        // have loaded.
        sees(my, "第一小组");
        Activity members = open(row(my, R.id.rv_my_group, "第一小组"));
        sees(members, "张伟");
        return members;
    }

    /** Taps the toolbar's right item and returns the menu it shows. */
    private static ListView menu(Activity members) {
        ViewGroup right = members.findViewById(R.id.tool_bar_right);
        // The last child of the toolbar's right area is the menu button.
        right.getChildAt(right.getChildCount() - 1).performClick();
        PopupWindow pop = Shadows.shadowOf(MainApplication.APP).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop.getContentView().findViewById(R.id.lv_menu_title);
    }

    private static Activity choose(Activity members, int position) {
        ListView menu = menu(members);
        // performItemClick needs a view; one built by the adapter for that position is passed,
        // with id 0.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, 0);
        return AppRun.next();
    }

    private static Activity open(View view) {
        view.performClick();
        return AppRun.next();
    }

    private static void type(Activity name, String text) {
        ((EditText) name.findViewById(R.id.et_team_name)).setText(text);
        name.findViewById(R.id.tv_sure).performClick();
    }

    private static boolean sees(Activity activity, String... texts) {
        return AppRun.waitFor(() -> AppRun.texts(activity).containsAll(Arrays.asList(texts)));
    }

    /** The list row that shows the text. */
    private static View row(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        // fail throws, so the null return is only there to satisfy the compiler.
        fail("no row " + text);
        return null;
    }

    private static boolean hasText(View view, String text) {
        // A matching TextView counts only when it is itself visible.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.getVisibility() == View.VISIBLE;
        }
        // Otherwise the children are searched depth first, and the first match anywhere below
        // counts.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
