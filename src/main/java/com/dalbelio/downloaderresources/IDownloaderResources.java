package com.dalbelio.downloaderresources;

import android.app.Activity;

import java.io.InputStream;

/**
 * Downloads the game's expansion resources and then serves them in place of the assets.
 */
public interface IDownloaderResources {
	public interface IDRCallback {
		public enum StateDownloader { FailLoad, FailVerification, SuccesVerification, Process }

		/**
		 * Called on each change of state, with the percent done.
		 */
		public void changeStateDownloader(StateDownloader state, float percent);
	}

	public void Init(Activity activity, IDRCallback callback, String kpax);
	public void onStart();
	public void onStop();
	public void onDestroy();

	/** True from Init until the resources are downloaded and verified; the game waits for that. */
	public boolean isProcess();
	/** True once the downloaded resources can be served. */
	public boolean isSupport();
	public String[] getListDir(String path);
	public InputStream getStream(String path);
}
