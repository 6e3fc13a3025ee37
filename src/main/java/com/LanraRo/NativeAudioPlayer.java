package com.LanraRo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class NativeAudioPlayer
{
    public static String INTENT = "com.BudgeNativeAudio.INTENT";
    public static String TAG = "com.BudgeNativeAudio.TAG";

    // Service manager
    private static NativeAudioPlayerService m_NativeAudioService;
    private static boolean m_Bound;
    private static ServiceConnection m_Connection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            // The cast holds only when the service hands back its own NativeAudioBinder in this
            // process; any other binder throws here.
            m_NativeAudioService = ((NativeAudioPlayerService.NativeAudioBinder) service).getService();
            m_Bound = true;
            // Wakes Initialize, which waits for the service.
            synchronized( this )
            {
                notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            m_Bound = false;
        }
    };

    // Initialize and destroy the Native Audio module as a bound service
    public static void Initialize() throws InterruptedException
    {
        // Starts the service which runs in the background
        Intent intent = new Intent(UnityPlayer.currentActivity, NativeAudioPlayerService.class);
        // The service is started as well as bound, so it keeps running after Destroy unbinds it,
        // until something stops it.
        UnityPlayer.currentActivity.startService(intent);

        // Bind to the service
        m_Bound = UnityPlayer.currentActivity.bindService(intent, m_Connection, Context.BIND_AUTO_CREATE);
        // This flag tells that binding was accepted, not that the connection has arrived, so it does
        // not mean the service is usable yet.


        // Also instantiate the utility class
        NativeAudioPlayerUtilities.Initialize();

        // onServiceConnected runs on the main thread, while the game calls from Unity's own thread:
        // wait for it here, so that the calls after Initialize find the service.
        synchronized( m_Connection )
        {
            while( m_Bound && m_NativeAudioService == null )
            {
                m_Connection.wait();
            }
        }
    }

    public static void Destroy()
    {
        // Unbinding needs a prior Initialize on the same activity. It leaves the started service
        // running.
        UnityPlayer.currentActivity.unbindService(m_Connection);
        m_Bound = false;
    }

    // Audio Service
    public static void LoadAudioFile(String filePath)
    {
        // Only loading catches errors; they are logged and swallowed. The service is set once
        // Initialize has returned.
        try {
            m_NativeAudioService.LoadAudioFile(filePath);
        }
        catch ( Exception ex) {
            Log.e(TAG, "Loading File Error "+ex);
        }
    }

    public static boolean IsPlaying()
    {
        return m_NativeAudioService.IsPlaying();
    }

    public static void PlayPause()
    {
        m_NativeAudioService.PlayPause();
    }

    public static void Stop()
    {
        m_NativeAudioService.Stop();
    }

    public static int GetCurrentTime()
    {
        return m_NativeAudioService.GetCurrentTime();
    }

    public static int GetDuration()
    {
        return m_NativeAudioService.GetDuration();
    }

    public static void ToggleRepeat()
    {
        m_NativeAudioService.ToggleRepeat();
    }

    public static boolean IsRepeating()
    {
        return m_NativeAudioService.IsRepeating();
    }

    public static void SetLoops(int loops)
    {
        m_NativeAudioService.SetLoops(loops);
    }

    public static void SkipBackward()
    {
        m_NativeAudioService.SkipBackward();
    }

    public static void SkipForward()
    {
        m_NativeAudioService.SkipForward();
    }

    public static void SetPlaybackRate(int rate)
    {
        m_NativeAudioService.SetPlaybackRate(rate);
    }

    public static void SetFadeInDuration(float val)
    {
        m_NativeAudioService.SetFadeInDuration(val);
    }

    public static void SetVolume(float val)
    {
        m_NativeAudioService.SetVolume(val);
    }
}
