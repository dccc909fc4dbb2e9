package com.solsatra.android.wrapper;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the installed package file (the APK) of the game.
 */
public final class ApkReader
{
	private static ApkReader instance;

	public static ApkReader getInstance()
	{
		if (instance == null)
			instance = new ApkReader();
		return instance;
	}

	/** The summed size of the package's entries whose names end with the suffix; 0 when the package can't be read. */
	public long getClassesSize(final String suffix)
	{
		long size = 0;
		try
		{
			final ZipFile apk = new ZipFile(NativeUtils2.getContext().getApplicationInfo().sourceDir);
			try
			{
				for (final Enumeration<? extends ZipEntry> e = apk.entries(); e.hasMoreElements();)
				{
					final ZipEntry entry = e.nextElement();
					if (entry.getName().endsWith(suffix))
						size += entry.getSize();
				}
			}
			finally
			{
				apk.close();
			}
		}
		catch (Exception e)
		{
			return 0;
		}
		return size;
	}
}
