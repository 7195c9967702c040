/*
 * Wraps an Android MediaPlayer that plays one asset file, building the player lazily on start()
 * and freeing it on stop() or close(). Volume and seek position are kept in fields, with -1
 * meaning unset, so they are applied again whenever init() rebuilds the player. Every public
 * method is synchronized and swallows exceptions, so callers get no error signal, and the queries
 * return false or -1 when no player exists. End of playback is reported to native code through the
 * stored handle.
 */
package com.dalbelio.doodleeverything;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import com.dalbelio.openframeworks.OFAndroidApp;

import java.io.IOException;

public class Player
{
    private static final String TAG = "Player";

    private MediaPlayer mPlayer;
    /**
     * Opaque handle that is only passed back to OFAndroidApp.playerCompleted_onCommonThread when
     * playback completes.
     */
    private long nativePlayer;
    private String filename;
    private Context context;
    private float volume;       // -1.0f if none
    private int seekPos;        // -1 if none

    /**
     * No asset is opened here; the MediaPlayer is built by init() on the first start().
     */
    public Player(Context context, String filename, long nativePlayer)
            throws IOException
    {
        this.context = context;
        this.filename = filename;
        this.nativePlayer = nativePlayer;
        volume = -1.0f;
        seekPos = -1;
    }

    /**
     * Any failure releases the player and leaves mPlayer null, so start() fails silently and the
     * next start() tries again.
     */
    private void init()
    {
        AssetFileDescriptor afd = null;

        try
        {
            AssetManager am = context.getAssets();
            afd = am.openFd( filename );

            mPlayer = new MediaPlayer();
            mPlayer.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
                
                @Override
                public void onCompletion( MediaPlayer mp )
                {
                    OFAndroidApp.playerCompleted_onCommonThread( nativePlayer );
                }
            } );

            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // Volume is set before prepare(), but the seek waits until after it, because seekTo
            // needs a prepared player.
            if( volume >= 0.0f )
            {
                mPlayer.setVolume( volume, volume );
            }
            mPlayer.prepare();
            if( seekPos >= 0 )
            {
                mPlayer.seekTo( seekPos );
            }
        }
        catch( Exception e )
        {
            if( mPlayer != null )
            {
                mPlayer.release();
                mPlayer = null;
            }
            return;
        }
        finally
        {
            // Runs on both success and failure, so the asset descriptor is closed before init()
            // returns.
            if( afd != null )
            {
                try
                {
                    afd.close();
                }
                catch( IOException ex )
                {}
            }
        }

    }

    synchronized public void start()
    {
        try
        {
            if( mPlayer == null )
            {
                init();
            }
            // After pause() the existing player is reused, so this resumes from where it paused
            // without calling init() again.
            mPlayer.start();
        }
        catch( Exception e )
        {
        }
    }

    synchronized public void stop()
    {
        try
        {
            if( mPlayer != null )
            {
                mPlayer.stop();
                // Unlike close(), volume and seekPos survive here, so the next start() rebuilds
                // the player at the last seekTo position (or at 0 if none was set), not where it
                // stopped.
                mPlayer.release();
                mPlayer = null;
            }
        }
        catch( Exception e )
        {
        }
    }

    synchronized public void pause()
    {
        try
        {
            if( mPlayer != null )
            {
                mPlayer.pause();
            }
        }
        catch( Exception e )
        {
        }
    }

    synchronized public void setVolume( float volume )
    {
        try
        {
            this.volume = volume; // record this.  it's applied if we re-init sound.
            if( mPlayer != null )
            {
                mPlayer.setVolume( volume, volume );
            }
        }
        catch( Exception e )
        {
        }
    }

    synchronized public boolean isPlaying()
    {
        try
        {
            return (mPlayer != null ? mPlayer.isPlaying() : false);
        }
        catch( Exception e )
        {
        }
        return false;
    }

    synchronized public int getCurrentPosition()
    {
        try
        {
            // -1 when no player exists, for example before the first start() or after stop().
            return (mPlayer != null ? mPlayer.getCurrentPosition() : -1);
        }
        catch( Exception e )
        {
        }
        return -1;
    }

    synchronized public void seekTo( int pos )
    {
        try
        {
            // Recorded like volume, so a player rebuilt by a later start() begins at this
            // position.
            this.seekPos = pos;
            if( mPlayer != null )
            {
                mPlayer.seekTo( pos );
            }
        }
        catch( Exception e )
        {
        }
    }
    
    synchronized public void close()
    {
        try
        {
            if( mPlayer != null )
            {
                mPlayer.release();
            }
            // Forgets volume and seek position too, so a later start() plays from the beginning
            // with MediaPlayer's default volume.
            mPlayer = null;
            volume = -1.0f;
            seekPos = -1;
        }
        catch( Exception e )
        {
        }
    }
}
