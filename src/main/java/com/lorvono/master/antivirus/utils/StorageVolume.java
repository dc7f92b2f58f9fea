/*
 * Immutable record of one storage volume: its path, flags and index, plus a readable label built
 * by describe.
 */
package com.lorvono.master.antivirus.utils;

public final class StorageVolume {
	public final String path;
	public final boolean readOnly;
	public final boolean internal;
	public final int index;

	StorageVolume(String path, boolean internal, boolean readOnly, int index){
		this.path = path;
		this.readOnly = readOnly;
		this.internal = internal;
		this.index = index;
	}


	public final String describe() {
		final StringBuilder buff = new StringBuilder();
		if(internal){
			buff.append("Internal SD card");
		}else if(index > 1){
			buff.append("SD card " + index);
		}else{
			buff.append("SD card");
		}

		if(readOnly){
			buff.append(" (Read only)");
		}
		return buff.toString();
	}

}
