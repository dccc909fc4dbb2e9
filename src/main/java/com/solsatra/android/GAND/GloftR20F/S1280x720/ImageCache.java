/*
 * Static fixed-size ring of 50 textures keyed by string, shared by all callers. put writes to the
 * next slot in rotation and deletes the texture it displaces. Lookups call containsKey and then
 * getFound, which returns the texture of the last successful match. A separate shared image,
 * tagged with userId, is kept outside the ring, and clear releases both.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.util.ArrayList;

public final class ImageCache
{

    private static GlTexture images[] = new GlTexture[ImageCache.CACHE_SIZE];
    private static String keys[] = new String[ImageCache.CACHE_SIZE];
    private static final int CACHE_SIZE = 50;
    private static int cacheIndex = 0;
    private static int foundIndex = -1;
    static String userId = "";
    static GlTexture sharedImage = null;

    public ImageCache()
    {
    }

    public static void put(String s, GlTexture gltexture)
    {
        // The index advances before storing, so after slot 49 the next put lands in slot 0, since
        // (49 + 1) % 50 = 0.
        cacheIndex = ++cacheIndex % 50;
        if (images[cacheIndex] != null)
            images[cacheIndex].deleteTextures(false);
        images[cacheIndex] = gltexture;
        keys[cacheIndex] = s;
    }

    public static void removeByPrefix(String s)
    {
        ArrayList arraylist = new ArrayList();
        // The scan stops at the first empty slot. Entries that do not match are shifted, in order,
        // into earlier freed slots so the remaining entries stay contiguous. cacheIndex is then
        // set to the first freed slot that was not refilled.
        for (int i = 0; i < 50 && keys[i] != null; i++)
            if (keys[i].startsWith(s))
            {
                evict(i);
                arraylist.add(Integer.valueOf(i));
            } else
            if (!arraylist.isEmpty())
            {
                // Move the entry into the first freed slot to keep the cache compact
                int j = ((Integer)arraylist.get(0)).intValue();
                keys[j] = keys[i];
                images[j] = images[i];
                images[i] = null;
                keys[i] = null;
                arraylist.remove(0);
            }

        if (!arraylist.isEmpty())
            cacheIndex = ((Integer)arraylist.get(0)).intValue();
    }

    public static boolean containsKey(String s)
    {
        // foundIndex is reset first, so after a miss getFound returns null.
        foundIndex = -1;
        int i = 0;
        boolean flag = false;
        do
        {
            if (i >= 50)
                break;
            if (keys[i] != null && keys[i].compareTo(s) == 0)
            {
                foundIndex = i;
                flag = true;
                break;
            }
            i++;
        } while (true);
        return flag;
    }

    public static void clear()
    {
        for (int i = 0; i < 50; i++)
            evict(i);

        if (sharedImage != null)
            sharedImage.deleteTextures(false);
        userId = "";
        sharedImage = null;
    }

    private static void evict(int i)
    {
        keys[i] = null;
        if (images[i] != null)
            images[i].deleteTextures(false);
        images[i] = null;
    }

    public static GlTexture getFound()
    {
        if (foundIndex >= 0)
            return images[foundIndex];
        else
            return null;
    }

}
