/*
 * Checks that with the taptap configuration the licence check shows a TapTapDialog, and that
 * clicking its button closes the dialog and finishes the game.
 */
package com.dalbelio.doodleeverything;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TapTapTest extends GameTest {
	@Test
	public void refusedPlayTimeCheckShowsTheDialogWhoseButtonClosesTheGame() throws Exception {
		configure("taptap", "app-1");
		startGame();
		assertFalse(activity.isFinishing());
		// No dialog appears until the engine asks for the check.
		assertNull(ShadowDialog.getLatestDialog());

		engineCalls("checkTapTapLicence");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof TapTapDialog && dialog.isShowing());
		ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// Clicks the second child of the dialog's content layout.
		content.getChildAt(1).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}
}
