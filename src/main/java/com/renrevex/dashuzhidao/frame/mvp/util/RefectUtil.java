package com.renrevex.dashuzhidao.frame.mvp.util;

import java.lang.reflect.ParameterizedType;

/**
 * 反射工具，按泛型参数创建Presenter和Model
 */
public class RefectUtil {

    /**
     * Builds an instance of the i-th type argument of o's generic superclass, e.g. for
     * LoginActivity extends BaseMVPFrameActivity<LoginPresenter, LoginModel> index 0 gives a new
     * LoginPresenter and index 1 a new LoginModel.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        try {
            ParameterizedType type = (ParameterizedType) o.getClass().getGenericSuperclass();
            return ((Class<T>) type.getActualTypeArguments()[i]).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create type argument " + i + " of " + o.getClass(), e);
        }
    }
}
