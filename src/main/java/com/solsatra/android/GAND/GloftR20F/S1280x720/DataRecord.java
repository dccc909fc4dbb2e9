/*
 * Record with an id, name, version, text fields, a list of string tags and a byte buffer. The
 * buffer grows as chunks are appended, and the record counts the appended bytes and chunks.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.util.Vector;

public final class DataRecord
{

    private Vector attributes;
    private long dataLength;
    private int chunkCount;
    long id;
    String name;
    String version;
    ByteData buffer;
    String label;
    String description;
    byte flags;

    public DataRecord()
    {
        attributes = new Vector();
        dataLength = 0L;
        chunkCount = 0;
        id = 0L;
        name = "anonymous";
        version = "1";
        buffer = new ByteData();
    }

    public DataRecord(DataRecord datarecord)
    {
        attributes = new Vector();
        id = datarecord.id;
        label = datarecord.label;
        // The tag Vector is shared with the source record, while the byte data is copied through
        // the ByteData constructor.
        attributes = datarecord.attributes;
        description = datarecord.description;
        buffer = new ByteData(datarecord.buffer.data);
        dataLength = datarecord.dataLength;
        chunkCount = datarecord.chunkCount;
        name = datarecord.name;
        version = datarecord.version;
        flags = datarecord.flags;
    }

    public final void appendData(ByteData bytedata)
    {
        // When bytes already exist, they are kept and the new chunk follows them. For example, 10
        // existing bytes plus 6 new ones give a 16-byte array with the chunk at offset 10.
        if (buffer.data != null)
        {
            int i = buffer.data.length;
            int j = bytedata.data.length + i;
            byte abyte0[] = new byte[i];
            System.arraycopy(buffer.data, 0, abyte0, 0, i);
            buffer.data = new byte[j];
            System.arraycopy(abyte0, 0, buffer.data, 0, i);
            System.arraycopy(bytedata.data, 0, buffer.data, i, bytedata.data.length);
        } else
        {
            buffer.data = new byte[bytedata.data.length];
            System.arraycopy(bytedata.data, 0, buffer.data, 0, bytedata.data.length);
        }
        dataLength = dataLength + (long)bytedata.data.length;
        chunkCount = chunkCount + 1;
    }

    public final void addTag(String s)
    {
        attributes.addElement(s);
    }

    public final String lastTag()
    {
        // Throws NoSuchElementException when no tag has been added.
        return (String)attributes.lastElement();
    }
}
