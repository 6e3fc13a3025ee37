/*
 * Resolves audio paths to AssetFileDescriptors for the player service, reading from the APK
 * expansion zip when Initialize has opened one and from the APK's own assets otherwise. Initialize
 * has to run before lookups for the zip to be used, and both lookups need
 * UnityPlayer.currentActivity to be set.
 */
package com.LanraRo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;

public class NativeAudioPlayerUtilities {

    private static final String ASSETS_DIR = "/assets/";
    private static final int ASSETS_DIR_LEN = ASSETS_DIR.length();
    /**
     * Stays null when no expansion zip is opened, which sends lookups to the APK assets.
     */
    private static ZipResourceFile m_ExpansionFile = null;

    public static void Initialize() {
        try {
            int versionCode = getVersionCode();
            m_ExpansionFile = APKExpansionSupport.getAPKExpansionZipFile(UnityPlayer.currentActivity, versionCode, -1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, after printing the error, when the asset cannot be opened; LoadAudioFile
     * checks for that.
     */
    public static AssetFileDescriptor getAssetFileDescriptor(String filename) {
        // Keeps the part after "/assets/", e.g. ".../assets/music/a.ogg" gives "music/a.ogg";
        // a path without it is taken whole.
        int assetDirIndex = filename.indexOf(ASSETS_DIR);
        String res = assetDirIndex < 0 ? filename : filename.substring(assetDirIndex + ASSETS_DIR_LEN);
        try {
            if (m_ExpansionFile != null) {
                // Inside the zip, the file is looked up under assets/ followed by the relative
                // path.
                return m_ExpansionFile.getAssetFileDescriptor("assets" + File.separator + res);
            }
            // openFd only works for assets stored uncompressed in the APK.
            return UnityPlayer.currentActivity.getAssets().openFd(res);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns -1 when the app's own package info cannot be read.
     */
    private static int getVersionCode() {
        int versionCode = -1;
        try {
            PackageInfo packageInfo = UnityPlayer.currentActivity.getPackageManager()
                    .getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
