/*
 * Builds the top, center and bottom overlays of a video viewer and drives the VideoView through
 * them: play/pause, seeking, full-screen rotation, title, buffering spinner and auto-hiding bars.
 * A Timer ticks every 500 ms on its own thread and only posts MSG_UPDATE_TIME to mHandler, which
 * updates the time text, seek bar and spinner and counts down the delay before the bars hide.
 * Full-screen switching first requests a new orientation and, 2 s later, flips mIsFull and
 * notifies the listener through MSG_FULL_TOGGLE. onPause stores position and play state, and start
 * or setUrl reload the URL, restore that state and restart the timer.
 */
package com.renrevex.lftvideoviewplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renrevex.lftvideoviewplayer.R;
import com.renrevex.lftvideoviewplayer.util.AnimaUtil;
import com.renrevex.lftvideoviewplayer.util.Utils;
import com.renrevex.lftvideoviewplayer.view.LftVideoViewer;

import java.util.Timer;
import java.util.TimerTask;

public class LftVideoViewerController extends LftVideoControllerBase implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener {
	
	/**
	 * Play state recorded by onPause and read by start to decide whether playback resumes.
	 */
	private static final int STATUS_NOT_PLAY = 16;
	private static final int STATUS_PLAYED = STATUS_NOT_PLAY + 1;
	/**
	 * Timer period in ms; also the amount added to the bar hide counter on each tick.
	 */
	private static final int TIMER_GAP = 500;
	/**
	 * Bars hide after this many ms of visibility without a touch, i.e. 10 ticks of 500 ms.
	 */
	private static final int CONTROLLER_SHOW_TIME = 5000;
	private static final int MSG_UPDATE_TIME = 256;
	private static final int MSG_FULL_TOGGLE = MSG_UPDATE_TIME + 1;
	
	public interface IFullListener {
		@SuppressWarnings("UnusedParameters")
		void full(boolean isFull);
	}
	
	Button mBtnStart;
	Button mBtnFull;
	
	SeekBar mSeekBar;
	TextView mTextViewTime;
	
	int mLastStatus = STATUS_NOT_PLAY;
	/**
	 * -1 means no pause has been recorded yet; otherwise this is the VideoView position in ms at
	 * the last onPause.
	 */
	int mLastPlayPosition = -1;
	Timer mTimer;
	private IFullListener mIFullListener;
	private View mTop;
	private View mBottom;
	private TextView mPercent;
	private LinearLayout mCenterLayer;
	/**
	 * Milliseconds the bars have been visible since the last touch; reset by a touch or when the
	 * bars auto-hide.
	 */
	private int mControllerShowTime = 0;
	private VideoViewTouchController mTouchController;
	private TextView mTitle;
	private boolean mIsFull = false;
	Button mQuit;

    /**
     * Bound to the constructing thread's looper, so Timer ticks, which run on a background thread,
     * reach the views through here rather than touching them directly.
     */
    Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_UPDATE_TIME) {
				if (mVideoView.isPlaying()) {
					String timeStr = Utils.formatVideoTime(mVideoView.getCurrentPosition(),
							mVideoView.getDuration());
					mTextViewTime.setText(timeStr);
					mSeekBar.setProgress(mVideoView.getCurrentPosition());
					// Secondary progress holds the buffered position in ms; once playback has
					// passed it, the spinner shows. With 30000 buffered and position 31000,
					// showProgress(true) runs.
					if (mSeekBar.getSecondaryProgress() < mVideoView.getCurrentPosition()) {
						showProgress(true);
					} else {
						showProgress(false);
					}
				}
				// Runs on every tick, playing or not, so a paused video still hides its bars after
				// 5 s.
				handleControllerDisplay();
			} else if (msg.what == MSG_FULL_TOGGLE) {
				mIsFull = !mIsFull;
				if (mIFullListener != null) {
					// The listener gets the state being entered.
					mIFullListener.full(mIsFull);
				}
				// The viewer's layout is toggled before the icon is picked, and the icon follows
				// the orientation in effect by then.
				mLftVideoViewer.fullToggle();
				btnFullToggle();
			}
		}
	};
	
	public LftVideoViewerController(LftVideoViewer videoViewer) {
		super(videoViewer);
		// Preparing the video hides the spinner and sizes the seek bar in onPrepared.
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				mBtnStart.setBackgroundResource(R.drawable.lft_video_view_tui_ic_mediacontroller_play);
			}
		});
		// Order matters: addCenter sets mPercent, which the touch controller below needs, and
		// addTop calls isCanFull, which reads mBtnFull set in addBottom.
		addBottom(videoViewer);
		addCenter(videoViewer);
		addTop(videoViewer);
		// The viewer's context must be an Activity, since the touch controller and the casts
		// elsewhere use it as one.
		mTouchController = new VideoViewTouchController((Activity)videoViewer.getContext(), mPercent,
				new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Any touch restarts the hide countdown and flips the bars between shown
						// and hidden.
						mControllerShowTime = 0;
						if (mBottom.getVisibility() == View.VISIBLE) {
							AnimaUtil.showTopBottom(mTop, mBottom, false,
									mLftVideoViewer.getContext(), mHandler);
						} else {
							AnimaUtil.showTopBottom(mTop, mBottom, true,
									mLftVideoViewer.getContext(), mHandler);
						}
						
						// VideoViewTouchController ignores this return value and decides on its
						// own whether the event is consumed.
						return false;
					}
				});
		mVideoView.setOnTouchListener(mTouchController);
	}
	
	private void addTop(LftVideoViewer videoViewer) {
        View topView = getView(R.layout.lft_video_view_top);
        
        mTitle = topView.findViewById(R.id.lft_video_title);
		mQuit = topView.findViewById(R.id.lft_video_btn_quit);
		mQuit.setOnClickListener(this);
		// The quit button is shown only while the full-screen button is hidden, decided once here
		// at construction.
		if (isCanFull()) {
			mQuit.setVisibility(View.GONE);
		}
		videoViewer.addTopView(topView);
		mTop = topView;
	}
	
	public void setFullListener(IFullListener iFullListener) {
		mIFullListener = iFullListener;
	}
	
	private void addCenter(LftVideoViewer videoViewer) {
		View centerView = getView(R.layout.lft_video_view_center);
		mPercent = centerView.findViewById(R.id.tv_percent);
		mCenterLayer = centerView.findViewById(R.id.ll_center_layer);
		// The center layer stays visible for 2.5 s after construction and is then hidden.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mCenterLayer.setVisibility(View.GONE);
			}
		}, 2500);
		videoViewer.addCenterView(centerView);
	}

    /**
     * Decodes the resource, scales it to exactly width x height pixels, and sets the drawable's
     * density to the screen's so it draws at that pixel size instead of being rescaled.
     */
    public BitmapDrawable getNewDrawable(Activity context, int resIcon, int width, int height) {
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), resIcon);
		thumb = Bitmap.createScaledBitmap(thumb, width, height, true);
		BitmapDrawable thumbDrawable = new BitmapDrawable(thumb);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        thumbDrawable.setTargetDensity(dm.densityDpi);
        return thumbDrawable;
    }

	private void addBottom(LftVideoViewer videoViewer) {
        View bottomView = getView(R.layout.lft_video_view_bottom);
        mBtnStart = bottomView.findViewById(R.id.lft_video_btn_start);
        mBtnStart.setOnClickListener(this);
        mBtnFull = bottomView.findViewById(R.id.lft_video_btn_full);
        mBtnFull.setOnClickListener(this);
        mTextViewTime = bottomView.findViewById(R.id.lft_video_time);
        mSeekBar = bottomView.findViewById(R.id.lft_video_seekbar);
		mSeekBar.setOnSeekBarChangeListener(this);

		// A 20 dp square thumb, e.g. 60 px at density 3.0.
		int dotWidth = dp2px(videoViewer.getContext(), 20);
		BitmapDrawable thumbDrawable = getNewDrawable((Activity)videoViewer.getContext(),
				R.drawable.lft_video_view_indicator_normal, dotWidth, dotWidth);
		mSeekBar.setThumb(thumbDrawable);
        videoViewer.addBottomView(bottomView);
        mBottom = bottomView;
    }

	public void showProgress(boolean show) {
		mLftVideoViewer.mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
	}
    
	/**
	 * Adds 0.5 before truncating, which rounds to the nearest pixel: 15 dp at density 1.5 gives
	 * (int) 23.0 = 23.
	 */
	public int dp2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

    private void handleControllerDisplay() {
        if (mBottom.getVisibility() == View.VISIBLE) {
            // Counted only while the bottom bar is visible; the counter resets once the bars hide.
            mControllerShowTime += TIMER_GAP;
            if (mControllerShowTime >= CONTROLLER_SHOW_TIME) {
                mControllerShowTime = 0;
                AnimaUtil.showTopBottom(mTop, mBottom, false,
						mLftVideoViewer.getContext(), mHandler);
            }
        }
    }
    
    private void init() {
        // Shared by start and setUrl: the spinner stays up until onPrepared hides it, and the tick
        // timer is restarted.
        mVideoView.requestFocus();
		showProgress(true);
		initTimer();
    }
    
    private void initTimer() {
        // Cancelling any running Timer keeps a single ticker, so repeated start calls do not
        // multiply updates.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        TimerTask ttask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        };
		// The first tick is immediate, then one every 500 ms.
		mTimer.schedule(ttask, 0, TIMER_GAP);
    }
    
    private String checkTitle(String title) {
        // Titles over 25 characters are cut to 25 plus an ellipsis, so a 30-character title shows
        // as 28 characters.
        if (title.length() > 25) {
            title = title.substring(0, 25) + "...";
        }
        return title;
    }
    
	public void setTititle(String title) {
		mTitle.setText(checkTitle(title));
	}
	
	@Override
	public void onClick(View v) {
		if (v == mBtnStart) {
			btnStartToggle();
		} else if (v == mBtnFull) {
			fullToggle();
		} else if (v == mQuit) {
			((Activity)mLftVideoViewer.getContext()).finish();
		}
	}
	
	private void btnStartToggle() {
		// The icon shows the action the next tap performs: play while paused, pause while playing.
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
			mBtnStart.setBackgroundResource(R.drawable.lft_video_view_tui_ic_mediacontroller_play);
		} else {
			mVideoView.start();
			mBtnStart.setBackgroundResource(R.drawable.lft_video_view_tui_ic_mediacontroller_pause);
		}
	}

	private void btnFullToggle() {
        // Portrait and landscape each pick an icon; any other orientation leaves it unchanged.
        int ori = mLftVideoViewer.getContext().getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            mBtnFull.setBackgroundResource(R.drawable.lft_video_view_full_screen_small);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            mBtnFull.setBackgroundResource(R.drawable.lft_video_view_full_screen_big);
        }
    }

	private int getConfigurationOrientation() {
		return mLftVideoViewer.getContext().getResources().getConfiguration().orientation;
	}

	/**
	 * Full-screen support is read from the button's visibility, so setFull and hideFullBtn both
	 * turn it off.
	 */
	public boolean isCanFull() {
		return mBtnFull.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Hides the toggle button and lets the viewer lay itself out in full mode.
	 */
	public void setFull() {
		mBtnFull.setVisibility(View.GONE);
		mLftVideoViewer.setFull();
	}
	
	public boolean isFullScreen() {
		int ori = getConfigurationOrientation();
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		}
		return false;
	}

	/**
	 * The orientation request applies asynchronously; the MSG_FULL_TOGGLE message delayed by 2000
	 * ms then updates mIsFull, the listener, the viewer and the button icon.
	 */
	public void fullToggle() {

        int activityOri = getConfigurationOrientation();
        // Portrait switches to landscape; any other orientation goes back to portrait
        if (activityOri == Configuration.ORIENTATION_PORTRAIT) {
			((Activity)mLftVideoViewer.getContext())
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
			((Activity)mLftVideoViewer.getContext())
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		mHandler.sendEmptyMessageDelayed(MSG_FULL_TOGGLE, 2000);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	/**
	 * Progress is in ms because onPrepared sets the seek bar max to the duration; the seek happens
	 * only while playing.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int progress = seekBar.getProgress();
		if (mVideoView.isPlaying()) {
			mVideoView.seekTo(progress);
		}
	}
	
	/**
	 * Stops the ticks but not playback; a second call does nothing.
	 */
	public void stop() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	/**
	 * Ends playback as well as the ticks.
	 */
	public void release() {
		stop();
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
	}
	
	public void onPause() {
		// The position is read before pausing, in ms.
		mLastPlayPosition = mVideoView.getCurrentPosition();
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
			mLastStatus = STATUS_PLAYED;// 17
		} else {
			mLastStatus = STATUS_NOT_PLAY;// 16
		}
		stop();
	}

	public void setUrl(String url) {
		init();
		// Passes the last paused position (-1 if none) to the viewer and shows the play icon.
		mLftVideoViewer.loadUrl(url, mLastPlayPosition);
		mBtnStart.setBackgroundResource(R.drawable.lft_video_view_tui_ic_mediacontroller_play);
	}

	public void hideFullBtn() {
		mBtnFull.setVisibility(View.GONE);
	}

	public void onResume(String url) {
		setUrl(url);
	}
	
	/**
	 * Case by case: if the video was playing at pause, it reloads at the saved position and plays;
	 * if it was paused with a saved position, it reloads and seeks there without playing; on the
	 * first run (-1), it reloads and plays from the start.
	 */
	public void start(String url) {
		init();
		if (mLastStatus == STATUS_PLAYED) {
			mLftVideoViewer.loadUrl(url, mLastPlayPosition);
			mLftVideoViewer.start();
		} else if (mLastStatus == STATUS_NOT_PLAY) {
			mLftVideoViewer.loadUrl(url);
			if (mLastPlayPosition != -1) {
				mVideoView.seekTo(mLastPlayPosition);
			} else {
				mLftVideoViewer.start();
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		showProgress(false);
		// The max equals the duration in ms, so progress can be set straight from
		// getCurrentPosition.
		mSeekBar.setMax(mp.getDuration());
		mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // The buffer percentage becomes a position in ms: 40% of a 120000 ms video gives
                // 48000.
                mSeekBar.setSecondaryProgress((int) ((percent / 100f) * mp
                        .getDuration()));
			}
		});
	}

}
