/*
 * Keeps usage counters as a map from small integer keys to longs and persists them to stats.s in
 * the data directory, one value per line, where a value's line position is its key. The
 * constructor loads the file and, if it cannot be read, seeds defaults and saves at once. Most
 * getters insert 0 for an absent key before reading. Setters change only memory, and saveStats
 * writes the map.
 */
package com.lorvono.master.antivirus.storage;

import android.content.Context;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.StringCodec;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;

public final class UsageStats {

	private Context context;
	
	/*** UsageStats keys ***
	 * 0: total memory freed in bytes
	 * 1: total apps closed
	 * 2: usage counter
	 * 4: time the schedulers ran, in millis
	 * 5: auto clean-ups run
	 * 6: last update time
	 * 8: junk files deleted in megabytes
	 * 10: like dialog state (2: show it after the next clean-up, 1: shown)
	 * 11: last charge time
	 * 12: highest free memory percentage after a clean-up
	 */
	private HashMap<Integer, Long> statistics;
	
	/**
	 * On first run setLastUpdateTime(100L) is replaced by the current time, because
	 * saveStats(true) sets keys 6 and 11 before writing. Keys 3, 7, 9 and 18 to 21 have no
	 * setters, so they are filled with 0 directly.
	 */
	public UsageStats(Context context) {
		this.context = context;
		statistics = loadStats();
		if(statistics == null) {
			statistics = new HashMap<Integer, Long>();
			setTotalFreedMemory(0L);
			setTotalAppsClosed(0L);
			resetUsageCounter();
			setSchedulerMillis(0L);
			statistics.put(3, 0L);
			setAutoCleanCount(0L);
			setLastUpdateTime(100L);
			statistics.put(7, 0L);
			setJunkDeletedMegabytes(0L);
			statistics.put(9, 0L);
			setLikeDialogState(0L);
			this.setLastChargeTime(0L);
			statistics.put(18, 0L);
			statistics.put(20, 0L);
			statistics.put(19, 0L);
			statistics.put(21, 0L);
			saveStats(true);
		}
	}
	
	
	
	/**
	 * Each line becomes the next key: 0, 1, 2 and so on. Only an IOException, including a missing
	 * file, returns null; a line that is not a number raises NumberFormatException, which passes
	 * out of this method and the constructor.
	 */
	private HashMap<Integer, Long> loadStats() {
		try {
			BufferedReader in = new BufferedReader(new FileReader(context.getApplicationInfo().dataDir + "/stats.s"));
			HashMap<Integer, Long> loaded = new HashMap<Integer, Long>();
			String line;
			while((line = in.readLine()) != null)
				loaded.put(loaded.size(), Long.parseLong(StringCodec.decode(line)));
			in.close();
			return loaded;
		} catch (IOException e) {
			return null;
		}
	}
	
	/**
	 * Synchronized, so concurrent saves on one instance run one at a time; true also stamps keys 6
	 * and 11 with the current time.
	 */
	public final synchronized void saveStats(boolean updateTimestamp) {
		if(statistics == null)
			return;
		if(updateTimestamp){
			setLastUpdateTime(System.currentTimeMillis());
			setLastChargeTime(System.currentTimeMillis());
		}
		String toBeWritten = "";
		// Writes keys from 0 upward and stops at the first absent key, so only that unbroken run
		// is saved, and loadStats numbers it back by position.
		for(int i = 0; statistics.get(i) != null; ++i) {
			toBeWritten += statistics.get(i).toString() + "\n";
		}
		String toBeSaved = StringCodec.encode(toBeWritten);
		
		try {
			File statsFile = new File(context.getApplicationInfo().dataDir + "/stats.s");
			if(!statsFile.exists()) {
				statsFile.getParentFile().mkdirs();
				statsFile.createNewFile();
			}
			BufferedWriter out = new BufferedWriter(new FileWriter(statsFile));
				
			out.write(toBeSaved);
			out.flush();
			out.close();	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public final long getTotalFreedMemory() {
		if(!statistics.containsKey(0)) {
			setTotalFreedMemory(0L);
		}
		return statistics.get(0);
	}

	public final void setTotalFreedMemory(long time) {
		statistics.put(0, time);
	}
	
	public final long getTotalAppsClosed() {
		if(!statistics.containsKey(1)) {
			setTotalAppsClosed(0L);
		}
		return statistics.get(1);
	}

	public final void setTotalAppsClosed(long time) {
		statistics.put(1, time);
	}
	
	public final void setJunkDeletedMegabytes(long time) {
		statistics.put(8, time);
	}
	
	/**
	 * Unlike the other getters, returns 0 without inserting the key.
	 */
	public final long getJunkDeletedMegabytes() {
		if(statistics.containsKey(8))
			return statistics.get(8);
		else
			return 0L;
	}
	
	public final void resetUsageCounter() {
		statistics.put(2, 0L);
	}
	
	/**
	 * Converts millis to hours with one decimal: 5,400,000 ms gives "1.5" followed by a space and
	 * the hours string.
	 */
	public final String getSchedulerHoursText() {
		if(!statistics.containsKey(4)) {
			setSchedulerMillis(0L);
		}
		
		long millisUsed = statistics.get(4);
		DecimalFormat threeDForm = new DecimalFormat("#0.0");
		return threeDForm.format((float)millisUsed / 1000.0f / 60.0f / 60.0f) + " " + context.getString(R.string.hours);
	}
	
	public final long getSchedulerMillis() {
		if(!statistics.containsKey(4)) {
			setSchedulerMillis(0L);
		}
		return statistics.get(4);
	}
	
	public final void setSchedulerMillis(long value) {
		statistics.put(4, value);
	}

	public final long getAutoCleanCount() {
		if(!statistics.containsKey(5)) {
			setAutoCleanCount(0L);
		}
		return statistics.get(5);
	}
	
	public final void setAutoCleanCount(long value) {
		statistics.put(5, value);
	}
	
	public final long getLastUpdateTime() {
		if(!statistics.containsKey(6)) {
			setLastUpdateTime(0L);
		}
		return statistics.get(6);
	}
	private void setLastUpdateTime(long value) {
		statistics.put(6, value);
	}
	
	/**
	 * Returns the live map, so a caller's changes reach the next saveStats.
	 */
	public final HashMap<Integer, Long> getStatsMap() {
		return statistics;
	}
	
	public final void setLikeDialogState(long value) {
		statistics.put(10, value);
	}
	
	public final long getLikeDialogState() {
		if(!statistics.containsKey(10)) {
			setLikeDialogState(0L);
		}
		return statistics.get(10);
	}
	
	public final int getBestFreeMemoryPercent() {
		if(!statistics.containsKey(12)) {
			setBestFreeMemoryPercent(0);
		}
		// Stored as a long and clamped to the int range on read: 3,000,000,000 comes back as
		// Integer.MAX_VALUE.
		return (int) Math.max(Math.min(Integer.MAX_VALUE, statistics.get(12).longValue()), Integer.MIN_VALUE);
	}
	
	public final void setBestFreeMemoryPercent(int value) {
		statistics.put(12, (long)value);
	}
	
	public final long getLastChargeTime() {
		if(!statistics.containsKey(11)) {
			setLastChargeTime(0L);
		}
		return statistics.get(11);
	}

	public final void setLastChargeTime(long value) {
		statistics.put(11, value);
	}
}
