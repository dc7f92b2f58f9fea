/*
 * Saves and loads the scheduler list as a single Java-serialized ArrayList in schedulers.s under
 * the app's data directory. The two boolean checks load that file and scan it. Each save replaces
 * the whole file, and I/O and class-loading errors are printed and swallowed.
 */
package com.lorvono.master.antivirus.utils;

import android.content.Context;

import com.lorvono.master.antivirus.actions.autoactions.actions.scheduler.Scheduler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public final class SchedulerStorage
{
	@SuppressWarnings("unused")


	public static void saveSchedulers(Context context, ArrayList<Scheduler> list)
	{
		String stateString = "";

		for (Scheduler aus : list)
			stateString += "task " + aus.getId() + ", fallback=" + aus.getTag() + "# ";

		// Write the list to the file schedulers.s
		File file = new File(context.getApplicationInfo().dataDir + "/schedulers.s");

		// Opening a FileOutputStream creates or truncates the file, so a save that fails midway
		// leaves a partial file; loadSchedulers cannot read it and returns an empty list.
		try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file))) {
			if (!file.exists())
				file.createNewFile();

			// Scheduler and everything it references must be Serializable; otherwise writeObject
			// throws NotSerializableException, which is caught as an IOException and only printed.
			oos.writeObject(list);
		} catch (FileNotFoundException e) { 
			e.printStackTrace();
		} catch (IOException e) { 
			e.printStackTrace();
		}

	}


	public static ArrayList<Scheduler> loadSchedulers(Context context)
	{
		// Stays empty when the file is absent or cannot be read or deserialized, because it is
		// replaced only after readObject succeeds.
		ArrayList<Scheduler> list = new ArrayList<Scheduler>();

		File file = new File(context.getApplicationInfo().dataDir + "/schedulers.s");

		if (file.exists())
		{
			try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file))) {
				list = (ArrayList<Scheduler>) ois.readObject();

			} catch (FileNotFoundException e) { 
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		return list;
	}
	
	/**
	 * Reads and deserializes the file on every call and returns at the first enabled scheduler.
	 */
	public static boolean hasEnabledScheduler(Context res)
	{
		ArrayList<Scheduler> list = loadSchedulers(res);
		if(list != null)
		{
			for(Scheduler sc : list)
			{
				if(sc.isEnabled())
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * The same scan as hasEnabledScheduler, keyed on isActive instead of isEnabled.
	 */
	public static boolean hasActiveScheduler(Context res)
	{
		ArrayList<Scheduler> list = loadSchedulers(res);
		if(list != null)
		{
			for(Scheduler sc : list)
			{
				if(sc.isActive())
					return true;
			}
		}
		
		return false;
	}
}
