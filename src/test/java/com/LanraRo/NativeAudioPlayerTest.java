/*
 * Checks NativeAudioPlayer's static controls under Robolectric, with GameHost standing in for the
 * game. Each test starts a fresh game process in startGame, initializes and loads a file, then
 * drives the controls: play and pause, skips, loops, repeat, volume, rate and fade. GameHost.pass
 * lets time run so that the service's Timer and the players advance together. Results are read
 * back through the plug-in's getters and through the shadows of the MediaPlayers that GameHost
 * records in creation order.
 */
package com.LanraRo;

import static com.LanraRo.GameHost.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class NativeAudioPlayerTest
{
    /**
     * A streaming-assets style URL into base.apk; the plug-in has to map it to the asset
     * music/tone.wav.
     */
    static final String ASSET = "jar:file:///data/app/com.LanraRo/base.apk!/assets/music/tone.wav";
    /**
     * Milliseconds: what GameHost.wavLengthMs derives from tone.wav's header, the data chunk size
     * divided by the byte rate.
     */
    static final int LENGTH = 16000;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void startGame() throws Exception
    {
        GameHost.start();
    }

    // The calls follow Initialize at once, as a game's do.
    private static void load(String path) throws Exception
    {
        // Initialize goes through fromGame so that the main looper can run the service connection
        // while the game thread waits; the later calls run directly on the test thread.
        GameHost.initialize();
        NativeAudioPlayer.LoadAudioFile(path);
    }

    private static void idle()
    {
        // Runs the main looper's due work without moving its clock, so that the effects of a call
        // have settled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsAnAssetByItsStreamingAssetsPath() throws Exception
    {
        load(ASSET);
        NativeAudioPlayer.PlayPause();
        pass(500);
        assertTrue(NativeAudioPlayer.IsPlaying());
        assertEquals(LENGTH, NativeAudioPlayer.GetDuration());

        // Loading again releases the next player prepared for the first load.
        MediaPlayer next = GameHost.players.get(1);
        NativeAudioPlayer.LoadAudioFile(ASSET);
        // END is the shadow's state for a released player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(next).getState());
    }

    @Test
    public void playsAnAssetByItsBareName() throws Exception
    {
        load("music/tone.wav");
        NativeAudioPlayer.PlayPause();
        assertTrue(NativeAudioPlayer.IsPlaying());
    }

    @Test
    public void playsFromTheExpansionFileAndUnbindsOnDestroy() throws Exception
    {
        File obb = temp.newFile("main.obb");
        try (ZipArchiveOutputStream zip = new ZipArchiveOutputStream(obb))
        {
            ZipArchiveEntry entry = new ZipArchiveEntry("assets/music/obb-only.wav");
            // Must be STORED, since ZipResourceFile.getAssetFileDescriptor returns null for
            // compressed entries.
            entry.setMethod(ZipArchiveEntry.STORED);
            zip.putArchiveEntry(entry);
            zip.write(Files.readAllBytes(Paths.get("src/test/assets/music/tone.wav")));
            zip.closeArchiveEntry();
        }
        // Puts the zip at Android/obb/<package>/main.<versionCode>.<package>.obb, the file
        // APKExpansionSupport opens.
        GameHost.installObb(obb);
        // This name exists only in the expansion file, so playing it shows that the plug-in looks
        // there as well.
        load("jar:file:///data/app/com.LanraRo/base.apk!/assets/music/obb-only.wav");
        NativeAudioPlayer.PlayPause();
        assertTrue(NativeAudioPlayer.IsPlaying());
        assertEquals(LENGTH, NativeAudioPlayer.GetDuration());

        NativeAudioPlayer.Destroy();
        // A single unbound connection shows that Destroy released the binding made by Initialize.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void aMissingFileIsLoggedAndNothingPlays() throws Exception
    {
        load("jar:file:///data/app/com.LanraRo/base.apk!/assets/music/missing.wav");
        NativeAudioPlayer.PlayPause();
        assertFalse(NativeAudioPlayer.IsPlaying());
        assertTrue(ShadowLog.getLogsForTag(NativeAudioPlayer.TAG).stream()
                .anyMatch(log -> log.msg.contains("missing.wav has not been found")));
    }

    @Test
    public void playPausePausesResumesAndReloadsAfterTheLastCompletion() throws Exception
    {
        load(ASSET);
        NativeAudioPlayer.PlayPause();
        pass(500);
        NativeAudioPlayer.PlayPause();
        int pausedAt = NativeAudioPlayer.GetCurrentTime();
        pass(500);
        assertFalse(NativeAudioPlayer.IsPlaying());
        // A paused player doesn't advance, so the half second that passed leaves the position
        // where it was.
        assertEquals(pausedAt, NativeAudioPlayer.GetCurrentTime());
        NativeAudioPlayer.PlayPause();
        assertTrue(NativeAudioPlayer.IsPlaying());

        // From about 500 ms, a 15000 ms skip leaves about 500 ms of the 16000, so the one-second
        // pass reaches the completion with no loops left.
        NativeAudioPlayer.SkipForward();
        pass(1000);
        assertFalse(NativeAudioPlayer.IsPlaying());
        NativeAudioPlayer.PlayPause();
        // The first PlayPause after the last completion leaves nothing playing; only the second
        // one starts again.
        assertFalse(NativeAudioPlayer.IsPlaying());
        NativeAudioPlayer.PlayPause();
        assertTrue(NativeAudioPlayer.IsPlaying());
    }

    @Test
    public void stopEndsPlaybackAndClearsTheDurationThenPlayPauseStartsAgain() throws Exception
    {
        load(ASSET);
        NativeAudioPlayer.PlayPause();
        pass(500);
        assertEquals(LENGTH, NativeAudioPlayer.GetDuration());
        NativeAudioPlayer.Stop();
        assertFalse(NativeAudioPlayer.IsPlaying());
        // Stop resets the reported duration to 0.
        assertEquals(0, NativeAudioPlayer.GetDuration());
        NativeAudioPlayer.PlayPause();
        idle();
        assertTrue(NativeAudioPlayer.IsPlaying());
        // A 100 ms tolerance absorbs the time taken to idle after the restart.
        assertEquals(0, NativeAudioPlayer.GetCurrentTime(), 100);
    }

    @Test
    public void currentTimeFollowsPlaybackAndCountsAcrossLoops() throws Exception
    {
        load(ASSET);
        NativeAudioPlayer.PlayPause();
        pass(1500);
        // Because pass keeps real time and looper time in step, the position matches the wall
        // clock to within 100 ms.
        assertEquals(1500, NativeAudioPlayer.GetCurrentTime(), 100);

        NativeAudioPlayer.LoadAudioFile(ASSET);
        NativeAudioPlayer.SetLoops(2);
        NativeAudioPlayer.PlayPause();
        pass(1500);
        // At about 1500 ms, skipping 15000 reaches about 16500, past LENGTH and into the second
        // loop of 32000 in total.
        NativeAudioPlayer.SkipForward();
        pass(1500);
        assertTrue(NativeAudioPlayer.IsPlaying());
        // The position counts across loops instead of restarting at each loop, so after another
        // 1500 ms it is about 18000.
        assertTrue(NativeAudioPlayer.GetCurrentTime() > LENGTH);
    }

    @Test
    public void skipsMoveBy15SecondsAndStayWithinTheLoops() throws Exception
    {
        load(ASSET);
        NativeAudioPlayer.PlayPause();
        NativeAudioPlayer.SkipForward();
        idle();
        // The skip goes from 0 to 15000; the tolerance covers time spent playing.
        assertEquals(15000, NativeAudioPlayer.GetCurrentTime(), 100);
        NativeAudioPlayer.SkipBackward();
        idle();
        assertEquals(0, NativeAudioPlayer.GetCurrentTime(), 100);

        NativeAudioPlayer.LoadAudioFile(ASSET);
        NativeAudioPlayer.SetLoops(2);
        NativeAudioPlayer.PlayPause();
        NativeAudioPlayer.SkipBackward();
        // SkipBackward at 0 stays at exactly 0.
        assertEquals(0, NativeAudioPlayer.GetCurrentTime());
        for (int skip = 0; skip < 3; skip++)
        {
            NativeAudioPlayer.SkipForward();
            idle();
        }
        // Three skips would reach 45000, yet the position stops at exactly the 2 × 16000 = 32000
        // that two loops last.
        assertEquals(2 * LENGTH, NativeAudioPlayer.GetCurrentTime());
    }

    @Test
    public void loopsPlayThreeTimesTheLengthThenStop() throws Exception
    {
        load(ASSET);
        NativeAudioPlayer.SetLoops(3);
        NativeAudioPlayer.PlayPause();
        // With loops set, the duration is loops × LENGTH, here 48000.
        assertEquals(3 * LENGTH, NativeAudioPlayer.GetDuration());
        // Each round adds about 1100 ms of play and a 15000 ms skip, 16100 in all, so three rounds
        // come to about 48300 against 48000; hence the 1000 ms tolerance below.
        for (int loop = 0; loop < 3; loop++)
        {
            pass(1100);
            assertTrue(NativeAudioPlayer.IsPlaying());
            NativeAudioPlayer.SkipForward();
        }
        assertEquals(NativeAudioPlayer.GetDuration(), NativeAudioPlayer.GetCurrentTime(), 1000);
        pass(100);
        // Within the last 100 ms the final completion stops playback.
        assertFalse(NativeAudioPlayer.IsPlaying());

        // With no player left, the controls still take their settings.
        NativeAudioPlayer.SetLoops(2);
        NativeAudioPlayer.ToggleRepeat();
        NativeAudioPlayer.SetVolume(0.5f);
        NativeAudioPlayer.SkipForward();
        NativeAudioPlayer.SkipBackward();
        assertTrue(NativeAudioPlayer.IsRepeating());
    }

    @Test
    public void repeatPlaysOnPastTheEnd() throws Exception
    {
        load(ASSET);
        NativeAudioPlayer.ToggleRepeat();
        NativeAudioPlayer.PlayPause();
        NativeAudioPlayer.SkipForward();
        // The skip puts the position near 15000, so the 1500 ms pass crosses the end.
        pass(1500);
        assertTrue(NativeAudioPlayer.IsRepeating());
        assertTrue(NativeAudioPlayer.IsPlaying());
    }

    @Test
    public void playbackRateSetsThePlayingPlayersSpeed() throws Exception
    {
        load(ASSET);
        NativeAudioPlayer.PlayPause();
        NativeAudioPlayer.SetPlaybackRate(2);
        // The speed is read back through DeviceMediaPlayerShadow's playback params, since
        // Robolectric's own MediaPlayer doesn't keep them.
        assertEquals(2f, GameHost.playing().getPlaybackParams().getSpeed(), 0);
    }

    @Test
    public void volumeSetsThePlayingPlayerAndTheNext() throws Exception
    {
        load(ASSET);
        NativeAudioPlayer.ToggleRepeat();
        NativeAudioPlayer.PlayPause();
        NativeAudioPlayer.SetVolume(0.3f);
        MediaPlayer first = GameHost.playing();
        assertEquals(0.3f, shadowOf(first).getLeftVolume(), 0);
        NativeAudioPlayer.SkipForward();
        pass(1500);
        // Crossing the end with repeat on hands playback to another player, the next player that
        // the shadow starts on completion.
        assertNotSame(first, GameHost.playing());
        // SetVolume must already have reached that next player before it started.
        assertEquals(0.3f, shadowOf(GameHost.playing()).getLeftVolume(), 0);
    }

    @Test
    public void fadeInRisesToTheSetVolume() throws Exception
    {
        load(ASSET);
        NativeAudioPlayer.SetVolume(0.8f);
        NativeAudioPlayer.SetFadeInDuration(2);
        NativeAudioPlayer.PlayPause();
        MediaPlayer player = GameHost.playing();
        pass(1000);
        float halfway = shadowOf(player).getLeftVolume();
        // After 1000 of the 2000 ms fade, the volume is between silence and the set 0.8.
        assertTrue(halfway > 0 && halfway < 0.8f);
        pass(1200);
        // At 2200 ms the fade is over and the volume has settled on the set level.
        assertEquals(0.8f, shadowOf(player).getLeftVolume(), 0.001f);
    }
}
