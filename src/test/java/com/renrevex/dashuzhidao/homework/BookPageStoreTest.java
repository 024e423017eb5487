/*
 * Checks BookPageStore's next/previous page navigation and label lookup against one book parsed
 * from JSON, with label A holding pages 1 and 2, B holding 5 and 6, and C holding 9. setUp empties
 * the shared stores and reloads that book before each test, so both tests start from the same
 * data. page() builds the keys the tests compare, with the book id fixed to match the JSON.
 */
package com.renrevex.dashuzhidao.homework;

import com.google.gson.Gson;
import com.renrevex.dashuzhidao.data.store.BookPageStore;
import com.renrevex.dashuzhidao.data.store.BookPageStore.OnePageInfo;
import com.renrevex.dashuzhidao.data.store.StoreManager;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.BookPageBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * BookPageStore's page navigation across labels, over a book's pages as the backend sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class BookPageStoreTest {

    /**
     * The store is a singleton shared by every test in the run, which is why setUp clears it
     * before loading the book.
     */
    private final BookPageStore mStore = BookPageStore.INSTANCE;

    @Before
    public void setUp() {
        StoreManager.getInstance().clear();
        mStore.clear();
        // The JSON uses single quotes, which Gson's fromJson accepts because it reads leniently;
        // the id '7' here is the book id that page() passes.
        mStore.setOneBookInfo(new Gson().fromJson("{'id':'7','pageLabelList':["
                + "{'pageLabel':'A','pageList':[{'pageNum':1},{'pageNum':2}]},"
                + "{'pageLabel':'B','pageList':[{'pageNum':5},{'pageNum':6}]},"
                + "{'pageLabel':'C','pageList':[{'pageNum':9}]}]}", BookPageBean.class));
    }

    private static OnePageInfo page(String label, int page) {
        // The tests compare results from the store with these using assertEquals, so the 7 must
        // stay equal to the book id loaded in setUp.
        return new OnePageInfo(7, label, page);
    }

    @Test
    public void nextAndPreviousCrossLabels() {
        assertEquals(page("A", 2), mStore.getNext(page("A", 1)));
        // Navigation crosses labels: the last page of A is followed by B's first page, 5, not by
        // page number 3.
        assertEquals(page("B", 5), mStore.getNext(page("A", 2)));
        assertNull(mStore.getNext(page("C", 9)));
        assertEquals(page("A", 2), mStore.getPre(page("B", 5)));
        // The first page of the first label has no previous page, and hasPre agrees with getPre
        // returning null.
        assertNull(mStore.getPre(page("A", 1)));
        assertFalse(mStore.hasPre(page("A", 1)));
    }

    @Test
    public void labelPositionAndNoBook() {
        // B is the second label in pageLabelList, so its index is 1; a label missing from the list
        // gives -1.
        assertEquals(1, mStore.getLablePosition(page("B", 6)));
        assertEquals(-1, mStore.getLablePosition(page("X", 6)));
        // a label no list carries has neither a next nor a previous page
        assertNull(mStore.getNext(page("X", 6)));
        assertFalse(mStore.hasPre(page("X", 6)));
        // With the book cleared, lookups no longer find A: getNext returns null and the label
        // index falls back to -1.
        mStore.clear();
        assertNull(mStore.getNext(page("A", 1)));
        assertEquals(-1, mStore.getLablePosition(page("A", 1)));
    }
}
