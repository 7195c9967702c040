package com.dalbelio.Utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The overlays above the engine's GL view: the splash of the game type, shown from the start, with
 * the download progress and its status line at its bottom, and a waiting spinner.
 */
public class HelperLayouts {
	private static final String SPLASH_PREFIX = "splash_";
	private static final String SPLASH_DEFAULT = "splash";

	private final Activity mActivity;
	/**
	 * Not final: Destroy clears it and showSplash checks it.
	 */
	private FrameLayout mRoot;
	private final FrameLayout mSplashLayout;
	private final ImageView mSplashImage;
	private final LinearLayout mDownloadLayout;
	private final ProgressBar mDownloadProgress;
	private final TextView mDownloadStatus;
	private final ProgressBar mWaiting;
	private String mSplashType;

	public HelperLayouts(Activity activity, FrameLayout root, String splashType) {
		mActivity = activity;
		mRoot = root;

		mSplashImage = new ImageView(activity);
		mSplashImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Runs before the layouts are made; it needs only mActivity and mSplashImage, both set by
		// now.
		setTypeGameToSplash(splashType);

		// The horizontal style draws a bar; with a max of 100 the percent needs no scaling.
		mDownloadProgress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		mDownloadProgress.setMax(100);
		mDownloadStatus = new TextView(activity);
		mDownloadStatus.setTextColor(Color.WHITE);
		mDownloadStatus.setGravity(Gravity.CENTER);
		mDownloadLayout = new LinearLayout(activity);
		mDownloadLayout.setOrientation(LinearLayout.VERTICAL);
		mDownloadLayout.addView(mDownloadProgress, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		mDownloadLayout.addView(mDownloadStatus, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Hidden until the first setProgress.
		mDownloadLayout.setVisibility(View.GONE);

		mSplashLayout = new FrameLayout(activity);
		mSplashLayout.setBackgroundColor(Color.BLACK);
		mSplashLayout.addView(mSplashImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mSplashLayout.addView(mDownloadLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// Added before the spinner, so the spinner draws above the splash.
		root.addView(mSplashLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		mWaiting = new ProgressBar(activity);
		mWaiting.setVisibility(View.GONE);
		root.addView(mWaiting, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/** Returns whether the splash shows afterwards. */
	public boolean showSplash(boolean show) {
		// After Destroy the views are off the root and nothing changes.
		if (mRoot == null) {
			return false;
		}
		mSplashLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		return mSplashLayout.getVisibility() == View.VISIBLE;
	}

	public void showWaiting(boolean show) {
		mWaiting.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** Shows the splash image of the type, or the default one when the type has none. */
	public void setTypeGameToSplash(String type) {
		mSplashType = type;
		int id = 0;
		if (type != null) {
			// Type "Arcade", for example, looks for the drawable "splash_arcade".
			id = mActivity.getResources().getIdentifier(SPLASH_PREFIX + type.toLowerCase(), "drawable", mActivity.getPackageName());
		}
		if (id == 0) {
			id = mActivity.getResources().getIdentifier(SPLASH_DEFAULT, "drawable", mActivity.getPackageName());
		}
		// When neither drawable exists the id is 0 and the image stays empty.
		mSplashImage.setImageResource(id);
	}

	/** The game type whose splash is set. */
	public String getTypeGameToSplash() {
		return mSplashType;
	}

	/** Shows the download percent; a null status keeps the status line as it is. */
	public void setProgress(float percent, String status) {
		mDownloadLayout.setVisibility(View.VISIBLE);
		// The cast drops the fraction, so 42.9 shows 42; the bar keeps values within 0 to 100.
		mDownloadProgress.setProgress((int) percent);
		if (status != null) {
			mDownloadStatus.setText(status);
		}
	}

	public void Destroy() {
		mRoot.removeView(mSplashLayout);
		mRoot.removeView(mWaiting);
		mRoot = null;
	}
}
