/*
 * Button handler that asks GameActivity.manageSubs to open the store's subscription management
 * page for this app.
 */
package com.dalbelio.doodleeverything;

import android.view.View;

class ManageSubsClickListener implements View.OnClickListener
{
	final GameActivity activity;

	ManageSubsClickListener(GameActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View view) {
		activity.manageSubs();
	}
}
