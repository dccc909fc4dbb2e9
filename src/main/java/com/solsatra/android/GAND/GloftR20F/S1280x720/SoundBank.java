/*
 * Reads resources from named packs, whose files are opened either as bundled resources or from the
 * file system. openPack reads a header from the first file: unsigned shorts for version, resource
 * count, subpack count and subpack start indices. It then reads, from each subpack file, one entry
 * per resource (a name length byte, the name, an int offset and an int size) into a PackIndex. A
 * single sequential stream serves all reads: seekResource moves it to a resource's offset,
 * reopening the file when it must go back, and readBytes or readObject then read from it.
 * setPackIds must be called before any pack is opened.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import com.solsatra.gllib.pack.PackInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class SoundBank
{

    private ArrayList<PackInfo> packInfos;
    private PackIndex currentPack;
    private int resourceCount;
    private String packIds[];
    private int packIndex;
    String packId;
    private String currentPath;
    EndianDataInputStream stream;
    /**
     * Selects how openStream opens a path: 1 through Clock2.openResource, 2 from the file system.
     * Any other value wraps a null stream. Methods that change it set it back to 1.
     */
    private int streamType;
    /**
     * Index of the first resource in each subpack file. It is only replaced when a header lists at
     * least one subpack.
     */
    private short subpackStartIndices[];
    boolean positionDirty;
    /**
     * Created on first use with GameConfig.textureSize bytes, and dropped by setPackIds.
     */
    private byte skipBuffer[];

    /**
     * Entry layout: one byte giving the name length (0 to 255), the name bytes decoded with the
     * platform charset, then the offset and size as ints in the stream's byte order.
     */
    private void readResourceHeader(ResourceEntry2 resourceentry)
        throws IOException
    {
        EndianDataInputStream endiandatainputstream = stream;
        int i = endiandatainputstream.read();
        (new StringBuilder("  Name length: ")).append(i);
        byte abyte0[] = new byte[i];
        endiandatainputstream.read(abyte0, 0, i);
        Clock.trace();
        String s = new String(abyte0);
        resourceentry.name = s;
        (new StringBuilder("  Name: ")).append(s);
        i = endiandatainputstream.readInt();
        (new StringBuilder("  Offset: ")).append(i);
        resourceentry.offset = i;
        i = endiandatainputstream.readInt();
        resourceentry.length = i;
        (new StringBuilder("  Size: ")).append(i);
    }

    /**
     * Reads at most j bytes into the array at offset i in a single call. An exception is logged
     * and returned as -1, the same value read gives at end of stream.
     */
    private static int readSafe(InputStream inputstream, byte abyte0[], int i, int j)
    {
        int k;
        try
        {
            k = inputstream.read(abyte0, i, j);
        }
        catch (Exception exception)
        {
            Clock.logException(exception);
            return -1;
        }
        return k;
    }

    /**
     * currentPath is set even when opening fails, and the wrapper is built around whatever stream
     * was obtained, which may be null.
     */
    private EndianDataInputStream openStream(String s)
    {
        Object obj = null;
        if (streamType == 1)
            obj = Clock2.openResource(s);
        else
        if (streamType == 2)
        {
            try
            {
                File file = new File(s);
                if (!file.exists())
                {
                    Clock.log((new StringBuilder("GLPackManager::GetInputStream: ")).append(s).append(" is missing").toString());
                    return null;
                }
                obj = new FileInputStream(file);
            }
            catch (Exception exception)
            {
                Clock.log(new StringBuilder("Exception while reading file from external file system : ").append(s).toString());
                Clock.logException(exception);
                obj = null;
            }
        }
        currentPath = s;
        EndianDataInputStream endiandatainputstream = new EndianDataInputStream(((InputStream) (obj)));
        endiandatainputstream.byteOrder = 1;
        return endiandatainputstream;
    }

    /**
     * Returns the open stream when the path matches currentPath, so consecutive resources in one
     * file share it. Otherwise the old stream is closed before the new one opens.
     */
    private EndianDataInputStream getStream(String s)
    {
        if (s.equals(currentPath))
            return stream;
        closeStream();
        stream = openStream(s);
        return stream;
    }

    /**
     * Reuses the caller's buffer when it is large enough. Returns null if available() or the read
     * throws. Reads until size bytes are filled, or returns null at end of stream.
     */
    private byte[] readResourceData(int i, byte abyte0[])
    {
        (new StringBuilder("ReadData for resource ")).append(getResourceName(packIndex, i)).append(". Pack: ").append(packId);
        (new StringBuilder("Invalid resource index ")).append(i);
        Clock.trace();
        // The size is the resource length minus the one byte that seekResource already read past.
        int j = seekResource(i);
        (new StringBuilder("Invalid resource size received ")).append(j);
        Clock.trace();
        InputStream inputstream = stream;
        try
        {
            // The count from available() overwrites i and is not used again.
            i = inputstream.available();
        }
        catch (IOException ioexception)
        {
            Clock.logException(ioexception);
            return null;
        }
        if (abyte0 == null || abyte0.length < j)
            abyte0 = new byte[j];
        for (int k = 0; k < j;)
        {
            int l = readSafe(inputstream, abyte0, k, j - k);
            if (l == -1)
                return null;
            k += l;
        }
        Clock.trace();
        return abyte0;
    }

    /**
     * For a DLC pack (flag true), only resourceCount is stored and the current pack index is
     * returned. Otherwise the pack's index is sized for the resource count and given the subpack
     * count.
     */
    private PackIndex readPackHeader(String s, boolean flag)
        throws IOException
    {
        (new StringBuilder("ReadPackHeader. packId: ")).append(s).append(", subPack: , isDlcPack: ").append(flag);
        EndianDataInputStream endiandatainputstream = stream;
        int i = endiandatainputstream.readUnsignedShort();
        (new StringBuilder("Read pack system version: ")).append(i);
        i = endiandatainputstream.readUnsignedShort();
        (new StringBuilder("Resources count: ")).append(i);
        int j = endiandatainputstream.readUnsignedShort();
        (new StringBuilder("Subpacks count: ")).append(i);
        if (j > 0)
        {
            subpackStartIndices = new short[j];
            for (int k = 0; k < j; k++)
            {
                int l = endiandatainputstream.readUnsignedShort();
                (new StringBuilder("Subpack start index: ")).append(l);
                subpackStartIndices[k] = (short)l;
            }

        }
        PackIndex packindex;
        if (flag)
        {
            resourceCount = i;
            packindex = currentPack;
        } else
        {
            packindex = getPackIndex(packIndex);
            packindex.initResources(i);
            packindex.subpackCount = j;
        }
        return packindex;
    }

    /**
     * Loops until j bytes arrive, stopping early at end of stream or on an exception. The result
     * is j in every case, not the number of bytes read.
     */
    private int readFully(byte abyte0[], int i, int j)
    {
        Clock.trace();
        Clock.trace();
        Clock.trace();
        Clock.trace();
        int k = 0;
        int l = j;
        while (l > 0) 
            try
            {
                int i1 = stream.read(abyte0, k, l);
                if (i1 < 0)
                    return j;
                Clock.trace();
                l -= i1;
                k += i1;
            }
            catch (Exception exception)
            {
                Clock.trace();
                return j;
            }
        return j;
    }

    private void skipBytes(int i)
    {
        if (i == 0)
            return;
        (new StringBuilder("Skip ")).append(i).append(" bytes");
        // With textureSize 0 the stream's own skip is used. Otherwise bytes are read and dropped
        // in chunks of textureSize: 10000 bytes with a size of 4096 take reads of 4096, 4096 and
        // 1808.
        if (GameConfig.textureSize == 0)
        {
            while (i > 0) 
                try
                {
                    i -= (int)stream.skip(i);
                }
                catch (Exception exception)
                {
                    Clock.trace();
                    return;
                }
            return;
        }
        if (skipBuffer == null)
            skipBuffer = new byte[GameConfig.textureSize];
        while (i > GameConfig.textureSize) 
        {
            readFully(skipBuffer, 0, GameConfig.textureSize);
            i -= GameConfig.textureSize;
        }
        if (i > 0)
            readFully(skipBuffer, 0, i);
    }

    /**
     * Subpack files after the first are named with a dot and their number, so pack id subpack 2
     * opens id.2.
     */
    private EndianDataInputStream loadPackFile(String s, int i)
    {
        if (i > 0)
        {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append(s);
            stringbuilder.append(".");
            stringbuilder.append(i);
            s = stringbuilder.toString();
        }
        EndianDataInputStream endiandatainputstream = getStream(s);
        (new StringBuilder("Read pack info from ")).append(s);
        try
        {
            int j = packIndex;
            PackIndex packindex;
            // Once a pack's header has given it resources, later files reuse that index. Their
            // entries are therefore read from the start of the new stream, with no header before
            // them.
            if (packInfos != null && packInfos.get(j) != null && ((PackIndex)((ArrayList) packInfos).get(j)).getResourceCount() > 0)
                packindex = (PackIndex)((ArrayList) packInfos).get(packIndex);
            else
            {
                packindex = readPackHeader(s, false);
                ((ArrayList) packInfos).set(packIndex, packindex);
            }
            // Each pack file's entries are read only once
            if (!packindex.hasPackPath(currentPath))
            {
                int k = packindex.getResourceCount();
                // Entries for file i run from its start index up to the next file's start index,
                // or up to the resource count for the last file. Starts {0, 40} with 70 resources
                // give entries 0 to 39 for file 0 and 40 to 69 for file 1.
                if (i + 1 < subpackStartIndices.length)
                    k = subpackStartIndices[i + 1];
                for (int l = subpackStartIndices[i]; l < k; l++)
                {
                    ResourceEntry2 resourceentry = new ResourceEntry2();
                    readResourceHeader(resourceentry);
                    // Type 1 makes seekResource open the entry's path as a bundled resource.
                    resourceentry.type = 1;
                    resourceentry.path = s;
                    packindex.setResource(l, resourceentry);
                }

                packindex.addPackPath(currentPath);
            }
        }
        catch (Throwable throwable) { }
        return endiandatainputstream;
    }

    private void closeStream()
    {
        if (stream != null)
        {
            try
            {
                stream.close();
            }
            catch (Throwable throwable) { }
            stream = null;
        }
    }

    /**
     * Does nothing when the same pack id is already open with a live stream. File 0 is read first
     * because its header sets the subpack count that bounds the loop.
     */
    public final void openPack(String s)
    {
        if (stream == null || s == null || !s.equals(packId))
        {
            streamType = 1;
            (new StringBuilder("Open ")).append(s);
            packId = s;
            packIndex = indexOfPack(s);
            loadPackFile(s, 0);
            int i = getPackIndex(packIndex).subpackCount;
            for (int j = 1; j < i; j++)
                loadPackFile(s, j);

            currentPack = (PackIndex)((ArrayList) packInfos).get(packIndex);
        }
    }

    /**
     * Always passes a null buffer, so each call returns a new array sized to the resource.
     */
    public final byte[] readBytes(int i)
    {
        Clock.trace();
        Clock2.checkIndex(i);
        String s = packId;
        return readResourceData(i, null);
    }

    public final int indexOfPack(String s)
    {
        for (int i = 0; i < packIds.length; i++)
            if (s.equals(packIds[i]))
                return i;

        return -1;
    }

    public final String getResourceName(int i, int j)
    {
        return getPackIndex(i).getResourceFileName(j);
    }

    /**
     * Pack indexes stay loaded, so reopening a pack reuses its entries instead of reading them
     * again.
     */
    public final void close()
    {
        closeStream();
        packId = null;
        currentPath = null;
        Clock.trace();
    }

    /**
     * Resets all stream and index state. Pack indexes for the new id list are rebuilt on first use
     * by getPackIndex.
     */
    public final void setPackIds(String as[])
    {
        packIds = null;
        packIndex = 0;
        packId = null;
        closeStream();
        currentPath = null;
        subpackStartIndices = null;
        positionDirty = false;
        skipBuffer = null;
        packInfos = null;
        packIds = as;
    }

    public final Object readObject(int i)
    {
        Clock.trace();
        currentPack.getResourceCount();
        Clock.trace();
        (new StringBuilder("ReadArray(")).append(i).append(")");
        seekResource(i);
        Clock2.expect(0);
        return Clock2.readValue(stream);
    }

    public final int getResourceSize(int i)
    {
        return currentPack.getResourceLength(i);
    }

    /**
     * Returns the resource size minus one, because one byte is read and dropped after positioning.
     * Returns 0 if anything throws.
     */
    public final int seekResource(int i)
    {
        int j = 0;
        Clock.trace();
        (new StringBuilder("Positioning to resource: ")).append(i);
        try
        {
            String s = currentPack.getResourcePath(i);
            streamType = currentPack.getResourceType(i);
            // streamType is switched to the entry's type only while the stream is being opened,
            // then set back to 1.
            EndianDataInputStream endiandatainputstream = getStream(s);
            streamType = 1;
            int k = endiandatainputstream.bytesRead;
            int l = endiandatainputstream.available();
            int i1 = currentPack.getResource(i).offset;
            int j1 = currentPack.getResourceLength(i);
            (new StringBuilder("Current stream pos: ")).append(k).append(", available: ").append(l).append(", resource offset: ").append(i1).append(", size: ").append(j1);
            EndianDataInputStream endiandatainputstream1 = stream;
            int k1 = endiandatainputstream1.bytesRead;
            if (k1 != i1)
            {
                // The stream cannot seek backwards, so it is reopened and skipped from the start
                if (k1 > i1)
                {
                    closeStream();
                    streamType = currentPack.getResourceType(i);
                    endiandatainputstream1 = openStream(currentPack.getResourcePath(i));
                    stream = endiandatainputstream1;
                    streamType = 1;
                    Clock.trace();
                } else
                {
                    // A forward move skips only the gap: offset 100 with 40 bytes already read
                    // skips 60. After a reopen, the full offset is skipped.
                    i1 -= k1;
                }
                skipBytes(i1);
            }
            positionDirty = false;
            endiandatainputstream1.read();
            j = j1 - 1;
        }
        catch (Throwable throwable) { }
        return j;
    }

    /**
     * Creates one empty PackIndex per pack id on first use, which requires packIds to have been
     * set by setPackIds.
     */
    public final PackIndex getPackIndex(int i)
    {
        if (packInfos == null && packInfos == null)
        {
            packInfos = new ArrayList(packIds.length);
            for (int j = 0; j < packIds.length; j++)
                ((ArrayList) packInfos).add(new PackIndex());

        }
        return (PackIndex)((ArrayList) packInfos).get(i);
    }

    public SoundBank()
    {
    }
}
