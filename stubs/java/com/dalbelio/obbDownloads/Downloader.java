/*
 * Stand-in for the expansion downloader module (the store's expansion-file download service behind
 * IDownloaderResources), which is not part of this project. There is no download server to reach:
 * it looks for the main expansion file, main.<versionCode>.<package>.obb, in the app's obb folder,
 * where the store puts it. A missing file fails the load; a present one is verified off the UI
 * thread by reading every entry (a zip), with the progress reported, and then serves its entries in
 * place of the assets. The kpax key is for the download server, so it goes unused.
 */
package com.dalbelio.obbDownloads;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.dalbelio.downloaderresources.IDownloaderResources;
import com.dalbelio.downloaderresources.IDownloaderResources.IDRCallback.StateDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Downloader implements IDownloaderResources
{
	private volatile boolean mProcess;
	private volatile ZipFile mExpansion;

	@Override
	public void Init(Activity activity, final IDRCallback callback, String kpax) {
		int versionCode = 0;
		try {
			versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		final File file = new File(activity.getObbDir(), "main." + versionCode + "." + activity.getPackageName() + ".obb");
		mProcess = true;
		new Thread(new Runnable() {
				@Override
				public void run() {
					StateDownloader state = file.exists() ? verify(file, callback) : StateDownloader.FailLoad;
					mProcess = state != StateDownloader.SuccesVerification;
					callback.changeStateDownloader(state, state == StateDownloader.SuccesVerification ? 100f : 0f);
				}
			}).start();
	}

	private StateDownloader verify(File file, IDRCallback callback) {
		try {
			ZipFile zip = new ZipFile(file);
			byte[] buffer = new byte[8192];
			int read = 0;
			for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
				InputStream input = zip.getInputStream(entries.nextElement());
				while (input.read(buffer) != -1) {
				}
				input.close();
				callback.changeStateDownloader(StateDownloader.Process, 100f * ++read / zip.size());
			}
			mExpansion = zip;
			return StateDownloader.SuccesVerification;
		} catch (IOException e) {
			return StateDownloader.FailVerification;
		}
	}

	@Override
	public boolean isProcess() {
		return mProcess;
	}

	@Override
	public boolean isSupport() {
		return mExpansion != null;
	}

	/** The names directly under the folder. */
	@Override
	public String[] getListDir(String path) {
		String prefix = path.isEmpty() || path.endsWith("/") ? path : path + "/";
		ArrayList<String> names = new ArrayList<String>();
		for (Enumeration<? extends ZipEntry> entries = mExpansion.entries(); entries.hasMoreElements(); ) {
			String name = entries.nextElement().getName();
			if (name.startsWith(prefix) && name.length() > prefix.length()) {
				String child = name.substring(prefix.length()).split("/")[0];
				if (!names.contains(child)) {
					names.add(child);
				}
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/** null when the expansion file has no such entry. */
	@Override
	public InputStream getStream(String path) {
		try {
			ZipEntry entry = mExpansion.getEntry(path);
			return entry == null ? null : mExpansion.getInputStream(entry);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public void onStart() {}
	@Override
	public void onStop() {}

	@Override
	public void onDestroy() {
		try {
			if (mExpansion != null) {
				mExpansion.close();
			}
		} catch (IOException e) {
		}
	}
}
