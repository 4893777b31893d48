package com.jalsafen.padvish.processes.junkprocess;

public abstract class AndroidProcesses {
    
    private static boolean loggingEnabled;
    
    /**
     * Formats the message when logging is enabled; the result is not written anywhere.
     * @param fmt the message format
     * @param args arguments for the format string
     */
    public static void log(String fmt, Object... args) {
        // Calls without arguments return early, so fmt is not run through String.format.
        if (!loggingEnabled || args.length == 0) {
            return;
        }
        String.format(fmt, args);
    }
}
