/*
 * Location of one resource: its name, the byte offset and length inside the file at path, and the
 * stream type used to open that file. toString gives path:name.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import com.solsatra.gllib.pack.ResourceInfo;

final class ResourceEntry2 extends ResourceInfo
{

    String name;
    int offset;
    int length;
    int type;
    String path;

    public ResourceEntry2()
    {
    }

    public final String toString()
    {
        return (new StringBuilder()).append(path).append(":").append(name).toString();
    }
}
