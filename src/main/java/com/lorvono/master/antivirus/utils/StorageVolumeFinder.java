/*
 * Builds the list of storage volumes. It reads dev_mount lines from /etc/vold.fstab and makes each
 * one a StorageVolume for its mount path. When primary external storage is mounted, it goes first.
 * Any volume whose free space equals one already kept is dropped. StorageUtils uses the result for
 * its totals and per-volume details.
 */
package com.lorvono.master.antivirus.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class StorageVolumeFinder
{
	public static List<StorageVolume> getStorageVolumes()
	{
        List<StorageVolume> mMounts = new ArrayList<>();
        final String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Non-removable primary storage is reported as internal.
        boolean isPrimaryInternal = !Environment.isExternalStorageRemovable();
        String state = Environment.getExternalStorageState();
        
		List<StorageVolume> finalMounts;
		
	    // if present sd_card
		if( state.equals(Environment.MEDIA_MOUNTED)
			   || state.equals( Environment.MEDIA_MOUNTED_READ_ONLY ) )
	    {   
	        // Find sd_cards
	        HashSet<String> mountPoints;

	        // Read-only state applies only to the primary volume; vold volumes always get readOnly
	        // false.
	        boolean readOnly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);

	        mountPoints = readVoldMountPoints();

	        for (String line : mountPoints)
	        {
	            String mPointFull;
	            // For the sample line in readVoldMountPoints this keeps "/mnt/sdcard 1
	            // /devices/..."; the path is then cut at its first space. A line with no slash
	            // makes indexOf return -1, and substring throws.
	            mPointFull = line.substring(line.indexOf("/"));

	            // Each index is the list size at insertion, 0, 1, 2 and so on, assigned in HashSet
	            // iteration order rather than file order.
	            if (mPointFull != null && mPointFull.indexOf(" ") != -1)
	                mMounts.add(new StorageVolume(mPointFull.substring(0, mPointFull.indexOf(" ")), false, false, mMounts.size()));
	        }

	        // Putting the primary at position 0 with index -1 shifts the vold entries, so
	        // deduplication keeps the primary when a vold entry reports the same free space.
	        mMounts.add(0, new StorageVolume(primary, isPrimaryInternal, readOnly, -1));
	         
	        finalMounts = removeDuplicateVolumes(mMounts);
	    }
	    else
	    {
	        // When primary storage is not mounted, only vold entries are listed and the primary
	        // path is left out.
	        HashSet<String> mountPoints = readVoldMountPoints();

	        for (String line : mountPoints)
	        {
	            String mPointFull;
	            mPointFull = line.substring(line.indexOf("/"));

	            if (mPointFull != null && mPointFull.indexOf(" ") != -1)
	                mMounts.add(new StorageVolume(mPointFull.substring(0, mPointFull.indexOf(" ")), false, false, mMounts.size()));
	        }
	        
	        finalMounts = removeDuplicateVolumes(mMounts);
        }
	    
	    return finalMounts;
	}
	
	/**
	 * Keeps the first volume for each distinct free-space value, boxed as a Float key. Different
	 * volumes with equal free space collapse into one, as do paths StatFs rejects, since they all
	 * give 0. A float holds 24 bits of precision, so large byte counts that differ by less than
	 * the rounding step also match.
	 */
	private static List<StorageVolume> removeDuplicateVolumes(List<StorageVolume> vols) 
	{
		List<StorageVolume> cleanVols = new ArrayList<StorageVolume>();
		HashSet<Object> seenCached = new HashSet<Object>();
		
		float d; 
		
		for(StorageVolume vol : vols)
		{
			d = StorageUtils.getAvailablePathSpace(vol.path);
			if(!seenCached.contains(d))
			{
				seenCached.add(d);
				cleanVols.add(vol);
			}
		}
		
		return cleanVols;
	}
	
 	private static HashSet<String> readVoldMountPoints()
	{
		// The HashSet drops repeated lines and does not keep file order.
		HashSet<String> mountPoints = new HashSet<String>();
		
		BufferedReader br = null;
		try
		{
			br = new BufferedReader( new FileReader( "/etc/vold.fstab" ));
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
			// A missing file yields an empty set, leaving only the primary volume when it is
			// mounted.
			return mountPoints;
		}
	    
        // keep reading after an I/O error until the end of the file is reached
        while (true)
        {
          try
          {
            String line;
            while ((line = br.readLine()) != null)
            {
              /*
                Example line in vold.fstab:
                dev_mount sdcard /mnt/sdcard 1 /devices/platform/s3c-sdhci.0/mmc_host/mmc0
              */
              if (line.indexOf("dev_mount") == 0)
                mountPoints.add(line);
            }
            // Leaves the retry loop only after readLine returns null; lines read before an error
            // stay in the set.
            break;
          }
          catch (FileNotFoundException e)
          {}
          catch (IOException e)
          {}
        }

        try
        {
          // The reader is closed only here; the early return above happens before a reader exists.
          br.close();
        }
        catch (IOException e)
        {}

        return mountPoints;
      }
}
