/*
 * Static, process-wide file logger. Each level method formats a timestamped "[tag] line" entry and
 * passes it to one text file, but only while logActive is true. createAPLoggerFolderPath must run
 * first: until it stores a non-empty folder, getAPLoggerFilePath returns null and entries are
 * dropped. setForceAlive(true) turns setLogActivation(false) into a no-op. Exceptions are
 * swallowed, so logging calls do not throw them to callers.
 */
package com.jalsafen.padvish.modules.logging;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalsafen.padvish.utilities.IOUtilities;

import java.io.File;
import java.sql.Timestamp;
import java.util.Date;

abstract public class APLogger {

    private static boolean logActive;

    /**
     * Null until createAPLoggerFolderPath runs, and every entry is dropped while it is null or
     * empty.
     */
    private static String PADVISH_LOG_FOLDER_PATH;

    // ForceAlive keeps logging active when deactivation is requested
    private static boolean isForceAlive;
	
	/**
     * Add debug type log lines to log file
     */    
    public static final void debug(String tag,String line) {
    	// Output is the same for every level; the level shows only if the tag carries it.
    	try {
			if(logActive)
				logToFile(formatLog(tag,line));
		} catch (Exception e) {
		}
    }
    
    public static final void trace(String tag,String line ) {
    	try {
			if(logActive)
				logToFile(formatLog(tag, line));
		} catch (Exception e) {
		}
    }
    
    public static final void error(String tag,String line) {
    	try {
			if(logActive)
				logToFile(formatLog(tag, line)) ;
		} catch (Exception e) {
		}
    }
    
    /**
     * The stack trace text follows the line after one space. Log.getStackTraceString gives an
     * empty string for a null exception.
     */
    public static final void exception(String tag,String line, Exception e) {
    	try {
			if(logActive)
				logToFile(formatLog(tag, line + " " + Log.getStackTraceString(e))) ;
		} catch (Exception ex) {
		}
    }

    public static final void info(String tag, String line) {
    	try {
			if(logActive)
				logToFile(formatLog(tag, line)) ;
		} catch (Exception e) {
		}
    }

    /**
     * The tagless overloads use fixed tags such as "Log_TRACE" and route through the tagged
     * methods, which check logActive again.
     */
    public static final void trace(String line ) {
    	if(logActive)
    		trace("Log_TRACE",line);
    }
    
    public static final void error(String line) {
    	if(logActive)
    		error("Log_ERROR",line);
    }
    
    public static final void exception(String line, Exception e) {
    	if(logActive)
    		exception("Log_EXCEPTION",line, e);
    }

    public static final void info(String line) {
    	if(logActive)
    		info("Log_INFO",line) ;
    }
        
    /**
     * JDBC timestamp text followed by " [tag] line". If formatting fails, an empty string is still
     * passed on to logToFile.
     */
    private static String formatLog(String tag, String line) {
        String formattedLog = "";
        try {
            formattedLog= new Timestamp(new Date().getTime()) + (" [" + tag + "] " + line);
        } catch (Exception e) {
        }
        return formattedLog;
    }

    /**
     * Change log activation
     * 
     * @param val 
     * 
     */      
    public static synchronized void setLogActivation(boolean val) {
    	// activate if val is true;
    	// if val is false, deactivate only when not in forcealive state
		if (val) {
			logActive = true;
		} else {
			if (!isForceAlive()) {
				logActive = false;
			}
		}
	}
	
	/**
	 * Change forcealive state
	 * 
	 * @param val 
	 * 
	 */      
    public static synchronized void setForceAlive(boolean val) {
		isForceAlive = val;
	}
    
    /**
     * 
     * @return forcealive variable
     */   
    
    public static boolean isForceAlive() {
		return isForceAlive;
	}
    
    /**
     * 
     * @return true if logactive variable is active
     */  
    public static boolean isLogActive() {
		return logActive;
	}
    
    /**
     * Add line to log file
     * 
     * @param log
     *            line to write to file
     */
    private static synchronized void logToFile(String log) {
    	try {
    		String logFilePath=getAPLoggerFilePath();
    		if(logFilePath==null)
    			return;
	        File file = new File(logFilePath);
	        if (!file.exists()) {
	            if(file.createNewFile()) {
	                file.exists();
	            }
	        }
	        IOUtilities.simpleContentWriter(file, new StringBuilder(log),true);
    	}
    	catch (Exception e) {
		}
    }

    
    /**
     * The file name is fixed inside the stored folder; an empty folder counts as unset.
     */
    private static String getAPLoggerFilePath(){
    	String filePath=null;
    	if(!TextUtils.isEmpty(PADVISH_LOG_FOLDER_PATH)){
    		filePath=PADVISH_LOG_FOLDER_PATH+File.separator+"App_vendor_Log.txt";
    	}
    	return filePath;
    }

	/**
	 * Returns false only for a null folder. An empty folder returns true, yet entries are still
	 * dropped.
	 */
	public static boolean createAPLoggerFolderPath(Context context) {
		PADVISH_LOG_FOLDER_PATH = IOUtilities.getJalsafenPublicLogFolder(context);
		return PADVISH_LOG_FOLDER_PATH != null;
	}

}
