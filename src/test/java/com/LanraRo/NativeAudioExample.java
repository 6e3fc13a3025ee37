// Does the game's part, so that the plug-in can be tried by hand: calls NativeAudioPlayer's static
// methods by name in the order given, from a thread of its own as a game's CallStatic does, and
// prints each with its result.
//   mvn -q test -Dtest=NativeAudioExample -Dcalls='Initialize LoadAudioFile=<path> PlayPause wait=3000 GetCurrentTime'
// Name=argument passes a String, int or float, as the method takes; wait=ms lets time pass.
// -Dobb=<file> puts that file where the store keeps the game's main expansion file.
// Not run among the tests.
package com.LanraRo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class NativeAudioExample
{
    @Test
    public void run() throws Exception
    {
        ShadowLog.stream = System.out;
        GameHost.start();
        String obb = System.getProperty("obb");
        if (obb != null)
        {
            GameHost.installObb(new File(obb));
        }
        for (String call : System.getProperty("calls", "").trim().split("\\s+"))
        {
            String[] parts = call.split("=", 2);
            if (parts[0].equals("wait"))
            {
                GameHost.pass(Long.parseLong(parts[1]));
                System.out.println(call);
                continue;
            }
            Method method = find(parts[0], parts.length - 1);
            try
            {
                Object result = GameHost.fromGame(() -> parts.length == 1 ? method.invoke(null)
                        : method.invoke(null, argument(method.getParameterTypes()[0], parts[1])));
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println(call + (method.getReturnType() == void.class ? "" : " -> " + result));
            }
            catch (InvocationTargetException e)
            {
                System.out.println(call + " threw " + e.getCause());
            }
        }
    }

    private static Method find(String name, int parameters)
    {
        for (Method method : NativeAudioPlayer.class.getMethods())
        {
            if (method.getName().equals(name) && method.getParameterCount() == parameters)
            {
                return method;
            }
        }
        throw new IllegalArgumentException("NativeAudioPlayer has no " + name + " taking " + parameters);
    }

    private static Object argument(Class<?> type, String value)
    {
        if (type == int.class)
        {
            return Integer.parseInt(value);
        }
        return type == float.class ? (Object) Float.parseFloat(value) : value;
    }
}
