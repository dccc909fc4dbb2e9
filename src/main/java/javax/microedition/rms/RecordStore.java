package javax.microedition.rms;

import android.content.Context;

import com.solsatra.android.wrapper.NativeUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A named record store kept in the app's files, one file a record, in the layout that
 * RecordStoreProvider reads: the file name is the store name with '/' turned into 'S'; record 1
 * is that file and record n is "name_(n-1)"; the records end at the first missing file. A store
 * without records has no file, so it exists from its first record on.
 */
public class RecordStore {

    private final Context context;
    private final String fileName;
    private int numRecords;

    private RecordStore(Context context, String fileName, int numRecords) {
        this.context = context;
        this.fileName = fileName;
        this.numRecords = numRecords;
    }

    /**
     * Opens the store in the files of the running activity; without createIfNecessary a store
     * that does not exist throws.
     */
    public static RecordStore openRecordStore(String name, boolean createIfNecessary) throws b {
        Context context = NativeUtils2.getActivity();
        String fileName = name.replace('/', 'S');
        int count = 0;
        while (context.getFileStreamPath(recordFile(fileName, count + 1)).exists()) {
            count++;
        }
        if (count == 0 && !createIfNecessary) {
            throw new b("Record store not found: " + name);
        }
        return new RecordStore(context, fileName, count);
    }

    /**
     * Deletes every record file of the store; a store that does not exist throws.
     */
    public static void deleteRecordStore(String name) throws b {
        Context context = NativeUtils2.getActivity();
        String fileName = name.replace('/', 'S');
        int id = 1;
        while (context.deleteFile(recordFile(fileName, id))) {
            id++;
        }
        if (id == 1) {
            throw new b("Record store not found: " + name);
        }
    }

    private static String recordFile(String fileName, int id) {
        return id == 1 ? fileName : fileName + "_" + (id - 1);
    }

    public int getNumRecords() {
        return numRecords;
    }

    public byte[] getRecord(int id) throws b {
        checkId(id);
        File file = context.getFileStreamPath(recordFile(fileName, id));
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                byte[] data = new byte[(int) file.length()];
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        throw new IOException("Record " + id + " of " + fileName + " is shorter than its file");
                    }
                    read += n;
                }
                return data;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new b(e.toString());
        }
    }

    /**
     * Adds the bytes as a new record and returns its id.
     */
    public int addRecord(byte[] data, int offset, int numBytes) throws b {
        write(numRecords + 1, data, offset, numBytes);
        return ++numRecords;
    }

    public void setRecord(int id, byte[] data, int offset, int numBytes) throws b {
        checkId(id);
        write(id, data, offset, numBytes);
    }

    private void checkId(int id) throws b {
        if (id < 1 || id > numRecords) {
            throw new b("Invalid record id " + id + " in " + fileName);
        }
    }

    private void write(int id, byte[] data, int offset, int numBytes) throws b {
        try {
            FileOutputStream out = context.openFileOutput(recordFile(fileName, id), Context.MODE_PRIVATE);
            try {
                out.write(data, offset, numBytes);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new b(e.toString());
        }
    }
}
