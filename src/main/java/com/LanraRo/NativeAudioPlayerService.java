/*
 * Plays one audio asset at a time through two MediaPlayers, the current one chained to a prepared
 * copy with setNextMediaPlayer so that loops follow each other without a gap. The loop count, the
 * repeat flag and the chaining work together: SetNextMediaPlayer decides whether the copy is
 * linked, and the completion listener swaps the copy in as current, builds a new copy and releases
 * the finished player. With a loop count above zero, a one-second Timer, relayed onto the
 * handler's thread, counts elapsed milliseconds. That count gives the time across loops and
 * restarts the whole run once it passes the looped duration. Clients bind to the service, load a
 * file with LoadAudioFile, then start and pause with PlayPause.
 */
package com.LanraRo;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class NativeAudioPlayerService extends Service
{

    /**
     * Local binder: getService hands out this instance, so a client bound in the same process
     * calls the public methods directly.
     */
    private final IBinder m_Binder = new NativeAudioBinder();
    /**
     * Player that is heard now; it is set to null once a run ends without repeat, which makes
     * PlayPause load the file again.
     */
    private MediaPlayer               m_CurrentMediaPlayer;
    /**
     * Prepared copy of the same file that the current player hands over to when linked; it is
     * replaced after every handover.
     */
    private MediaPlayer               m_NextMediaPlayer;
    /**
     * Last duration read while playing, in ms and multiplied by the loop count; it is kept because
     * the player is only queried while playing, and Stop zeroes it.
     */
    private int                       m_LastKnownDuration;
    private String                    m_CurrentURL;
    private float                     m_CurrentVolume;
    /**
     * Loops still to play, the current one included; it counts down in the completion listener and
     * is refilled from m_TotalLoops.
     */
    private int                       m_CurrentLoops;
    /**
     * Loops per run; 0 means no loop counting and no timer.
     */
    private int                       m_TotalLoops;
    private boolean                   m_IsRepeating;
    /**
     * Holds milliseconds, counted by the timer while looping; GetCurrentTime reports it in place
     * of the player position when m_TotalLoops is above zero.
     */
    private int                       m_CurrentSeconds;
    /**
     * In seconds; 0 or less disables the fade.
     */
    private float                     m_FadeInDuration;
    private Timer m_RepeatingTimer;

    /**
     * Bound to the thread that creates the service; the timer ticks and fade steps post here, so
     * player calls run on that thread rather than the Timer thread.
     */
    private final Handler handler = new Handler();
    private boolean m_OnGoingCall = false;

    @Override
    public IBinder onBind( Intent intent )
    {
        return m_Binder;
    }

    public class NativeAudioBinder extends Binder
    {
        NativeAudioPlayerService getService()
        {
            return NativeAudioPlayerService.this;
        }
    }


    //Reset everything but the total loops (which can be changed while playing)
    private void Reset()
    {
        m_CurrentSeconds = 0;
        Stop();

        // Stop cancels the timer, so a looped run gets a fresh one here.
        if( m_TotalLoops > 0 )
        {
            SetupTimer();
        }
    }

    private void SetupTimer()
    {
        // Any earlier timer is cancelled first so that only one counts; two would add 2000 ms per
        // second.
        if( m_RepeatingTimer != null )
        {
            m_RepeatingTimer.cancel();
            m_RepeatingTimer.purge();
            m_RepeatingTimer = null;
        }

        if( m_TotalLoops == 0 )
        {
            return;
        }

        TimerTask check = new TimerTask()
        {
            @Override
            public void run()
            {
                // The Timer thread only posts; the check itself runs on the handler's thread.
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        // Loops may have been set to 0 after this tick was posted.
                        if (m_TotalLoops == 0)
                        {
                            return;
                        }

                        try {
                            if( m_CurrentMediaPlayer != null && m_CurrentMediaPlayer.isPlaying() )
                            {
                                // A tick adds 1000 ms only while playing, so pauses are not
                                // counted.
                                m_CurrentSeconds += 1000;
                                // Example: a 30000 ms file with 3 loops gives 90000; the 91st
                                // playing tick makes 91000 and restarts the run.
                                if( m_CurrentSeconds > GetDuration() )
                                {
                                    // Reset clears the count, refills the loops and, as
                                    // m_TotalLoops is above zero, replaces this timer with a new
                                    // one.
                                    Reset();
                                    // Stop has only paused and rewound this player, so it is reset
                                    // to idle, given its source and prepared again.
                                    m_CurrentMediaPlayer.reset();
                                    AssetFileDescriptor assetFileDescriptor = NativeAudioPlayerUtilities.getAssetFileDescriptor(m_CurrentURL);
                                    m_CurrentMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                                    assetFileDescriptor.close();
                                    m_CurrentMediaPlayer.setOnCompletionListener(onCompletionListener);
                                    m_CurrentMediaPlayer.setOnErrorListener(onErrorListener);
                                    m_CurrentMediaPlayer.prepare();
                                    m_CurrentMediaPlayer.setVolume(m_CurrentVolume, m_CurrentVolume);
                                    CreateNextMediaPlayer();
                                    SetNextMediaPlayer();

                                    // Without repeat, the player stays prepared at the start,
                                    // waiting for PlayPause.
                                    if (m_IsRepeating)
                                    {
                                        m_CurrentMediaPlayer.start();
                                    }
                                }
                            }
                        } catch( Exception e ){
                            e.printStackTrace();
                        }
                    }
                });
            }
        };

        m_RepeatingTimer = new Timer();
        m_RepeatingTimer.schedule(check,1000,1000);
    }

    /**
     * Builds a fresh prepared player on the same file with the current listeners and volume, and
     * releases the one it replaces unless that is now the current player; any failure is only
     * printed.
     */
    private void CreateNextMediaPlayer()
    {
        if( m_NextMediaPlayer != null && m_NextMediaPlayer != m_CurrentMediaPlayer )
        {
            m_NextMediaPlayer.release();
        }
        AssetFileDescriptor assetFileDescriptor = NativeAudioPlayerUtilities.getAssetFileDescriptor(m_CurrentURL);
        m_NextMediaPlayer = new MediaPlayer();
        try {
            m_NextMediaPlayer.setDataSource( assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength() );
            assetFileDescriptor.close();
            m_NextMediaPlayer.setOnCompletionListener( onCompletionListener );
            m_NextMediaPlayer.setOnErrorListener(onErrorListener);
            m_NextMediaPlayer.prepare();
            m_NextMediaPlayer.seekTo( 0 );
            m_NextMediaPlayer.setVolume( m_CurrentVolume, m_CurrentVolume );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new run: volume goes back to 1.0 and loop counts to 0, while the repeat flag and
     * fade duration are kept; the player is prepared but not started.
     */
    public void LoadAudioFile( String url )
    {
        try {
            m_CurrentVolume     = 1.0f;
            m_CurrentLoops      = 0;
            m_TotalLoops        = 0;
            m_LastKnownDuration = 0;
            m_CurrentURL        = url;

            // Reset runs while m_TotalLoops is 0, so it pauses and rewinds any playing player and
            // leaves no timer.
            Reset();

            // The current player is reused across loads and only created when none exists.
            if( m_CurrentMediaPlayer == null )
            {
                m_CurrentMediaPlayer = new MediaPlayer();
            }

            // reset returns the player to the idle state that setDataSource needs, whatever it
            // held before.
            m_CurrentMediaPlayer.reset();
            AssetFileDescriptor assetFileDescriptor = NativeAudioPlayerUtilities.getAssetFileDescriptor(m_CurrentURL);
            if (assetFileDescriptor != null) {
                m_CurrentMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                assetFileDescriptor.close();
                m_CurrentMediaPlayer.setOnCompletionListener(onCompletionListener);
                m_CurrentMediaPlayer.setOnErrorListener(onErrorListener);
                m_CurrentMediaPlayer.prepare();
                m_CurrentMediaPlayer.setVolume(m_CurrentVolume, m_CurrentVolume);
                // The copy is built and linked only after the current player is prepared; with
                // loops at 0 and no repeat, SetNextMediaPlayer leaves it unlinked.
                CreateNextMediaPlayer();
                SetNextMediaPlayer();
            }
            else
            {
                Log.e(NativeAudioPlayer.TAG,"The file " + m_CurrentURL + " has not been found in the streaming assets or .obb file.");
            }

        } catch( Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * With no player, this only loads m_CurrentURL again, which also clears loops and volume; a
     * second call then starts playback.
     */
    public void PlayPause()
    {
        if( m_CurrentMediaPlayer != null )
        {
            try
            {
                if (m_CurrentMediaPlayer.isPlaying())
                {
                    m_CurrentMediaPlayer.pause();
                } else
                {
                    // When a fade is set, FadeIn drops the volume to 0 before start, so playback
                    // begins silent and rises step by step.
                    FadeIn();
                    // Stop cancels the timer, so the counting of looped time starts again here.
                    SetupTimer();
                    m_CurrentMediaPlayer.start();
                }
            }
            catch( Exception e ){
                e.printStackTrace();
            }
        }
        else
        {
            LoadAudioFile(m_CurrentURL);
        }
    }

    /**
     * Restores the remaining loop count and clears the counted time, and cancels the timer; a
     * playing player is paused and rewound, linked for the restored loops, so that PlayPause
     * starts the run again.
     */
    public void Stop()
    {
        // Zeroed so that GetDuration reports 0 until the player is queried while playing again.
        m_LastKnownDuration = 0;
        m_CurrentLoops = m_TotalLoops;
        m_CurrentSeconds = 0;

        // Only a playing player is paused and rewound; a paused one keeps its position.
        if( m_CurrentMediaPlayer != null && m_CurrentMediaPlayer.isPlaying() )
        {
            m_CurrentMediaPlayer.pause();
            m_CurrentMediaPlayer.seekTo( 0 );
            // Relinked because m_CurrentLoops was just refilled and may now call for the next
            // player.
            SetNextMediaPlayer();
        }
        if( m_RepeatingTimer != null )
        {
            m_RepeatingTimer.cancel();
            m_RepeatingTimer.purge();
            m_RepeatingTimer = null;
        }
    }

    public boolean IsPlaying()
    {
        if( m_CurrentMediaPlayer != null )
        {
            return m_CurrentMediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Returns ms: with a loop count, the counted time across all loops; otherwise the position in
     * the single file.
     */
    public int GetCurrentTime()
    {
        int time = 0;
        if( m_CurrentMediaPlayer != null )
        {
            if ( m_TotalLoops > 0 )
            {
                time = m_CurrentSeconds;
            }
            else
            {
                time = m_CurrentMediaPlayer.getCurrentPosition();
            }
        }
        return time;
    }

    /**
     * Example: a 30000 ms file with 4 loops gives 120000; while paused the last value is returned,
     * or 0 after Stop.
     */
    public int GetDuration()
    {
        if( m_CurrentMediaPlayer != null && m_CurrentMediaPlayer.isPlaying() )
        {
            int duration = m_CurrentMediaPlayer.getDuration();
            if ( m_TotalLoops > 0 )
            {
                duration *= m_TotalLoops;
            }

            m_LastKnownDuration = duration;
        }
        return m_LastKnownDuration;
    }

    /**
     * Relinking at once lets the change take effect at the coming completion.
     */
    public void ToggleRepeat()
    {
        m_IsRepeating = !m_IsRepeating;
        SetNextMediaPlayer();
    }

    public boolean IsRepeating()
    {
        return m_IsRepeating;
    }

    /**
     * Sets both counts, so a run in progress counts loops from the new value; counted time is
     * kept, and the timer restarts, or stops at 0.
     */
    public void SetLoops(int loops)
    {
        m_CurrentLoops  = loops;
        m_TotalLoops    = m_CurrentLoops;
        SetNextMediaPlayer();
        SetupTimer();
    }

    /**
     * Counted time is clamped at 0, e.g. 10000 - 15000 gives 0; it moves apart from the player,
     * which seeks only within the current file.
     */
    public void SkipBackward()
    {
        if( m_CurrentMediaPlayer == null )
        {
            return;
        }

        m_CurrentMediaPlayer.seekTo(m_CurrentMediaPlayer.getCurrentPosition() - 15000);
        if( m_TotalLoops > 0 )
        {
            m_CurrentSeconds -= 15000;
            m_CurrentSeconds = Math.max(m_CurrentSeconds,0);
        }
    }

    public void SkipForward()
    {
        if( m_CurrentMediaPlayer == null )
        {
            return;
        }

        m_CurrentMediaPlayer.seekTo(m_CurrentMediaPlayer.getCurrentPosition() + 15000);
        if( m_TotalLoops > 0 )
        {
            m_CurrentSeconds += 15000;
            // The cap is the full looped length, e.g. 30000 ms times 3 loops gives 90000.
            m_CurrentSeconds = Math.min(m_CurrentSeconds, m_CurrentMediaPlayer.getDuration() * m_TotalLoops);
        }
    }

    /**
     * PlaybackParams needs API level 23; the int rate allows only whole speeds such as 1 or 2.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void SetPlaybackRate( int rate )
    {
        if( m_CurrentMediaPlayer != null )
        {
            PlaybackParams param = m_CurrentMediaPlayer.getPlaybackParams();
            param.setSpeed(rate);
            m_CurrentMediaPlayer.setPlaybackParams(param);
        }
    }

    public void SetVolume(float target)
    {
        m_CurrentVolume = target;
        // While either player is missing, the value is only stored for CreateNextMediaPlayer and
        // loading to apply, though LoadAudioFile first sets it back to 1.0.
        if( m_CurrentMediaPlayer != null && m_NextMediaPlayer != null )
        {
            m_CurrentMediaPlayer.setVolume(m_CurrentVolume,m_CurrentVolume);
            m_NextMediaPlayer.setVolume(m_CurrentVolume,m_CurrentVolume);
        }
    }

    public void SetFadeInDuration(float sec)
    {
        m_FadeInDuration = sec;
    }

    /**
     * Raises the volume from 0 to m_CurrentVolume over m_FadeInDuration seconds, in steps of 100 ms
     * posted on the handler; 0 means no fade.
     */
    private void FadeIn()
    {
        if( m_FadeInDuration <= 0 )
        {
            return;
        }

        // Example: 1.5 s gives 15 steps of 100 ms, at volumes of m_CurrentVolume times 1/15, 2/15
        // and so on up to 15/15; 0.04 s rounds to 0 and is raised to 1 step.
        final int steps = Math.max( 1, Math.round( m_FadeInDuration * 10 ) );
        // Only the current player is faded; the linked next player keeps m_CurrentVolume.
        m_CurrentMediaPlayer.setVolume( 0, 0 );
        handler.postDelayed( new Runnable()
        {
            private int m_Step = 1;

            public void run()
            {
                // A run that ends mid-fade stops the steps.
                if( m_CurrentMediaPlayer != null )
                {
                    float volume = m_CurrentVolume * m_Step / steps;
                    m_CurrentMediaPlayer.setVolume( volume, volume );
                    // Post-increment compares the step just applied, so the last run sets the full
                    // volume and posts nothing more.
                    if( m_Step++ < steps )
                    {
                        handler.postDelayed( this, 100 );
                    }
                }
            }
        }, 100 );
    }

    /**
     * m_CurrentLoops counts loops left, the current one included; at 1 the link is cleared so
     * playback ends on completion. Without a player (none loaded, or the run has ended) there is
     * nothing to link.
     */
    private void SetNextMediaPlayer()
    {
        if( m_CurrentMediaPlayer == null )
        {
            return;
        }

        // With repeat on, the last loop still links, so playback flows into the copy and the
        // completion listener starts a new run.
        if( m_CurrentLoops > 1 || m_IsRepeating )
        {
            m_CurrentMediaPlayer.setNextMediaPlayer( m_NextMediaPlayer );
        }
        else
        {
            m_CurrentMediaPlayer.setNextMediaPlayer( null );
        }
    }

    /**
     * By the time mp completes, a linked next player has already started, so the listener only
     * moves the references along and builds the following copy.
     */
    private final MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener()
    {
        @Override
        public void onCompletion( MediaPlayer mp )
        {
            // Example: with 3 loops, completions leave 2 and then 1; at 1 SetNextMediaPlayer
            // unlinks, so the third completion reaches 0 and ends or repeats the run.
            m_CurrentLoops--;

            if( m_CurrentLoops <= 0 )
            {
                if( m_IsRepeating && m_NextMediaPlayer != null )
                {
                    // Reset runs before the swap, while the current player is still mp, which has
                    // completed and so is not paused; it restarts the timer for a looped run.
                    Reset();

                    m_CurrentMediaPlayer = m_NextMediaPlayer;
                    CreateNextMediaPlayer();
                    m_CurrentLoops = m_TotalLoops;
                    SetNextMediaPlayer();
                }
                else
                {
                    // References are cleared so that IsPlaying returns false and PlayPause reloads
                    // the file.
                    Stop();
                    m_NextMediaPlayer.release();
                    m_CurrentMediaPlayer = null;
                    m_NextMediaPlayer   = null;
                }

                // The finished player is released in both branches, as nothing references it any
                // more.
                mp.release();
            }
            else if( m_NextMediaPlayer != null )
            {
                m_CurrentMediaPlayer = m_NextMediaPlayer;
                CreateNextMediaPlayer();
                SetNextMediaPlayer();
                mp.release();
            }
        }
    };
    private final MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener()
    {
        @Override
        public boolean onError( MediaPlayer mp, int what, int extra )
        {
            switch( what )
            {
                case MediaPlayer.MEDIA_ERROR_UNKNOWN :
                    Log.d(NativeAudioPlayer.TAG,"MEDIA ERROR UNKNOWN " + extra);
                    break;

                case MediaPlayer.MEDIA_ERROR_SERVER_DIED :
                    Log.d(NativeAudioPlayer.TAG,"MEDIA ERROR SERVER DIED " + extra);
                    break;

                case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK :
                    Log.d(NativeAudioPlayer.TAG,"MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK " + extra);
                    break;
            }
            // Returning true marks the error as handled, so MediaPlayer does not call the
            // completion listener afterwards; codes other than these three are not logged.
            return true;
        }
    };
}
