package com.jalsafen.padvish.processes.junkprocess.models;

import java.io.IOException;
import java.util.Locale;

/**
 * /proc/[pid]/statm: memory use of one process, in pages.
 */
public final class Statm extends ProcFile {

    private Statm(String pathname) throws IOException {
        super(pathname);
    }

    public static Statm get(int pid) throws IOException {
        return new Statm(String.format(Locale.ENGLISH, "/proc/%d/statm", pid));
    }

    /**
     * The second field (resident pages) in bytes, at 4 KiB a page.
     */
    public long getResidentSetSize() {
        return Long.parseLong(content.trim().split("\\s+")[1]) * 4096L;
    }
}
