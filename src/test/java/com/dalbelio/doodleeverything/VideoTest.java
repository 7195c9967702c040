/*
 * Checks that playVideo opens the player screen on the given path, that the player reports start
 * and end to the engine, and that it finishes when playback completes.
 */
package com.dalbelio.doodleeverything;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

public class VideoTest extends GameTest {
	@Test
	public void videoPlaysItsPathAndReportsStartAndEnd() throws Exception {
		startGame();
		assertTrue(service.playVideo("/sdcard/intro.mp4", false));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
		assertEquals("/sdcard/intro.mp4", video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// The listeners are called by hand because the shadow view plays nothing.
		video.getOnPreparedListener().onPrepared(null);
		video.getOnCompletionListener().onCompletion(null);
		assertEquals("videoPlaybackStartedCallback\nvideoPlaybackEndedCallback\n", journal());
		assertTrue(player.isFinishing());
	}
}
