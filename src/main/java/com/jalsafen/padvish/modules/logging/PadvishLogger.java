/*
 * Static helpers for reporting a caught exception with device details. Exception first checks both
 * external-storage permissions and does nothing unless they are granted. It then describes the top
 * stack frame, appends whatever appCrashLog.txt on external storage holds, and passes the text to
 * CrashReporter.sendToServer. The file is truncated only when that call returns non-null.
 * CrashReporter runs work on a background thread, but the caller blocks on the result.
 */
package com.jalsafen.padvish.modules.logging;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

abstract public class PadvishLogger {

	/**
	 * Fields are joined with "#" in this order: manufacturer, SDK, device, product, model.
	 */
	public static String describeDevice(){
		return getDeviceInfo();
	}
	 
	/**
	 * checkAndRequestPermissions only checks; a non-null list means some permission is missing,
	 * and the report is abandoned.
	 */
	public static void Exception(String text, Exception e,Context context){
		try{
			List<String> ret=PadvishLogger.checkAndRequestPermissions(context);
			if(ret!=null){
				return;
			}
			// Uses the top frame only. An exception with an empty stack trace throws here, and the
			// outer catch drops the report.
			int lineNumber = e.getStackTrace()[0].getLineNumber();
		    String methodName = e.getStackTrace()[0].getMethodName();
		    String className= splitClassName(e.getStackTrace()[0].getClassName());
		    String info;
		    // Example: " ClassName: Foo~ MethodName: bar~ LineNumber: 12~ Error: java.lang.X:
		    // msg~<<<<<text>>>>>"; the last part appears only for non-empty text.
		    if(text!=null&&!text.isEmpty()){
		    	info=" ClassName: "+className+"~ MethodName: "+methodName+"~ LineNumber: "+lineNumber+"~ Error: "+e+"~<<<<<"+text+">>>>>";
		    }else{
		    	info=" ClassName: "+className+"~ MethodName: "+methodName+"~ LineNumber: "+lineNumber+"~ Error: "+e;
		    }	
		    String oldStr=PadvishLogger.getOldErrorStr();
		    if(oldStr!=null)
		    	info+="\n===========================================>\n"+oldStr;
		    if(PadvishLogger.sentToServer(info)!=null)
		    	PadvishLogger.clearErrorFile(); 
		    e.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();			
		}	
	}
	
	/**
	 * Any exception from the reporter becomes null, and the caller then keeps the crash file.
	 */
	public static String sentToServer(String Str){
		try{
			String ret=CrashReporter.sendToServer(Str);
			return ret;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns null both when all permissions are granted and when the check throws, so a failed
	 * check still lets a report proceed.
	 */
	public static List<String> checkAndRequestPermissions(Context context) {
		try{
			int readPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
			int writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

			List<String> listPermissionsNeeded = new ArrayList<>();
			if (readPermission != PackageManager.PERMISSION_GRANTED)
				listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			if (writePermission != PackageManager.PERMISSION_GRANTED)
				listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (!listPermissionsNeeded.isEmpty())
				return listPermissionsNeeded;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Line endings become "\n" and a separator is appended. Returns null when the file is missing
	 * or reading fails.
	 */
	public static String getOldErrorStr(){
		try{
			File root = Environment.getExternalStorageDirectory();
			File file = new File(root, "appCrashLog.txt");
			if(!file.exists()){
				return null;
			}
			StringBuilder text = new StringBuilder();
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
			    text.append(line);
			    text.append('\n');
			}
			text.append("\n"+"===========================================>"+"\n");
			br.close();
			return text.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	public static void clearErrorFile(){
		try{
			// truncate the file by writing empty data
			File root = Environment.getExternalStorageDirectory();
	        File file = new File(root, "appCrashLog.txt");
	        if(!file.exists()){
	        	return;
	        }
	        // Opening with append false already truncates the file to zero length.
	        FileOutputStream osf = new FileOutputStream(file.getAbsolutePath(),false);
	        PrintWriter pw = new PrintWriter(osf);
	        pw.write("");
	        pw.flush();
	        pw.close();
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * split takes a regex, so the dot is quoted to avoid matching any character.
	 * "com.a.Outer$Inner" gives "Outer$Inner".
	 */
	private static String splitClassName(String string){
		String[] item = string.split(Pattern.quote("."));
		return item[item.length-1];
	}

	private static String getDeviceInfo(){
		String output=null;
        try {
        	String Manufacture,Model,SDKVersion,Device,Product;
        	Manufacture=Build.MANUFACTURER;
        	Model = Build.MODEL;
        	SDKVersion=String.valueOf(Build.VERSION.SDK);
        	Device=Build.DEVICE;
        	Product=Build.PRODUCT;
        	output=Manufacture+"#"+SDKVersion+"#"+Device+"#"+Product+"#"+Model;
        }catch (Exception e) {
            e.printStackTrace();
            output="\u0633\u0627\u06cc\u0631";
        }
        return output;
    }
	
	public static abstract class CrashReporter {
	    /**
	     * One worker shared by all calls, so reports are handled one at a time.
	     */
	    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	    /**
	     * Builds a JSON object with deviceInfo, message and urlType and returns null whether or
	     * not that succeeds.
	     */
	    private static String doInBackground(String message) {
	        try {
	            JSONObject jsonData = new JSONObject();
	            jsonData.put("deviceInfo", describeDevice());
	            jsonData.put("message", message);
	            jsonData.put("urlType", "https://203.0.113.1:443/crashReporter");
	            new JSONArray().put(jsonData);

	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return null;
	    }

	    /**
	     * Blocks on the Future until the worker finishes. Interruption or a failure in the task
	     * yields null.
	     */
	    public static String sendToServer(String message) {
	        Future<String> future = executor.submit(() -> doInBackground(message));
	        String result = null;
	        try {
	            result = future.get();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }

	        return result;
	    }
	}




}
