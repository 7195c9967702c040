package com.dalbelio.doodleeverything;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tells the player that play is not allowed now; its only button closes the game. The content is
 * set in onCreate, since callers call requestWindowFeature after construction.
 */
public class TapTapDialog extends Dialog
{
	private final Activity mActivity;

	public TapTapDialog(Activity activity) {
		super(activity);
		mActivity = activity;
		// Back and outside touches do not close it, so the button is the only way out.
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView message = new TextView(getContext());
		message.setText(R.string.taptap_message);
		Button exit = new Button(getContext());
		exit.setText(R.string.exit);
		exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Dismissed before finish so the dialog's window does not outlive the
					// activity.
					dismiss();
					mActivity.finish();
				}
			});

		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(message);
		layout.addView(exit);
		setContentView(layout);
	}
}
