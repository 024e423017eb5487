/*
 * Test screen whose buttons start three sample downloads and open the download list.
 */
package com.renrevex.dashuzhidao.ui.download;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.frame.ui.base.BaseActivity;
import com.renrevex.dashuzhidao.util.UIUtils;

public class DownloadTestActivity extends BaseActivity {
	
	private static final String URL_TEST1 = "https://files.example/test/ifnoyou.mp3";
	private static final String URL_TEST2 = "https://files.example/test/33399.mp4";
	private static final String URL_TEST3 = "https://api.example/LFT-GuidanceLearn/wrong/increaseManualDownload?userId=USER_ID_PLACEHOLDER&startTime=2018-5-10&endTime=2018-8-14&subjectId=0&id=1752&filesrc=0&versionCode=711&os=android";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_test);
	}

	/**
	 * Button 1 passes a long name lacking ".mp3", so the extension is appended. Button 2 passes no
	 * name, so "33399.mp4" is taken from the URL. Button 3's path has no extension, so the item is
	 * marked for real-URL resolution by DownloadService.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.download_test_test1:
			DownloadManager.get().download("如果没有你大事发生大发速度发斯蒂芬大师傅的师傅王小红啊啊啊啊阿阿道夫VB版本", URL_TEST1);
			break;
		case R.id.download_test_test2:
			DownloadManager.get().download("", URL_TEST2);
			break;
		case R.id.download_test_test3:
			DownloadManager.get().download("", URL_TEST3);
			break;
		case R.id.download_test_test4:
			UIUtils.startLFTActivity(this, DownloadActivity.class);
			break;
		default:
			break;
		}
	}
}
