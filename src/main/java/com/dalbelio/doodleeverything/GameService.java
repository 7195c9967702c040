/*
 * Connects the native game engine to Android services. Native code calls the public methods for
 * files, assets, purchases, ads, social logins, analytics and notifications, and results go back
 * through the static native callbacks, usually keyed by an opaque handle the caller passed in. The
 * constructor builds the instance and stores it and the activity in static fields. It then
 * configures the Kochava tracker and runs initGame, which loads most optional features by class
 * name; a missing class leaves that field null and turns the feature's calls into no-ops. The
 * activity forwards its lifecycle, key, touch, activity-result and permission events here, and
 * they are passed on to whichever features exist.
 */
package com.dalbelio.doodleeverything;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.dalbelio.Utils.GameResource;
import com.dalbelio.Utils.Utils;
import com.dalbelio.allieverything.IExtendLibs;
import com.dalbelio.appinitsystem.IAppInit;
import com.dalbelio.appinitsystem.IAppInitFactory;
import com.dalbelio.cppevent.CppEventManager;
import com.dalbelio.cppevent.ICppEventListener;
import com.dalbelio.cppevent.ICppEventProxy;
import com.dalbelio.customlib.ICustomLibrary;
import com.dalbelio.doodleeverything.alarms.AlarmManager;
import com.dalbelio.downloaderresources.IDownloaderResources;
import com.dalbelio.gamesocialnetworkeverything.GSNEverything;
import com.dalbelio.gamesocialnetworkeverything.IGSNCallback;
import com.dalbelio.gamesocialnetworkeverything.ILootsieCallback;
import com.dalbelio.iAnalytics.AnalyticsEverething;
import com.dalbelio.iad.IAdsManager;
import com.dalbelio.iad.IAdsManagerCallback;
import com.dalbelio.inappsystem.IInApp;
import com.dalbelio.inappsystem.IInAppFactory;
import com.dalbelio.inappsystem.InAppCallback;
import com.dalbelio.inappsystem.InAppCallbackBool;
import com.dalbelio.inappsystem.InAppCallbackExternalSystem;
import com.dalbelio.licensing.ILicensing;
import com.dalbelio.licensing.ILicensingCallback;
import com.dalbelio.openframeworks.OFAndroidApp;
import com.dalbelio.socialnetwork.ISocialNetwork;
import com.dalbelio.socialnetwork.ISocialNetworkCallback;
import com.kochava.base.AttributionUpdateListener;
import com.kochava.base.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameService extends ContextWrapper implements ICppEventProxy {
	/**
	 * Singleton handle set by the constructor. getInstance returns null until a GameService has
	 * been built, and a second construction replaces it.
	 */
	private static GameService mGameService;
	/**
	 * Names of the two candidate document directories under the app data dir. setDocPath prefers
	 * an existing "file" directory over creating "files".
	 */
	private static final String 					FILES_DIR_FILES = "files";
	private static final String 					FILES_DIR_FILE = "file";
	
	/**
	 * Document directory chosen by setDocPath during initGame. It stays empty until then and is
	 * handed to native init as its save root.
	 */
	private String DOC_PATH = ""; 
	
	private static final String TAG = "!*** GameService";
	/**
	 * Passed as mActivityCode to the google and playphone billing implementations.
	 * onActivityResult forwards every request code to the billing system, which receives the
	 * result this code belongs to.
	 */
	private static final int GOOGLE_INAPP_ACTIVITY_CODE = 10002;
	/**
	 * Shared activity used as context by nearly every call. It is static, so static helpers such
	 * as CreateExtendsLibs also read it.
	 */
	static private GameActivity 		mGameActivity;
	/**
	 * isPlayPassVersion needs both flags: the resource flag set in initGame, and a successful
	 * price-list reply recorded by retrievePriceListSend. retrievePriceList clears the second flag
	 * before each request.
	 */
	private static boolean m_playPassVersion = false;
	private static boolean m_priceListRetrived = false;

	private AndroidSound 			mAndroidSound;
	
	public IAdsManager 				mAdManager;
	
	private IInApp 					mInternalInAppSystem;
	
	private GSNEverything 			mGameSocialNetwork;
	private GSNEverything 			mLootsie;
	private ISocialNetwork 			mGooglePlus;
	private ISocialNetwork 			mTwitterImpl;
	private ISocialNetwork 			mFacebookImpl;

	private ICustomLibrary m_tapSdkImpl;

	private static IDownloaderResources			mExtendedResources;
	private GameUnlockReceiver 		mGameUnlockRececver;
	
	private ILicensing 				m_googleLicensing;
	
	/**
	 * Analytics back ends keyed by name, filled by createAnalyticsSystem and CreateExtendsLibs.
	 * Every broadcast loops over the values in HashMap order, which is unspecified.
	 */
	public static HashMap<String, AnalyticsEverething> mAnalyticsSystem = new HashMap<String, AnalyticsEverething>();
	
	/**
	 * Set from the haveZeroPrice field of the last parsed price list. It is reset to false
	 * whenever createInternalInAppSystem runs.
	 */
	private static boolean mHaveZeroPriceInApp = false;

	/**
	 * Both are computed lazily by pathToAssets. A null folderNameToAssets means detection has not
	 * run yet; afterwards it holds "" or the debug folder name.
	 */
	public static boolean DebugAssets = false;
	public static String folderNameToAssets = null;
	
	/**
	 * Resolves an asset path to a file on external storage when the APK has no assets at its root;
	 * null means read from the packaged assets. The first call decides whether debug assets are
	 * on. Later calls return externalStorage/folder/assetsPath only while that folder exists.
	 */
	private String pathToAssets(final String assetsPath) {
		if (folderNameToAssets == null) {
			// count starts at 1, so a failed root listing (IOException) counts as a non-empty
			// asset root and keeps debug assets off.
			int count = 1;
			try {
				final String list[] = mGameActivity.getAssets().list(File.separator);
				count = list.length;
			} catch (IOException e) {}
			if (count == 0) {
				DebugAssets = true;
			}
			// Set before the debug branch so detection runs only once, even when DebugAssets stays
			// false.
			folderNameToAssets = "";
			if (DebugAssets) {
				final StringBuilder builder = new StringBuilder();
				// The folder name is gameID-versiontype-store-phone|tablet, where any platform
				// containing "phone" after lowercasing maps to phone. Example: game ID g1, version
				// type Release, store GOOGLE and platform TABLET_HD give g1-release-google-tablet.
				builder
					.append(getGameID())
					.append("-")
					.append(getVersionType().toLowerCase())
					.append("-")
					.append(getStore().toLowerCase())
					.append("-")
					.append(getPlatform().toLowerCase().contains("phone")? "phone" : "tablet");
				folderNameToAssets = builder.toString();
			} 
		}
		String internalPath = null;
		if (DebugAssets) {
			final StringBuilder pathBuilder = new StringBuilder();
			pathBuilder
				.append(Environment.getExternalStorageDirectory().getAbsolutePath())
				.append(File.separator)
				.append(folderNameToAssets);
			final File assetsFile = new File(pathBuilder.toString());
			// Only the folder's existence is checked, not the file's. A missing file under an
			// existing folder still yields a path, and the caller's open then fails.
			if (assetsFile.exists()) {
				pathBuilder.append(File.separator).append(assetsPath);
				internalPath = pathBuilder.toString();
			}
		}

		return internalPath;
	}
	
	/**
	 * Forwards to the activity's long-operation indicator. The splash methods below likewise only
	 * delegate to the activity.
	 */
	public void enableWaiting(final boolean activate) {
		mGameActivity.longOperation(activate);
	}
	
	public void showSplash(final boolean activate) {
		mGameActivity.splashActivate(activate);
	}

	public void setSplashType(final String type) {
		mGameActivity.setTypeSplash(type);
	}
	
	/**
	 * An empty string stands for "no bonus", both when billing was not created and when the
	 * implementation returns null.
	 */
	public String getBonusForInApp(final String inAppId) {
		if (mInternalInAppSystem == null) {
			return "";
		}
		final String bonus = mInternalInAppSystem.getBonusForInApp(inAppId);
		return bonus == null? "" : bonus;
	}
	
	/**
	 * getActiveNetworkInfo returns null when no network is active, and the three isConnected
	 * helpers treat that as disconnected.
	 */
	public static NetworkInfo getNetworkInfo(final Context context) {
		final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		return connectivityManager.getActiveNetworkInfo();
    }
	
    static public boolean isConnected(final Context context){
        final NetworkInfo networkInfo = getNetworkInfo(context);

        return networkInfo != null && networkInfo.isConnected();
    }
    
    static public boolean isConnectedWifi(final Context context) {
        final NetworkInfo networkInfo = getNetworkInfo(context);
    	
        // TYPE_WIFI and TYPE_MOBILE are distinct values, so for one active network at most one of
        // isConnectedWifi and isConnectedMobile holds.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    static public boolean isConnectedMobile(final Context context) {
        final NetworkInfo networkInfo = getNetworkInfo(context);

        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }
    
    /**
     * These instance wrappers let native code query connectivity without a Context, using the
     * shared activity.
     */
    public boolean allInternetConnectionIsAvailable() {
    	return isConnected(mGameActivity);
    }

    public boolean wifiInternetConnectionIsAvailable() {
    	return isConnectedWifi(mGameActivity);
    }

    public boolean mobileInternetConnectionIsAvailable() {
    	return isConnectedMobile(mGameActivity);
    }
    
    /**
     * mkdirs returns false when the directory already exists as well as on failure, so false does
     * not mean the path is missing.
     */
    public boolean createDirectory(final String path) {
        final File dir = new File(path);
        
        return dir.mkdirs();
    }

    /**
     * Returns false when the file is missing or cannot be removed. A directory is removed only
     * when it is empty.
     */
    public boolean deleteFile(final String filename) {
    	final File fileToDelete = new File(filename);
    	
    	return fileToDelete.delete();
    }
    
    /**
     * Utils.Log here is separate from this class's own Log, which does nothing.
     */
    public boolean isFileExists(final String filename){
    	final File file = new File(filename);
    	final boolean exists = file.exists();
    	Utils.Log("isFileExists: "+filename+"  "+exists);

    	return exists;
    }
    
    /**
     * Lists one entry per line as the name, a comma, then d for a directory or f for anything
     * else. Example: a folder saves and a file a.txt give "saves,d\na.txt,f\n". If the path is not
     * a readable directory, listFiles returns null, the loop throws inside the try, and an empty
     * or partial string is returned. Order follows listFiles, which is unsorted.
     */
    public String getDirList(final String path){
    	String result = "";
    	try{
	    	final File dir = new File(path);
	    	final File [] files = dir.listFiles();
	    	for (final File file : files) {
	    		result += file.getName()+",";
				if(file.isDirectory())
					result += "d";
				else
					result += "f";
			
				result += "\n";
			}	
    	}catch(Exception e){
    		Log("getDirList Exception:");
    	}
    	return result;
    }
    
    
	/**
	 * Wires the service to the activity and the optional downloaded-resources provider, then reads
	 * start-up flags before any feature is created. initKochava runs ahead of initGame, whose
	 * analytics setup reads the tracker's device ID.
	 */
	public GameService(final GameActivity activity, final IDownloaderResources extendedResources) {
		super(activity);
		
		mGameService = this;
		mGameActivity = activity;
		mExtendedResources = extendedResources;
		
		// The alarm flag is read and then cleared in storage, so only this launch sees it.
		// onResume passes it to native code once and then resets the field.
		mLaunchedFromAlarm = Game.getGameResource().getSetting("launchFromAlarm", false);
		Game.getGameResource().setSetting("launchFromAlarm", null);
		mDayStartTime = 0;
		
		// Tablet detection is overridden to false when the configured activity orientation is
		// sensor portrait. Sensor portrait is also the default when the setting is absent.
		mIsTablet = Utils.isTablet(mGameActivity);
		if (Game.getGameResource().getInteger("orientationFromActivity", ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
			mIsTablet = false;
		}
		
		Log("GameService create");

		initKochava();

        initGame();
	}

	public static GameService getInstance() {
		return mGameService;
	}

	/**
	 * setDocPath runs first because native init at the end receives docPath().
	 * createAnalyticsSystem runs before the first_launch_java and dao events, which loop over the
	 * map it fills. The unlock receiver registered here is unregistered in onDestroy.
	 */
	private void initGame() {
		setDocPath();
		m_playPassVersion = getResourceBoolean("play_pass_version", false);
		initCorrectedInApps(mGameActivity);
		createGooglePlus();
		mAndroidSound = new AndroidSound(this);
		AlarmManager.createNotificationChannel(mGameActivity);
		this.createAnalyticsSystem();
		if(GameActivity.mfirstLaunchJava ){
		    for (AnalyticsEverething an : mAnalyticsSystem.values()){
		        an.Event("first_launch_java");
		    }
		}
		// DAO() also persists the day start, so the dao event fires at most once per day window
		// across launches.
		if ( DAO() ) {
			Log("is dao");
		    for (AnalyticsEverething an : mAnalyticsSystem.values()){
		        an.Event("dao");
		    }
		}else{
			Log("no dao");
		}
		createGameSocialNetwork(false);
		createTwitter();
		createFacebook();
		mGameUnlockRececver = new GameUnlockReceiver(); 
		mGameActivity.registerReceiver(mGameUnlockRececver, new IntentFilter(Intent.ACTION_USER_PRESENT));	
		OFAndroidApp.init_onCommonThread(mGameService, docPath());
	}
	
	/**
	 * Uses an existing "file" directory (with the init prefix, if any) and otherwise creates and
	 * uses "files". mkdir creates only the last path segment, so with a prefix it creates nothing
	 * unless the parent files directory already exists. DOC_PATH is assigned either way.
	 */
	private void setDocPath() {
		Log("setDocPath");
		final String filesDirPath = makeDocPath(FILES_DIR_FILES);
		final String fileDirPath = makeDocPath(FILES_DIR_FILE);
		File filesDir = new File(filesDirPath);
		
		final File fileDir = new File(fileDirPath);
		if (fileDir.exists()) {
            DOC_PATH = fileDirPath;
		    Log("present path "+ fileDirPath );
		}else{
		    filesDir.mkdir();
		    DOC_PATH = filesDirPath;
		}
		
		Log("doc path: "+DOC_PATH);
	}
	/**
	 * Builds dataDir/fileName, plus "/prefix" when an app-init implementation exists and supplies
	 * one. Example: dataDir /data/data/app, fileName files and prefix u1 give
	 * /data/data/app/files/u1. A missing factory class or any other exception is swallowed, and
	 * the path then has no prefix.
	 */
	private String makeDocPath(final String fileName) {
		File file = new File(mGameActivity.getApplicationInfo().dataDir);
		String suffixName = fileName;
		
		try {
			final IAppInitFactory factory = (IAppInitFactory)(Class.forName("com.dalbelio.appinitimpl.AppInitFactory").newInstance());
		
			if(factory != null){
				IAppInit initSystem = factory.getImpl();				
				if (initSystem != null) {
					final String prefix = initSystem.getDocumentPathPrefix();
                    Log("prefix: "+ prefix);
					if (prefix != null) {
					    suffixName = suffixName + "/" + prefix;
					}
				} else {
					Log("com.dalbelio.appinitsystem.IAppInit is null");
				}
			} else {
				Log("com.dalbelio.appinitsystem.IAppInitFactory is null");
			}
		} catch (final Exception exception) {
		    Log("errorr: "+exception.toString());
			exception.printStackTrace();

		}
		
		file = new File(file, suffixName);
		return file.getAbsolutePath();
	}
	
	private static final void LogTapTap(String string) {
        Utils.Log(TAG, string);
    }
	public String docPath() {
	    return DOC_PATH;
	}

	/**
	 * Creates the store-specific billing implementation by class name and fills its parameter map
	 * according to the lowercased store_id resource. An unknown or absent store id matches no
	 * branch, so the factory gets only an empty map. Any exception, including a missing factory
	 * class, leaves mInternalInAppSystem null, which the in-app methods treat as no billing. After
	 * creation it installs a default purchase callback and a splash check backed by native code,
	 * then calls onCreate.
	 */
	public void createInternalInAppSystem() {
		Log("createInternalInAppSystem>>");
		// Cleared here so a zero-price flag from an earlier billing instance does not last until
		// the next price list.
		mHaveZeroPriceInApp = false;
		try {
			IInAppFactory inAppSystemFactory = (IInAppFactory)(Class.forName("com.dalbelio.inappimpl.InAppFactory").newInstance());
			
			final HashMap<String, Object> inAppParameters = new HashMap<String, Object>();			
			final String storeId = getResourceString(STORE_ID);
					
			if (storeId.toLowerCase().equals(STORE_ID_PIXTEL)) {
				inAppParameters.put("mMainActivity", mGameActivity);
				inAppParameters.put("pixtel_key",
						getResourceString("pixtel_key"));
				// The prefix is short id + variant + "_" + original version type + "_" + platform
				// + "_", all lowercased. Example: short id dd, variant x, type Free and platform
				// PHONE give ddx_free_phone_.
				inAppParameters.put("prefix_game", (getShortGameID()
						+ getResourceString("GameShortVariant") + "_"
						+ getOriginalVersionType() + "_" + getPlatform() + "_")
						.toLowerCase());
				inAppParameters.put("pixtelInitCallback", new InAppCallback() {

					@Override
					public void callback(HashMap<String, Object> parameters) {
						String result = "{}";

						// Without this key the literal "{}" is forwarded instead of null.
						if (parameters.containsKey("initcallbackJson")) {
							result = (String) parameters.get("initcallbackJson");
						}
						
						Log("pixtelInitCallback = " + result);
						pixtelInitCallback(result);
					}
				});
			} else if (storeId.toLowerCase().equals(STORE_ID_TRICOLOR)) {
				inAppParameters.put("mMainActivity", mGameActivity);
				inAppParameters.put("mAppId", getResourceString("namePackage"));
				inAppParameters.put("mAppKey", getResourceString("sperasoft_key"));
				
			} else if (storeId.toLowerCase().equals(STORE_ID_AMAZON)) {
				inAppParameters.put("mMainActivity", mGameActivity);
			} else if (storeId.toLowerCase().equals(STORE_ID_AMAZON_ARBOR)) {
				inAppParameters.put("mMainActivity", mGameActivity);
			} else if (storeId.toLowerCase().equals(STORE_ID_GOOGLE) || storeId.toLowerCase().equals(STORE_ID_PLAYPHONE)) {
				Log("STORE_ID_GOOGLE");
				inAppParameters.put("mMainActivity", mGameActivity);
				inAppParameters.put("mActivityCode", GOOGLE_INAPP_ACTIVITY_CODE);
				inAppParameters.put("mPublicKey", getResourceString(PLAYSTORE_PUBLIC_KEY));				
			} else if (storeId.toLowerCase().equals(STORE_ID_NOOK)) {
				inAppParameters.put("mMainActivity", mGameActivity);
				inAppParameters.put("mIdService", getResourceString("fortumo_id_service"));
				inAppParameters.put("mSecretKey", getResourceString("fortumo_secret_key"));

				final JSONObject gameInfo = new JSONObject();
				gameInfo.put("mShortGameId", getShortGameID().toLowerCase() + getResourceString("GameShortVariant"));
				gameInfo.put("mGameType", getVersionType().toLowerCase());
				gameInfo.put("mPlatform", getPlatform().toLowerCase());
				gameInfo.put("mStore", getStore().toLowerCase());
				gameInfo.put("mGameId", getGameID().toLowerCase());
				gameInfo.put("mVersion", getVersion().toLowerCase());
				// The currency label depends on the short game id: dg gets Mana, and every other
				// game gets Coins.
				gameInfo.put("mCurrency", getShortGameID().equals("dg") ? "Mana" : "Coins");
				
				inAppParameters.put("mJsonGameInfo", gameInfo);
			} else if (storeId.toLowerCase().equals(STORE_ID_BAZAR)) {
					inAppParameters.put("mMainActivity", mGameActivity);
					inAppParameters.put("mPublicKey", getResourceString(PLAYSTORE_PUBLIC_KEY));	
			} else if (storeId.toLowerCase().equals(STORE_ID_HUAWEI)) {
				inAppParameters.put("mMainActivity", mGameActivity);
				inAppParameters.put("AppId", getResourceString("huawei_app_id"));
				inAppParameters.put("CpId", getResourceString("huawei_cp_id"));
				inAppParameters.put("publicKey",getResourceString("huawei_public_key"));
				inAppParameters.put("privateKey", getResourceString("huawei_private_key"));
			} else if (storeId.toLowerCase().equals("ea")) {
				inAppParameters.put("mMainActivity", mGameActivity);

				final JSONObject gameInfo = new JSONObject();
				gameInfo.put("mShortGameId", getShortGameID().toLowerCase());
				gameInfo.put("mGameType", getVersionType().toLowerCase());
				gameInfo.put("mPlatform", getPlatform().toLowerCase());
				gameInfo.put("mStore", getStore().toLowerCase());
				gameInfo.put("mGameId", getGameID().toLowerCase());
				gameInfo.put("mVersion", getVersion().toLowerCase());

				inAppParameters.put("mJsonGameInfo", gameInfo);
			} else if (storeId.toLowerCase().equals("demo")) {
				inAppParameters.put("mMainActivity", mGameActivity);

				JSONObject gameInfo = new JSONObject();
				gameInfo.put("mShortGameId", getShortGameID().toLowerCase());
				gameInfo.put("mGameType", getVersionType().toLowerCase());
				gameInfo.put("mPlatform", getPlatform().toLowerCase());
				gameInfo.put("mStore", getStore().toLowerCase());
				gameInfo.put("mGameId", getGameID().toLowerCase());
				gameInfo.put("mVersion", getVersion().toLowerCase());

				inAppParameters.put("mJsonGameInfo", gameInfo);
			} else if (storeId.toLowerCase().equals("ifree")) {
				inAppParameters.put("mMainActivity", mGameActivity);

				final JSONObject gameInfo = new JSONObject();
				gameInfo.put("mShortGameId", getShortGameID().toLowerCase());
				gameInfo.put("mGameType", getVersionType().toLowerCase());
				gameInfo.put("mPlatform", getPlatform().toLowerCase());
				gameInfo.put("mStore", getStore().toLowerCase());
				gameInfo.put("mGameId", getGameID().toLowerCase());
				gameInfo.put("mVersion", getVersion().toLowerCase());

				inAppParameters.put("mJsonGameInfo", gameInfo);
			} else if (storeId.toLowerCase().equals("samsung")) {
				inAppParameters.put("mMainActivity", mGameActivity);
				inAppParameters.put("mItemGroupId",
						getResourceString("samsung_inapp_group_id"));

				final JSONObject gameInfo = new JSONObject();
				gameInfo.put("mShortGameId", getShortGameID().toLowerCase());
				gameInfo.put("mGameType", getVersionType().toLowerCase());
				gameInfo.put("mPlatform", getPlatform().toLowerCase());

				inAppParameters.put("mJsonGameInfo", gameInfo);
			} else if (storeId.toLowerCase().equals("mysdk")) {
				// Captured so the user-change callback can call docPath on the outer instance.
				final GameService that = this;
				inAppParameters.put("mMainActivity", mGameActivity);
				inAppParameters.put("mSetTagCallback", new InAppCallback() {

					@Override
					public void callback(HashMap<String, Object> parameters) {
						for (String tag : parameters.keySet()) {							
							if (tag != null) {
								GameService.setTag(tag);
								
								Log("setTag: " + tag);
							}
						}						
					}					
				});
				inAppParameters.put("mRemoveTagCallback", new InAppCallback() {

					@Override
					public void callback(HashMap<String, Object> parameters) {
						for (String tag : parameters.keySet()) {
							if (tag != null) {
								GameService.removeTag(tag);
								
								Log("removeTag: " + tag);
							}
						}						
					}					
				});				
				// activeUser holds the last user reported by the billing SDK. Only a change of
				// user triggers the native switch, and a null user is compared as "".
				final String key = "activeUser";
				inAppParameters.put("mChangeUser", new InAppCallback() {

					@Override
					public void callback(String user) {
						String oldUser = Game.getGameResource().getSetting(key, "");

						if (user == null) {
							user = "";
						}						
						// Example: stored "" and incoming "u7" differ, so "u7" is saved and native
						// code is told to change user with docPath. A repeated "u7" does nothing.
						if (user.compareTo(oldUser) != 0) {
							Game.getGameResource().setSetting(key, user);
							OFAndroidApp.changeUser_onCommonThread(that.docPath());
						}
					}					
				});
			}
			Log("createInternalInAppSystem try");
			mInternalInAppSystem = inAppSystemFactory.createImpl(inAppParameters);
			mInternalInAppSystem.setDefaultBuyInAppCallback(new InAppCallback() {

				@Override
				public void callback(final HashMap<String, Object> parameters) {
					// The purchase result is posted to the native common thread before calling
					// into native code, as buyInApp's callback also does.
					OFAndroidApp.invokeOnCommonThread(new Runnable() {

						@Override
						public void run() {
							Log("DefaultBuyInAppCallback:buyInAppSend:");
							final String receiptString = (String) parameters.get("receiptString");
							final Boolean success = (Boolean) parameters.get("success");
							final String errorMsg = (String) parameters.get("errorMsg");
							final String inAppId = (String) parameters.get("inAppId");					
							Log("receiptString: "+ receiptString+ "  success: "+ success+ " errorMsg: "+ errorMsg+ "  inAppId: "+ inAppId );
							// Reported with opaque 0 because this default callback carries no
							// request handle.
							GameService.buyInAppSend(0, receiptString, success, errorMsg, inAppId);
							Log("setDefaultBuyInAppCallback:buyInAppSend:ok");
						}						
					});
				}
			});
			mInternalInAppSystem.setSplashCallback(
					new InAppCallbackBool() {
						@Override
						public boolean callback() {
							return GameService.isSplashScreenActive();
						}
					}
				);
			mInternalInAppSystem.onCreate();
		} catch (final Exception e) {
			Log("endCreateInternalInAppSystem:error!!!!! ");
			e.printStackTrace();
			mInternalInAppSystem = null;
		}		
		Log("endCreateInternalInAppSystem "+(mInternalInAppSystem != null));
	}
		
	/**
	 * Loads the social-network implementation by name and passes it the activity and this service.
	 * Any failure leaves mGooglePlus null, which isGooglePlaySupport reports and the helpers check
	 * before use.
	 */
	private void createGooglePlus() {
        Log("createSocialNetwork");
        try {			
            mGooglePlus = (ISocialNetwork)(Class.forName("com.dalbelio.socialnetworkimpl.SocialNetworkImpl").newInstance());
            
            final HashMap<String, Object> networkParameters = new HashMap<String, Object>();			
            networkParameters.put("mActivity", mGameActivity);
            networkParameters.put("mService", mGameService);

            mGooglePlus.createImpl(networkParameters);
        } catch (final Exception e) {
            mGooglePlus = null;
        }
        Log("endCreateSocialNetwork "+(mGooglePlus != null));
    }

	/**
	 * Persists the game-network opt-in flag only for the google store. Other stores keep no flag,
	 * and getSupportGSN treats them as supported.
	 */
	private void setSupportGSN(final boolean on) {
		if (getResourceString(STORE_ID, "").toLowerCase().equals(STORE_ID_GOOGLE)) {
			Game.getGameResource().setSetting("supportGSN", on);
		}
	}
	
	/**
	 * With all true the stored flag is ignored. Otherwise only the google store consults
	 * "supportGSN" (default true), so a missing or non-google store id returns true.
	 */
	private boolean getSupportGSN(final boolean all) {
		boolean support = true;

		if (all == false) {		
			final String storeId = getResourceString(STORE_ID);			
			if (storeId != null && storeId.toLowerCase().equals(STORE_ID_GOOGLE)) {
				support = Game.getGameResource().getSetting("supportGSN", true);
			}
		}		
		return support;
	}
		
	/**
	 * Builds the game-network client. Start-up creation is skipped when the user opted out on
	 * google or disableGSN_onStart is set. allStore true, used when the player asks for
	 * achievements, bypasses both checks and turns on auto-connect for google. A createImpl that
	 * returns false keeps the object; only an exception nulls it.
	 */
	private void createGameSocialNetwork(final boolean allStore) {
		Log("createGameSocialNetwork>>");
		if (getSupportGSN(allStore) == false) {
			return;
		}
		
		final GameResource gameResource = Game.getGameResource();

		if (gameResource.getBoolean("disableGSN_onStart", false) && allStore == false) {
			return;
		}
		
		try {			
			final String storeId = getResourceString(STORE_ID, "").toLowerCase();
			mGameSocialNetwork = (GSNEverything)(Class.forName("com.dalbelio.gamesocialnetworkimpl.GSNImpl").newInstance());
			
			final HashMap<String, Object> networkParameters = new HashMap<String, Object>();
					
			networkParameters.put("mMainActivity", mGameActivity);
			
			String resourceNamePrefix = null;
			if (storeId.equals(STORE_ID_GOOGLE)) {
				resourceNamePrefix = "google_";
				networkParameters.put("mAppId", getResourceString("game_service_app_id"));
				networkParameters.put("mAutoConnect", allStore);
			} else if (storeId.equals(STORE_ID_AMAZON) || (storeId.equals(STORE_ID_AMAZON_ARBOR))) {
				resourceNamePrefix = "amazon_";
			}
			
			if (resourceNamePrefix != null) {
				// Ids come from a space-separated list, and each id's store value is read from
				// resource prefix+id with dots replaced by underscores, defaulting to the text
				// "null". Example: prefix google_ and id ach.first read google_ach_first. An
				// absent list reads as "" and splits into one empty id.
				final String achievementIds = getResourceString(resourceNamePrefix + "all_achievments");
				final String[] appAchievements = achievementIds.split(" ");
				final HashMap<String, String> achievements = new HashMap<String, String>();
				
				for (final String achievementId : appAchievements) {
					achievements.put(
							achievementId, 
							getResourceString((resourceNamePrefix + achievementId).replace(".", "_"), "null"));
				}
				
				HashMap<String, String> leaderboards = null;
				
				final String leaderboardIds = getResourceString(resourceNamePrefix + "all_leaderboard");
				if (leaderboardIds != null) {
					final String[] appLeaderboards = leaderboardIds.split(" ");
					leaderboards = new HashMap<String, String>();
					
					for (final String leaderboardId : appLeaderboards) {
						leaderboards.put(
								leaderboardId, 
								getResourceString((resourceNamePrefix + leaderboardId).replace(".", "_"), "null"));
					}
				}
				
				networkParameters.put("mAchievements", achievements);
				networkParameters.put("mLeaderboard", leaderboards);
			}
			
			if (mGameSocialNetwork.createImpl(networkParameters) == false) {
				Log("Can't create game social network");
			}
		} catch (final Exception e) {
			mGameSocialNetwork = null;
		}		
		Log("endCreateGameSocialNetwork "+(mGameSocialNetwork != null));
	}
	
	/**
	 * Static, so it can run before a GameService exists. It reads the static activity field, which
	 * holds whatever the last constructor stored. Failures are swallowed and leave the map without
	 * this entry.
	 */
	public static void CreateExtendsLibs(final Application app){
		try
		{
			AnalyticsEverething factory =(AnalyticsEverething)(Class.forName("com.dalbelio.Metrica.AppsFlyerImpl").newInstance());
		   
		   final HashMap<String, Object> params = new HashMap<String, Object>();
		   params.put("Context", mGameActivity);
		   factory.init(params);
		   mAnalyticsSystem.put("AppsFlyer", factory);		   
		}
		catch (final Exception exception)
		{
		}		
	}	

	/**
	 * Video-count milestones checked by trackAchievement. Keys are decimal strings, so a counter
	 * value is looked up as "" + count.
	 */
	private HashMap<String, Integer> VIDEO_COUNTERS;
	/**
	 * Each analytics back end is created in its own try block, so a missing class or key skips
	 * only that one. A missing key throws a NullPointerException that the empty catch absorbs,
	 * skipping that back end. Entries land in mAnalyticsSystem under fixed names: "YandexMetrica"
	 * is read for the play-pass attribute, and "gdpr" for permission results and destroy.
	 */
	private void createAnalyticsSystem() {
        Log("createAnalyticsSystem>>");

		// Double-brace initialisation makes an anonymous HashMap subclass. Only the keys matter,
		// since trackAchievement uses containsKey.
		VIDEO_COUNTERS = new HashMap<String,Integer>() {{
				put("1", 1);
				put("5", 5);
				put("10",10);
				put("30",30);
				put("50",50);
				put("100",100);
			}};

        try {
			AnalyticsEverething factory =(AnalyticsEverething)(Class.forName("com.dalbelio.firebase.FirebaseImpl").newInstance());
		   final HashMap<String, Object> params = new HashMap<String, Object>();
		   params.put("Context", mGameActivity);
		   factory.init(params);
		   mAnalyticsSystem.put("Firebase", factory);
           Log( "Firebase OK");
		}
		catch (final Exception exception)
		{
		}		
        try {
            final HashMap<String, Object> metricaParameters = new HashMap<String, Object>();
            final String yandexMetricaID = getResourceString(YANDEX_METRICA_ID, null);
            Log("createAnalyticsSystem: "+ yandexMetricaID);
            if (!Utils.valid(yandexMetricaID)){
            	Log("not Yandex");
            	throw new NullPointerException("not found " + YANDEX_METRICA_ID);
            } else {
            	metricaParameters.put("applicationID", yandexMetricaID);
                metricaParameters.put("Context", mGameActivity);
                // The user id comes from the attribution tracker configured by initKochava in the
                // constructor.
                String userId = getKochavaUserID();
                metricaParameters.put("userId", userId);
                {
                    AnalyticsEverething metricFactory = (AnalyticsEverething)(Class.forName("com.dalbelio.Metrica.YandexMetricaImpl").newInstance());
                    metricFactory.init(metricaParameters);
                    mAnalyticsSystem.put("YandexMetrica", metricFactory);
                     Log(  "Yandex OK");
                }
            }
        } catch (Exception e) {

        }

        // HQ SDK
        try {
	        final HashMap<String, Object> params = new HashMap<String, Object>();
	        final String hqsdkKey = getResourceString(HQSDK_KEY, null);
	        Log("createAnalyticsSystem: "+ hqsdkKey);
			if (!Utils.valid(hqsdkKey)) {
				Log("not hqsdk");
				throw new NullPointerException("not found hqsdk key");
			}
			else {
	            params.put("hqsdk_key", hqsdkKey);
				params.put("Context", mGameActivity);


				AnalyticsEverething factory =(AnalyticsEverething)(Class.forName("com.dalbelio.HQSdk.HQSdkImpl").newInstance());
				if ( factory == null )
					Log("hqsdk is null");
		        factory.init(params);
				mAnalyticsSystem.put("HQSdk", factory);
				Log( "hqsdk OK");
			}
		} catch (Exception e) {

		}

		// Amplitude
		try {
	        final HashMap<String, Object> params = new HashMap<String, Object>();
	        final String amplitudeId = getResourceString(AMPLITUDE_ID, null);
	        if (!Utils.valid(amplitudeId)) {
	        	Log("not Amplitude");
				throw new NullPointerException("not found AmplitudeId");
			}
			else {
				params.put(AMPLITUDE_ID, amplitudeId);
				params.put(UDID, getUDID());
				params.put(CONTEXT, mGameActivity);
				AnalyticsEverething factoryAmp = (AnalyticsEverething)(Class.forName("com.dalbelio.Metrica.AmplitudeImpl").newInstance());
				factoryAmp.init(params);
				mAnalyticsSystem.put("Amplitude", factoryAmp);
			}
		} catch (Exception e) {

		}

		// GameAnalytics
		try {
			final HashMap<String, Object> params = new HashMap<String, Object>();
			final String gameAnalyticsGameKey = getResourceString(GAMEANALYTICS_GAMEKEY, null);
			final String gameAnalyticsSecretKey = getResourceString(GAMEANALYTICS_SECRETKEY, null);
			// Both the game key and the secret key are required; if either is missing this back
			// end is skipped.
			if (!Utils.valid(gameAnalyticsGameKey) || !Utils.valid(gameAnalyticsSecretKey)) {
				Log("not GameAnalytics");
				throw new NullPointerException("not found GameAnalytics");
			}
			else {
				params.put(GAMEANALYTICS_GAMEKEY, gameAnalyticsGameKey);
				params.put(GAMEANALYTICS_SECRETKEY, gameAnalyticsSecretKey);
				params.put(UDID, getUDID());
				params.put(CONTEXT, mGameActivity);

				AnalyticsEverething factory = (AnalyticsEverething)(Class.forName("com.dalbelio.Metrica.GameAnalyticsImpl").newInstance());
				factory.init(params);
				mAnalyticsSystem.put(GAMEANALYTICS, factory);
			}
		} catch (Exception e) {

		}
		// Flurry
        try {
	        final HashMap<String, Object> params = new HashMap<String, Object>();
			final String flurrySecretKey = getResourceString(FLURRYANALYTICS_SECRETKEY, null);
			// The throw ends the try, so the bare block below runs only with a valid key.
			if (!Utils.valid(flurrySecretKey)) {
				Log("not flurri");
				throw new NullPointerException("not found FlurrryAnalytics");
			}
			{
	            params.put(FLURRYANALYTICS_SECRETKEY, flurrySecretKey);
				params.put(CONTEXT, mGameActivity);
				AnalyticsEverething factory = (AnalyticsEverething)(Class.forName("com.dalbelio.Metrica.FlurryAnalytics").newInstance());
				factory.init(params);
				mAnalyticsSystem.put(FLURRYANALYTICS, factory);
			}

		} catch (Exception e) {

		}

		// Cuebiq
		try {
			// This back end needs no key: it is added whenever its class loads and init succeeds.
			final HashMap<String, Object> params = new HashMap<String, Object>();
			params.put(CONTEXT, mGameActivity);
			AnalyticsEverething factory =(AnalyticsEverething)(Class.forName("com.dalbelio.Metrica.CuebiqImpl").newInstance());
			factory.init(params);
			mAnalyticsSystem.put(CUEBIQ, factory);
		} catch (Exception e) {

		}

		// GDPR
		try {
			// onDestroy and onRequestPermissionsResult look this entry up by the name gdpr.
			AnalyticsEverething factory = (AnalyticsEverething)(Class.forName("com.dalbelio.Metrica.GDPRImpl").newInstance());
			if (null != factory)
			 {
			 	 Log("gdpr not null");
				 final HashMap<String, Object> params = new HashMap<String, Object>();
				 params.put(CONTEXT, mGameActivity);
				 factory.init(params);
				 Log("gdpr not null2");
				mAnalyticsSystem.put("gdpr", factory);

				Log("gdpr not null3");
			}
			else
			{
			 	Log("gdpr is null");
			}

		} catch (Exception e) {

		}

          
    }

    /**
     * Creates the rewards client once; later calls return early while one exists. Point updates
     * and connect results go straight to native code. The show-layout request is first posted to
     * the common thread.
     */
    private void createLootsie() {
		Log("createLootsie");
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return; // require Android 3.0 or later
        if (mLootsie != null) return;
        try {            
            mLootsie = (GSNEverything)(Class.forName("com.dalbelio.gamesocialnetworkimpl.GSNImpl_Lootsie").newInstance());
            
            final HashMap<String, Object> networkParameters = new HashMap<String, Object>();			
            networkParameters.put("mMainActivity", mGameActivity);
            // The layout is passed as a resource id found by the name rewardList_test at run time.
            networkParameters.put("mLinearLayout", Game.getGameResource().getResourceId("id","rewardList_test"));
            networkParameters.put("LootsieKey", getResourceString("LootsieKey"));
            networkParameters.put("IAvailablePoint",  new ILootsieCallback() {                

                @Override
                public void updatePoint(int value) {
                    lootsieUpdatePoint(value);
                }

				@Override
				public void connect(final boolean success) {
					lootsieConnect(success);
				}

                @Override
                public void showLootsieLayout() {
                    OFAndroidApp.invokeOnCommonThread(new Runnable() {
                        @Override
                        public void run() {
                            lootsieShowLayout();
                        }
                    });
                }
            });
            mLootsie.createImpl(networkParameters);
        } catch (final Exception e) {
            mLootsie = null;
        }       
        Log("endCreateLootsie "+(mLootsie != null));
    }
    /**
     * Rewards-client UI calls are posted to the UI thread and are silently dropped when no client
     * was created.
     */
    public void showAchievementsLootsie(){
        if (mLootsie != null ) {
            mGameActivity.runOnUiThread( new Runnable(){
                @Override
                public void run() {
                    mLootsie.showAchievements(null);
                }
            });
        }
    }
    public void showRewardsLootsie(){
        if (mLootsie != null) {
            mGameActivity.runOnUiThread( new Runnable(){
                @Override
                public void run() {
                    mLootsie.showReward();
                }
            });
         }
    }
    /**
     * With no client this reads as not connected.
     */
    public boolean isConnectLootsie() {
        return  mLootsie == null ? false : mLootsie.isConnect();
    }
    public void reportAchivementInLootsie(final String achivement){
        if (mLootsie != null) {
            mGameActivity.runOnUiThread( new Runnable(){
                @Override
                public void run() {
                    mLootsie.reportAchievement(achivement, 100);
                }
            });
            
        }
    }
    public void setVisibleReward(final boolean visible, final String reward) {
        if (mLootsie != null) {
            mGameActivity.runOnUiThread( new Runnable(){
                @Override
                public void run() {
                    mLootsie.setVisibleReward(visible, reward);
                }
            });
        }
    }

	public String getAchivemenet() {
		String achivemnts = "";
		if (mLootsie != null) {
			achivemnts = mLootsie.getAchivement();
		}
		return achivemnts;
	}

	/**
	 * Returns null, not "", when no rewards client exists.
	 */
	public String getUserId_2(){
		if (mLootsie != null) {
			return mLootsie.getUserId();
		}else {
			return null;
		}
	}

	public void registerLootsie(){
		if (mLootsie != null) {
			mLootsie.connectToGameCenter(null);
		}
	}
    
	/**
	 * Tears down in a fixed order: the gdpr back end, ads, game network, billing and rewards
	 * client, then native shutdown, and finally the unlock receiver registered in initGame. Each
	 * reference is nulled after destroy, so later lifecycle calls skip it.
	 */
	public void onDestroy() {
		Log("onDestroy");
		try
		{
			AnalyticsEverething factory =  mAnalyticsSystem.get("gdpr");
			if (null != factory)
			{
				Log("gdpr not null");
				factory.onDestroy();
			}
			else
			{
				Log("gdpr is null");
			}
		}
		catch (Exception e)
		{

		}

		if (mAdManager != null) {
			mAdManager.onDestroy();
			mAdManager = null;
		}				
		if (mGameSocialNetwork != null) {
			mGameSocialNetwork.onDestroy();
			mGameSocialNetwork = null;
		}
		if (mInternalInAppSystem != null) {
			mInternalInAppSystem.onDestroy();
			mInternalInAppSystem = null;
		}
		if (mLootsie != null) {
		    mLootsie.onDestroy();
		    mLootsie = null;
		}
		OFAndroidApp.destroy_onCommonThread();
		mGameActivity.unregisterReceiver(mGameUnlockRececver);
		Log("onDestroy end");
	}

    
	/**
	 * Marks the unlock receiver for reload through its static flag. The instance check only
	 * confirms that initGame registered one.
	 */
	public void onRestart() {		
		if (mGameUnlockRececver != null) {
			GameUnlockReceiver.IS_NEED_RELOAD = true;
		}
		if (mInternalInAppSystem != null) {
			mInternalInAppSystem.onRestart();			
		}		
	}
	
	/**
	 * The native event proxy is set here and cleared at the end of onPause, so it is installed
	 * only between resume and pause. attachEvents runs on every resume. Pending alarms and
	 * notifications are cleared before native code resumes. checkTapTap runs last and creates that
	 * SDK at most once.
	 */
	public void onResume() {
        Log("onResume");
        CppEventManager.setProxy(this);
        attachEvents();
		if (digitalStarImpl != null) {
			digitalStarImpl.onResume();
		}
		clearLocalNotifications();
		// The alarm flag is delivered once and then cleared, so later resumes report a normal
		// resume.
		OFAndroidApp.resume_onCommonThread(mLaunchedFromAlarm);
		mLaunchedFromAlarm = false;
		mAndroidSound.onResume();
		if (mInternalInAppSystem != null) {
			mInternalInAppSystem.onResume();
		}		
		if (mAdManager != null) {
			mAdManager.onResume();
		}
		if (mGameSocialNetwork != null) {
			mGameSocialNetwork.onResume(mGameActivity);
		} else {
			// Retries creation on each resume while the client is absent. After a google opt-out
			// the stored flag makes this return at once.
			createGameSocialNetwork(false);
		}
        if (mFacebookImpl != null){
            mFacebookImpl.onResume(getResourceString(FACEBOOK_APP_ID));
        }
        if (mTwitterImpl != null) {
            mTwitterImpl.onResume(null);
        }
        for (AnalyticsEverething an : mAnalyticsSystem.values()){
            an.onResume(mGameActivity);
        }
        if (mLootsie != null) {
            mLootsie.onResume(mGameActivity);
        }
        checkTapTap();
		Log("onResume end");
	}
	
	public void onStart() {
		Log("onStart");
		if (mAdManager != null) {
			mAdManager.onStart();
		}
		if (mFacebookImpl != null){
			mFacebookImpl.onStart();
		}
		if (mGameSocialNetwork != null) {
			mGameSocialNetwork.onStart(mGameActivity);
		}
		if (mGooglePlus != null) {
			mGooglePlus.onStart();			
		}
		Log("onStart end");
	}
	
	/**
	 * Pauses sound, billing, ads, game network, analytics and the rewards client. It then pauses
	 * native code and clears the event proxy set in onResume.
	 */
	public void onPause() {
		Log("onPause");
		if (mAndroidSound != null) {
			mAndroidSound.onPause();
		}
		if (mInternalInAppSystem != null) {
			mInternalInAppSystem.onPause();
		}
		if (mAdManager != null) {
			mAdManager.onPause();
		}		
		if (mGameSocialNetwork != null) {
			mGameSocialNetwork.onPause();
		}
        for (AnalyticsEverething an : mAnalyticsSystem.values()){
            an.onPause(mGameActivity);
        }
        if (mLootsie != null) {
            mLootsie.onPause();
        }
		OFAndroidApp.pause_onCommonThread();
        CppEventManager.setProxy(null);
		Log("onPause end");
	}

	
	public void onStop() {
		Log("onStop");
		if (mAdManager != null) {
			mAdManager.onStop();
		}
		if (mFacebookImpl != null){
			mFacebookImpl.onStop();
		}
		if (mGooglePlus != null) {
			mGooglePlus.onStop();
		}
		if (mInternalInAppSystem != null) {
			mInternalInAppSystem.onStop();
		}
		
		for (AnalyticsEverething an : mAnalyticsSystem.values()){
		    an.onStop(mGameActivity);
		}
		
		Log("onStop end");
	}
	
	/**
	 * The result is forwarded to every created feature without filtering by request code. If the
	 * game network reports a logout afterwards, the opt-out is persisted (google only) and the
	 * client is destroyed. On google the stored opt-out then keeps onResume from recreating it;
	 * other stores recreate it on the next resume unless disableGSN_onStart is set.
	 */
	public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
		Log("onActivityResult");

		if (mFacebookImpl != null){
			mFacebookImpl.onActivityResult(requestCode, resultCode, data);
		}
		
		if (mInternalInAppSystem != null) {
			mInternalInAppSystem.handleActivityResult(requestCode, resultCode, data);
		}
		if (mGameSocialNetwork != null) {
			mGameSocialNetwork.onActivityResult(requestCode, resultCode, data);
			
			final boolean support = mGameSocialNetwork.isLogOut() == false;
			setSupportGSN(support);
			if (support == false) { 
				mGameSocialNetwork.onDestroy(); 
				mGameSocialNetwork = null;
			}
		}
		if (mGooglePlus != null) {
			mGooglePlus.onActivityResult(requestCode, resultCode, data);
		}
		if(mAdManager != null ){
			mAdManager.onActivityResult(requestCode, resultCode, data);
		}
		Log("onActivityResult end");
	}
	
	public void onNewIntent(final Intent intent) {
		if (mInternalInAppSystem != null) {
			mInternalInAppSystem.onNewIntent(intent);
		}
	}
	
	/**
	 * Only back is consumed and forwarded to native code. Returning false leaves every other key
	 * to the activity.
	 */
	public boolean onKeyDown(final int keyCode, final KeyEvent event){		
		switch (keyCode) {		
			case KeyEvent.KEYCODE_BACK:
				OFAndroidApp.backPressed_onCommonThread();
				return true;
		}		
		return false;
	}	
	
	/**
	 * The override is stored under the setting "version" and read back by getVersionType.
	 */
	private void changeStoredVersionType(final String versionType) {		
		Game.getGameResource().setSetting("version", versionType);
	}
	
	/**
	 * null means no override is stored, so getVersionType falls back to the version_type resource.
	 */
	private String getStoredVersionType() {
		return Game.getGameResource().getSetting("version", null);		
	}
	
	/**
	 * Gives the same result as isInAppEnabled, which is false when billing was not created.
	 */
	private boolean checkInAppEnabled() {
		if (!isInAppEnabled()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Returns null when the Player constructor throws IOException for this source; other
	 * exceptions propagate.
	 */
	public Player createPlayer(final String source, final long playerHandler) {
		try {
			return new Player(mGameActivity, source, playerHandler);
		} catch (final IOException e) {
			Log("Can't create player for \"" + source + "\"");
			return null;
		}
	}
	
	/**
	 * Created in initGame; onPause and onResume pause and resume it.
	 */
	public AndroidSound getAndroidSound() {
		return mAndroidSound;
	}
	
	/**
	 * The same UDID fills the user id fields of the ad and analytics parameter maps.
	 */
	public String getUDID() {
		return Utils.getUDID(mGameActivity);
	}
	/**
	 * Any exception from the country lookup yields "".
	 */
	public String getCountry() {
		String region = "";
		try {
			region = Utils.getCountry(mGameActivity);
		} catch (Exception e) {
		}
		Log("country = "+ region);
		return region;
	}
	public String getCurrentConnectBSSID() {
		return Utils.getCurrentBSSID(mGameActivity);
	}
	
	/**
	 * Sends a custom action intent carrying the product ean. Returns false when no activity
	 * handles it or any other exception occurs.
	 */
	public boolean nookStore(final String ean) {
		try {
            final Intent intent = new Intent();
            intent.setAction("com.bn.sdk.shop.details");
            intent.putExtra("product_details_ean", ean);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mGameActivity.startActivity(intent);
			return true;
		} catch (final Exception e) { 
			Log("nookStore = Exception: " + e.getLocalizedMessage());
		}
		return false;
	}
	
	/**
	 * The literal BAZAAR_REVIEW opens a details page for this package in the app named by
	 * setPackage. Otherwise the text is first parsed as JSON. A JSON object with a store field is
	 * handled here (nook opens the ean) and is not opened as a link. isJson stays true exactly
	 * when parsing throws, so only that case reaches openLink.
	 */
	public void openBrowserWithUrl(final String url) {
		if (url.equals("BAZAAR_REVIEW")){
			Intent intent = new Intent(Intent.ACTION_EDIT);
			intent.setData(Uri.parse("bazaar://details?id="+getPackage()));
			intent.setPackage("com.farsitel.bazaar");
			// This call sits outside any try, so ActivityNotFoundException reaches the caller when
			// that app is not installed.
			startActivity(intent);
		} else {		
			boolean isJson = true;
			try {
				final JSONObject jsonObject = new JSONObject(url);
				// A JSON object without a store key throws JSONException here and is then treated
				// like plain link text.
				final String store = (String) jsonObject.get("store"); 
				if (store.equals("nook")) {
					final String ean = jsonObject.getString("ean");
					nookStore(ean);
				}
				isJson = false;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if (isJson && openLink(url) == false) {
				Log("Couldn't open browser with url \"" + url + "\"");
			}			
		}
	}
	
	public boolean isCanSendMail() {
		return Game.getGameResource().getBoolean(SUPPORT_SEND_MAIL);
	}

	/**
	 * Opens a chooser with an empty title for an RFC 822 message. Failures, including the case
	 * where no app handles it, are swallowed.
	 */
	public void sendMail(final String address, final String subject, final String text) {
		try {
			final Intent intent = new Intent(android.content.Intent.ACTION_SEND);	  
			
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  

			mGameActivity.startActivity(Intent.createChooser(intent, ""));
		} catch (Exception e) {
			Log("Couldn't send mail");
		}
	}
	
	public String getPackage() {
		try {
			return mGameActivity.getPackageName();
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Requests prices for a comma-separated id list; for example "a,b" becomes [a, b]. The reply
	 * reaches native code through retrievePriceListSend. When billing is disabled or not ready, or
	 * an exception occurs, the method returns without any callback, so native code gets no reply
	 * for that opaque.
	 */
	public void retrievePriceList(final String productIds, final long opaque) {
		m_priceListRetrived = false;
		Utils.Log(TAG, "retrievePriceList "+productIds);
		try {			
			if (checkInAppEnabled() == false) {
				Log("retrievePriceList: inApp not enabled");			
				return;
			} else {
				// mInternalInAppSystem is non-null here, because checkInAppEnabled returns false
				// when it is null.
				if (mInternalInAppSystem.isInAppReady() == false){
					Log("retrievePriceList: inApp not ready");			
					return;
				}
			}
			final List<String> ids = Arrays.asList(productIds.split(","));
			
			if (mInternalInAppSystem != null) {
				final InAppCallback callback = new InAppCallback() {					
					@Override
					public void callback(HashMap<String, Object> parameters) {
						retrievePriceListSend(
								(Boolean)parameters.get("success"), 
								(String)parameters.get("prices"), 
								(Long)parameters.get("opaque"));
					}
				};
				mInternalInAppSystem.retrievePriceList(ids, opaque, callback);
			}
			
		} catch (final Exception e) {
			Log("Couldn't retrieve price list");
		}		
	}
	
	/**
	 * Static and synchronized, so concurrent replies update the static price flags one at a time.
	 * It records success and reads haveZeroPrice from the price JSON; a parse error keeps the
	 * previous value. Then it forwards the unmodified text to native code.
	 */
	public static synchronized void retrievePriceListSend(
			final boolean success,
			final String prices,
			final long opaque) {
		// Character 160 is the non-breaking space; it is replaced only in the logged copy.
		Utils.Log(TAG, "PricesGet "+prices.replace((char)160, ' '));
		Utils.Log(TAG,"PricesGet: success: " + success);
		if (success) {
			m_priceListRetrived = true;
		}
		try {
			Log("Try json");
			final JSONObject jsonPrices = new JSONObject(prices.trim());
			// haveZeroPrice is read as a string and parsed, so "true" in any letter case gives
			// true and any other text gives false.
			mHaveZeroPriceInApp = Boolean.parseBoolean((jsonPrices.getString("haveZeroPrice")).trim());
			Log("haveZeroPrice: " + mHaveZeroPriceInApp);
			// The profile attribute is sent only for play-pass builds, after a successful reply,
			// and when that analytics back end was created.
			if (m_playPassVersion && m_priceListRetrived && mAnalyticsSystem.containsKey("YandexMetrica")) {
				Log("sand to yandex: mHaveZeroPriceInApp " + mHaveZeroPriceInApp);
				final AnalyticsEverething appMetrica = mAnalyticsSystem.get("YandexMetrica");
				if (appMetrica != null) {
					appMetrica.updateProfileAttribute("play_pass", mHaveZeroPriceInApp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		retrievePriceListCallback(success, prices, opaque);
	}
	
	/**
	 * Unlike retrievePriceList it does not check readiness. A disabled system returns without any
	 * callback.
	 */
	public void retrievePurchases(final long opaque) {
		Log("retrievePurchases>>");
		try {
			if (!checkInAppEnabled()) {
			    return;
			}			
			if (mInternalInAppSystem != null) {				
				final InAppCallback callback = new InAppCallback() {					
					@Override
					public void callback(HashMap<String, Object> parameters) {
						retrievePurchasesSend(
								(String)parameters.get("items"), 
								(Long)parameters.get("opaque"));
					}
				};
				mInternalInAppSystem.retrievePurchases(opaque, callback);
			}			
		} catch (final Exception e) {
			Log("Couldn't retrieve purchases");
		}		
	}
	
	/**
	 * Static relay that hands the items string to native code unchanged.
	 */
	public static void retrievePurchasesSend(final String items, final long opaque) {
		Utils.Log(TAG, "items "+items);
		retrievePurchasesCallback(items, opaque);
	}
	
	public boolean isInAppEnabled() {
		Utils.Log(TAG, "**** isInAppEnabled");
		if (mInternalInAppSystem != null) {
			Utils.Log(TAG, "**** isInAppEnabled2");
			return mInternalInAppSystem.isInAppEnabled();
		}
		return false;
	}
	
	public boolean hasInAppSupport() {
		return mInternalInAppSystem != null;	
	}
	
	public boolean hasNonConsumableInApps() {
		if (mInternalInAppSystem != null) {
			return mInternalInAppSystem.hasNonConsumableInApps();
		}
		Utils.Log("Game doesn't have internal inapp system");
		return false;
	}
	
	/**
	 * Starts a purchase and moves the result onto the native common thread before buyInAppSend.
	 * The enabled and ready checks return silently with no result. An exception instead reports
	 * failure on a new background thread, with the exception text, the requested product as
	 * inAppId and an empty receipt.
	 */
	public void buyInApp(final String product, final long opaque) {
		Log("buyInApp= "+ product);
		try {			
			if (checkInAppEnabled() == false) {
				Log("retrievePriceList: inApp not enabled");			
				return;
			} else {
				if (mInternalInAppSystem.isInAppReady() == false) {
					Log("retrievePriceList: inApp not ready");			
					return;
				}
			}
			if (mInternalInAppSystem != null) {				
				final InAppCallback callback = new InAppCallback() {
					@Override
					public void callback(final HashMap<String, Object> parameters) {
						OFAndroidApp.invokeOnCommonThread(new Runnable() {
							
							@Override
							public void run() {
								// opaque is read back from the result map rather than captured, so
								// the implementation must echo it; a missing value fails unboxing
								// when passed on.
								final Long opaque = (Long)parameters.get("opaque");
								final String receiptString = (String)parameters.get("receiptString");
								final Boolean success = (Boolean)parameters.get("success");
								final String errorMsg = (String)parameters.get("errorMsg");
								final String inAppId = (String)parameters.get("inAppId");
								Log("receiptString: " + receiptString+ "  success: "+ success+ " errorMsg: "+ errorMsg+ "  inAppId: "+ inAppId);								
								GameService.buyInAppSend(opaque, receiptString, success, errorMsg,inAppId);
							}
						});
					}
				};
				mInternalInAppSystem.buyInApp(product, opaque, callback);
			}			
		} catch (final Exception e) {
			Log("Couldn't buy In-App item: " + e.toString());
			final String errorString = e.toString();
			new Thread(new Runnable() {

				@Override
				public void run() {
					GameService.buyInAppSend(opaque, "", false, errorString, product);
				}				
			}).start();
		}
	}

	/**
	 * Sends one purchase event to every analytics back end and returns at once when none exist.
	 * The receipt is expected as JSON with Data and Sig strings, where Data is itself JSON with
	 * productId. Currency comes from the receipt or is guessed from the price text: "$0.99" gives
	 * USD, and a ruble sign gives RUB. On a parse failure the fields read so far are kept, and the
	 * event is still sent.
	 */
	public void eventBuyInApp(final String product, final String priceStr,final float price, final String receiptString) {
		Log("eventBuyInApp: "+product+" priseStr: "+ priceStr +"  price: "+price);
		if (mAnalyticsSystem.size() == 0) return;

		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("InAppName", product);
		params.put("InAppPrice", String.valueOf(price));
			params.put("ReceiptString", receiptString);

			//parse receiptString
		String data = null;
		String sig = null;
		String currency = "";
		try {
			Log("Try json");
			Log("receiptString: "+ receiptString);
			final JSONObject jsonData = new JSONObject(receiptString.trim());
			 data = jsonData.getString("Data");
			 sig = jsonData.getString("Sig");
			currency = jsonData.optString("currency");
			Log("data: "+ data);
			Log("Sig: "+ sig);
			Log("Currency: "+ currency);
			if (currency == null) {
				currency = "";
			}
			if (currency.isEmpty()){
				// no currency in the receipt: guess it from the price string
				final String priceName = priceStr.toLowerCase();
				if (priceName.contains("$")) {
					currency = "USD";
				} else if (priceName.contains("₽")) {
					currency = "RUB";
				}else
					{
					currency = "";
				}

			}
			params.put("InAppCurrency", currency);
			final JSONObject jsonString = new JSONObject(data);
			final String productId = jsonString.getString("productId");
			Log("inAppId: "+ productId);
			params.put("FullProductId", productId);
		}catch (Exception e) {
			Log("json error");
		}

		// Put outside the try, so these keys exist even when parsing failed, holding null if Data
		// or Sig was never read.
		params.put("DataSignature", sig);
		params.put("PurchaseData", data);

		for (AnalyticsEverething an : mAnalyticsSystem.values()){
			an.EventInApp(AnalyticsEverething.Events.EVENT_BUY_INAPP, params);
		}
	}
	
	/**
	 * Broadcasts a named event with a message to every analytics back end. trackAchievement also
	 * uses it with an empty message.
	 */
	public void extendEvent(final String event, final String msg) {
	    Log("extendEvent " + event + " " + msg);
		for (AnalyticsEverething an : mAnalyticsSystem.values()){
			an.Event(event, msg);
		}
	}

	/**
	 * Single path for purchase results from the default callback, from buyInApp and from its error
	 * branch.
	 */
	public static void buyInAppSend(final long opaque, final String receiptString, final boolean success, final String errorMsg, final String inAppId) {
		Log("buyInAppSend receiptString="+receiptString + "   success="+success +"  errorMsg"+ errorMsg);
		buyInAppCallback(opaque, receiptString, success, errorMsg, inAppId);		
	}
	
	/**
	 * Returns without a callback when billing is disabled. Unlike buyInApp, the result goes to
	 * native code on whatever thread the implementation calls back on.
	 */
	public void consumeInApp(final String receiptString, final String inAppId, final long opaque) {	
		try {
			if (checkInAppEnabled() == false) {
			    return;
			}									
			if (mInternalInAppSystem != null) {
				final InAppCallback callback = new InAppCallback() {
					@Override
					public void callback(HashMap<String, Object> parameters) {
						consumeInAppSend(
								(Long)parameters.get("opaque"), 
								(Boolean)parameters.get("success"), 
								(String)parameters.get("errorMsg"));
					}
				};
				mInternalInAppSystem.consumeInApp(receiptString, inAppId, opaque, callback);
			}			
		} catch (final Exception e) {
			Log("Couldn't consumeInApp");
		}		
	}
	
	/**
	 * Static relay of the consume result to native code.
	 */
	public static void consumeInAppSend(final long opaque, final boolean success, final String errorMsg) {
		Log("consumeInAppSend success=  "+ success +" errorMsg ="+ errorMsg+" opaque= "+ opaque);		
		consumeInAppCallback(opaque, success, errorMsg);
	}
	
	/**
	 * A stored override from setVersionType takes precedence over the version_type resource.
	 * "debug" is returned only when reading throws.
	 */
	public String getVersionType() {
		try {	
			final String version = getStoredVersionType();			
			if (version != null) {
			    return version;
			} else {
			    return getOriginalVersionType();
			}
		} catch (final Exception e) {
			Log("Couldn't retrieve version type");
			return "debug";
		}		
	}
	
	public String getOriginalVersionType() {
		return getResourceString(VERSION_TYPE);
	}
	
	public void setVersionType(final String versionType) {
		try {
			changeStoredVersionType(versionType);
		} catch (final Exception e) {
			Log("Couldn't set version type");
		}
	}
	
	public String getGameID() {
		return getResourceString(GAME_ID);
	}
	
	public String getShortGameID() {
		return getResourceString(SHORT_GAME_ID);
	}
	
	/**
	 * Brand and product, then the model in parentheses; for example "acme phone1 (X2)".
	 */
	public String getDeviceDesc() {
		return Build.BRAND + " " + Build.PRODUCT + " (" + Build.MODEL + ")";
	}
	
	/**
	 * BAZAAR_REVIEW passes through unchanged, and openBrowserWithUrl treats that literal
	 * specially. The market link is used only when both Utils.valid and Utils.validURL reject the
	 * resource.
	 */
	public String getReviewUrl() {
		final String reviewUrl = getResourceString(REVIEW_URL);
		if(reviewUrl.equals("BAZAAR_REVIEW")){
			return reviewUrl;
		}
		if (Utils.valid(reviewUrl) == false && Utils.validURL(reviewUrl) == false) {
			return getFullMarketLink();
		}		
		return reviewUrl;
	}
	
	/**
	 * Falls back to the per-store link when fullMarketLink is not a valid URL.
	 */
	public String getFullMarketLink() {		
		final String fullMarketLink = getResourceString(FULL_MARKET_LINK);		
		if (Utils.validURL(fullMarketLink)) {
			return fullMarketLink;
		}		
		return getUniverseStoreLink();
	}
	
	/**
	 * Builds a store link from the package name for the amazon and google store ids. nook returns
	 * the fullMarketLink resource, or "" when it is invalid. Any other store gives "", which
	 * openLink rejects.
	 */
	public String getUniverseStoreLink() {
		if (compareResourceString(STORE_ID, STORE_ID_AMAZON)) {
		   return "amzn://apps/android?p=" + getPackage();
		} else if (compareResourceString(STORE_ID, STORE_ID_GOOGLE)) {
			return "https://play.google.com/store/apps/details?id=" + getPackage();
		} else if (compareResourceString(STORE_ID, STORE_ID_NOOK)) {
			return getResourceValue(FULL_MARKET_LINK);
		}
		return "";
		
	}
	
	/**
	 * Turns an invalid or absent resource into "".
	 */
	public String getResourceValue(final String resourceName) {
		final String resource = getResourceString(resourceName);		
		if (Utils.valid(resource)) {		
			return resource;
		}
		return "";		
	}
	
	/**
	 * Uppercased here; pathToAssets and createInternalInAppSystem lowercase the result again
	 * before use.
	 */
	public String getStore() {
		return getResourceString(STORE_ID).toUpperCase();
	}
	
	public String getPlatform() {
		return getResourceString(PLATFORM).toUpperCase();
	}
	
	public String getRegion() {
		try {
			return Locale.getDefault().getCountry();
		} catch (final Exception e) {
			Log("Couldn't retrieve region");
			return "";
		}
	}
	
	/**
	 * Starts with the default language, then appends every available locale's language, uppercase
	 * and space-separated with a trailing space. Duplicates are kept, as in "EN EN FR EN ".
	 */
	public String getSystemLocalizationList() {		
		final Locale[] localizationList = Locale.getAvailableLocales();
		
		String localizationString = Locale.getDefault().getLanguage().toUpperCase(Locale.US) + " ";
		
		for (int i = 0; i < localizationList.length; i++) {			
			localizationString += localizationList[i].getLanguage().toUpperCase(Locale.US) + " ";
		}
		
		return localizationString;
	}
	
	/**
	 * Returns the literal "o_O" when the package is not found. versionName is read after the
	 * helper has processed packageInfo.
	 */
	public String getVersion() {
		String version = "o_O";
		try {
				PackageInfo packageInfo = mGameActivity.getPackageManager().getPackageInfo(getPackage(), 0);
				com.buongiorno.wrapper.util.Utils.filterPackageInfo(packageInfo);
				version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		return version;
	}
	

	/**
	 * This overload reads missing resources as "". The two-argument form returns whatever default
	 * it is given, including null.
	 */
	public String getResourceString(final String resourceName) {
		return Game.getGameResource().getString(resourceName, "");				
	}
	
	public String getResourceString(final String resourceName, final String defValue) {
		return Game.getGameResource().getString(resourceName, defValue);	
	}
	
	public boolean getResourceBoolean(final String resourceName) {
		return getResourceBoolean(resourceName, false);
	}
	
	public boolean getResourceBoolean(final String resourceName, final boolean defValue) {
		return Game.getGameResource().getBoolean(resourceName, defValue);
		
	}
	
	public String getApkFileName() {
		return mGameActivity.getPackageResourcePath();
	}
	
	/**
	 * The package counts as installed when getPackageInfo does not throw.
	 */
	public boolean isAppInstalled(final String packageName) {
		final PackageManager pm = mGameActivity.getPackageManager();
		boolean isInstalled = true;
		
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);			
		} catch (final Exception e) {
			isInstalled = false;
		}
		
		return isInstalled;
	}
	
	/**
	 * Lists a directory as a JSON array of names. Only the exact path dataDir/files, given without
	 * its leading slash, is read from disk. Other paths go to the debug assets folder when
	 * pathToAssets finds one, and otherwise to the APK assets or the downloaded resources when
	 * supported. A null listing or an IOException gives "[]".
	 */
	private String listDir(final String source) {
		String dirList[] = null;  
		
		final JSONArray jsonArray = new JSONArray();
		
		if (("/" + source).equals(mGameActivity.getApplicationInfo().dataDir + "/" + FILES_DIR_FILES)) {
			final File filesDir = new File(source);
			
			dirList = filesDir.list();
		} else {
			try {
			final String path = pathToAssets(source);
			if (path == null) {
				if (mExtendedResources == null || !mExtendedResources.isSupport()) {
					dirList = mGameActivity.getAssets().list(source);
				} else {
					dirList = mExtendedResources.getListDir(source);
				}
			} else {
				final File file = new File(path);
				dirList = file.list();
			}
			} catch (final IOException e) {
				Log("DirList( " + source + " )  IOException");
				dirList = null;
			}
		}
		
		if (dirList != null) {
			for (String path : dirList) { 
				jsonArray.put(path);
			}
		}
		
		return jsonArray.toString();		
	}

	/**
	 * Reads a whole resource and hands its bytes to native code, which receives the callback in
	 * every case; on any failure the buffer stays empty and length 0 is reported. Names ending in
	 * .json are read from an .amr sibling, e.g. ui/menu.json opens ui/menu.json.amr. Files under
	 * dataDir/files come from disk. Other paths try debug assets, then downloaded resources
	 * (except music.xml and sounds.xml), then the APK assets.
	 */
	public void loadResource(final String filePath, final long opaque) {
		int bytesRead = 0;
		byte buffer[] = new byte[bytesRead];	
		
		InputStream inputStream = null;
		try {
			final int pos = filePath.lastIndexOf('.');
			String path = filePath;
			// pos > 0 skips a name that starts with its only dot, such as ".json".
			if (pos > 0) {
				final String extension = filePath.substring(pos + 1);
				if (extension.equals("json")) {
					path = path + ".amr";
				}
			}
			
			// A leading slash is added so the parent can be compared with the absolute dataDir.
			// Without a separator, lastIndexOf gives -1, Math.max clamps it to 0, and the parent
			// is "/".
			String parent = "/" + path.substring(0, Math.max(0, path.lastIndexOf(File.separator)));
			String openPath = null;
			if (parent.startsWith(mGameActivity.getApplicationInfo().dataDir + "/" + FILES_DIR_FILES)) {	
				inputStream = new FileInputStream(path);
			} else {
					// Asset lookups take relative names, so one leading slash is removed.
					if (path.startsWith("/")) {
						openPath = path.substring(1);
					} else {
						openPath = path;
					}
					if (pathToAssets(openPath) != null) {
						inputStream = new FileInputStream(pathToAssets(openPath));
					} else {				
						if (mExtendedResources == null || !mExtendedResources.isSupport()) {
							inputStream = mGameActivity.getAssets().open(openPath);
						} else {
							if(path.contains("music.xml") || path.contains("sounds.xml"))
								inputStream = null;
							else {
								inputStream = mExtendedResources.getStream(openPath);
							}
							// A null stream from the downloaded resources falls back to the APK
							// assets.
							if (inputStream == null) {
								inputStream = mGameActivity.getAssets().open(openPath);
							}
						}
				}
			}
			// available() is taken as the full size, and the buffer is filled with a single read
			// call.
			bytesRead = inputStream.available();

			buffer = new byte[bytesRead];

			inputStream.read(buffer);

			inputStream.close();
		 } catch (final Exception exception) {
		 }

		 loadResourceCallback(opaque, buffer, buffer.length);
	}
	 
	 /**
	  * Returns null when the asset cannot be opened as a descriptor, for example when it is stored
	  * compressed.
	  */
	 public AssetFileDescriptor getAssetFileDescriptor(final String filePath) {
		 AssetFileDescriptor fileDescriptor = null;
		 try {
			 fileDescriptor = mGameActivity.getAssets().openFd(filePath);
		 } catch (final Exception exception) {
		 }
		 
		 return fileDescriptor;
	 }
	 
	 /**
	  * Starts the billing activity class directly, with a serializable callback in the intent. The
	  * result arrives through buyManaSendExternalInAppSystem, using the opaque from the callback
	  * map. The work runs later on the UI thread, so the outer try only covers posting the
	  * runnable.
	  */
	 public void buyManaExternalInAppSystem(final long opaque) {
		 try {
			 mGameActivity.runOnUiThread(new Runnable() {
				 @Override
				 public void run() {
					 final InAppCallbackExternalSystem callback = new InAppCallbackExternalSystem() {
						private static final long serialVersionUID = 1L;
							
						@Override
						public void callback(HashMap<String, Object> parameters) {
							buyManaSendExternalInAppSystem(
									(Long)parameters.get("opaque"), 
									(Boolean)parameters.get("isBuy"));
							}

							private void writeObject(ObjectOutputStream stream) {
								
							}
							
							private void readObject(ObjectInputStream stream) {
								
							}
					 };						
					 
					 Intent intent = null;
					 try {						 
						 Class<?> inAppImplClass = Class.forName("com.dalbelio.inappimpl.InAppImpl"); 						 
						 intent = new Intent(mGameActivity, inAppImplClass);						 
					 } catch (Exception e) {
						 e.printStackTrace();
					 }					 
					 
					 intent.putExtra("mCallback", callback);
					 intent.putExtra("mOpaque", opaque);
					 intent.putExtra("mIdService", getResourceString("fortumo_id_service"));
					 intent.putExtra("mSecretKey", getResourceString("fortumo_secret_key"));

					 mGameActivity.startActivity(intent);
				 }					
			 });
	 	} catch (final Exception e) {
			 Log("Can't create external in-app system");
		 }
	 }
	 
	 public static void buyManaSendExternalInAppSystem(final long opaque, final boolean isBuy) {
		 Log("Callback from activity");
		 buyManaCallbackExternalInAppSystem(opaque, isBuy);
	 }
	 
	/**
	 * Settings are stored as strings through the game resource store. getSharedPreferences returns
	 * null for an unknown key.
	 */
	public void setSharedPreferences(final String key, final String value) {
		Game.getGameResource().setSetting(key, value);
	}
	
	public String getSharedPreferences(final String key) {
		return Game.getGameResource().getSetting(key, null);
	}
	
	public boolean hasGameSocialNetwork() {
		return mGameSocialNetwork != null;
	}
	
	/**
	 * A callback is attached only when not yet connected and opaque is non-zero. Opaque 0 requests
	 * a connect with no reply, and an already connected client gets null.
	 */
	public void connectToGameCenter(final long opaque) {
		if (mGameSocialNetwork != null) {
			IGSNCallback callback = null;
			if (mGameSocialNetwork.isConnect() == false && opaque != 0) {
				callback = new IGSNCallback() {				
					@Override
					public void callback(final boolean isConnect) {
						connectToSocialNetworkCallback(opaque, isConnect);
					}
				};
			}			
 			mGameSocialNetwork.connectToGameCenter(callback);
		}
	}
	
	public void reportAchievement(final String key, final float value) {
		if (mGameSocialNetwork != null) {
			mGameSocialNetwork.reportAchievement(key, value);
		}
	}
	
	public void reportScore(final String category, final long score) {
		if (mGameSocialNetwork != null) {
			mGameSocialNetwork.reportScore(score, category);
		}
	}
	
	/**
	 * When disconnected, the callback shows achievements once a connect succeeds. With no client,
	 * the call only creates one with allStore true, bypassing the opt-out and start-up flags;
	 * nothing is shown in that call.
	 */
	public void showAchievements() {
		if (mGameSocialNetwork != null) {
			IGSNCallback callback = null;
			if (mGameSocialNetwork.isConnect() == false) {
				callback = new IGSNCallback() {				
					@Override
					public void callback(final boolean isConnect) {
						if (isConnect) {
							mGameSocialNetwork.showAchievements(null);
						}
					}
				};
			} 
			mGameSocialNetwork.showAchievements(callback);
		} else {
			createGameSocialNetwork(true);
		}
	}
	/**
	 * Same as showAchievements, except that nothing happens when no client exists.
	 */
	public void showLeaderboard(final String game) {
		if (mGameSocialNetwork != null) {
			IGSNCallback callback = null;
			if (mGameSocialNetwork.isConnect() == false) {
				callback = new IGSNCallback() {				
					@Override
					public void callback(final boolean isConnect) {
						if (isConnect) {
							mGameSocialNetwork.showLeaderboard(game, null);
						}
					}
				};
			}
			mGameSocialNetwork.showLeaderboard(game, callback);
		}
	}

	/**
	 * Reports only that a client exists, not that it is connected.
	 */
	public boolean isConnectToGSN() {
		return mGameSocialNetwork != null;
	}
	
	public boolean isGooglePlaySupport() {
		return mGooglePlus != null;
	}

	/**
	 * The result map is expected to carry mIsConnect and mOpaque; unboxing a missing value throws
	 * inside the callback.
	 */
	private void connectToGooglePlus(final long opaque) {
		if (mGooglePlus != null) {				
			mGooglePlus.connect(opaque, new ISocialNetworkCallback() {								
				@Override
				public void callback(final HashMap<String, Object> parameters) {
					final boolean isConnect = (Boolean) parameters.get("mIsConnect");
					
					connectToGooglePlusCallback(
							(Long) parameters.get("mOpaque"), 
							isConnect, 
							(String) parameters.get("mId"));						
				}
			});
		}			
	}

	private void disconnectToGooglePlus() {
		if (mGooglePlus != null) {
			mGooglePlus.disconnect();
		}
	}		
	
	private boolean isConnectToGooglePlus() {
		return mGooglePlus != null ? mGooglePlus.isConnect() : false;		
	}
	
	/**
	 * Without a client it reports failure at once. The message must be JSON with a message field;
	 * the shared JSON pairs that text with the review_url resource as link. A parse error shares
	 * "" instead.
	 */
	private void shareToGooglePlus(final String message, final long opaque) {
		if(mGooglePlus == null)
		{
			shareToGooglePlusCallback(opaque, false);
			return;
		}
		String shareJson;
		try {
			String shareText = (String) Utils.parseInJava(message).get("message");
			String url = getResourceString(REVIEW_URL);
			JSONObject json = new JSONObject();
			json .put("message", shareText);
			json .put("link", url);
			shareJson = json.toString();
		} catch (final JSONException jsonError) {
			Utils.Log(TAG, "Faild parse json message");
			shareJson = "";
		}
		mGooglePlus.share(opaque, shareJson, new ISocialNetworkCallback() {						
		
			@Override
			public void callback(final HashMap<String, Object> parameters) {
				final boolean isShare = (Boolean) parameters.get("mIsConnect");
				
				shareToGooglePlusCallback((Long)parameters.get("mOpaque"), isShare);					
			}
		});
	}	
	
	/**
	 * Created once. Each of the three callbacks copies fields from the result map, using false, ""
	 * and 0 when a key or the whole map is absent, then calls native code.
	 */
	private void createTwitter() {
		Log("createTwitter");
		if (mTwitterImpl != null) return;
		try {			
			mTwitterImpl = (ISocialNetwork)(Class.forName("com.dalbelio.twitter.TwitterImpl").newInstance());
			
			final HashMap<String, Object> twitterParameters = new HashMap<String, Object>();
			twitterParameters.put("mActivity", mGameActivity);
			twitterParameters.put(TWITTE_CONSUMER_KEY, getResourceString(TWITTE_CONSUMER_KEY));
			twitterParameters.put(TWITTE_CONSUMER_SECRET, getResourceString(TWITTE_CONSUMER_SECRET));
			twitterParameters.put(TWITTE_CONSUMER_OAUTH, getResourceString(TWITTE_CONSUMER_OAUTH));
			
			twitterParameters.put("connectTwitterCallback", new ISocialNetworkCallback() {				
				@Override
				public void callback(final HashMap<String, Object> parameters) {
					Log("connectTwitterCallback");
					boolean isConnectResult = false;
					String id = "";
					long opaq = 0;
					if (parameters != null) {					
						if (parameters.containsKey("isConnect")) {
							isConnectResult = ((Boolean)parameters.get("isConnect")).booleanValue();
						}
						if (parameters.containsKey("id")) {
							id = (String)parameters.get("id");
						}
						if (parameters.containsKey("opaq")) {
							opaq = ((Long) parameters.get("opaq")).longValue();
						}
					}
					connectTwitterCallback(opaq, isConnectResult, id);
				}});
			
			twitterParameters.put("shareTwitterCallback", new ISocialNetworkCallback() {				
				@Override
				public void callback(final HashMap<String, Object> parameters) {
					Log("shareTwitterSendCallback");
					boolean isSharing = false;					
					long opaq = 0;
					
					if (parameters != null) {
							if (parameters.containsKey("isSharing")) {
								isSharing = ((Boolean)parameters.get("isSharing")).booleanValue();
							}
							if (parameters.containsKey("opaq")) {
								opaq = ((Long) parameters.get("opaq")).longValue();
							}
					}
					shareTwitterCallback(opaq, isSharing);	
				}});
			
			twitterParameters.put("checkLikeTwitterCallback", new ISocialNetworkCallback() {				
				@Override
				public void callback(final HashMap<String, Object> parameters) {
					Log("checkFollowTwitterSendCallback");
					String msg = "";
					boolean isFollow = false;											
					long opaq = 0;
					
					if (parameters != null) {						
						if (parameters.containsKey("isFollow")) {
							isFollow = ((Boolean)parameters.get("isFollow")).booleanValue();
						}
						if (parameters.containsKey("msg")) {
							msg = (String)parameters.get("msg");
						}
						if (parameters.containsKey("opaq")) {
							opaq = ((Long) parameters.get("opaq")).longValue();
						}						
					}
					checkFollowTwitterCallback(opaq, isFollow, msg);					
				}});
			
			mTwitterImpl.createImpl(twitterParameters);
		} catch (final Exception e) {
			mTwitterImpl = null;
		}		
		Log("endCreateTwitter "+(mTwitterImpl != null));		
	}
	
	public boolean isTwitterSupport() {	
		return mTwitterImpl != null;
	}
	
	/**
	 * With no client this only logs, so native code gets no callback; the Facebook helpers report
	 * failure instead.
	 */
	public void connectTwitter(final long opaque) {
		if (mTwitterImpl != null) {
			mTwitterImpl.connect(opaque, null);
		} else {
			Log("Twitter instance is null");
		}
	}
	
	public void disconnectTwitter() {
		if (mTwitterImpl != null) {
			mTwitterImpl.disconnect();
		}
	}	
	
	public boolean isConnectedTwitter() {
		if (mTwitterImpl != null) {
			return mTwitterImpl.isConnect();
		}
		return false;
	}	
		
	public void shareTwitter(final String message, final long opaque) {
		if (mTwitterImpl != null) {
			mTwitterImpl.share(opaque, message, null);
		} else {
			Log("Twitter instance is null");
		}
	}
	
	public void connectAndShareTwitter(final String message, final long opaque) {
		if (mTwitterImpl != null) {
			mTwitterImpl.connectAndShare(opaque, message, null);
		} else {
			Log("Twitter instance is null");
		}
	}

	public void checkFollowTwitter(final String name, final long opaque) {
		if (mTwitterImpl != null) {
			mTwitterImpl.checkLike(opaque, name);
		} else {
			Log("Twitter instance is null");
		}
	}
	
	/**
	 * Same pattern as createTwitter, with connect, like-check and share callbacks. The client
	 * token is read through getResourceValue, so an invalid one is passed as "".
	 */
	private void createFacebook() {
		Log("createFacebook");
		if (mFacebookImpl != null) return;
		try {			
			mFacebookImpl = (ISocialNetwork)(Class.forName("com.dalbelio.facebook.FacebookImpl").newInstance());			
			
			final HashMap<String, Object> facebookParameters = new HashMap<String, Object>();			
			facebookParameters.put("mActivity", mGameActivity);		
			facebookParameters.put("connectFacebookCallback", new ISocialNetworkCallback() {				
				@Override
				public void callback(final HashMap<String, Object> parameters) {
					boolean isConnectResult = false;
					String id = "";
					String token = "";
					String mail = "";
					long opaq = 0;
					if (parameters != null) {
						if (parameters.containsKey("isConnect")) {
							isConnectResult = ((Boolean)parameters.get("isConnect")).booleanValue();
						}
						if (parameters.containsKey("id")) {
							id = (String)parameters.get("id");
						}
						if (parameters.containsKey("accessToken")) {
							token = (String)parameters.get("accessToken");
						}
						if (parameters.containsKey("mail")) {
							mail = (String)parameters.get("mail");
						}
						if (parameters.containsKey("opaq")) {
							opaq = ((Long) parameters.get("opaq")).longValue();
						}
					}
					connectFacebookCallback(opaq, isConnectResult, id, token, mail);					
				}
			});
			facebookParameters.put("checkLikeFacebookCallback", new ISocialNetworkCallback() {
				
				@Override
				public void callback(final HashMap<String, Object> parameters) {
					boolean isLike = false;
					long opaq = 0;
					String msg = "";
					if (parameters != null) {
						if (parameters.containsKey("isLike")) {
							isLike = ((Boolean)parameters.get("isLike")).booleanValue();
						}
						if (parameters.containsKey("msg")) {
							msg = (String)parameters.get("msg");
						}
						if (parameters.containsKey("opaq")) {
							opaq = ((Long) parameters.get("opaq")).longValue();
						}
					}
					checkLikeFacebookCallback(opaq, isLike, msg);					
				}
			});
			facebookParameters.put("shareFacebookCallback", new ISocialNetworkCallback() {
				
				@Override
				public void callback(final HashMap<String, Object> parameters) {
					boolean isShare = false;					
					long opaq = 0;
					
					if (parameters != null) {
						if (parameters.containsKey("isShare")) {
							isShare = ((Boolean)parameters.get("isShare")).booleanValue();
						}
						if (parameters.containsKey("opaq")) {
							opaq = ((Long) parameters.get("opaq")).longValue();
						}
					}
					shareFacebookCallback(opaq, isShare);					
				}
			});
			facebookParameters.put("clientToken", getResourceValue("facebook_client_token"));
						
			mFacebookImpl.createImpl(facebookParameters);
		} catch (final Exception e) {
			mFacebookImpl = null;
		}		
		Log("endCreateFacebook");		
	}		
	
	public boolean isFacebookSupport() {
		return mFacebookImpl != null;
	}
	
	/**
	 * With no client, a failed connect with empty id, token and mail is reported immediately.
	 */
	public void connectFacebook(final long opaque) {
        Utils.Log(TAG, "connectFacebook opaque= "+ opaque);
		if (mFacebookImpl != null) {
			mFacebookImpl.connect(opaque,null);
		} else {
            connectFacebookCallback(opaque, false, "", "", "");
        }
	}	
	public void disconnectFacebook() {
		if (mFacebookImpl != null) {
			mFacebookImpl.disconnect();
		} else {
			Log("Facebook impl is null");
		}
	}
	
	public boolean isConnectedFacebook() {
		if (mFacebookImpl != null) {
			return mFacebookImpl.isConnect();
		}
		return false;
	}
	
	public void shareFacebook(final String message, final long opaque) {
		if (mFacebookImpl != null) {
			mFacebookImpl.share(opaque, message, null);
		} else {
			shareFacebookCallback(opaque, false);
		}
	}
	
	public void connectAndShareFacebook(final String msg, final long opaque) {
		if (mFacebookImpl != null) {
			mFacebookImpl.connectAndShare(opaque, msg, null);
		} else {
			shareFacebookCallback(opaque, false);
		}
	}

	/**
	 * Does not consult the client: it reports not liked with an empty message at once.
	 */
	public void checkLikeFacebook(final String name, final long opaque) {
		checkLikeFacebookCallback(opaque, false, "");
	}
	//////////////////////////////////////////////////////////////////////////////////////////////
	private Boolean mTrimMemory = false;
	/**
	 * Guards mTrimMemory, which onTrimMemory sets and isFlushMemory reads and clears.
	 */
	private final Object mTrimMemoryLock = new Object();

    public void onTrimMemory( final int level )
    {
        // Only the running-low and running-critical levels set the flag; other levels are ignored.
        if( level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL )
        {
            synchronized( mTrimMemoryLock ) { mTrimMemory = true; }
        }
    }
    /**
     * Returns 0 when the system reports low memory, and otherwise available memory in whole
     * megabytes; 524288000 bytes gives 500.
     */
    private long getAvailableMemory()
    {
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        final ActivityManager activityManager = (ActivityManager)mGameActivity.getSystemService( ACTIVITY_SERVICE );

        activityManager.getMemoryInfo( memoryInfo );

        if( memoryInfo.lowMemory )
        {
            return 0;
        }
        return memoryInfo.availMem / (1024L * 1024L);
    }

	/**
	 * Returns false when is_need_flush is off. Otherwise a pending trim signal is consumed and
	 * yields true once. Without one, flushing is requested when free memory is 0 or below
	 * need_available_ram megabytes; 180 MB free against 256 gives true. need_available_ram must
	 * parse as a long whenever flushing is on, or NumberFormatException reaches the caller.
	 */
	public boolean isFlushMemory(final long opaque) {
		final boolean is_need_flush = Game.getGameResource().getBoolean(SUPPORT_FLUSH);

		
		if (is_need_flush == false) {			
		    return false;
		}
		
		final long need_available_ram = Long.parseLong(getResourceString(SIZE_AVAILABLE_RAM));

		boolean flushMemory = false;
		
		synchronized (mTrimMemoryLock) {
		    if (mTrimMemory) {
		        flushMemory = mTrimMemory;
		        mTrimMemory = false;
		    }
		}
		
		if (flushMemory == false) {
    		final long availableMemory = getAvailableMemory();
    		flushMemory = availableMemory <= 0 || availableMemory < need_available_ram;
		}

		return flushMemory;
	}
	
	public boolean supportsLocalNotifications() {
		return Game.getGameResource().getBoolean(SUPPORT_LOCAL_NOTIFICATION);
	}
	
	public String getAppName() {
		return getResourceString(APP_NAME);
	}
	
	/**
	 * Does nothing unless local notifications are enabled. The app name falls back to "", and text
	 * is passed for both message arguments.
	 */
	public void setupLocalNotification(final String text, final long time) {
		if (supportsLocalNotifications() == false) return;
		
		final String appName = getAppName();
		
		AlarmManager.createAndScheduleAlarm(
				mGameActivity, 
				Utils.valid(appName) ? appName : "", 
				text, 
				text, 
				time);
	}
	
	/**
	 * Called from onResume, so every resume cancels pending alarms and visible notifications.
	 */
	public void clearLocalNotifications() {
		AlarmManager.clearAllAlarms(mGameActivity);
		AlarmManager.clearAllNotifications(mGameActivity);
	}
	
	public boolean supportsRemoteNotifications() {
		return Game.getGameResource().getBoolean(SUPPORT_REMOTE_NOTIFICATION, false);
	}
	
	public void setRemoteNotifications(final boolean value) {
	}
	
	public boolean getRemoteNotification() {
		return true;
	}
	
	/**
	 * Only finishes the activity. The exit dialog and the TapTap login failure path also use it.
	 */
	public void exitGame() {
		Log("-->>exit game!!!!!");
		mGameActivity.finish();
	}

	/**
	 * Read from enable_banner in initAd. When false, setVisibleBanner hides banners even when
	 * asked to show them.
	 */
	boolean enable_banner = true;
	
	public boolean haveAd() {
		return mAdManager != null;
	}
	
	/**
	 * Initialises the ad manager once; a second call returns early while one exists. On any
	 * exception the manager goes back to null, so ad queries answer false or 0 and a later initAd
	 * can retry. The params map carries configuration resources plus the UDID or tracker id in the
	 * user fields. The callbacks route bonus checks, music changes, ad end and ad events to native
	 * code or analytics.
	 */
	public void initAd(String pathLocationChina, String googleLocation, long interval) {
		Log("initAd " + (mAdManager == null) + " " + googleLocation + " " + interval);
		if (mAdManager != null) {
			return;
		}
		
		enable_banner = Game.getGameResource().getBoolean("enable_banner", true);
		Utils.Log(TAG, "enable_banner = " + enable_banner);		
		
		String UDID = getUDID();
		Map<String,String> params = new HashMap<String, String>();
		params.put(TAP_RESEARCH_KEY, getResourceString(TAP_RESEARCH_KEY));
		params.put(TAP_RESEARCH_PLACEMENT_ID, getResourceString(TAP_RESEARCH_PLACEMENT_ID));
		params.put(ADINCUB_API_KEY, getResourceString(ADINCUB_API_KEY));
		params.put(OGURY_ID, getResourceString(OGURY_ID));
		params.put(P_INTERSTITIAL_ID, getResourceString(P_INTERSTITIAL_ID));
		params.put(PUBLISHER_ID_SURVATA, getResourceString(PUBLISHER_ID_SURVATA));
		params.put(IRON_APP_KEY, getResourceString(IRON_APP_KEY));
		params.put(IRON_OFFERWALL_NAME, getResourceString(IRON_OFFERWALL_NAME));
		params.put(IRON_INTESRTITIAL_NAME, getResourceString(IRON_INTESRTITIAL_NAME));
		params.put(IRON_REWARDER_NAME, getResourceString(IRON_REWARDER_NAME));
		params.put(APPNEXT_PLACEMENT_ID, getResourceString(APPNEXT_PLACEMENT_ID));
		params.put(ADMOB_APP_ID, getResourceString(ADMOB_APP_ID));
		params.put(ADMOB_BANNER_ID, getResourceString(ADMOB_BANNER_ID));
		params.put(ADMOB_INTERSTITIAL_ID, getResourceString(ADMOB_INTERSTITIAL_ID));
		params.put(ADMOB_VIDEO_ID, getResourceString(ADMOB_VIDEO_ID));
		params.put(USER_ID, UDID);
		// Banner placeholders are the layout id as a decimal string; several providers share the
		// same view.
		params.put(BANNER_PLACEHOLDER, String.valueOf(R.id.placeholder_banner_ads));
		params.put(FYBER_BANNER_PLACEHOLDER, String.valueOf(R.id.placeholder_banner_ads));
		params.put(FYBER_APP_ID, getResourceString(FYBER_APP_ID));
		params.put(FYBER_USER_ID, UDID);
		params.put(FYBER_SECURITY_TOKEN, getResourceString(FYBER_SECURITY_TOKEN));
		params.put(FLYMOB_ID_I, getResourceString(FLYMOB_ID_I));
		params.put(FLYMOB_ID_RW, getResourceString(FLYMOB_ID_RW));
		params.put(PEAK_ID, getResourceString(PEAK_ID));		
		params.put(PEAK_ZONEID_REWARDED, getResourceString(PEAK_ZONEID_REWARDED));
	    params.put(PEAK_ZONEID_INTERSTETIAL, getResourceString(PEAK_ZONEID_INTERSTETIAL));
	    params.put(PEAK_ZONEID_BANNER, getResourceString(PEAK_ZONEID_BANNER));		
		params.put(PEAK_BANNER_PLACEHOLDER, String.valueOf(R.id.placeholder_banner_ads));
		params.put(ADGATEMEDIA_USERNAME, UDID);
		params.put(ADGATEMEDIA_VC_CODE, getResourceString(ADGATEMEDIA_VC_CODE));
		params.put(OFFERTORO_APP_ID, getResourceString(OFFERTORO_APP_ID));
		params.put(OFFERTORO_APP_USER_ID, UDID);
		params.put(OFFERTORO_SECRET_KEY, getResourceString(OFFERTORO_SECRET_KEY));
		params.put(OFFERTORO_PUB_ID, getResourceString(OFFERTORO_PUB_ID));
		params.put(ADTO_APP_ID, getResourceString(ADTO_APP_ID));
		params.put(APPODEAL_ID, getResourceString(APPODEAL_ID));
		params.put(HEYZAP_BANNER_PLACEHOLDER, String.valueOf(R.id.placeholder_banner_ads));
		params.put(HEYZAP_ID, getResourceString(HEYZAP_ID));
		params.put(NATIVEX_APP_ID, getResourceString(NATIVEX_APP_ID));
		params.put(SUPERSONIC_APP_ID, getResourceString(SUPERSONIC_APP_ID));
		params.put(SUPERSONIC_APP_USER_ID, UDID);
		params.put(AMAZON_APP_KEY, getResourceString(AMAZON_APP_KEY));
		params.put(ADMOB_UNIT, getResourceString(ADMOB_UNIT));
		params.put(TAPJOY_APP_ID, getResourceString(TAPJOY_APP_ID));
		params.put(TAPJOY_SECRET_KEY, getResourceString(TAPJOY_SECRET_KEY));
		params.put(APPLIFIER_APP_ID, getResourceString(APPLIFIER_APP_ID));
		params.put(CHARTBOOST_APP_ID, getResourceString(CHARTBOOST_APP_ID));
		params.put(CHARTBOOST_SIG, getResourceString(CHARTBOOST_SIG));
		params.put(APPSPONSOR_ZONID_REWARDER, getResourceString(APPSPONSOR_ZONID_REWARDER));
		params.put(APPSPONSOR_USERID, getResourceString(APPSPONSOR_USERID));
		params.put(TRIALPAY_VIC, getResourceString(TRIALPAY_VIC));
		params.put(TRIALPAY_TOUCHPOINTNAME, getResourceString(TRIALPAY_TOUCHPOINTNAME));
		params.put(COLONY_APPID, getResourceString(COLONY_APPID));
		params.put(COLONY_ZONE1, getResourceString(COLONY_ZONE1));
		params.put(COLONY_ZONE2, getResourceString(COLONY_ZONE2));
		params.put(VUNGLE_APP_ID, getResourceString(VUNGLE_APP_ID));
		params.put(PLAYHAVEN_TOKEN, getResourceString(PLAYHAVEN_TOKEN));
		params.put(PLAYHAVEN_SECRET, getResourceString(PLAYHAVEN_SECRET));
		params.put(SPONSORPAY_APPID, getResourceString(SPONSORPAY_APPID));
		params.put(SPONSORPAY_TOKEN, getResourceString(SPONSORPAY_TOKEN));
		params.put(AARKI_KEY, getResourceString(AARKI_KEY));
		params.put(AARKI_PLACEMENTID, getResourceString(AARKI_PLACEMENTID));		
		params.put(FLURRY_APP_SECRET, getResourceString(FLURRY_APP_SECRET));
		params.put(FLURRY_AD_SPACE, getResourceString(FLURRY_AD_SPACE));
		params.put(FLURRY_SECRET_KEY, getResourceString(FLURRY_SECRET_KEY));
		params.put(FLURRY_CALLBACK_URL, getResourceString(FLURRY_CALLBACK_URL));
		params.put("maxRewarderAdUnit", getResourceString("maxRewarderAdUnit"));
		params.put("maxInterstitialAdUnit", getResourceString("maxInterstitialAdUnit"));
		params.put("maxBannerAdUnit", getResourceString("maxBannerAdUnit"));
		params.put("cleverAppId", getResourceString("namePackage"));
		params.put("userId",getKochavaUserID());
		
		Map<Integer,IAdsManagerCallback> callbackParams = new HashMap<Integer, IAdsManagerCallback>();
		final IAdsManagerCallback forceCheckBonusCallback = new IAdsManagerCallback() {
			
			@Override
			public void callback(final String placement) {
				GameService.forceCheckBonusCallback(placement);
			}

			@Override
			public void callback(String str, HashMap<String, Object> parameters) {
			}
		};
		callbackParams.put(IAdsManagerCallback.CheckBonus, forceCheckBonusCallback);
		
		final IAdsManagerCallback updateMusicSettingCallback = new IAdsManagerCallback() {
			@Override
			public void callback(final String param_) {
				GameService.updateMusicSettingCallback();
			}

			@Override
			public void callback(String str, HashMap<String, Object> parameters) {
			}
		};
		callbackParams.put(IAdsManagerCallback.UpdateMusic, updateMusicSettingCallback);
		
		final IAdsManagerCallback endAdCallback = new IAdsManagerCallback() {
					
					@Override
					public void callback(final String adname) {
						Log(" GameService.endShowAdCallback : " + adname);
						// After an ad ends, native code is told first and then the video milestone
						// counter advances.
						GameService.endShowAdCallback(adname);
						trackAchievement();
					}

			@Override
			public void callback(String str, HashMap<String, Object> parameters) {
			}
				};
		callbackParams.put(IAdsManagerCallback.EndShowAd, endAdCallback);
		
		final IAdsManagerCallback turnMusicOffcallback = new IAdsManagerCallback() {
			
			@Override
			public void callback(final String param_) {
				GameService.turnMusicOffCallback();
			}

			@Override
			public void callback(String str, HashMap<String, Object> parameters) {
			}
		};
		callbackParams.put(IAdsManagerCallback.TurnMusicOff, turnMusicOffcallback);
		
		final IAdsManagerCallback sendAdEventCallback = new IAdsManagerCallback() {
			@Override
			public void callback(String eventName) {
				sendAdEventCallback(eventName);
			}
			@Override
			public void callback(String eventName, HashMap<String, Object> params) {
				sendAdEventCallback(eventName, params);
			}
		};
		callbackParams.put(IAdsManagerCallback.AdEvent, sendAdEventCallback);
		
		try {
			mAdManager = (IAdsManager) Class.forName("com.dalbelio.ads.AdManager").newInstance();
			if (null != mAdManager)
			{
				Log("initAd : found ad manager");
			}
			else
			{
				Log("initAd : not found ad manager");
			}			
			
			// getDeclaredMethod finds setParam only when the concrete class declares it itself;
			// the call passes false and 1.
			if (getResourceBoolean(FAST_SPEED_AD) == true) {
				final Method m = mAdManager.getClass().getDeclaredMethod("setParam", boolean.class, long.class);
				m.invoke(mAdManager, false, 1L);
			}
			mAdManager.init(mGameActivity, params, callbackParams);
			// interval is narrowed to int, so values above Integer.MAX_VALUE wrap.
			mAdManager.initMediations(pathLocationChina, googleLocation, (int) interval);
		} catch (final Exception e) {
			e.printStackTrace();
			Utils.Log(TAG, "ads init err");
			mAdManager = null;
		}
		
		Utils.Log(TAG, "endInitAd");		
	}
	
	public  void showDebugAd() {
		Intent intent = new Intent(this,
		TestAdsActivity.class);
		mGameActivity.startActivity(intent);
	}

	/**
	 * Posted to the UI thread because the activity shows the debug billing screen.
	 */
	public void showDebugBilling() {
		mGameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mGameActivity.showDebugBilling();
			}
		});
	}
	
	/**
	 * Ad queries return 0 or false when no ad manager exists.
	 */
	public int getAdPoints(final String currency) {
		int points = 0;
		
		if (mAdManager != null) {			
			points = mAdManager.getPoints(currency);
		}
		
		return points;
	}
	
	public void spendAdPoints(final String currency) {
		if (mAdManager != null) {
			mAdManager.spendPoints(currency);
		}
	}
	
	public boolean hasOffer(final String placement) {
		boolean hasOffer = false;
		
		if (mAdManager != null) {
			hasOffer = mAdManager.hasOffer(placement);			
		}
		
		return hasOffer;
	}
	
	public boolean hasInterstitial(final String placement) {
		boolean hasInterstitial = false;
		
		if (mAdManager != null) {
			hasInterstitial = mAdManager.hasInterstitial(placement);			
		}
		
		return hasInterstitial;
	}	
	
	public boolean hasVideo(final String placement) {
		boolean hasVideo = false;
		
		if (mAdManager != null) {
			hasVideo = mAdManager.hasVideo(placement);			
		}
		
		return hasVideo;
	}	
	
	public boolean hasLoadedBanner(final String placement) {
		boolean hasLoadedBanner = false;
		
		if (mAdManager != null) {
			hasLoadedBanner = mAdManager.hasBanner(placement);			
		}
		
		return hasLoadedBanner;
	}	
	
	public void showOffer(final String placement) {
		if (mAdManager != null) {
			mAdManager.showOffer(placement);
		}		
	}
	
	/**
	 * Showing an interstitial advances the video milestone counter, and so does the end of any ad
	 * through endAdCallback.
	 */
	public void showInterstitial(final String placement) {
		if (mAdManager != null) {
			mAdManager.showInterstitial(placement);
            trackAchievement();
		}		
	}
	
	public void showVideo(final String placement, final String option) {
		if (mAdManager != null) {
			mAdManager.showVideo(placement, option);
		}		
	}
	
	public void setVisibleBanner(final String placement, final boolean value) {
		if (mAdManager != null) {
			mAdManager.showBanner(placement, enable_banner ? value : false);
		}		
	}
	 
	 
	public boolean openParentControll() {
		return false;
	}

	/**
	 * Starts the player activity with the path and returns true without waiting for playback.
	 */
	public boolean playVideo(final String videoPath, boolean needToneMapping) {
		final Intent intent = new Intent(mGameActivity, VideoPlayerActivity.class);
		intent.putExtra("VIDEO_PATH_STRING", videoPath);
		mGameActivity.startActivity(intent);
		return true;
	}
	
	private boolean mIsTablet = false;
	private boolean mLaunchedFromAlarm = false;
    public boolean isTablet() {
    	return mIsTablet;
    }
    
    public void onSaveInstanceState(Bundle outState) {
    }
    
    /**
     * Converts legacy saves only for short game id dd.
     */
    private void convertOldSaveDD() {
		final String gameId = getResourceString(SHORT_GAME_ID);
		if (gameId.equals("dd")) {
			Utils.ConvertOldSaveDD(mGameActivity);
		}
    }

	/**
	 * Returns "" when has_disable_net is set or when the request throws.
	 */
	public String httpSubmitRequest(final String request) {
		Log("httpSubmitRequest>>");
		final boolean disableNet = getResourceBoolean(HAS_DISABLE_NET, false);
		String response = "";
		if (disableNet) {
			Log("httpSubmitRequest return empty");
			return "";
		}
		try {
			response = Utils.httpSubmitRequest(request);
		} catch (final Exception e) {
		}
		return response;
	}
    
	// logging is disabled
	private static final void Log(final String message) {
	}

	/**
	 * These are implemented in native code. Results go back keyed by the opaque value the native
	 * side passed to the matching Java method.
	 */
	private static native void checkLicensingCallback(boolean result);
    private static native void buyInAppCallback(long opaque, String receiptString, boolean success, String errorMsg, String inAppId);
    private static synchronized native void retrievePriceListCallback(boolean success, String prices, long opaque);
    private static native void retrievePurchasesCallback(String items, long opaque);
    private static native void consumeInAppCallback(long opaque, boolean success, String errorMsg);
    private static native void connectToSocialNetworkCallback(long opaque, boolean isConnect);
    private static native void connectToGooglePlusCallback(long opaque, boolean isConnect, String id);
    private static native void shareToGooglePlusCallback(long opaque, boolean isShare);
    private static native void connectTwitterCallback(long opaque, boolean isConnect, String id);
    private static native void shareTwitterCallback(long opaque, boolean isSharing);
    private static native void checkFollowTwitterCallback(long opaque, boolean isFollow, String msg);
    private static native void connectFacebookCallback(long opaque, boolean isConnect, String id, String token, String mail);
    private static native void checkLikeFacebookCallback(long opaque, boolean isLike, String msg);
    private static native void shareFacebookCallback(long opaque, boolean isShare);
    private static native void buyManaCallbackExternalInAppSystem(long opaque, boolean isBuy);
    public static native void turnMusicOffCallback();
    public static native void endShowAdCallback(String adname);
    private static native boolean isSplashScreenActive();
    private static native void loadResourceCallback(long resPointer, byte[] buffer, int bufferLength);
    private static native void lootsieUpdatePoint(final int value);
    private static native void lootsieConnect(final boolean connect);
    private static native void lootsieShowLayout();
    public static native void updateMusicSettingCallback();
    public static native void forceCheckBonusCallback(String param);
    public static native void setTag(String tag);
    public static native void removeTag(String tag);
    static native void pixtelInitCallback(String json);
    public static synchronized native void videoPlaybackStartedCallback();
    public static synchronized native void videoPlaybackEndedCallback();
    public static synchronized native void videoPlaybackClosedCallback();

	/**
	 * eventSendToCpp delivers Java events to native code; the attach and detach methods register
	 * native interest in an event name.
	 */
	public static native void eventSendToCpp(String eventName, String Params);
	public static native void eventAttachListener(String eventName);
	public static native void eventDetachListener(String eventName);

	private void endVideo() {
	}

	/**
	 * Entry point for events raised by native code; they are dispatched to Java listeners
	 * registered with CppEventManager.
	 */
	public void eventFromCpp (String eventName, String params) {
	    CppEventManager.processEvent(eventName, params, this);
	}
	
	public void attachListener(String eventName) {
	    eventAttachListener(eventName);
	}
	
	public void detachListener(String eventName) {
	    eventDetachListener(eventName);
	}
	
	/**
	 * params must be a String or null, and null is sent as "".
	 */
	public void proxyEvent(String eventName, Object params) {
	    String sParams = (String)params;
	    eventSendToCpp(eventName, sParams != null ? sParams : "");
	}
	//
	public void attachEvents() {
	    try {
	        Class<?> termsClass = Class.forName(TermsSdkClass);

	        if (null != termsClass) {
                final ICppEventListener listener = new ICppEventListener() {
                    public void processEvent(final String eventName, final Object params) {
                        if (0 == eventName.compareTo(TERMS_BUTTON)) {
                            showTermsInfo(1);
                        } else if (0 == eventName.compareTo(EULA_BUTTON)) {
                            showTermsInfo(2);
                        } else if (0 == eventName.compareTo(PRIVACY_POLYCY_BUTTON)) {
                            showTermsInfo(3);
                        }
                    }
                };
                CppEventManager.attachListener(TERMS_BUTTON, listener);
                CppEventManager.attachListener(EULA_BUTTON, listener);
                CppEventManager.attachListener(PRIVACY_POLYCY_BUTTON, listener);            
            }
        } catch (Exception e) {
        }
        try {
            if (digitalStarImpl == null) {
                Class<?> digitalClass = Class.forName(DigitaslStarClass);
                digitalStarImpl = (IExtendLibs)digitalClass.getConstructor(Activity.class).newInstance(mGameActivity);
            }
        } catch(final Exception e) {
        }
	}
	
	private IExtendLibs digitalStarImpl;
    /**
     * Calls ShowWindow(Activity, int) by reflection with this as receiver, which invoke ignores
     * only when the method is static. Every failure is swallowed.
     */
    public void showTermsInfo(int id) {
        try {
            Class<?> termsClass = Class.forName(TermsSdkClass);
            if (null != termsClass) {
                Method method = termsClass.getMethod("ShowWindow", Activity.class, int.class);
                if (null != method) {
                    method.invoke(this, mGameActivity, id);
                }
            }
        } catch (Exception e) {
        }
    }
	
	/**
	 * Only the gdpr back end receives permission results.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log( "onRequestPermissionsResult>>");
		try
		{
			AnalyticsEverething factory =  mAnalyticsSystem.get("gdpr");
			if (null != factory) {
				Log("gdpr not null");
				factory.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}else {
				Log("gdpr is null");
			}
		}catch (Exception exception) {
		}
	}
	
	/**
	 * Map from short to full product ids, loaded from the correctedInApps.json.amr asset. null
	 * means ids map to themselves.
	 */
	JSONObject correctedInApps;
	
	/**
	 * Reads the asset whole and parses it as a JSON object. A missing asset returns early and
	 * leaves the field unchanged; a parse failure sets it to null.
	 */
	public void initCorrectedInApps(final Context c) {
		InputStream inputStream = null;

		try {
			inputStream = c.getResources().getAssets().open("correctedInApps.json.amr");			
		} catch (final IOException e) {

		}
		
		if (inputStream == null) {
			return;
		}

		try {
			final int bytesRead = inputStream.available();
			final byte[] buffer = new byte[bytesRead];

			inputStream.read(buffer);
			inputStream.close();
			correctedInApps = new JSONObject(new String(buffer));
		} catch (Exception e) {
			correctedInApps = null;
		}	
	}

	/**
	 * Returns the input itself when there is no map or no entry for it.
	 */
	public String getFullCorrectedInAppId(final String source) {
		if (correctedInApps != null) {
			return correctedInApps.optString(source, source);
		}
			
		return source;
	}
	
	/**
	 * Reverse lookup by linear scan: the first key, in JSONObject iteration order, whose value
	 * equals product is returned, and otherwise product itself.
	 */
	public String getFullOriginalInAppId(final String product) {
		if (correctedInApps != null) {
			@SuppressWarnings("unchecked")
			final Iterator<String> nameItr = correctedInApps.keys();
			String name = null;
			while(nameItr.hasNext()) {
				name = nameItr.next();
				try {
					if (((String) correctedInApps.get(name)).compareTo(product) == 0) {
						return name;
					}
				} catch (JSONException e) {
				}				
			}
		}		
		return product;
	}
				
	/**
	 * Static hook that creates the app-init implementation with the Application and runs its
	 * onAppCreate. Any failure only logs.
	 */
	public static void InitAppInit(final Application application) {
		try {
			Log("InitAppInit");
			final IAppInitFactory factory =(IAppInitFactory)(Class.forName("com.dalbelio.appinitimpl.AppInitFactory").newInstance());			
			final HashMap<String, Object> parameters = new HashMap<String, Object>();									
			parameters.put("app", application);			
			final IAppInit systemInit = factory.createImpl(parameters);
			
			if (systemInit != null) {
				systemInit.onAppCreate();				
			}
		} catch (final Exception e) {
			Utils.Log(TAG, "Error: Create internal application initialization system");
		}
	}
	
	/// Kochava
	void initKochava() {
        // Configuration is skipped when kochavaID is blank. The attribution listener only parses
        // the reply and logs JSON errors.
        final String appGuid = getResourceString(KOCHAVA_ID);
        if (appGuid == null || appGuid.trim().isEmpty())
            return;

		Utils.Log("initKochava");

        Tracker.configure(new Tracker.Configuration(getApplicationContext())
            .setAppGuid(appGuid)
            .setAttributionUpdateListener(new AttributionUpdateListener() {
                @Override
                public void onAttributionUpdated(final String attributionJson) {
                    try {
                        "false".equals(new JSONObject(attributionJson).optString("attribution", ""));
                    } catch (JSONException e) {
                        Utils.Log(e.toString());
                    }
                }
            }));
    }
	
    /**
     * Reads the device id from the tracker, which initKochava configures only when kochavaID is
     * set.
     */
    public String getKochavaUserID() {
        Utils.Log(TAG, "getKochavaUserID: " + Tracker.getDeviceId());
        return Tracker.getDeviceId();
	}
	///VideoTracker
    static native long inctementVideoCounter();

    /**
     * Each call increments the native counter. Milestones 1, 5, 10, 30, 50 and 100 send a video_N
     * achievement to the Facebook client and a video_N event to every analytics back end. For
     * example, the 10th call sends video_10 and the 11th sends nothing. VIDEO_COUNTERS is built by
     * createAnalyticsSystem during construction.
     */
    public void trackAchievement() {
        long videoCount = inctementVideoCounter();
        Log("trackAchievement0 : "+ videoCount);
        if (VIDEO_COUNTERS.containsKey("" + videoCount)) {

		Utils.Log(TAG, "trackAchievement1" );
            if (mFacebookImpl!=null) {
                mFacebookImpl.trackAchievement("video_" + videoCount);
            }
            extendEvent("video_"+videoCount, "");
        }
    }

	/**
	 * True only after a play-pass build has had a successful price list reply.
	 */
	public boolean isPlayPassVersion() {
		return m_playPassVersion && m_priceListRetrived;
	}

	public boolean haveZeroPriceInApps() {
		return mHaveZeroPriceInApp;
	}

	/**
	 * Creates the TapTap SDK once, when the taptap resource holds an app id, and connects it. A
	 * failed login shows the age dialog if the result map has an age key, and otherwise exits the
	 * game. An exception during creation resets the field, so the next resume retries.
	 */
	private void checkTapTap() {
		if (m_tapSdkImpl != null) {
			return;
		}
		final String appId = getResourceString("taptap");
		if (appId != null && !appId.isEmpty()) {
			try {
				m_tapSdkImpl = (ICustomLibrary) Class.forName("com.dalbelio.tapsdk.TapSDKImpl").newInstance();
				final HashMap<String, Object> tapParameters = new HashMap<String, Object>();
				tapParameters.put("m_mainActivity", mGameActivity);
				tapParameters.put("app_id", appId);
				tapParameters.put("m_loginCallback", new ISocialNetworkCallback() {
					@Override
					public void callback(final HashMap<String, Object> parameters) {
						boolean loginResult = false;
						if (parameters != null) {
							if (parameters.containsKey("loginResult")) {
								loginResult = ((Boolean) parameters.get("loginResult")).booleanValue();
							}
							LogTapTap("login result :" + loginResult);
						}
						if (!loginResult) {
							if (parameters.containsKey("age")) {
								final TapTapDialog dialog = new TapTapDialog(mGameActivity);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.show();
							} else {
								exitGame();
							}
						}
					}
				});
				m_tapSdkImpl.createImpl(tapParameters);
				m_tapSdkImpl.connect();
			} catch (final Exception e) {
				e.printStackTrace();
				m_tapSdkImpl = null;
			}
			Log("endCreateTapTap " + (m_tapSdkImpl != null));
		}
	}

	/**
	 * Skipped until checkTapTap has created the SDK. A result without checkResult counts as failed
	 * and shows the dialog.
	 */
	void checkTapTapLicence() {
		Log("try check taptap licence");
		if (m_tapSdkImpl == null) {
			Log("taptap is null, skip");
			return;
		}
		final HashMap<String, Object> tapParameters = new HashMap<String, Object>();
		final String appId = getResourceString("taptap");
		tapParameters.put("m_mainActivity", mGameActivity);
		tapParameters.put("app_id", appId);
		tapParameters.put("m_antiAddictionCallback", new ISocialNetworkCallback() {
			@Override
			public void callback(final HashMap<String, Object> parameters) {
				final boolean failed = parameters.containsKey("checkResult") ? !((Boolean) parameters.get("checkResult")).booleanValue() : true;
				if (failed) {
					final TapTapDialog dialog = new TapTapDialog(mGameActivity);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.show();
				}
			}
		});
		m_tapSdkImpl.checkLicense(tapParameters);
	}

	/**
	 * Consent is forwarded only to an existing ad manager; a call before initAd is dropped.
	 */
	public void adsConsent(final boolean consent) {
		Log("adsConsent: " + consent);
		if (mAdManager != null) {
			mAdManager.setConsentStatus(consent);
		}
	}

	/**
	 * Ad events fan out to every analytics back end, with or without a parameter map.
	 */
	public void sendAdEventCallback(final String eventName, final HashMap<String, Object> parameters) {
		for (AnalyticsEverething an : mAnalyticsSystem.values()) {
			an.Event(eventName, parameters);
		}
	}

	public void sendAdEventCallback(final String eventName) {
		for (AnalyticsEverething an : mAnalyticsSystem.values()) {
			an.Event(eventName);
		}
	}

	// true once per calendar day (Moscow time)
	boolean DAO() {
		// The day start is kept in memory and in the day_start_time setting, and loaded on first
		// use. With none stored, today's midnight is saved and true returned. Later a reset
		// happens when more than 86400 seconds have passed since the stored start. Example: stored
		// midnight of day D and now 00:30 on D+1 gives 88200 seconds, so it returns true and
		// stores midnight of D+1. Exactly 86400 seconds is not enough.
		Log("check dao");
		final Date now = new Date();
		final DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		if (mDayStartTime == 0) {
			mDayStartTime = Game.getGameResource().getSettingLong("day_start_time", 0L);
		}
		if (mDayStartTime == 0) {
			final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Moscow"));
			// set with six fields leaves the millisecond field unchanged, so the stored start can
			// lie up to 999 ms after midnight.
			calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			mDayStartTime = calendar.getTimeInMillis();
			Game.getGameResource().setSettingLong("day_start_time", mDayStartTime);
			return true;
		}
		final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Moscow"));
		final long diffSeconds = (calendar.getTimeInMillis() - mDayStartTime) / 1000;
		Log("current diff sec: " + diffSeconds);
		if (diffSeconds > 24L * 60L * 60L) {
			calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			mDayStartTime = calendar.getTimeInMillis();
			Game.getGameResource().setSettingLong("day_start_time", mDayStartTime);
			calendar.getTime();
			Log("new day current time:" + dayFormat.format(now));
			return true;
		}
		return false;
	}

	/**
	 * Resource names for configuration values read through getResourceString. The ad ones are
	 * copied into the initAd parameter map under the same names.
	 */
	private static final String KOCHAVA_ID =  "kochavaID";
	private static final String TAP_RESEARCH_KEY = "tap_research_key";
	private static final String TAP_RESEARCH_PLACEMENT_ID = "tap_research_placement_id";
	private static final String ADINCUB_API_KEY = "adincube_api_key";
	private static final String OGURY_ID = "ogury_id";
	private static final String P_INTERSTITIAL_ID = "p_interstitial_id";
	private static final String PUBLISHER_ID_SURVATA = "publisherId_survata";
	private static final String IRON_APP_KEY = "iron_app_key";
	private static final String IRON_OFFERWALL_NAME = "iron_offerWallName";
	private static final String IRON_INTESRTITIAL_NAME = "iron_interstitialName";
	private static final String IRON_REWARDER_NAME = "iron_rewarderName";
	private static final String APPNEXT_PLACEMENT_ID = "appnext_placement_id";
	private static final String ADMOB_APP_ID = "admob_app_id";
	private static final String ADMOB_BANNER_ID = "admob_banner_id";
	private static final String ADMOB_INTERSTITIAL_ID = "admob_intesrtitial";
	private static final String ADMOB_VIDEO_ID = "admob_video";
	private static final String USER_ID = "user_id";
	private static final String BANNER_PLACEHOLDER = "banner_place";
	private static final String FYBER_BANNER_PLACEHOLDER = "fyber_banner_ads";
	private static final String FYBER_APP_ID = "fyber_app_id";
	private static final String FYBER_USER_ID = "fyber_user_id";
	private static final String FYBER_SECURITY_TOKEN = "fyber_security";
	private static final String FLYMOB_ID_I = "flymob_id_i";
	private static final String FLYMOB_ID_RW = "flymob_id_rw";
	private static final String PEAK_ID = "peak_id";
	private static final String PEAK_ZONEID_REWARDED = "peak_ZoneId_RewardedVideo";
    private static final String PEAK_ZONEID_INTERSTETIAL = "peak_ZoneId_ImageInterstitial";
    private static final String PEAK_ZONEID_BANNER = "peak_ZoneId_Banner";
	private static final String PEAK_BANNER_PLACEHOLDER = "peak_bannerPlaceholder";
	private static final String ADGATEMEDIA_USERNAME = "adgatemedia_userName";
	private static final String ADGATEMEDIA_VC_CODE = "adgatemedia_vcCode";
	private static final String OFFERTORO_APP_ID = "offertoro_app_id";
	private static final String OFFERTORO_APP_USER_ID = "offertoro_app_user_id";
	private static final String OFFERTORO_SECRET_KEY = "offertoro_secret_key";
	private static final String OFFERTORO_PUB_ID = "offertoro_pub_id";
	private static final String ADTO_APP_ID = "adtoapp_id";
	private static final String APPODEAL_ID = "appodeal_id";
	private static final String HEYZAP_BANNER_PLACEHOLDER = "heyzap_bannerPlaceholder";
	private static final String HEYZAP_ID = "heyzap_id";
	private static final String NATIVEX_APP_ID = "nativex_app_id";
	private static final String SUPERSONIC_APP_ID = "supersonic_app_id";
	private static final String SUPERSONIC_APP_USER_ID = "supersonic_app_user_id";
	private static final String AMAZON_APP_KEY = "amazone_app_key";
	private static final String ADMOB_UNIT = "adMobUnit";
	private static final String TAPJOY_APP_ID = "tapjoy_app_id";
	private static final String TAPJOY_SECRET_KEY = "tapjoy_secret_key";
	private static final String APPLIFIER_APP_ID = "applifier_app_id";
	private static final String CHARTBOOST_APP_ID = "chartboost_app_id";
	private static final String CHARTBOOST_SIG = "chartboost_sig";
	private static final String APPSPONSOR_ZONID_REWARDER = "appsponsor_zonid_rewarder";
	private static final String APPSPONSOR_USERID = "appsponsor_userid";
	private static final String TRIALPAY_VIC = "trialpay_vic";
	private static final String TRIALPAY_TOUCHPOINTNAME = "trialpay_touchpointName";
	private static final String COLONY_APPID = "colony_appId";
	private static final String COLONY_ZONE1 = "colony_zone1";
	private static final String COLONY_ZONE2 = "colony_zone2";
	private static final String VUNGLE_APP_ID = "vungle_app_id";
	private static final String PLAYHAVEN_TOKEN = "playhaven_token";
	private static final String PLAYHAVEN_SECRET = "playhaven_secret";
	private static final String SPONSORPAY_APPID = "sponsorpay_appid";
	private static final String SPONSORPAY_TOKEN = "sponsorpay_token";
	private static final String AARKI_KEY = "aarki_key";
	private static final String AARKI_PLACEMENTID = "aarki_placementId";
	private static final String FLURRY_APP_SECRET = "flurry_app_secret";
	private static final String FLURRY_AD_SPACE = "flurry_ad_space";
	private static final String FLURRY_SECRET_KEY = "flurry_secret_key";
	private static final String FLURRY_CALLBACK_URL = "flurry_callback_url";


	/**
	 * Event names the terms listener reacts to, followed by the class names attachEvents looks up
	 * by reflection.
	 */
	private final String TERMS_BUTTON = "termsButton";
	private final String EULA_BUTTON = "eulaButton";
	private final String PRIVACY_POLYCY_BUTTON = "privacyPolicyButton";
	private final String TermsSdkClass = "com.termshelper.TermsSDKHelper";
    private final String DigitaslStarClass = "com.digitalHelper.DigitalStarHelper";

	/**
	 * Milliseconds of the last stored day start; 0 means it has not been loaded yet.
	 */
	long mDayStartTime;
	final public static String FACEBOOK_APP_ID = "facebook_app_id";
	public static final String FAST_SPEED_AD = "fast_speed_ad";
	
    public static final String REVIEW_URL = "review_url";
    public static final String STORE_ID = "store_id";
    public static final String VERSION_TYPE = "version_type";
    public static final String GAME_ID = "game_id";
    public static final String SHORT_GAME_ID = "short_game_id";
    public static final String PLATFORM = "platform";
    public static final String FULL_MARKET_LINK = "fullMarketLink";
    public static final String APP_NAME = "app_name";
    public static final String SUPPORT_LOCAL_NOTIFICATION = "support_local_notification";
    public static final String SUPPORT_REMOTE_NOTIFICATION = "support_remote_notification";
    public static final String SUPPORT_FLUSH = "is_need_flush";
    public static final String SIZE_AVAILABLE_RAM = "need_available_ram";
    public static final String SUPPORT_SEND_MAIL = "can_send_mail";
    public static final String PLAY_PASS_VERSION = "play_pass_version";
    
    public final static String PLAYSTORE_PUBLIC_KEY = "playstore_public_key";
    public final static String PUBLIC_KEY = "mPublicKey";
    public final static String GAME_SERVICE_APP_ID = "game_service_app_id";
    
		
	public final static String TWITTE_CONSUMER_KEY = "twitter_consumer_key";
	public final static String TWITTE_CONSUMER_SECRET = "twitter_consumer_secret";
	public final static String TWITTE_CONSUMER_OAUTH = "twitter_callback_oauth";
	
	public static final String HAS_DISABLE_NET = "has_disable_net";
	
	/**
	 * Store ids are compared against the lowercased store_id resource, so they must stay
	 * lowercase.
	 */
	public static final String STORE_ID_GOOGLE = "google";
	public static final String STORE_ID_AMAZON = "amazon";
	public static final String STORE_ID_AMAZON_ARBOR = "amazon_arbor";
	public static final String STORE_ID_NOOK = "nook";
	public static final String STORE_ID_TRICOLOR = "tricolor";
	public static final String STORE_ID_PIXTEL = "pixtel";
	public static final String STORE_ID_PLAYPHONE = "playphone";
	public static final String STORE_ID_BAZAR =  "bazar";
	public static final String STORE_ID_HUAWEI = "huawei";
	
	public static final String GAME_SHORT_VARIANT = "GameShortVariant";
	public static final String PRODUCT_DETAILS_EAN = "product_details_ean";
		
	//-----Metrica--------
	public static final String UDID = "UDID";

	public static final String APPLICATION = "Application";
	public static final String APPLICATION_ID = "applicationID";
	public static final String YANDEX_METRICA_ID = "yandexMetricaID";

    // HQ SDK
	public static final String HQSDK_KEY = "hqsdk_key";
	public static final String HQSDK = "HQSdk";
	public static final String CONTEXT = "Context";

    // Game Analytics
	public static final String GAMEANALYTICS_GAMEKEY = "GameAnalyticsGameKey";
	public static final String GAMEANALYTICS_SECRETKEY = "GameAnalyticsSecretKey";
	public static final String GAMEANALYTICS = "GameAnalytics";


	//AMPLITUDE
	public static final String AMPLITUDE = "Amplitude";
	public static final String AMPLITUDE_ID = "amplitudeID";

	// FlurryAnalytics
	public static final String FLURRYANALYTICS = "FlurryAnalytics";
	public static final String FLURRYANALYTICS_SECRETKEY = "FlurryAnalyticsSecretKey";
    public static final String CUEBIQ = "cuebiq";

	// APPSFLYER
	public static final String APPSFLYER = "AppsFlyer";
	public static final String ORIENTATION_FROM_ACTIVITY = "orientationFromActivity";
	public static final String LAUNCH_FROM_ALARM = "launchFromAlarm";
	public static final String YANDEX_METRICA = "YandexMetrica";
	public static final String FIREBASE = "Firebase";

	public String getAdMobID(){
		return "";
	}

	/**
	 * On an allowed result native code is told and billing is created; a denial finishes the
	 * activity. If the licensing class is missing or anything throws, native code is told the
	 * check passed, but billing is not created on that path.
	 */
	void checkLicensing() {
		try {
			Log("Start checkLicensing>>");
			m_googleLicensing = (ILicensing) Class.forName(
					"com.dalbelio.licensing.Licensing").newInstance();
		
			m_googleLicensing.setCallback(new ILicensingCallback() {
				public void callback(boolean isAllow) {
					if (isAllow) {
						Log("Start checkLicensing: true");
						 checkLicensingCallback(true);
						 createInternalInAppSystem();						 
					} else {
						mGameActivity.finish();
					}					
				}
			});			
			Log("licensing is NOT null");
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put(PUBLIC_KEY, getResourceString(PLAYSTORE_PUBLIC_KEY));
			m_googleLicensing.checkLicense(mGameActivity, parameters);
			Log("Start checkLicensing<<");
		} catch (Exception e) {
			Log("checkLicensing Exception");
			checkLicensingCallback(true);
		}
	}

	

	/**
	 * Tries the store link built from the package first. It falls back to fullMarketLink when that
	 * cannot be opened, including when it is "".
	 */
	public void rateGame() {
		if (openLink(getUniverseStoreLink())==false){
			openLink(getFullMarketLink());
		}
	}
	
	/**
	 * An empty url fails. A url containing nook_ean= in any letter case is lowercased, the marker
	 * is removed, and the rest is used as the ean, so NOOK_EAN=978 gives 978. Other urls open with
	 * ACTION_VIEW, and only ActivityNotFoundException is caught.
	 */
	public boolean openLink(final String url) {
		if (url.isEmpty())
			return false;
		if (url.toLowerCase().contains("nook_ean="))
			return nookStore(url.toLowerCase().replace("nook_ean=", ""));
		try {
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mGameActivity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Lowercases the resource and compares it exactly to val, so val must be lowercase. A missing
	 * resource or any exception gives false.
	 */
	public static boolean compareResourceString(final String str, final String val) {
		try {
		    final String resourceString = Game.getGameResource().getString(str, null);
		    if (resourceString == null) {
		    	return false;
		    }
		    return resourceString.toLowerCase().compareTo(val) == 0;
		} catch (Exception e) {
			
		}
		return false;
	}
	/**
	 * Every pointer in the event is reported, not only the one that changed, followed by an extra
	 * call with id -1 at pointer 0's position. For example, a second finger going down gives
	 * touchDown for ids 0 and 1 plus id -1. Other actions such as cancel are ignored, and the
	 * method returns true for every event.
	 */
	public boolean onTouch(final MotionEvent event ) {
		int action = event.getActionMasked();
		int count = event.getPointerCount();
		switch (action) {
		case MotionEvent.ACTION_DOWN : 
		case MotionEvent.ACTION_POINTER_DOWN: 
			for (int i = 0; i < count; i++) {
				OFAndroidApp.touchDown_onCommonThread(event.getPointerId(i), event.getX(i), event.getY(i));
			}
			OFAndroidApp.touchDown_onCommonThread(-1, event.getX(0), event.getY(0));
			break;
		case MotionEvent.ACTION_UP: 
		case MotionEvent.ACTION_POINTER_UP: 
			for (int i = 0; i < count; i++) {
				OFAndroidApp.touchUp_onCommonThread(event.getPointerId(i), event.getX(i), event.getY(i));
			}
			OFAndroidApp.touchUp_onCommonThread(-1, event.getX(0), event.getY(0));
			break;
		case MotionEvent.ACTION_MOVE: 
			for (int i = 0; i < count; i++) {
				OFAndroidApp.touchMoved_onCommonThread(event.getPointerId(i), event.getX(i), event.getY(i));
			}
			OFAndroidApp.touchMoved_onCommonThread(-1, event.getX(0), event.getY(0));
			break;
		}
		return true;
	}
	
	// External exit dialog
	public boolean hasExternalExitDialog() {
		// Exit-dialog support comes from the billing implementation; without one there is no
		// external dialog.
		if (mInternalInAppSystem != null) {
			return mInternalInAppSystem.hasExternalExitDialog();
		}
		
		return false;
	}	
	/**
	 * The dialog's confirm action calls exitGame, which finishes the activity; the second argument
	 * is passed as null.
	 */
	public void showExternalExitDialog() {
		if (mInternalInAppSystem != null) {
			mInternalInAppSystem.showExternalExitDialog(new Runnable() {
				
				@Override
				public void run() {
					exitGame();
				}
			}, null);
		}
	}
	
}
