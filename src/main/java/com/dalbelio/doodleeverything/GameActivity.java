/*
 * Hosts the native game. It loads the doodle-everything library, puts an OFAndroidView full screen
 * beneath the splash and helper layouts, and forwards lifecycle, key, touch, permission and
 * activity-result events to a GameService once one exists. initGame creates that service only
 * after any optional resource download has finished and permissions are checked, and it replays
 * the onStart and onResume calls that were missed. Splash, progress and waiting views are changed
 * through runOnUiThread, so callers on other threads can drive them. A debug billing panel wires
 * its buttons to small listeners that fetch, buy and consume store items through dvwaa_2 and show
 * the results in one shared ListView.
 */
package com.dalbelio.doodleeverything;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.buongiorno.wrapper.SuperStartActivity;
import com.buongiorno.wrapper.billing.SkuDetail;
import com.buongiorno.wrapper.billing.dvwaa_2;
import com.dalbelio.Controller.InputController;
import com.dalbelio.Utils.HelperLayouts;
import com.dalbelio.Utils.Utils;
import com.dalbelio.downloaderresources.IDownloaderResources;
import com.dalbelio.openframeworks.OFAndroidView;

import java.util.ArrayList;

public class GameActivity extends SuperStartActivity implements View.OnTouchListener
{
	private static final String TAG = "!*** GameActivity";

	static {
		// This runs at class initialisation, so the native splashIsActive is bound before any
		// instance can call it.
		java.lang.System.loadLibrary( "doodle-everything" );
	}

	/**
	 * Optional resource downloader. It stays null when no valid kpax string is configured or the
	 * downloader class cannot be loaded, and the lifecycle methods check for null before calling
	 * it.
	 */
	private IDownloaderResources extendedResources;
	/**
	 * Created once by initGame. While it is null, lifecycle, input and result events are not
	 * forwarded.
	 */
	private GameService gameService = null;
	private OFAndroidView glView = null;
	private InputController inputController = null;
	private HelperLayouts helperLayouts;
	private FrameLayout rootLayout;
	private CheckedPermission mCheckedPermission; 

	private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED; //default

	private final String LAST_PLAYABLE_GAME = "LastPlayableGame";
	private final String LAST_ORIENTATION = "LastOrientation";
	private final String KPAX = "kpax";

	/**
	 * Set when the download fails to load. After that, a Back press not consumed elsewhere
	 * finishes the activity in onKeyDown.
	 */
	private boolean isFail;

	/**
	 * Turns downloader states into splash progress and error text, and starts the game once
	 * verification succeeds.
	 */
	IDownloaderResources.IDRCallback changeStateDownloader = new IDownloaderResources.IDRCallback() {
			@Override
			public void changeStateDownloader(IDownloaderResources.IDRCallback.StateDownloader state, float percent) {
				switch (state) {
					case FailLoad:
						splashPercent(0.0f, "error download");
						isFail = true;
						break;
					case FailVerification:
						splashPercent(0.0f, "verification Fail");
						break;
					case SuccesVerification:
						// initGame is posted to the UI thread, where the lifecycle methods also
						// read and write gameService. Passing true also starts and resumes the new
						// service.
						gameActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									initGame(true);
								}
							});
						break;
					case Process:
						splashPercent(percent, null);
						break;
					default:
						break;
				}
			}
		};
	
	/**
	 * True only on the launch where the first_launch_java setting was still empty.
	 */
	public static boolean mfirstLaunchJava = false;
	/**
	 * Set in onCreate. It is also used by the downloader callback and handed to GameService.
	 */
	private static GameActivity gameActivity;
	public static GameActivity getInstance(){
		return gameActivity;
	}
	
	/**
	 * Returns the stored splash type, or derives it once from short_game_id plus GameShortVariant.
	 * For example, "dg" + "x" gives "dgx", which maps to "DGX" and is stored. An unmatched id
	 * leaves game_name null, and an empty id returns null without storing anything.
	 */
	private String getLastPlayableGame() {
		String game_name = Game.getGameResource().getSetting(LAST_PLAYABLE_GAME, null);
		if (null == game_name) {
			String last_game = Game.getGameResource().getString("short_game_id", "")+Game.getGameResource().getString("GameShortVariant", "");
			if (!last_game.isEmpty()) {
				// map the game id to the splash type
				if (last_game.compareTo("dgx") == 0) game_name = "DGX"; else
					if (last_game.compareTo("dgm") == 0) game_name = "DGM"; else
						if (last_game.compareTo("dkm") == 0) game_name = "DKM"; else
							if (last_game.compareTo("dot") == 0) game_name = "DOT"; else
								if (last_game.compareTo("dgr") == 0) game_name = "DGR"; else
									if (last_game.compareTo("dg") == 0) game_name = "DG"; else
										if (last_game.compareTo("dc") == 0) game_name = "DC"; else
											if (last_game.compareTo("dd") == 0) game_name = "DD"; else
												if (last_game.compareTo("dk") == 0) game_name = "DK"; else
													if (last_game.compareTo("db") == 0) game_name = "DB"; else
														if (last_game.compareTo("dt") == 0) game_name = "DT"; else
															if (last_game.compareTo("dm") == 0) game_name = "DM"; else
																if (last_game.compareTo("df") == 0) game_name = "DF"; 
				Game.getGameResource().setSetting(LAST_PLAYABLE_GAME, game_name);
			}
		}
		return game_name;
	}

	public OFAndroidView getGLView() {
		return glView;
	}
	
	private void setOreintation() { 
		setRequestedOrientation(mOrientation);
	}

	/**
	 * Order matters. Settings are read before the layout is built, glView goes in at index 0 below
	 * the views already in rootLayout, and createDownloadResources runs before initGame(false) so
	 * that an active download can hold startup back.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) @Override
	public void onCreate(Bundle savedInstanceState) {
        Utils.Log(TAG, "onCreate");

        super.onCreate(savedInstanceState);

		gameActivity = this;

		mfirstLaunchJava = false;
		// An empty first_launch_java setting marks the first launch. The setting is then written,
		// so later launches see "true".
		int size = Game.getGameResource().getSetting("first_launch_java", "").trim().length();                
		if (size == 0) {                                                                                                      
			mfirstLaunchJava = true;                                                                                          
			Game.getGameResource().setSetting("first_launch_java", "true");                                      
		}                                                                                                                     

		//Set initial orientation from the string resources (if any)
		mOrientation = Game.getGameResource().getInteger("orientationFromActivity", getRequestedOrientation());

		// The saved LAST_ORIENTATION setting is read with the resource value as its default.
		mOrientation = Game.getGameResource().getSetting(LAST_ORIENTATION, mOrientation);
		
		setContentView(R.layout.main);

		rootLayout = findViewById(R.id.rootView);

		helperLayouts = new HelperLayouts(this, rootLayout, getLastPlayableGame());

		//Create and add glView
		glView = new OFAndroidView(this);
		rootLayout.addView(glView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		glView.setOnTouchListener(this);
		
		m_enableHideSystemUI = true;
		// hiding the system UI is disabled on Kindle
		if (Build.MODEL.contains("Kindle")) {
			m_enableHideSystemUI = false;
		}

		if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
			if (m_enableHideSystemUI) {
				hideSystemUI();
				rootLayout.setOnSystemUiVisibilityChangeListener(new ViewListener());
				glView.setOnSystemUiVisibilityChangeListener(new ViewListener());
			}
		}

		// The callback runs initGame(true), which skips the Checked() test and replays onStart and
		// onResume onto the new service.
		mCheckedPermission = new CheckedPermission(this, new CheckedPermission.callback_after_check() {
				@Override
				public void callback() {
					initGame(true);
				}
			});
		
		createDownloadResources();
		
		initGame(false);
	}

	/**
	 * Creates the downloader by reflection only when kpax is valid. Any exception, such as a
	 * missing class, leaves extendedResources null, and the game then starts without it.
	 */
	private void createDownloadResources() {
		try {
			isFail = false;
			String kpax = Game.getGameResource().getString(KPAX, null);
			if (!Utils.valid(kpax)) {
				return;
			}
			extendedResources = (IDownloaderResources)(Class.forName("com.dalbelio.obbDownloads.Downloader").newInstance());
			extendedResources.Init(gameActivity, changeStateDownloader, kpax);
		} catch(Exception ex) {
			extendedResources = null;
		}

	}

	/**
	 * Can be called from any thread, because the view change is posted with runOnUiThread.
	 */
	public void longOperation(final boolean longOperation) {
		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					helperLayouts.showWaiting(longOperation);
				}
			});
	}
	/**
	 * Native code is told showSplash's return value, not the state that was requested.
	 */
	public void splashActivate(final boolean active) {
		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					boolean shown = helperLayouts.showSplash(active);

					Log("helperLayouts.showSplash " + active);
					splashIsActive(shown);
				}
			});
	}
	 
	/**
	 * The setting is written at once on the caller's thread, so getLastPlayableGame returns it on
	 * the next launch. The view is then updated on the UI thread.
	 */
	public void setTypeSplash(final String shortGame) {
		Game.getGameResource().setSetting(LAST_PLAYABLE_GAME, shortGame);

		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log("setTypeGameToSplash  " + helperLayouts.getTypeGameToSplash() + " to " + shortGame);
					helperLayouts.setTypeGameToSplash(shortGame);
				}
			});
	}
	
	/**
	 * The downloader calls this with a null status for plain progress, and with 0 plus an error
	 * text on failure.
	 */
	public void splashPercent(final float percent, final String statusDownload) {
		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					helperLayouts.setProgress(percent, statusDownload);
				}
			});
	}

	/**
	 * The permission checker receives the result before the game service does.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log("onRequestPermissionsResult>>");
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		mCheckedPermission.onRequestPermissionsResult(requestCode, permissions, grantResults); 

		if (gameService != null) {
			gameService.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		
		Log("onRequestPermissionsResult<<");
		
	}

	/**
	 * Creates the game service at most once. It returns early while the downloader is working,
	 * when called from onCreate before permissions are checked, or when a service already exists.
	 * A true flag means it was called from a later callback, after onStart and onResume had
	 * already run with no service, so they are called here.
	 */
	private void initGame(boolean onRequestPermissionsResult) { 
		Log("initGame " + onRequestPermissionsResult);
		if (extendedResources != null && extendedResources.isProcess()) {
			return;
		}

		Log("initGame 2");
		if (!onRequestPermissionsResult && !mCheckedPermission.Checked()) {
			return;
		}

		Log("initGame 3");
		if (gameService != null) {
			return;
		}

		Log("initGame 4");
		gameIsInited = true;
		inputController = new InputController(this);
		// extendedResources is null here when no download is configured.
		gameService = new GameService(gameActivity, extendedResources);

		if (onRequestPermissionsResult) {
			gameService.onStart();
			gameService.onResume();
		}

		// First init only: touches stay off (0) for 3000 ms and then turn on (1). Later calls skip
		// this because the value is no longer -1.
		if (-1 == enable_touch) {
			enable_touch = 0;
			Handler h = new Handler(getMainLooper());
			h.postDelayed(new Runnable() {
					@Override
					public void run() {
						enable_touch = 1;
					}
				}, 3000);
		}
		
		Log("initGame end" + onRequestPermissionsResult);		
	}
	
	/* LIFECYCLE */
	@Override
	protected void onStart() {
		// The downloader starts before the game service. Before initGame has run, only the
		// downloader starts.
		Log("onStart");
		super.onStart();

		if (extendedResources != null) {
			extendedResources.onStart();
		}

		if (gameService != null) {
			gameService.onStart();
		}

		Log("onStart end");

	}

	@Override
	protected void onRestart() {
		// The system bars are hidden again at once, without the delay that onResume uses.
		Log("onRestart");
		super.onRestart();

		if (gameService != null) {
			gameService.onRestart();
		}

		hideSystemUI(); 

		Log("onRestart end");

	}

	@Override
	public void onResume() { 
		// Re-applies mOrientation, schedules the bars to hide 2000 ms later, and resumes the GL
		// view before the game service and input.
		Log("onResume");
		
		super.onResume();
		setOreintation ();
		delayedHide(2000);

    	if (glView != null)
    		glView.onResume();

		if (gameService != null) {
			gameService.onResume();
		}

		if (inputController != null) {
			inputController.onResume();
		}

		Log("onResume end");

	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Gaining focus restarts the 2000 ms hide timer. Losing it cancels any pending hide, so
		// the bars are not hidden while the window lacks focus.
		Log("onWindowFocusChanged");
		
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			delayedHide(2000);
		} else {
			mHideSystemUiHandler.removeMessages(0);
		}

		Log("onWindowFocusChanged end");

	}

	@Override
	public void onPause() {
		// Pauses the game service before the GL view and input, and drops any pending hide
		// message.
		Log("onPause");
		
		super.onPause();

		if (gameService != null) {
			gameService.onPause();
		}

    	if (glView != null)
    		glView.onPause();

		if (inputController != null) {
			inputController.onPause();
		}

		mHideSystemUiHandler.removeMessages(0); 

		Log("onPause end");		
	}

	@Override
	protected void onStop() {
		// Mirrors onStart: the downloader stops first, then the game service.
		Log("onStop");
		super.onStop();

		if (extendedResources != null) {
			extendedResources.onStop();
		}

		if (gameService != null) {
			gameService.onStop();
		}

		Log("onStop end");

	}

	@Override
	public void onDestroy() {

		// Releases the downloader, game service and helper layouts and clears their references.
		// After super.onDestroy, it passes the process's own pid to the wrapper's Utils.kill.
		Log("onDestroy");

		if (extendedResources != null) {
			extendedResources.onDestroy();
		}
		extendedResources = null;
		
		if (gameService != null) {
			gameService.onDestroy();
		}
		gameService = null;

		helperLayouts.Destroy();
		helperLayouts = null;

		super.onDestroy();
		
		glView = null;
        com.buongiorno.wrapper.util.Utils.kill(android.os.Process.myPid());
		Log("onDestroy end");
	}

	/* EVENT LISTENER */
	/* KEYBOARD EVENTS */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		// The input controller sees the event first, and anything it does not consume goes to the
		// default handling.
		if (inputController != null) {
			if (inputController.onGenericMotionEvent(event)) {
				return true;
			}
		}
		return super.onGenericMotionEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (inputController != null) {
			if (inputController.onKeyUp(keyCode, event)) {
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Key presses go to the input controller, then to the game service. A Back press that
		// neither consumes finishes the activity after a failed download.
		if (inputController != null) {
			if (inputController.onKeyDown(keyCode, event)) {
				return true;
			}
		}

		if (gameService != null) {
			if (gameService.onKeyDown(keyCode, event)) {
				return true;
			}
		}

		if (isFail && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/*TOUCH EVENT*/
	int enable_touch = -1;	
	/**
	 * enable_touch is -1 before initGame, 0 for the first 3000 ms after it, and 1 afterwards.
	 * Touches reach the game service only at 1, and returning false leaves unconsumed touches to
	 * the view.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (enable_touch == 1) {
			if (gameService != null) {
				if ( gameService.onTouch(event) ) {
					return true;
				}
			}

		}
		return false;
	}

	boolean gameIsInited = false;
	/* ON ACTIVITY RESULT*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Results are not forwarded while no game service exists.
		if (gameService != null) {
			gameService.onActivityResult(this, requestCode, resultCode, data);
		}
	}

	/*ON SAVE INSTANCE*/
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) 
	{
		super.onSaveInstanceState(savedInstanceState);

		if (gameService != null) {
			gameService.onSaveInstanceState(savedInstanceState);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The launchFromAlarm extra is saved as a setting before forwarding, so it is kept even
		// when no game service exists yet.
		if (intent.getBooleanExtra("launchFromAlarm", false)) {	
			Game.getGameResource().setSetting("launchFromAlarm", true);
		}
		if (gameService != null) {
			gameService.onNewIntent(intent);
		}
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		if (gameService != null) {
			gameService.onTrimMemory(level);
		}
	}

	/**
	 * Cleared in onCreate for some device models. hideSystemUI and showSystemUI act only while it
	 * is true.
	 */
	private boolean m_enableHideSystemUI;
	/**
	 * Picks the flags by API level: sticky immersive fullscreen from KitKat, fullscreen with low
	 * profile from 4.2, and hidden navigation plus fullscreen below that. The flags go on glView,
	 * or on rootLayout when glView is null.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		private void hideSystemUI() {
		int newUiVisibility;
		
		// KitKat and up
		if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
			newUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // hide nav bar
		}
		
		// 4.2 and up
		else if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
			newUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
				View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		
		// older versions
		else {
			newUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
				View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
		}

		if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
			if (m_enableHideSystemUI) {
				if (glView != null) {
					glView.setSystemUiVisibility(newUiVisibility);
				}
				else {
					rootLayout.setSystemUiVisibility(newUiVisibility);
				}
			}
		}
	}
	
	private void showSystemUI() {
		final int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		if (glView != null) {
			if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB && m_enableHideSystemUI) {
				if (glView != null) {
					glView.setSystemUiVisibility(layoutFlags);
				}
				else {
					rootLayout.setSystemUiVisibility(layoutFlags);
				}
			}
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		delayedHide(1000);
		
	}

	/**
	 * Removing message 0 first keeps only one hide pending. A second call 500 ms after
	 * delayedHide(2000) moves the hide to 2000 ms after that second call.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		private void delayedHide(int delayMillis) {
		mHideSystemUiHandler.removeMessages(0);
		mHideSystemUiHandler.sendEmptyMessageDelayed(0, delayMillis);
	}

	/**
	 * This field is created with the activity on the main thread, so hideSystemUI always runs on
	 * the UI thread.
	 */
	Handler mHideSystemUiHandler = new Handler() {
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
            public void handleMessage(Message msg) {
			hideSystemUI();
		}
	};

	private class ViewListener implements View.OnSystemUiVisibilityChangeListener {
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
            public void onSystemUiVisibilityChange(int flags) {
		}
	}

	/* BILLING TEST */
	// The item picked in the billing test list; the buy and consume buttons act on it.
	SkuDetail selectedSkuDetail;

	/**
	 * Adds the billing test panel, with the orientation buttons, over the game.
	 */
	public void showDebugBilling() {
		// The panel is inflated without attaching and then added last, so it sits above every
		// child already in rootLayout, including glView.
		View panel = getLayoutInflater().inflate(R.layout.billing_test, rootLayout, false);
		rootLayout.addView(panel);

		// One ListView is shared by the details, consume and purchases buttons, and each fetch
		// replaces its adapter.
		ListView listView = panel.findViewById(R.id.billing_list);
		listView.setOnItemClickListener(new SkuItemClickListener(this));
		panel.findViewById(R.id.billing_auth).setOnClickListener(new AuthClickListener(this));
		panel.findViewById(R.id.billing_sku_details).setOnClickListener(new RetrieveSkuDetailsClickListener(this, listView));
		panel.findViewById(R.id.billing_buy).setOnClickListener(new BuyClickListener(this));
		panel.findViewById(R.id.billing_consume).setOnClickListener(new ConsumePurchaseClickListener(this, listView));
		panel.findViewById(R.id.billing_purchases).setOnClickListener(new RetrievePurchasesClickListener(this, listView));
		panel.findViewById(R.id.billing_manage_subs).setOnClickListener(new ManageSubsClickListener(this));

		// A single listener serves all eight buttons and tells them apart by view id.
		OrientationButtonListener orientationListener = new OrientationButtonListener(this);
		int[] orientationButtons = { R.id.orientation_locked, R.id.orientation_landscape, R.id.orientation_reverse_landscape,
			R.id.orientation_sensor_landscape, R.id.orientation_portrait, R.id.orientation_reverse_portrait,
			R.id.orientation_sensor_portrait, R.id.orientation_full_sensor };
		for (int id : orientationButtons) {
			panel.findViewById(id).setOnClickListener(orientationListener);
		}
	}

	// Called off the UI thread; the list is refreshed on it.
	void retriveSkuDetails(String packageName, ListView listView) {
		// The fetch finishes on the caller's thread before the Runnable is posted.
		runOnUiThread(new UpdateListRunnable(this, listView, dvwaa_2.retrieveSkuDetails(this, packageName)));
	}

	void retrievePurchases(String packageName, ListView listView) {
		runOnUiThread(new UpdateListRunnable(this, listView, dvwaa_2.retrievePurchases(this, packageName)));
	}

	/**
	 * The consume happens first and purchases are fetched afterwards, so the refreshed list shows
	 * the state after the consume call.
	 */
	void consumePurchase(String packageName, String title, String productId, ListView listView) {
		dvwaa_2.consumePurchase(this, packageName, productId);
		runOnUiThread(new UpdateListRunnable(this, listView, dvwaa_2.retrievePurchases(this, packageName)));
	}

	/**
	 * Opens the store's subscriptions page for this package with ACTION_VIEW, and the system
	 * chooses the app that handles it.
	 */
	void manageSubs() {
		startActivity(new Intent(Intent.ACTION_VIEW,
			Uri.parse("https://play.google.com/store/account/subscriptions?package=" + getPackageName())));
	}

	/**
	 * ArrayAdapter with simple_list_item_1 shows each item's toString(). SkuItemClickListener
	 * reads the rows back as SkuDetail.
	 */
	void updateList(ListView listView, ArrayList list) {
		listView.setAdapter(new ArrayAdapter<SkuDetail>(this, android.R.layout.simple_list_item_1, list));
	}

	// logging is a no-op
	private static final void Log(String s) {
	}

	/**
	 * Implemented in the native library loaded by the static block.
	 */
	private static native void splashIsActive(boolean isActive);

	/**
	 * Maps a button id to an orientation and requests it. It starts from landscape, so
	 * orientation_landscape, which has no case, and any unknown id both request landscape.
	 * mOrientation is not changed, so the next onResume requests it again.
	 */
	private static class OrientationButtonListener implements View.OnClickListener {
		public OrientationButtonListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(final View view) {

			int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			switch (view.getId()) {
				case R.id.orientation_locked:
					requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED;
					break;
				case R.id.orientation_reverse_landscape:
					requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
					break;
				case R.id.orientation_sensor_landscape:
					requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
					break;
				case R.id.orientation_portrait:
					requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					break;
				case R.id.orientation_reverse_portrait:
					requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
					break;
				case R.id.orientation_sensor_portrait:
					requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
					break;
				case R.id.orientation_full_sensor:
					requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
					break;
				default:
					break;
			}

			activity.setRequestedOrientation(requestedOrientation);
		}

		private Activity activity;
	}
}
