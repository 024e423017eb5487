/*
 * Turns vertical drags on the video into changes of music volume and screen brightness and shows
 * the new level in a percent label. Touch down is forwarded to a supplied listener and starts a
 * gesture. Each move is measured from the last handled point, and once a move passes the 20 px
 * threshold it is applied: the left half of the screen adjusts brightness and the right half
 * adjusts volume. Touch up hides the label. Screen width and height are read once at construction
 * and scale how far a drag moves each level.
 */
package com.renrevex.lftvideoviewplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renrevex.lftvideoviewplayer.util.DensityUtil;

public class VideoViewTouchController implements View.OnTouchListener {
    
    /**
     * Pixel distance a move must exceed on an axis before it is handled.
     */
    private int threshold = 20;
    private TextView mPercent;
    private Activity mContext;
    private AudioManager mAudioManager;
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Screen size in px; width splits the brightness side from the volume side, and height scales
     * drag distance.
     */
    private float width, height;
    private View.OnTouchListener mOnTouchListener;
    
    public VideoViewTouchController(Activity ctx, TextView percentView,
            View.OnTouchListener onTouchListener) {
        mPercent = percentView;
        mContext = ctx;
        mAudioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        width = DensityUtil.getWidthInPx(ctx);
        height = DensityUtil.getHeightInPx(ctx);
        mOnTouchListener = onTouchListener;
    }
    
    private void volumeDown(float deltaY) {
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A drag of one screen height moves three times the volume range, and each handled move
        // at least one step. With max 15 and height 1920, a 320 px drag lowers it by
        // (int)(320/1920*15*3) = 7.
        int volume = currentVolume - Math.max(1, (int) (deltaY / height * maxVolume * 3));
        volume = Math.max(volume, 0);
        // Flag 0 changes the volume without showing the system volume panel.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // Integer percent, e.g. volume 7 of 15 gives 46.
        int percent = volume * 100 / maxVolume;
        showPercent(percent, true);
    }
    
    private void showPercent(int percent, boolean isAudio) {
        String key = "音量";
        if (!isAudio) {
            key = "亮度";
            // Brightness arrives as 0–255 and is rescaled: 128 gives 50.
            percent = (int) (percent / 255f * 100f);
        }
        String value = key + percent + "%";
        // Zero gets a word instead of a number; brightness 1, the lowest that lightDown and
        // lightUp set, also rounds to 0 here.
        if (!isAudio && percent == 0) {
            value = "最暗";
        } else if (isAudio && percent == 0) {
            value = "静音";
        }
        
        mPercent.setVisibility(View.VISIBLE);
        mPercent.setText(value);
    }
    
    private void volumeUp(float deltaY) {
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Same scaling as volumeDown, capped at the stream maximum.
        int volume = currentVolume + Math.max(1, (int) (deltaY / height * maxVolume * 3));
        volume = Math.min(volume, maxVolume);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        int percent = volume * 100 / maxVolume;
        showPercent(percent, true);
    }
    
    private void lightDown(float deltaY) {
        // One screen height of drag moves brightness by 765 units; with height 1920, a 320 px drag
        // gives (int)(320/1920*765) = 127.
        int lightness = (int) (deltaY / height * 255 * 3);
        int currentLight = LightnessController.getLightness(mContext) - lightness;
        // Clamped to 1–255 so brightness never reaches 0.
        if (currentLight <= 0) {
            currentLight = 1;
        } else if (currentLight >= 255) {
            currentLight = 255;
        }
        LightnessController.setLightness(mContext, currentLight);
        showPercent(currentLight, false);
    }
    
    private void lightUp(float deltaY) {
        // Same scale and clamp as lightDown, but added instead of subtracted.
        int lightness = (int) (deltaY / height * 255 * 3);
        int currentLight = LightnessController.getLightness(mContext) + lightness;
        if (currentLight <= 0) {
            currentLight = 1;
        } else if (currentLight >= 255) {
            currentLight = 255;
        }
        LightnessController.setLightness(mContext, currentLight);
        showPercent(currentLight, false);
    }
    
    private int startX;
    private int startY;
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down is forwarded so the controller can toggle its bars; the listener's return
                // value is ignored.
                mOnTouchListener.onTouch(v, event);
                mLastMotionX = x;
                mLastMotionY = y;
                startX = (int) x;
                startY = (int) y;
                break;
            case MotionEvent.ACTION_UP:
                // Clears the gesture reference and hides the level label.
                mLastMotionX = 0;
                mLastMotionY = 0;
                startX = 0;
                mPercent.setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mLastMotionX;// 移动的距离
                float deltaY = y - mLastMotionY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);
                boolean isVertical = true;
                // With both axes past the threshold, the larger one decides the direction.
                if (absDeltaX > threshold && absDeltaY > threshold) {// 则触发为斜方向移动
                    if (absDeltaX < absDeltaY) {
                        isVertical = true;// 斜方移动认为是上下移动
                    } else {
                        isVertical = false;
                    }
                } else if (absDeltaX < threshold && absDeltaY > threshold) {
                    // 触发垂直X轴方向上的移动事件
                    isVertical = true;
                } else if (absDeltaX > threshold && absDeltaY < threshold) {
                    isVertical = false;
                } else {
                    // Moves too small to classify are consumed without updating the last point, so
                    // small steps add up until an axis exceeds 20 px.
                    return true;
                }
                if (isVertical) {
                    // The left half of the screen changes brightness and the right half volume;
                    // dragging down lowers either, and a zero vertical delta changes nothing.
                    if (x < width / 2) {// 左边屏幕
                        if (deltaY > 0) {
                            lightDown(absDeltaY);
                        } else if (deltaY < 0) {
                            lightUp(absDeltaY);
                        }
                    } else {
                        if (deltaY > 0) {
                            volumeDown(absDeltaY);
                        } else if (deltaY < 0) {
                            volumeUp(absDeltaY);
                        }
                    }
                } else {
                    int rate = deltaX > 0 ? 1 : (deltaX == 0 ? 0 : -1);
                }

                // The reference point moves only after a handled move, so each change uses the
                // distance since the previous one.
                mLastMotionX = x;
                mLastMotionY = y;
                break;
            default:
                break;
        }
        // Every event is consumed.
        return true;
    }
    
}
