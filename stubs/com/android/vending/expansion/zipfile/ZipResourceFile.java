// Replacement for the APK expansion zip library's class of this name, which no registry serves:
// only the member that the plug-in calls, with commons-compress reading the zip.
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.File;
import java.io.IOException;

public class ZipResourceFile
{
    private final File m_File;
    private final ZipFile m_Zip;

    ZipResourceFile(File file) throws IOException
    {
        m_File = file;
        m_Zip = ZipFile.builder().setFile(file).get();
    }

    /**
     * Points at the bytes of a stored (uncompressed) entry inside the file; null when there is no
     * such entry, or when it is compressed and so can't be played in place.
     */
    public AssetFileDescriptor getAssetFileDescriptor(String assetPath) throws IOException
    {
        ZipArchiveEntry entry = m_Zip.getEntry(assetPath);
        if (entry == null || entry.getMethod() != ZipArchiveEntry.STORED)
        {
            return null;
        }
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(m_File, ParcelFileDescriptor.MODE_READ_ONLY);
        return new AssetFileDescriptor(fd, entry.getDataOffset(), entry.getSize());
    }
}
