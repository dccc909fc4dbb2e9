/*
 * Index of one resource pack. It holds a fixed-size list of resource entries filled by position,
 * and the list of pack file paths whose entries have already been read. initResources must run
 * first: it fills the entry list with nulls and creates the path list.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import com.solsatra.gllib.pack.PackInfo;
import com.solsatra.gllib.pack.ResourceInfo;

import java.util.ArrayList;

final class PackIndex extends PackInfo
{

    ArrayList<ResourceInfo> resources;
    int subpackCount;
    private ArrayList<String> packPaths;

    public final void setResource(int i, ResourceEntry2 resourceentry2)
    {
        ((ArrayList) resources).set(i, resourceentry2);
    }

    public final void addPackPath(String s)
    {
        packPaths.add(s);
    }

    public final boolean hasPackPath(String s)
    {
        return packPaths != null && packPaths.indexOf(s) != -1;
    }

    public final void initResources(int i)
    {
        resources = new ArrayList(i);
        for (int j = 0; j < i; j++)
            resources.add(null);

        packPaths = new ArrayList();
    }

    ResourceEntry2 getResource(int i)
    {
        // Entries are cast to ResourceEntry2, and an unset slot is null, so the getters below
        // throw for a slot that was never set.
        return (ResourceEntry2)((ArrayList) resources).get(i);
    }

    public final String getResourcePath(int i)
    {
        return getResource(i).path;
    }

    public final int getResourceType(int i)
    {
        return getResource(i).type;
    }

    public final int getResourceLength(int i)
    {
        return getResource(i).length;
    }

    public final String getResourceFileName(int i)
    {
        return getResource(i).name;
    }

    /**
     * Returns 0 before initResources. SoundBank relies on this to decide whether the pack header
     * still has to be read.
     */
    public final int getResourceCount()
    {
        int i;
        if (resources == null)
            i = 0;
        else
            i = resources.size();
        return i;
    }

    public PackIndex()
    {
    }
}
