/*
 * Caches downloaded images per tag under a pn_images directory inside NativeUtils2.storageDir().
 * Each tag gets a subdirectory holding image.jpg and etag.txt, and Time_log.txt records when each
 * tag was downloaded. The static entryTimes map is the in-memory copy of that log: loadTimeLog
 * fills it, putTimestamp, removeExpired and trimToLimit change it, and saveTimeLog writes it back.
 * Each path built from a tag is first checked to resolve inside the image directory.
 */
package com.solsatra.android.GAND.GloftR20F.PushNotification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solsatra.android.wrapper.NativeUtils2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ImageCache
{
	private static Integer maxAgeMillis = 604800000;	//a week
	/**
	 * trimToLimit keeps at most maxEntries - 1 entries, leaving room for one more.
	 */
	private static Integer maxEntries = 15;
	/**
	 * Keys are download times in milliseconds and values are tags. After sortEntries the map is a
	 * TreeMap ordered oldest first, and two entries with the same millisecond share one key, the
	 * later tag replacing the earlier.
	 */
	private static Map<Long, String> entryTimes = null;
    
    /**
     * Writes the bitmap as a quality-100 JPEG to the tag's image.jpg, creating the image and tag
     * directories if missing. Returns the tag directory path, or null when the tag leaves the
     * image directory or writing throws.
     */
    public static String saveImage(Context context, Bitmap b, String tag) {
    	
    	//create tag specific subdir if needed
    	String parentDir = getImageDir();
    	
    	File dir = new File(parentDir);
    	if(!dir.exists()){
    		dir.mkdir();
    	}
    	
    	String path = parentDir + "/" + tag;
		// Checked before the tag directory is made, so a tag such as ../x gets no directory.
		if(!isInImageDir(path)){
			return null;
		}
		File newDir = new File(path);
		if(!newDir.exists()){
			newDir.mkdir();
		}
    	
    	String filename = path + "/image.jpg";  	
    	FileOutputStream fos = null;
    	File file = new File(filename);
    	boolean saved = false;
    	
    	try {
    	        fos = new FileOutputStream(file);
    	        b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
    	        saved=true;
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    	        try {
    	        	if(fos != null){
    	        		fos.close();
    	        	}
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    	}
    	
    	if(!saved){ 
    		return null;
    	}
    	else {
    		return path;
    	}
    }
    
    /**
     * Keeps one entry per tag: entries whose tag matches ignoring case are removed before the new
     * time is put. Needs loadTimeLog first, since a null map is not created here.
     */
    public static void putTimestamp(String tag, Long time){
    	if(entryTimes != null && !entryTimes.isEmpty()){
    		//remove any existing entries for this tag
    		Iterator<?> i = entryTimes.entrySet().iterator();
			while(i.hasNext()){
				Map.Entry<?,?> candidate = (Map.Entry<?, ?>)i.next();
				if(tag.equalsIgnoreCase( (String) candidate.getValue())){
					i.remove();
				}
			}		
    	}
    	entryTimes.put(time, tag);
    }
    
    /**
     * Overwrites the tag's etag.txt with the given text in the default charset; nothing is written
     * for a tag outside the image directory, and write errors are ignored.
     */
    public static void saveEtag(Context context, String tag, String etag){
    	//create tag specific subdir if needed
    	String path = getImageDir() + "/" + tag +"/etag.txt";
    	if(!isInImageDir(getImageDir() + "/" + tag)){
    		return;
    	}
    	
    	//create blank file if needed
    	try{
    		File file = new File( path );
    		if( !file.exists() ) {
    			new File(file.getParent()).mkdirs();
    			file.createNewFile();
    		}
    	}
    	catch(Exception e) {}
    	
    	
    	try {
			FileOutputStream fos = new FileOutputStream(path);
			 
			OutputStreamWriter streamWriter = new OutputStreamWriter(fos);
			streamWriter.write(etag);
			streamWriter.flush();			
			streamWriter.close();
			fos.close();
		} catch (Exception e) {
		}
    }
    
    private static String getImageDir(){
    	return NativeUtils2.storageDir() + "/pn_images";
    }
    
    /**
     * Canonical paths resolve .. and symbolic links, and the trailing separator rejects the base
     * itself and siblings such as pn_images2. Example: tag ../x becomes storageDir/x, which lacks
     * the storageDir/pn_images/ prefix, so the result is false. An IOException also gives false.
     */
    private static boolean isInImageDir(String path){
    	try {
    		String base = new File(getImageDir()).getCanonicalPath();
    		String target = new File(path).getCanonicalPath();
    		return target.startsWith(base + File.separator);
    	} catch (IOException e) {
    		return false;
    	}
    }
    
    /**
     * A TreeMap copy makes iteration run in ascending time, which trimToLimit needs for
     * oldest-first removal.
     */
    private static void sortEntries(){
    	entryTimes = new TreeMap<Long,String>(entryTimes);
    }
 
    /**
     * Returns the decoded image.jpg of the tag, or null when the tag leaves the image directory,
     * the file is missing or decoding fails.
     */
    public static Bitmap loadImage(Context context, String tag){
    	Bitmap icon = null;
    	try {
    		if(!isInImageDir(getImageDir() + "/" + tag)){
    			return null;
    		}
    		String path = getImageDir() + "/" + tag + "/" + "image.jpg";
    		File file = new File( path );
			if(   file.exists() ) {
		    	FileInputStream fis = new FileInputStream(file);
		    	icon = BitmapFactory.decodeStream(fis);
		    	return icon;
		    }
		}
		catch(FileNotFoundException e)
		{
		    e.printStackTrace();
		}
		return null;
    }
    
    /**
     * Deletes the files directly inside the tag directory, then the directory itself, and returns
     * the result of that last delete; a path outside the image directory returns false.
     */
    private static boolean deleteImageDir(Context context, String tag){
		String path = getImageDir() + "/" + tag;
		if(!isInImageDir(path)){
			return false;
		}
		File dir = new File(path);
		if (dir.exists()) {
			//delete contents of dir first
			File files[] = dir.listFiles();
			if(files != null){
				for(int i=0; i < files.length; i++) {
					files[i].delete();
				}
			}
			else {
				return true;
			}
		}
		return dir.delete();
    }
    
    /**
     * Reads etag.txt whole as one string. A fixed placeholder is returned when the tag leaves the
     * image directory, no file exists or reading throws, so callers never get null.
     */
    public static String loadEtag(Context context, String tag){
    	String etag = null;
    	try {
    		String path = getImageDir() + "/" + tag + "/etag.txt";
    		etag = "0000000000";
    		if(!isInImageDir(getImageDir() + "/" + tag)){
    			return etag;
    		}
    		File file = new File( path );
        	if(   file.exists() ) {
    	    	byte etagBytes[] = new byte[(int)file.length()];
    	    	FileInputStream fis = new FileInputStream(file);
    	    	fis.read(etagBytes);
    	    	fis.close();
    	    	etag = new String(etagBytes);
        	}
    	}
    	catch(Exception e) {}
		return etag;
    }
    
    /**
     * Rebuilds entryTimes from Time_log.txt, one time,tag line each. A missing file leaves an
     * empty map, which still counts as loaded; a non-numeric time throws NumberFormatException out
     * of this method.
     */
    public static void loadTimeLog(Context context){
    	String path = getImageDir() + "/Time_log.txt";
    	entryTimes = null;
    	entryTimes = new HashMap<Long,String>();
    	try {
	    	File file = new File( path );
	    	if( !file.exists() ) {
	    		return;
	    	} 
	    	else {
		    	BufferedReader input = new BufferedReader(new FileReader(file));
		        String DataLine;
		         
		        while ((DataLine = input.readLine()) != null) {
		        	// The limit of 2 keeps commas inside the tag: 123,foo,bar gives time 123 and
		        	// tag foo,bar. Lines without a comma are skipped.
		        	String[] finalDataLine = DataLine.split(",",2);
		        	if(finalDataLine.length >= 2){
		        		Long time = 0L;
		        		time = Long.parseLong(finalDataLine[0]);
		             	String tag = finalDataLine[1];
		             	entryTimes.put(time, tag);
		        	} 
		        }
	    	}
		}
    	catch (FileNotFoundException e1) {
            e1.printStackTrace();
    	}
    	catch (IOException e) {
    		e.printStackTrace();
    	}
    	sortEntries();
    }
    
    /**
     * Rewrites the log as time,tag lines in ascending time, or deletes the file when the map is
     * empty. A null map, meaning the log was never loaded, leaves the file alone. Errors are
     * ignored.
     */
    public static void saveTimeLog(Context context){
    	if(entryTimes != null){
	    	String path = getImageDir() + "/Time_log.txt";
	    	try {
	    		//Check to see if a file exists
	    		File file = new File( path );
		    	if( !file.exists() ) {
		    		new File(file.getParent()).mkdirs();
		    			file.createNewFile();
		    	}
		    	
		    	if(entryTimes.isEmpty()){
		    		file.delete();
		    	}
		    	else {
		    	//Generate CSV String
		    		sortEntries();
			    	FileWriter fWriter = new FileWriter(file);
		            BufferedWriter writer = new BufferedWriter(fWriter);
		            Iterator<?> timeIterator = entryTimes.keySet().iterator();
		            
		            while(timeIterator.hasNext()){
		            	 Long key = (Long) timeIterator.next();
		                 String msg = key.toString()+","+entryTimes.get(key)+"\n";
		                 writer.write(msg);
		            }
		         
		             //Close writer
		             writer.close();
		    	}
	    	}
	    	catch(Exception e) { 
	    		
	    	}
    	}
    }
    
    /**
     * Removes entries older than maxAgeMillis along with their tag directories; an entry from
     * eight days ago satisfies eTime + 604800000 < now and goes. The file changes only on a later
     * saveTimeLog.
     */
    public static void removeExpired(Context context){
    	if(entryTimes == null || entryTimes.isEmpty()){
    		return;
    	}
    	
    	Iterator<?> i = entryTimes.entrySet().iterator();
    	Long curTime = System.currentTimeMillis();
    	
    	while(i.hasNext()){
    		Map.Entry<?, ?> me = (Map.Entry<?, ?>)i.next();
    		Long eTime = (Long) me.getKey();
    		if(eTime+maxAgeMillis < curTime){
    			//remove expired dir
    			String tag = (String) me.getValue();
    			deleteImageDir(context, tag);
    			i.remove();
    		}
    	}
    }
    
    public static void trimToLimit(Context context){
    	if(entryTimes == null || entryTimes.isEmpty()){
    		return;
    	}
    	sortEntries();
    	// A snapshot of the sorted keys keeps the indexes stable while entries are removed from
    	// the map.
    	List<Long> times = new ArrayList<Long>(entryTimes.keySet());
    	// Example: 20 entries give 20 - 15 + 1 = 6, so the six oldest go and 14 remain; with 10
    	// entries the count is negative and nothing is removed.
    	Integer removeCount = entryTimes.size() - maxEntries + 1;
    	for(int k=0; k < removeCount; k++){
    		deleteImageDir(context,entryTimes.get(times.get(k)));
    		entryTimes.remove(times.get(k));
    	}
    }
}
