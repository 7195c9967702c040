/*
 * Plays the video whose path arrives in the intent extra "VIDEO_PATH_STRING" in a VideoView. It
 * reports the start of playback to GameService once the video is prepared, and finishes the
 * activity when playback completes or fails. Only completion sends the ended callback.
 */
package com.dalbelio.doodleeverything;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import com.buongiorno.wrapper.SuperStartActivity;

public class VideoPlayerActivity extends SuperStartActivity
{
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        
        setContentView(com.dalbelio.doodleeverything.R.layout.activity_video_player);
        
        try {
            Intent intent = getIntent();
            String videoPath = intent.getStringExtra("VIDEO_PATH_STRING");
            
            VideoView vidView = findViewById(R.id.videoView);
            vidView.setVideoPath(videoPath);
            vidView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared( MediaPlayer mp ) {
                    GameService.videoPlaybackStartedCallback();
                }
            });
            vidView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError( MediaPlayer mp, int what, int extra ) {
                    // On error the activity just finishes; no ended callback is sent from here.
                    endVideo();
                    return false;
                }
            });
            vidView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion( MediaPlayer mp ) {
                    endVideo();
                    GameService.videoPlaybackEndedCallback();
                }
            });
            // Keeps the display awake while the video plays.
            vidView.setKeepScreenOn(true);
            vidView.requestFocus();
            vidView.start();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private void endVideo() {
        finish();
    }
}
