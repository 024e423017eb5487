/*
 * Gives each subclass a Paper book named by its getName, with read, write, delete and destroy
 * going through that book; the constructor registers the store with StoreManager so its clear can
 * destroy it when isCanDestroy is true.
 */
package com.renrevex.dashuzhidao.data.store;

import io.paperdb.Book;
import io.paperdb.Paper;

public abstract class BaseStore {
    public BaseStore(StoreManager manager) {
        manager.addStore(this);
    }

    protected abstract String getName();

    protected abstract boolean isCanDestroy();

    protected Book getBook() {
        return Paper.book(getName());
    }

    protected <T> void write(String key, Object object) {
        getBook().write(key, object);
    }

    protected <T> T read(String key) {
        return getBook().read(key);
    }

    protected <T> T read(String key, T defaultValue) {
        return getBook().read(key, defaultValue);
    }

    protected void delete(String key) {
        getBook().delete(key);
    }

    // 从外存中删除
    protected void destroy() {
        getBook().destroy();
    }
}
