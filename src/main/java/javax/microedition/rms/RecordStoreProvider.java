/*
 * Serves one store's record files through getType, which reads files named from the URI's first
 * path segment and returns them joined into one string. The other provider methods only return
 * null, false or zero. Files are read in turn, first the base name and then the base name with _1,
 * _2 and so on, until one cannot be opened or read.
 */
package javax.microedition.rms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class RecordStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri url, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    // Packs all record files of a store into one ISO-8859-1 string: a count and offset index, then the data.
    @Override
    public String getType(Uri url) {
        // Slashes are replaced with 'S' because openFileInput accepts only a plain file name with
        // no path separators.
        String sfileURI = url.getPathSegments().get(0);
        sfileURI = sfileURI.replace('/', 'S');

        byte[] recordsArrray = new byte[0];
        // recordsSize[k] holds the total byte length of the records before record k. Entry 0 stays
        // zero, so the first record starts right after the index.
        int[] recordsSize = new int[100];
        int nRecords = 0, nTotalSize = 0;
        String sName = "";
        // Any failure to open or read a file ends the loop, so the store is made of the files read
        // so far.
        while ( nRecords < 1000 ) {
            byte[] fileContent;
            try {
                FileInputStream inStream = getContext().openFileInput(sfileURI + sName);
                int recordSize = inStream.available();
                fileContent = new byte[recordSize];
                inStream.read(fileContent);
                nTotalSize += recordSize;
                inStream.close();
            } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    break;
            }
            catch (IOException e) {
                    e.printStackTrace();
                    break;
            }
            catch (Exception e) {
                    e.printStackTrace();
                    break;
            }

            // Each pass copies the bytes gathered so far into a new array sized to the running
            // total, then appends this file's bytes.
            byte[] data = new byte[nTotalSize];
            recordsSize[nRecords+1]=nTotalSize;

            for ( int i=0; i< recordsArrray.length; i++) {
                data[i]=recordsArrray[i];
            }
            for ( int i=recordsArrray.length; i<recordsArrray.length; i++) {
                data[i]=(byte)200;
            }
            for ( int i=0; i<fileContent.length; i++) {
                data[recordsArrray.length+i]=fileContent[i];
            }
            recordsArrray = data;
            nRecords++;
            sName = "_" + nRecords;
        }

        // When even the base file cannot be read, the result is null.
        if ( nRecords == 0 )   {
            return null;
        }

        String sIsoString;
        // The index is a 4-byte little-endian record count, then one 4-byte little-endian start
        // offset per record, counted from the start of the returned string. Records of 3 and 5
        // bytes give nIndexSize 12 and offsets 12 and 15.
        int nIndexSize = 4 + 4*nRecords;
        try {
            byte[] bytes = new byte[nIndexSize];
            bytes[0] = (byte)(nRecords);
            bytes[1] = (byte) ((nRecords >> 8) & 0xFF);
            bytes[2] = (byte)((nRecords >> 16) & 0xFF);
            bytes[3] = (byte)((nRecords >> 24) & 0xFF);

            for ( int i=0; i < nRecords; i++ ) {
                recordsSize[i]+=nIndexSize;
                bytes[4 + (i<<2)] = (byte)(recordsSize[i]);
                bytes[4 + (i<<2)+1] = (byte)((recordsSize[i]>>8) & 0xFF);
                bytes[4 + (i<<2)+2] = (byte)((recordsSize[i]>>16) & 0xFF);
                bytes[4 + (i<<2)+3] = (byte)((recordsSize[i]>>24));
            }

            // ISO-8859-1 maps each byte to exactly one char, so the caller can recover the raw
            // bytes from the string.
            String s1 = new String(bytes, "ISO-8859-1");

            String s2 = new String(recordsArrray, "ISO-8859-1");
            sIsoString = s1 + s2;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            sIsoString = null;
        }

        return sIsoString;
    }

    @Override
    public Uri insert(Uri url, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri url, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri url, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

}
