/*
 * Lazily builds one shared set of stores and can tear it down: clear destroys every registered
 * store that allows it, then drops the instance so the next getInstance builds fresh stores.
 */
package com.renrevex.dashuzhidao.data.store;

import java.util.HashSet;
import java.util.Set;

public class StoreManager {
    private static volatile StoreManager INSTANCE = null;
    private UserStore mUserStore;
    private DownloadStore mDownloadStore;
    private Set<BaseStore> mStores = null;

    private StoreManager() {
        // The set must exist before the stores are built, since each store's constructor calls
        // addStore.
        mStores = new HashSet<>();
        mUserStore = new UserStore(this);
        mDownloadStore = new DownloadStore(this);
    }

    public static StoreManager getInstance() {
        StoreManager manager = INSTANCE;
        if (manager == null) {
            synchronized (StoreManager.class) {
                // The volatile field is checked again under the lock so racing callers build only
                // one manager.
                manager = INSTANCE;
                if (manager == null) {
                    manager = new StoreManager();
                    INSTANCE = manager;
                }
            }
        }
        return manager;
    }

    public UserStore user() {
        return mUserStore;
    }

    public DownloadStore download() {
        return mDownloadStore;
    }

    public void addStore(BaseStore store) {
        if (!mStores.contains(store)) {
            mStores.add(store);
        }
    }

    public void clear() {
        for (BaseStore store : mStores) {
            if (store.isCanDestroy()) {
                store.destroy();
            }
        }
        mStores.clear();
        INSTANCE = null;
    }
}
