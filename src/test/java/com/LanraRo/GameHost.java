// Does the game's and Android's part around NativeAudioPlayer under Robolectric, for the tests and
// the example: the activity in UnityPlayer.currentActivity, the service's own binder handed back on
// bind, each file's length read from its WAV header for Robolectric's MediaPlayer, the store's
// expansion file, calls from a game thread, and time passing for the service's Timer and the players
// together.
package com.LanraRo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class GameHost
{
    // Every MediaPlayer made since start, in order.
    public static final List<MediaPlayer> players = new ArrayList<>();

    public static void start() throws Exception
    {
        // Each test is a game process of its own, where the plug-in has no service yet.
        Field connected = NativeAudioPlayer.class.getDeclaredField("m_NativeAudioService");
        connected.setAccessible(true);
        connected.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        NativeAudioPlayerService service = Robolectric.setupService(NativeAudioPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, NativeAudioPlayerService.class), service.onBind(null));
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            String key = fd + "@" + offset;
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(key),
                    new ShadowMediaPlayer.MediaInfo(wavLengthMs(fd, offset), 0));
            return key;
        });
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // As on a device, a call in the wrong state sends the player to its error state.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
    }

    // Copies the file to where the store keeps the game's main expansion file.
    public static void installObb(File obb) throws Exception
    {
        Activity activity = UnityPlayer.currentActivity;
        String name = activity.getPackageName();
        int version = activity.getPackageManager().getPackageInfo(name, 0).versionCode;
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + name);
        dir.mkdirs();
        Files.copy(obb.toPath(), new File(dir, "main." + version + "." + name + ".obb").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    // Makes a call as Unity's scripts do, from a thread of their own, and runs the main thread's work
    // (such as the service's connection) whenever that thread waits for it.
    public static <T> T fromGame(Callable<T> call) throws Exception
    {
        FutureTask<T> task = new FutureTask<>(call);
        Thread game = new Thread(task);
        game.start();
        while (game.isAlive())
        {
            if (game.getState() == Thread.State.WAITING)
            {
                shadowOf(Looper.getMainLooper()).idle();
            }
            game.join(10);
        }
        try
        {
            return task.get();
        }
        catch (ExecutionException e)
        {
            throw (Exception) e.getCause();
        }
    }

    public static void initialize() throws Exception
    {
        fromGame(() -> {
            NativeAudioPlayer.Initialize();
            return null;
        });
    }

    // Lets real time and Robolectric's time pass together, in small steps.
    public static void pass(long ms) throws InterruptedException
    {
        long start = System.nanoTime();
        long passed = 0;
        while (passed < ms)
        {
            Thread.sleep(10);
            long now = (System.nanoTime() - start) / 1_000_000;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - passed));
            passed = now;
        }
    }

    public static MediaPlayer playing()
    {
        return players.stream().filter(player -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED)
                .findFirst().orElse(null);
    }

    // The data chunk's size divided by the byte rate of the fmt chunk.
    private static int wavLengthMs(FileDescriptor fd, long offset)
    {
        try
        {
            FileChannel file = new FileInputStream(fd).getChannel();
            ByteBuffer chunk = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            long position = offset + 12;
            int byteRate = 0;
            while (file.read(chunk.clear(), position) >= 8)
            {
                String id = new String(chunk.array(), 0, 4, StandardCharsets.US_ASCII);
                long size = chunk.getInt(4) & 0xffffffffL;
                if (id.equals("fmt "))
                {
                    file.read(chunk.clear(), position + 8);
                    byteRate = chunk.getInt(8);
                }
                else if (id.equals("data"))
                {
                    return (int) (size * 1000 / byteRate);
                }
                position += 8 + size + (size & 1);
            }
            throw new IOException("no WAV data chunk");
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
