/*
 * Builds a list of process names by scanning /proc. Each entry with an all-digit name is a process
 * id, and its cmdline file gives the name. Entries whose cmdline cannot be read or is empty are
 * left out. If /proc cannot be listed, the list is empty.
 */
package com.lorvono.master.antivirus.z_utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// lists the running processes from /proc (SDK 21 and later)
public final class ProcessManager {

    public static final class Process {

        public final String name;

        Process(String name) {
            this.name = name;
        }
    }

    public static List<Process> getRunningProcesses() {
        List<Process> processes = new ArrayList<Process>();
        File[] files = new File("/proc").listFiles();
        // listFiles returns null when /proc is missing or unreadable.
        if (files == null) {
            return processes;
        }
        for (File file : files) {
            // Non-numeric entries such as self or meminfo are not processes and are skipped.
            if (!file.getName().matches("\\d+")) {
                continue;
            }
            String name = readCmdline(new File(file, "cmdline"));
            if (name != null && name.length() > 0) {
                processes.add(new Process(name));
            }
        }
        return processes;
    }

    private static String readCmdline(File cmdline) {
        // Only the first 512 bytes are read, in one read call, so a longer command line is cut.
        // Arguments in cmdline are separated by NUL bytes, so the text before the first NUL is the
        // program name. The bytes are decoded with the platform charset.
        byte[] buffer = new byte[512];
        try (FileInputStream in = new FileInputStream(cmdline)) {
            int length = in.read(buffer);
            if (length <= 0) {
                return null;
            }
            String text = new String(buffer, 0, length);
            int end = text.indexOf('\0');
            return (end >= 0 ? text.substring(0, end) : text).trim();
        } catch (IOException e) {
            return null;
        }
    }
}
