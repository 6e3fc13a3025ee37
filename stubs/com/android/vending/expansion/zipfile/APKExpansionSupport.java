// Replacement for the APK expansion zip library's class of this name, which no registry serves:
// only the member that the plug-in calls, written from its caller.
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport
{
    /**
     * Opens the main expansion file of that version where the store keeps it,
     * {@code <external storage>/Android/obb/<package>/main.<version>.<package>.obb}; null when there
     * is none. The plug-in asks for no patch file, so patchVersion is not read.
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException
    {
        String packageName = ctx.getPackageName();
        File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
        File main = new File(obbDir, "main." + mainVersion + "." + packageName + ".obb");
        return main.isFile() ? new ZipResourceFile(main) : null;
    }
}
