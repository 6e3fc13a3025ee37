package com.LanraRo;

import static com.LanraRo.GameHost.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAudioPlayerTest
{
    static final String ASSET = "jar:file:///data/app/com.LanraRo/base.apk!/assets/music/tone.wav";
    static final int LENGTH = 16000;

    @Before
    public void initialize()
    {
        GameHost.start();
        NativeAudioPlayer.Initialize();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsAnAssetByItsStreamingAssetsPath() throws Exception
    {
        NativeAudioPlayer.LoadAudioFile(ASSET);
        NativeAudioPlayer.PlayPause();
        pass(500);
        assertTrue(NativeAudioPlayer.IsPlaying());
        assertEquals(LENGTH, NativeAudioPlayer.GetDuration());
    }
}
