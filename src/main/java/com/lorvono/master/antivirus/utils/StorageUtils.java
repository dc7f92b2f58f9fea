/*
 * Reports storage and memory figures: free and total bytes for the data partition and for the
 * volumes from StorageVolumeFinder, total RAM from /proc/meminfo and free RAM from
 * ActivityManager. formatFileSize gives the readable size strings used across the app.
 * getStorageInfo adds per-volume totals into a CleanResult, split by each volume's internal flag.
 * Volume sums rely on StorageVolumeFinder dropping any volume whose free space matches one already
 * kept.
 */
package com.lorvono.master.antivirus.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.lorvono.master.antivirus.main.result.CleanResult;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.List;

public class StorageUtils
{
	private static boolean isExternalStorageMounted()
	{
		if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
			 return true;
		
		return false;
	}
	
	public static long getAvailableDataSpace()
	{
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// getBlockSize and getAvailableBlocks return int, but they are stored as long before the
		// multiply, so large partitions do not overflow.
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();

		return availableBlocks * blockSize;
	}
	
	public static int getAvailableMemoryPercent(Context ctx)
	{
		double d = getTotalMemoryKb();
		
		long kb = getAvailableMemory(ctx);
		kb = kb / 1024;
		
		// Both figures are in kB: the total is read in kB, and availMem bytes were divided by
		// 1024. With 4,000,000 kB total and 1,000,000 kB free, 100 / 4 gives 25. A total of 0
		// produces Infinity, which the cast turns into Integer.MAX_VALUE; free memory of 0 gives
		// 0.
		double percent = 100D / (d / kb);
		percent = Math.round(percent);
		
		return (int) percent;
	}
	
	/**
	 * Sums every volume StorageVolumeFinder reports; a path that StatFs rejects adds 0.
	 */
	public static long getTotalStorageSpace()
	{
		long space = 0;
		List<StorageVolume> list = StorageVolumeFinder.getStorageVolumes();
		for (StorageVolume sv : list)
		{
			space += getTotalPathSpace(sv.path);
		}
		
		return space;
	}
	
	public static long getAvailableStorageSpace()
	{
		long space = 0;
		List<StorageVolume> list = StorageVolumeFinder.getStorageVolumes();
		for (StorageVolume sv : list)
		{
			space += getAvailablePathSpace(sv.path);
		}
		
		return space;
	}
	
	
	/**
	 * Steps by 1024 and stops at GB, so 1 TB prints as "1024.00 GB". For example, 1,572,864
	 * becomes 1536 KB, then 1.5 MB, printed as "1.50 MB". Negative values lose their sign.
	 * DecimalFormat follows the default locale, so the decimal separator may be a comma.
	 */
	public static String formatFileSize(long value)
	{
		float _bytes = value;
	    String qualifier = "B";

	    if(_bytes < 0) _bytes *= -1;

	    if (_bytes >= 1024)
	    {
	        qualifier = "KB";
	        _bytes /= 1024;
	        if (_bytes >= 1024)
	        {
	            qualifier = "MB";
	            _bytes /= 1024;
	        }
	        if (_bytes >= 1024)
	        {
	            qualifier = "GB";
	            _bytes /= 1024;
	        }
	    }
	    String sReturn;
	    sReturn =  new DecimalFormat("#0.00").format(_bytes);
	    return sReturn + " " + qualifier;
	}
    

    /**
     * Reads only the first line of /proc/meminfo, which is MemTotal. "MemTotal:  3891536 kB"
     * splits on " kB" into "MemTotal:  3891536", then on spaces, and the last piece, 3891536, is
     * parsed. An unreadable file gives 0; text that does not parse throws NumberFormatException.
     */
    public synchronized static int getTotalMemoryKb() {
        int totalMemory;

        try (RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r")) {
            String load = reader.readLine();

            String[] totrm = load.split(" kB");

            String[] trim = totrm[0].split(" ");
            String value = trim[trim.length - 1];

            totalMemory = Integer.parseInt(value);
        } catch (IOException ex) {
            ex.printStackTrace();
            totalMemory = 0;
        }

        return totalMemory;
    }
    
    public static long getAvailableMemory(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        return mi.availMem;
    }

    
	/**
	 * When external storage is not mounted, the CleanResult is returned without this method
	 * touching it. Otherwise each volume's total and free bytes go to the internal or external
	 * fields according to its internal flag. The info string and the sizes worked out before the
	 * loop are only logged.
	 */
	public static CleanResult getStorageInfo()
    {
    	Log.d("%%%","SPACE INFO"); 
    	CleanResult res = new CleanResult();
    	
    	File data = Environment.getDataDirectory(); 
    		
    	String info = "";
    	
    	info += "1.0"; 
    	
        if (isExternalStorageMounted())
        {
        	List<StorageVolume> vols = StorageVolumeFinder.getStorageVolumes();
        	
        	Log.d("%%%","sto count = " + vols.size());
        	
        	StatFs stat;
        	long blockSize;
        	long totalBlocks;
        	
        	// INT STO
        	stat = new StatFs(data.getPath());

        	blockSize = stat.getBlockSize();
        	totalBlocks = stat.getBlockCount();

        	Log.d("%%%","int = " + formatFileSize((totalBlocks * blockSize)));
        	// INT
        	
        	// EXT STO
        	long availableBlocks2;
        	String szSpace = "NO SD";

        	if (isExternalStorageMounted())
        	{
        		if (!isExternalStorageMounted())
        		{
        			availableBlocks2 = 0;

        		}
        		else
        		{
        			stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        			long blockSize2 = stat.getBlockSize();
        			long totalBlocks2 = stat.getBlockCount();
        			// Holds the primary external storage's total size, block count times block
        			// size, despite the variable name.
        			availableBlocks2 = totalBlocks2 * blockSize2;
        		}

        		szSpace = formatFileSize(availableBlocks2);
        	}
        	
        	Log.d("%%%","ext = " + szSpace);
        	// EXT
        	
        	// FINAL DUMPING
             for (StorageVolume volume : vols)
             { 
                 info += "Nr. " + volume.index +
                         ", Name: " +  volume.describe() + 
                         ", Internal=" + volume.internal +
                         ", Path=" + volume.path +
                         ", ReadOnly=" + volume.readOnly +
                         ", Space=" + formatFileSize(getTotalPathSpace(volume.path)) + "\n";
                 
                 
                 // A volume marked internal, such as non-removable primary storage, counts toward
                 // the internal totals; vold entries are always created with internal false.
                 if(volume.internal)
                 {
                	 res.internalTotalBytes += getTotalPathSpace(volume.path);
                	 res.internalFreeBytes += getAvailablePathSpace(volume.path); 
                 }
                 else
                 {
                	 res.externalTotalBytes += getTotalPathSpace(volume.path);
                	 res.externalFreeBytes += getAvailablePathSpace(volume.path);
                 }
             }
             
             res.storageVolumes = vols;

        }
        
        Log.d("%%%","info = " + info);
        
        return res;
    }
    
    private static long getTotalPathSpace(String path) 
    {
    	StatFs stat;
    	
    	long blockSize = 0;
    	long totalBlocks = 0;
    			
    	try
    	{
    		stat = new StatFs(new File(path).getPath());
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
    	}
    	catch(IllegalArgumentException e)
    	{ 
    		
    	} 

        // Returns 0 when StatFs throws IllegalArgumentException for the path, since both factors
        // stay 0.
        return totalBlocks * blockSize;
    }
    
    
    public static long getAvailablePathSpace(String path) 
    {
    	StatFs stat;
    	
    	long blockSize = 0;
    	long availableBlocks = 0;
    			
    	try
    	{
    		stat = new StatFs(new File(path).getPath());
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
    	}
    	catch(IllegalArgumentException e)
    	{ 
    		
    	} 

        // Also 0 when StatFs rejects the path; StorageVolumeFinder uses this value to detect
        // duplicate volumes.
        return availableBlocks * blockSize;
    }
}
