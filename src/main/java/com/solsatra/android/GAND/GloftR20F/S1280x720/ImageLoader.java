/*
 * Loads the image for a player entry, turns it into a texture, and caches the result in
 * ImageCache.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.customtabs.a_2;

import com.solsatra.core.platform.PlayerEntry;

import javax.microedition.lcdui.ai;

public final class ImageLoader extends PlayerEntry
{
    public final GlTexture getCachedImage()
    {
        // Mode -2 keeps one shared texture. It is rebuilt only when none exists or the stored
        // userId differs from this entry's id.
        if (cacheMode == -2)
        {
            if (ImageCache.sharedImage == null || getId() != null && ImageCache.userId != null && ImageCache.userId.compareTo(getId()) != 0)
            {
                ai ai = getImage();
                if (ai == null)
                    return null;
                ImageCache.sharedImage = new GlTexture(ai);
                ImageCache.userId = getId();
            }
            return ImageCache.sharedImage;
        }
        // Other modes cache under the key type:id, so type 1 with id 42 gives 1:42. A failed load
        // returns null and caches nothing.
        String s = (new StringBuilder()).append(type).append(":").append(getId()).toString();
        GlTexture gltexture;
        if (!ImageCache.containsKey(s))
        {
            ai ai1 = getImage();
            if (ai1 != null)
            {
                gltexture = new GlTexture(ai1);
                ImageCache.put(s, gltexture);
                return gltexture;
            } else
            {
                return null;
            }
        } else
        {
            return ImageCache.getFound();
        }
    }

    @Override
    public final ai getImage()
    {
        a_2.setType(type);
        // Type 6 images come from a_2 instead of the superclass: r() when imageType is negative,
        // and c(imageType) otherwise.
        if (type == 6)
        {
            if (imageType < 0)
                return a_2.r();
            else
                return a_2.c(imageType);
        } else
        {
            return super.getImage();
        }
    }

    private int type = 1;
    public int cacheMode = -1;
    private int imageType = -1;
}
