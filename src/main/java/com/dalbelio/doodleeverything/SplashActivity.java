/*
 * Shows a frame animation as a splash screen, then after a fixed 4000 ms delay opens GameActivity
 * and finishes itself. The animation is started in onResume, and onDestroy removes the pending
 * launch so leaving the splash early never opens the game.
 */
package com.dalbelio.doodleeverything;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

public class SplashActivity extends Activity {
	private AnimationDrawable animationDrawable;
	private ImageView container;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.dalbelio.doodleeverything.R.layout.splash_activity);

		container = findViewById(R.id.id_splash);
		container.setBackgroundResource(R.drawable.splash_animation);
		animationDrawable = (AnimationDrawable) container.getBackground();

		handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {

			  Intent intent = new Intent(SplashActivity.this, GameActivity.class);
			  startActivity(intent);
			  finish();
			}
		}, 4000);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Started here rather than in onCreate, where the drawable is not yet attached to a
		// window.
		animationDrawable.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the delayed launch so GameActivity is not started after this screen is gone.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Re-posts itself every time ms until the drawable's current frame is its last frame, then
	 * finishes the activity.
	 */
	private void checkAnimationStatus(final int time,
			final AnimationDrawable animationDrawable) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Drawable current = animationDrawable.getCurrent();
				if (current != animationDrawable
						.getFrame(animationDrawable.getNumberOfFrames() - 1)) {
					checkAnimationStatus(time, animationDrawable);
				} else {
					finish();
				}
			}
		}, time);
	}
}
