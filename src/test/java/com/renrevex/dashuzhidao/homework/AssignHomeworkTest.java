/*
 * Walks homework assignment from the home tab. A book is found through the recent list, a text
 * search or a scanned code. Then a page is opened, exercises are picked, the homework is named,
 * and classes or groups are chosen to publish to. view() waits for a TextView with exactly a given
 * text, and tap() clicks its nearest clickable ancestor. Screens started for a result get
 * parcelled intents, and back() hands their results to the caller by hand, so choices cross
 * screens as copies, as on a device. Backend JSON is edited during some tests to change what the
 * next load returns, and published homework is read back from it.
 */
package com.renrevex.dashuzhidao.homework;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrevex.dashuzhidao.AppRun;
import com.renrevex.dashuzhidao.MainApplication;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.data.store.StoreManager;
import com.renrevex.dashuzhidao.ui.main.MainActivity;
import com.renrevex.dashuzhidao.ui.main.home.homework.bookbassistant.BookAssistantActivity;
import com.renrevex.dashuzhidao.ui.main.home.homework.bookpageList.BookPageListActivity;
import com.renrevex.dashuzhidao.ui.main.home.homework.booksearch.BookSearchActivity;
import com.renrevex.dashuzhidao.ui.main.home.homework.exercisechoice.ExerciseChoiceActivity;
import com.renrevex.dashuzhidao.ui.main.home.homework.homeworkname.HomeWorkNameActivity;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.allclasses.AllClassesActivity;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.publish.PublishScopeActivity;
import com.renrevex.dashuzhidao.ui.webview.DXHWebBrowserAcitivy;
import com.renrevex.dashuzhidao.ui.welcome.WelcomeActivity;
import com.renrevex.dashuzhidao.view.ImgPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Assign homework from the home tab's header button: find a book, choose exercises, name it, publish.
 */
@RunWith(RobolectricTestRunner.class)
public class AssignHomeworkTest {

    @Before
    public void setUp() {
        Backend.start().reset();
        StoreManager.getInstance().clear();
    }

    @Test
    public void recentBooksRetryAndSearchResults() {
        // This teacher has no recent books at first, so the empty hint shows.
        BookAssistantActivity a = assistant("13900000003", "abc123");
        String hint = a.getString(R.string.dszd_error_empty_hint);
        view(a, hint);
        // the teacher (third in the data) has used a book meanwhile
        Backend.start().data().getAsJsonArray("teachers").get(2).getAsJsonObject().getAsJsonArray("recentBooks").add("3");
        // Tapping the hint reloads the list, which now shows the book with id "3".
        tap(a, hint);
        view(a, "英语随堂练(外研版)");
        // Recent books are laid out three to a row.
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) a.findViewById(R.id.rv_recent)).getLayoutManager()).getSpanCount());

        EditText search = a.findViewById(R.id.et_search);
        // A blank search text starts nothing, even after 300 ms.
        search.setText("  ");
        tap(a, "搜索");
        AppRun.settle(300);
        assertNull(shadowOf(MainApplication.APP).getNextStartedActivity());
        search.setText("语文");
        // The keyboard's search action also searches, and the field is empty once the result
        // screen is open.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BookSearchActivity s = AppRun.next();
        assertEquals("", search.getText().toString());
        view(s, "为您找到1本书");
        tap(s, "语文课时练(部编版)");
        assertTrue(AppRun.next() instanceof BookPageListActivity);
    }

    @Test
    public void scanBarCodeOfDigitsSearchesByIt() {
        BookAssistantActivity a = assistant("13800000001", "123456");
        // A code that is not all digits is refused with a toast and leads to no search.
        assertNull(scan(a, "ISBN978"));
        assertEquals("请扫描条形码", AppRun.toast());

        // A thirteen-digit code is searched for and finds one book.
        BookSearchActivity s = scan(a, "9787513500013");
        view(s, "为您找到1本书");
        view(s, "英语随堂练(外研版)");
        // An unknown code opens the search screen with its scan hint; retrying reopens the
        // assistant and finishes the search screen.
        s = scan(a, "123");
        view(s, s.getString(R.string.dszd_sacn_empty_hint));
        tap(s, "重新扫描");
        assertTrue(AppRun.next() instanceof BookAssistantActivity);
        assertTrue(s.isFinishing());
    }

    @Test
    public void bookPagesUnderLabelsOpenChooserAndKeepChoice() {
        BookPageListActivity list = pages();
        // Pages are listed under their chapter labels; "4" is a page number.
        for (String text : new String[]{"数学 七年级上", "第一章 有理数", "第二章 整式的加减", "4"}) {
            view(list, text);
        }
        // The cover opens image preview with the cover URL as its extra.
        list.findViewById(R.id.iv_book).performClick();
        Intent image = shadowOf(MainApplication.APP).getNextStartedActivity();
        assertEquals(ImgPreviewActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("https://cdn.example/books/1/cover.png", image.getStringExtra(ImgPreviewActivity.KET_IMAGES));

        // A question added on page 3 comes back to the list when backing out, so page 1 opened
        // next already counts one.
        ExerciseChoiceActivity c = open(list, "3");
        view(c, "第二章 整式的加减第3页");
        tap(row(c, "第2题"), "加入");
        // onBackPressed finishes with a result, and back() delivers it to the list.
        c.onBackPressed();
        back(c, list);
        c = open(list, "1");
        view(c, "第一章 有理数第1页");
        view(c, "发布作业 (已选题目1)");
    }

    @Test
    public void chooseExercisesAcrossPagesAndLabels() {
        ExerciseChoiceActivity c = open(pages(), "2");
        view(c, "第一章 有理数第2页");
        // Publishing with nothing chosen only toasts and starts no screen.
        tap(c, "发布作业");
        assertEquals("至少要选择一道题！", AppRun.toast());
        assertNull(shadowOf(MainApplication.APP).getNextStartedActivity());

        tap(row(c, "第2题"), "加入");
        view(c, "发布作业 (已选题目1)");
        // Removing the only choice takes the count off the publish button.
        tap(row(c, "第2题"), "移除");
        view(c, "发布作业");
        tap(row(c, "第2题"), "加入");
        // Next page crosses labels, from chapter one's page 2 to chapter two's page 3.
        tap(c, "下一页");
        view(c, "第二章 整式的加减第3页");
        tap(row(c, "第1题"), "加入");
        view(c, "发布作业 (已选题目2)");
        tap(c, "上一页");
        view(c, "第一章 有理数第2页");
        // Going back shows the earlier choice still marked as removable.
        view(row(c, "第2题"), "移除");

        // A question's image opens the web browser on openQuestion with that question's sid.
        row(c, "第1题").findViewById(R.id.iv_img).performClick();
        Intent question = shadowOf(MainApplication.APP).getNextStartedActivity();
        assertTrue(question.getStringExtra(DXHWebBrowserAcitivy.KEY_BROWSER_PATH).endsWith("openQuestion?sid=10201"));

        // page 3 has no questions now: its empty view, not page 2's questions
        Backend.start().data().getAsJsonArray("books").get(0).getAsJsonObject().getAsJsonArray("labels").get(1)
                .getAsJsonObject().getAsJsonArray("pages").get(0).getAsJsonObject().add("exercises", new JsonArray());
        // The page is reloaded from the edited backend, so it must show its empty state and not
        // the previous page's rows.
        tap(c, "下一页");
        view(c, "第二章 整式的加减第3页");
        assertTrue(AppRun.waitFor(() -> find(c.getWindow().getDecorView(), "第1题") == null));
    }

    @Test
    public void nameAndPublishToClassShowsOnHome() {
        ExerciseChoiceActivity c = open(pages(), "1");
        tap(row(c, "第1题"), "加入");
        tap(c, "发布作业 (已选题目1)");
        HomeWorkNameActivity n = AppRun.next();
        EditText name = n.findViewById(R.id.et_homework_name);
        // The default name is today's date followed by the subject and "作业".
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "数学作业", name.getText().toString());
        name.setText("第一章练习");
        ((EditText) n.findViewById(R.id.et_homework_note)).setText("明天交");
        tap(n, "下一步");
        PublishScopeActivity p = AppRun.next();
        view(p, "八年级(1)班");
        // Stored homework is counted so that the refused publish can be shown to add nothing.
        int before = homework().size();
        tap(p, "发布作业");
        assertEquals("选择班级/小组之后才能发布作业哦!", AppRun.toast());
        AppRun.settle(300);
        assertEquals(before, homework().size());

        // no groups: the group tab's empty list leaves the classes publishable
        Backend.start().data().add("groups", new JsonArray());
        // Switching to groups loads an empty list; switching back, a class can still be chosen.
        tap(p, "按小组发布");
        AppRun.settle(300);
        tap(p, "按班级发布");
        tap(p, "七年级(2)班");
        // Choosing a class enables the publish button.
        assertTrue(p.findViewById(R.id.tv_publish_class).isEnabled());
        tap(p, "发布作业（已选择1个班级）");
        MainActivity main = published();
        view(main, "第一章练习");
        // The new homework becomes the title on the home screen.
        assertEquals("第一章练习", ((TextView) main.findViewById(R.id.tv_home_title)).getText().toString());
        JsonObject hw = homework().get(0).getAsJsonObject();
        // A class publish sends objectType 1 and the class id, and a group publish sends 2, as the
        // group test shows; remarks and bookId go as strings.
        assertEquals("1 2 \"明天交\" \"1\"", hw.get("objectType") + " " + hw.get("objectId") + " " + hw.get("remarks") + " " + hw.get("bookId"));
    }

    @Test
    public void allClassesChoiceComesBackOrPublishesFromThere() {
        PublishScopeActivity p = scope("全部班级作业");
        tap(p, "全部班级");
        AllClassesActivity all = started();
        view(all, "七年级");
        tap(all, "八年级(1)班");
        // Backing out returns the one chosen class to the scope screen.
        all.onBackPressed();
        back(all, p);
        view(p, "发布作业（已选择1个班级）");

        tap(p, "全部班级");
        all = started();
        tap(all, "七年级(1)班");
        // Publishing from the all-classes screen sends one homework per class, here ids 1 and 3 in
        // that order.
        tap(all, "发布作业（已选择2个班级）");
        published();
        for (int i = 0; i < 2; i++) {
            JsonObject hw = homework().get(i).getAsJsonObject();
            assertEquals("\"全部班级作业\" " + (i == 0 ? 1 : 3), hw.get("title") + " " + hw.get("objectId"));
        }
    }

    @Test
    public void publishToGroupSendsExercisesInBookOrder() {
        ExerciseChoiceActivity c = open(pages(), "3");
        tap(row(c, "第2题"), "加入");
        tap(row(c, "第1题"), "加入");
        tap(c, "上一页");
        view(c, "第一章 有理数第2页");
        tap(c, "上一页");
        view(c, "第一章 有理数第1页");
        tap(row(c, "第2题"), "加入");
        PublishScopeActivity p = name(c, "小组作业");
        tap(p, "按小组发布");
        tap(p, "数学兴趣组");
        tap(p, "发布作业（已选择1个组）");
        published();
        JsonObject hw = homework().get(0).getAsJsonObject();
        assertEquals("2 3", hw.get("objectType") + " " + hw.get("objectId"));
        // chosen as D10302, D10301, D10102: sent by label position and page, then by dxh
        String quests = hw.get("quests").toString();
        // They are sent in book order whatever the order of choosing.
        assertTrue(quests.indexOf("D10102") < quests.indexOf("D10301") && quests.indexOf("D10301") < quests.indexOf("D10302"));
    }

    // ---- helpers ----

    /** Logs in, starts the app from its launcher and opens assign homework from the home header. */
    private static BookAssistantActivity assistant(String phone, String password) {
        StoreManager.getInstance().user().save(
                HttpReq.getInstance().getDSApi().login(phone, password).toBlocking().first());
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        MainActivity main = AppRun.next();
        tap(main, "布置作业");
        return AppRun.next();
    }

    /** Scans with the capture stand-in (camera granted); the search screen it leads to, or null. */
    private static BookSearchActivity scan(BookAssistantActivity a, String code) {
        // Camera permission is granted so the scanner opens without asking.
        shadowOf(MainApplication.APP).grantPermissions(Manifest.permission.CAMERA);
        tap(a, "扫描教辅条形码");
        Activity capture = AppRun.next();
        ((EditText) capture.findViewById(com.an.zxing.R.id.et_capture_code)).setText(code);
        capture.findViewById(com.an.zxing.R.id.btn_capture_ok).performClick();
        // Capture finishes with its result, which is delivered to the assistant by hand.
        back(capture, a);
        AppRun.settle(200);
        Intent next = shadowOf(MainApplication.APP).getNextStartedActivity();
        // The assistant starts a search only for an accepted code; otherwise this returns null.
        return next == null ? null : AppRun.start(next);
    }

    private static BookPageListActivity pages() {
        tap(assistant("13800000001", "123456"), "数学同步练习(人教版)");
        return AppRun.next();
    }

    private static ExerciseChoiceActivity open(BookPageListActivity list, String page) {
        tap(list, page);
        return started();
    }

    private static PublishScopeActivity scope(String title) {
        ExerciseChoiceActivity c = open(pages(), "1");
        tap(row(c, "第1题"), "加入");
        return name(c, title);
    }

    private static PublishScopeActivity name(ExerciseChoiceActivity c, String title) {
        // Tapped by id, because the button's text changes with the count.
        c.findViewById(R.id.tv_publish).performClick();
        HomeWorkNameActivity n = AppRun.next();
        ((EditText) n.findViewById(R.id.et_homework_name)).setText(title);
        tap(n, "下一步");
        return AppRun.next();
    }

    /** Waits for the toast and the main screen that a publish opens in a cleared task. */
    private static MainActivity published() {
        assertTrue(AppRun.waitFor(() -> AppRun.toast() != null && AppRun.toast().startsWith("发布作业成功")));
        Intent main = shadowOf(MainApplication.APP).getNextStartedActivity();
        // Publishing restarts main as a new cleared task, so the flags must be exactly these two.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        return AppRun.start(main);
    }

    private static JsonArray homework() {
        return Backend.start().data().getAsJsonArray("homework");
    }

    /** The exercise row showing the text, scrolling the list until it is laid out. */
    private static View row(Activity a, String text) {
        RecyclerView list = a.findViewById(R.id.recyclerview);
        View[] v = new View[1];
        int[] i = {0};
        assertTrue(text, AppRun.waitFor(() -> {
            // One position further is scrolled on each poll, wrapping at the item count, until a
            // view with the text is laid out.
            list.scrollToPosition(i[0]++ % list.getAdapter().getItemCount());
            return (v[0] = find(list, text)) != null;
        }));
        // Climbs from the TextView to the list's direct child, which is the whole row.
        while (v[0].getParent() != list) {
            v[0] = (View) v[0].getParent();
        }
        return v[0];
    }

    private static void back(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        // The result is handed to the caller by hand, with its result intent parcelled like the
        // request.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), parcelled(shadowOf(child).getResultIntent()));
    }

    private static <T extends Activity> T started() {
        // The activity is launched from a parcelled copy, so it shares no extra objects with its
        // caller.
        return AppRun.start(parcelled(shadowOf(MainApplication.APP).getNextStartedActivity()));
    }

    /** The intent as a device hands it on: extras copied through a parcel, not shared. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start so the intent is read back from what was just written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static View view(Activity a, String text) {
        return view(a.getWindow().getDecorView(), text);
    }

    private static View view(View root, String text) {
        View[] found = new View[1];
        assertTrue(text, AppRun.waitFor(() -> (found[0] = find(root, text)) != null));
        return found[0];
    }

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches substrings ignoring case, so the exact comparison below is
        // needed.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view around the text, as a finger on it would. */
    private static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    private static void tap(View root, String text) {
        View v = view(root, text);
        // Climbs to the first clickable ancestor, the row or button that owns the label.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
