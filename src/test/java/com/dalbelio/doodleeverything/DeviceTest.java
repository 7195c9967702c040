/*
 * Checks the device-facing side of the game service: file and directory operations under the
 * documents path, settings stored as text and read back as typed values, the move of saves from an
 * old data folder into files, and device facts such as version type, store, locale, country,
 * connectivity and tablet status. Each test starts the game first with startGame.
 */
package com.dalbelio.doodleeverything;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dalbelio.Utils.GameResource;
import com.dalbelio.Utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class DeviceTest extends GameTest {
	@Test
	public void engineManagesDirectoriesAndFiles() throws Exception {
		startGame();
		// Every path is built under docPath, so the test writes only inside the game's documents
		// folder.
		String dir = service.docPath() + "/saves";
		assertTrue(service.createDirectory(dir + "/slot"));
		Files.write(new File(dir, "a.dat").toPath(), new byte[] { 1 });
		assertTrue(service.isFileExists(dir + "/a.dat"));
		String list = service.getDirList(dir);
		// getDirList gives one line per entry: the name, a comma, then d for a directory or f for
		// a file, and a newline.
		assertTrue(list.contains("slot,d\n") && list.contains("a.dat,f\n"));
		assertTrue(service.deleteFile(dir + "/a.dat"));
		assertFalse(service.isFileExists(dir + "/a.dat"));
		// A missing directory yields an empty list rather than an error.
		assertEquals("", service.getDirList(dir + "/none"));
	}

	@Test
	public void settingsWrittenAsTextReadBackTyped() throws Exception {
		startGame();
		service.setSharedPreferences("LastOrientation", "1");
		assertEquals("1", service.getSharedPreferences("LastOrientation"));
		// A freshly built GameActivity reads LastOrientation at start, and the value 1 gives
		// portrait.
		GameActivity next = Robolectric.buildActivity(GameActivity.class).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, next.getRequestedOrientation());

		GameResource settings = Game.getGameResource();
		settings.setSetting("flag", " TRUE ");
		// The text " TRUE " reads as true, so spaces and case are ignored; "yes" reads as false
		// with default false, and as a number it returns the given default, 7 or 9.
		assertTrue(settings.getSetting("flag", false));
		settings.setSetting("flag", "yes");
		assertFalse(settings.getSetting("flag", false));
		assertEquals(7, settings.getSetting("flag", 7));
		assertEquals(9L, settings.getSettingLong("flag", 9L));
		// After setting null, reading the key through the service gives null.
		settings.setSetting("flag", null);
		assertEquals(null, service.getSharedPreferences("flag"));
	}

	@Test
	public void oldSavesMoveToTheFilesFolder() throws Exception {
		startGame();
		File data = new File(activity.getApplicationInfo().dataDir);
		File old = new File(data, "file");
		new File(old, "slot").mkdirs();
		Files.write(new File(old, "slot/game.sav").toPath(), "old game".getBytes());
		Files.write(new File(old, "kept.sav").toPath(), "old".getBytes());
		Files.write(new File(data, "files/kept.sav").toPath(), "new".getBytes());

		// convertOldSaveDD moves the old file folder's contents into files and deletes the old
		// folder, but a file already in files, such as kept.sav, keeps its new content.
		engineCalls("convertOldSaveDD");
		assertFalse(old.exists());
		assertEquals("old game", new String(Files.readAllBytes(new File(data, "files/slot/game.sav").toPath())));
		assertEquals("new", new String(Files.readAllBytes(new File(data, "files/kept.sav").toPath())));
		// After a restart docPath points at the files folder.
		Robolectric.buildActivity(GameActivity.class).setup();
		assertEquals(new File(data, "files").getPath(), GameService.getInstance().docPath());
	}

	@Test
	public void deviceFactsComeFromTheSystemAndTheConfiguration() throws Exception {
		startGame();
		assertEquals("full", service.getVersionType());
		service.setVersionType("lite");
		assertEquals("lite", service.getVersionType());
		// The original version type stays full after setVersionType changed the current one to
		// lite.
		assertEquals("full", service.getOriginalVersionType());
		assertEquals("GOOGLE", service.getStore());
		assertEquals("PHONE", service.getPlatform());
		assertEquals("1.0", service.getVersion());
		// The localization list starts with the default language in upper case followed by a
		// space.
		assertTrue(service.getSystemLocalizationList().startsWith(Locale.getDefault().getLanguage().toUpperCase(Locale.US) + " "));

		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		assertEquals("device-1", service.getUDID());
		assertEquals(Locale.getDefault().getCountry(), service.getCountry());
		shadowOf(activity.getSystemService(TelephonyManager.class)).setNetworkCountryIso("fr");
		// Once the network reports a country code it takes over from the locale and is
		// upper-cased: fr gives FR.
		assertEquals("FR", service.getCountry());

		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(service.allInternetConnectionIsAvailable() && service.wifiInternetConnectionIsAvailable());
		assertFalse(service.mobileInternetConnectionIsAvailable());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// With no active network no connection counts as available.
		assertFalse(service.allInternetConnectionIsAvailable());

		// a tablet counts only where the configuration sets the orientation
		assertFalse(service.isTablet());
		RuntimeEnvironment.setQualifiers("xlarge");
		// With the xlarge qualifier the utility itself reports a tablet.
		assertTrue(Utils.isTablet(activity));
	}
}
