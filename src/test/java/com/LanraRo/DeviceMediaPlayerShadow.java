// Stands in for a device's MediaPlayer where Robolectric's does nothing: setNextMediaPlayer, whose
// player starts as the current one completes (before the completion listener runs), and the
// playback params that carry the speed (1 at first). Registered in robolectric.properties.
package com.LanraRo;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

@Implements(MediaPlayer.class)
public class DeviceMediaPlayerShadow extends ShadowMediaPlayer
{
    private MediaPlayer m_Next;
    private PlaybackParams m_Params = new PlaybackParams().setSpeed(1);

    @Implementation
    protected void setNextMediaPlayer(MediaPlayer next)
    {
        m_Next = next;
    }

    @Implementation
    protected PlaybackParams getPlaybackParams()
    {
        return m_Params;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params)
    {
        m_Params = params;
    }

    @Override
    public void invokeCompletionListener()
    {
        if (m_Next != null)
        {
            m_Next.start();
        }
        super.invokeCompletionListener();
    }
}
