package com.renrevex.dashuzhidao.frame.mvp.rx;

import com.renrevex.dashuzhidao.frame.mvp.rx.lifecycle.RXActivityLifeCycleEnvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 请求线程切换：在io线程执行，在主线程回调
 * <p>
 * The response cache (RetrofitCache) is set up once for all requests in MainApplication/HttpReq,
 * so the "cache" and "no cache" forms below switch threads in the same way.
 */
public class RxSchedulerHelper {

    private static <T> Observable.Transformer<T, T> schedule() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> Observable.Transformer<T, T> ioMain() {
        return schedule();
    }

    public static <T> Observable.Transformer<T, T> ioMainNoCache() {
        return schedule();
    }

    public static <T> Observable.Transformer<T, T> justIoMain() {
        return schedule();
    }

    public static <T> Observable.Transformer<T, T> cacheIoMain() {
        return schedule();
    }

    /**
     * Raw on purpose: callers give it one type argument (SelectStudentModel, TeamNameModel) or
     * two (BookSearchModel), and only a non-generic method accepts both forms.
     */
    @SuppressWarnings("rawtypes")
    public static Observable.Transformer cacheNullIoMain() {
        return schedule();
    }

    /**
     * Ends the request when the page sends DESTROY, so no callback reaches a destroyed page.
     */
    public static <T> Observable.Transformer<T, T> bindDestoryEvent(final PublishSubject<RXActivityLifeCycleEnvent> subject) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.takeUntil(subject.filter(new Func1<RXActivityLifeCycleEnvent, Boolean>() {
                    @Override
                    public Boolean call(RXActivityLifeCycleEnvent event) {
                        return event == RXActivityLifeCycleEnvent.DESTROY;
                    }
                }));
            }
        };
    }
}
