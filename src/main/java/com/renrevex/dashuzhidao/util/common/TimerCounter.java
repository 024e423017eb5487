/*
 * Counts down whole seconds on a java.util.Timer and passes each tick to the main thread through a
 * Handler, which calls the CallBack. Call create and setCallBack before start, since start does
 * nothing without a positive count and a callback. Each tick carries the remaining count in
 * Message.what, and a count of zero stops the timer and reports finish. For create(3), callBack(3)
 * fires at once, callBack(2) after one second, callBack(1) after two, and finish after three.
 */
package com.renrevex.dashuzhidao.util.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TimerCounter {

    private int mSeconds;
    private Timer mTimer;
    private CallBack mCallBack;
    private Handler mHandler;
    private int mCount;
    private boolean mIsFinish  = true;

    private TimerCounter(int seconds) {
        mSeconds = seconds;
        mHandler = new Handler(Looper.getMainLooper()){
            public void handleMessage(Message msg){
                int second = msg.what;
                if(second==0){
                    // stop runs before finish, so isFinish already returns true inside the finish
                    // callback.
                    stop();
                    mCallBack.finish();
                }else{
                    mCallBack.callBack(second);
                }
            }
        };
    }

    public static TimerCounter create(int seconds){
        return  new TimerCounter(seconds);
    }

    public TimerCounter setCallBack(CallBack callBack){
        mCallBack = callBack;
        return this;
    }

    public TimerCounter start() {
        if(mSeconds>0&&mCallBack!=null){
            mCount = mSeconds;
            // Calling start while a timer runs cancels the old timer, so the count restarts from
            // mSeconds on a single task.
            if(mTimer!=null){
                stop();
            }
            mCallBack.start();
            startTimer();
        }
        return this;
    }

    private void startTimer() {
        mIsFinish = false;
        mTimer = new Timer();
        TimerTask task = new TimerTask(){
            public void run() {
                // The count is posted before it is decremented, so the first tick carries the full
                // count.
                mHandler.sendEmptyMessage(mCount);
                mCount--;
            }
        };
        mTimer.scheduleAtFixedRate(task, 0, 1000);
    }

    public TimerCounter onPause(){
        if(mTimer!=null){
            // This cancels without nulling mTimer or changing mIsFinish, which is what lets
            // onResume restart from the current mCount.
            mTimer.cancel();
        }
        return this;
    }

    public TimerCounter onResume(){
        // stop() nulls the timer, so a stopped counter is not restarted here; after onPause it
        // resumes from the current count. A timer still running is cancelled first.
        if(mTimer!=null){
            mTimer.cancel();
            startTimer();
        }
        return this;
    }

    public void stop() {
        if(mTimer!=null){
            mTimer.cancel();
            mTimer = null;
        }
        mIsFinish = true;
    }

    public boolean isFinish(){
        return mIsFinish;
    }

    public interface CallBack{

        void start();

        void callBack(int second);

        void finish();
    }
}
