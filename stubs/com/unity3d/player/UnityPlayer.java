// Stand-in for Unity's engine class com.unity3d.player.UnityPlayer, which the game brings at run
// time: only the member that the plug-in uses. Left out of the plug-in's jar.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
    // Set by the game's side to the activity that runs it.
    public static Activity currentActivity;
}
