/*
 * Keeps the user in a book that StoreManager.clear destroys, with a temporary slot beside the main
 * one. saveTmp stores a user without making it current; copy promotes that user to the main slot
 * and removes the temporary slot even when it was empty. get prefers the in-memory user, then the
 * temporary one, then the stored one, and falls back to a new empty User.
 */
package com.renrevex.dashuzhidao.data.store;

import com.renrevex.dashuzhidao.data.model.User;

public class UserStore extends BaseStore {
    private static final String KEY_USER = "user";
    private static final String KEY_USER_TEMP = "user_tmp";
    private User mUser;

    public UserStore(StoreManager manager) {
        super(manager);
    }

    public void saveTmp(User user) {
        write(KEY_USER_TEMP, user);
    }

    public void copy() {
        User user = read(KEY_USER_TEMP);
        if (user != null) {
            save(user);
        }
        delete(KEY_USER_TEMP);
    }

    public void save(User user) {
        mUser = user;
        write(KEY_USER, mUser);
    }

    public User getStore() {
        // Reads only the main slot, ignoring the in-memory user and the temporary slot.
        return read(KEY_USER);
    }

    public User get() {
        if (mUser != null) {
            return mUser;
        }
        User tmpUser = read(KEY_USER_TEMP);
        if (tmpUser != null) {
            return tmpUser;
        }
        User user = read(KEY_USER);
        return user == null ? new User() : user;
    }

    public void clear() {
        // Removes the whole book and the user held in memory.
        mUser = null;
        destroy();
    }

    public static User getUser() {
        return StoreManager.getInstance().user().get();
    }

    @Override
    protected String getName() {
        return "user-info";
    }

    @Override
    protected boolean isCanDestroy() {
        return true;
    }
}
