/*
 * Logs to logcat and to a daily text file, queuing file lines in a shared buffer that is written
 * out in batches. initialize records the package name and version, which later appear in file
 * names and in header blocks, and starts or separates the day's log file. The i, e, w, d and v
 * methods format a line for each enabled output. When more than 25 lines are buffered they are
 * appended to the file, and getAppLog forces the same flush. dumpAppLog copies the current logcat
 * contents into a file, and zipFile packs a list of files into one archive in the log directory.
 */
package com.jalbebex.framework.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.jalbebex.framework.service.cloudclient.Config;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A log helper that write header of the application -> information about
 * Android SDK, application version.
 */
public class AppLog {
	private static final String TAG = AppLog.class.getSimpleName();
	/**
	 * Public and mutable: callers can switch either output off at runtime, and the logging methods
	 * check both flags on every call.
	 */
	public static boolean LOG_TO_FILE = true;
	public static boolean LOG_TO_LOGCAT = true;
	public static String pkgName = "not_initialize_yet";
	public static int pkgVersionCode = 0;
	public static String pkgVersion = "0";
	
	private static final int LOG_BUFFER_LENGHT = 25; 
	/**
	 * Shared by every logging thread. Appends and flushLog both lock on AppLog.class.
	 */
	private static ArrayList<String> logBuffer = new ArrayList<String>();
	
	/**
	 * One shared formatter for line timestamps. SimpleDateFormat is not thread-safe, so
	 * formatFileMessage locks on it.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss.SSS");
	
	//must call the function to initialize app's log
	public static void initialize(Context ctx){
		// Set before any log file name is built, because getLogFileName embeds the package name
		// and the version fields.
		pkgName = ctx.getPackageName();
		
		//check package version and version code
		try {
			PackageInfo packageInfo = ctx
					.getPackageManager().getPackageInfo(ctx.getPackageName(),
							0);
			pkgVersion = packageInfo.versionName;
			pkgVersionCode = packageInfo.versionCode;
		} catch (Exception e) {
			Log.e("ERROR", "Error when initialize file log with version code and version name");
			e.printStackTrace();
		}
		
		//check whether log file was created or not
		File logFile = getAppLogFile();
		// A new file gets the header block. An existing file, for example from an earlier launch
		// on the same day, only gets a blank line to separate the sessions.
		if(!logFile.exists()){
			try{
				FileWriter fileWriter = new FileWriter(logFile, true);
				fileWriter.write(getDebugInfo("APP LOG"));
				fileWriter.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		else{
			try{
				FileWriter fileWriter = new FileWriter(logFile, true);
				fileWriter.write("\n");
				fileWriter.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds the header block from the package fields, device make and model, SDK level, time,
	 * time zone and the API server URL from Config. It uses its own formatter so the date includes
	 * the zone offset.
	 */
	private static String getDebugInfo(String title) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MMM-dd HH:mm:ss Z");
		String ret = "======================= " + title + " ====================\n";
		ret += "Package: " + pkgName + "\n";
		ret += "Version: " + pkgVersion + "\n";
		ret += "Version code: " + pkgVersionCode+"\n";
		ret += "Phone manufacturer: "+Build.MANUFACTURER+" model: "+Build.MODEL+"\n";
		ret += "Android SDK: "+Build.VERSION.SDK_INT+"\n";
		ret += "Date: " + sdf.format(new Date()) + "\n";
		ret += "Time zone: "+TimeZone.getDefault().getDisplayName()+"\n";
		ret += "Server URL: "+ Config.getApiServerUrl() + "\n";
		ret += "================================================================\n";
		return ret;
	}
	
	public static File dumpAppLog(File logFile){
		try {
			// The -d option makes logcat print its current buffer and exit, so the read loop ends.
			// The -v time option adds a timestamp to each line.
			String command = "logcat -d -v time";
			Process process = Runtime.getRuntime().exec(command);
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));

			String line;
			// read line by line
			BufferedWriter bufferedWriter = null;
			try {
				// Opened without append, so each dump replaces the file's previous contents,
				// starting with a header.
				bufferedWriter = new BufferedWriter(new FileWriter(logFile));
				bufferedWriter.write(getDebugInfo("LOG CAT DUMP"));
				while ((line = bufferedReader.readLine()) != null) {
					bufferedWriter.write(line+"\n");
				}
			} finally {
				try {
					if (bufferedWriter != null) {
						bufferedWriter.close();
					}
				} finally {
					bufferedReader.close();
					process.destroy();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The file is returned even after an IOException, in which case it may be empty or only
		// partly written.
		return logFile;
	}
		
	public static File getLogcatFile(){
		File logFile = new File(getLogDirectory(), getLogFileName("logcat"));
		return logFile;
	}
	
	public static File getAppLogFile(){
		File logFile = new File(getLogDirectory(), getLogFileName("log"));
		return logFile;
	}
	
	public static File getLogDirectory(){
		File logFolder = new File(getAppDirectory(), "Logs");
		if(!logFolder.exists()){
			// mkdir creates only one level, so getAppDirectory runs first to make the parent. Its
			// result is not checked.
			logFolder.mkdir();
		}
		return logFolder;
	}
		
	
	private static File getAppDirectory(){
		File appFolder = new File(Environment.getExternalStorageDirectory(),"SmartNursery");
		if(!appFolder.exists()){
			appFolder.mkdir();
		}
		return appFolder;
	}
	
	private static String getLogFileName(String type){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MMM_dd");
		// With package p, version 1.0, code 3 and type log, the name is p_1.0_3_ followed by the
		// day stamp and _log.txt. A new file therefore starts each calendar day.
		String fileName = pkgName +"_"+pkgVersion+"_"+pkgVersionCode+"_"+sdf.format(new Date())+"_"+type+".txt";
		return fileName;
	}
	
	public static File zipFile(File[] files) throws IOException{
		File zipFile = new File(getLogDirectory(), getLogFileName("app_logs"));
		// A zip made earlier the same day has the same name and is replaced.
		if(zipFile.exists()){
			boolean isDeleted = zipFile.delete();
			Log.i(TAG, "Delete old zip file: "+isDeleted);
		}
		FileOutputStream fos= new FileOutputStream(zipFile);
	    ZipOutputStream zos = new ZipOutputStream(fos);
		boolean done = false;
		try {
		  
		for (int i=0; i<files.length; i++) {
			int count;
	        byte data[] = new byte[1024];
	        // calculate the crc32 value
	        CRC32 crc = new CRC32();
	        // First pass: reads the whole file to compute its CRC32, because the entry's size and
	        // CRC are set before its data is written.
	        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(files[i]));
	        crc.reset();
	        try {
	        while ((count = bis.read(data)) != -1) {
	          crc.update(data, 0, count);
	        }
	        } finally {
	        bis.close();
	        }
	        
		    //prepare for zip
			BufferedInputStream dataInput  = new BufferedInputStream(new FileInputStream(files[i]));
			try {
			ZipEntry ze = new ZipEntry(files[i].getName());
			ze.setMethod(ZipEntry.DEFLATED);
			// For a DEFLATED entry, ZipOutputStream checks the data it receives against the preset
			// size and CRC and throws on a mismatch. A file that changes between the two reads
			// therefore aborts the archive.
			ze.setSize(files[i].length());
			ze.setCrc(crc.getValue());
			zos.putNextEntry(ze);
			while ((count = dataInput.read(data)) != -1) {
				zos.write(data, 0, count);
			}
			} finally {
			dataInput.close();
			}
		}
		done = true;
		} finally {
			try {
				zos.close();
			} finally {
				// done stays false if any step threw, so a partial archive is deleted rather than
				// left behind. Closing zos also closes fos.
				if (!done) {
					zipFile.delete();
				}
			}
		}
		return zipFile;
	}
	
	public static void i(String tag, String message, String... args){
		if(LOG_TO_FILE){
			String msg = formatFileMessage(tag+"\tINFO", message, (Object[])args);
			// Lines are buffered and written in batches. With a limit of 25, the 26th buffered
			// line triggers a flush that appends all 26 and empties the list.
			synchronized (AppLog.class) { logBuffer.add(msg); }
			if(logBuffer.size()>LOG_BUFFER_LENGHT){
				flushLog();
			}
		}
		
		if(LOG_TO_LOGCAT){
			String msg = formatLogcatMessage(message, (Object[])args);
			Log.i(tag, msg);
		}			
	}
	
	public static void e(String tag, String message, String... args){
		if(LOG_TO_FILE){
			String msg = formatFileMessage(tag+"\tERROR", message, (Object[])args);
			synchronized (AppLog.class) { logBuffer.add(msg); }
			if(logBuffer.size()>LOG_BUFFER_LENGHT){
				flushLog();
			}
		}
		
		if(LOG_TO_LOGCAT){
			String msg = formatLogcatMessage(message, (Object[])args);
			Log.e(tag, msg);
		}			
	}
	
	public static void w(String tag, String message, String... args){
		if(LOG_TO_FILE){
			String msg = formatFileMessage(tag+"\tWARN", message, (Object[])args);
			synchronized (AppLog.class) { logBuffer.add(msg); }
			if(logBuffer.size()>LOG_BUFFER_LENGHT){
				flushLog();
			}
		}
		
		if(LOG_TO_LOGCAT){
			String msg = formatLogcatMessage(message, (Object[])args);
			Log.w(tag, msg);
		}			
	}
	
	public static void d(String tag, String message, String... args){
		if(LOG_TO_FILE){
			String msg = formatFileMessage(tag+"\tDEBUG", message, (Object[])args);
			synchronized (AppLog.class) { logBuffer.add(msg); }
			if(logBuffer.size()>LOG_BUFFER_LENGHT){
				flushLog();
			}
		}
		
		if(LOG_TO_LOGCAT){
			String msg = formatLogcatMessage(message, (Object[])args);
			Log.d(tag, msg);
		}			
	}
	
	public static void v(String tag, String message, String... args){
		if(LOG_TO_FILE){
			String msg = formatFileMessage(tag+"\tVERBOSE", message, (Object[])args);
			synchronized (AppLog.class) { logBuffer.add(msg); }
			if(logBuffer.size()>LOG_BUFFER_LENGHT){
				flushLog();
			}
		}
		
		if(LOG_TO_LOGCAT){
			String msg = formatLogcatMessage(message, (Object[])args);
			Log.v(tag, msg);
		}			
	}
	
	/**
	 * Arguments arrive as strings, so a conversion like %d fails. For example, "%d items" with the
	 * argument "x" throws and yields "%d items. Arguments format error" instead of losing the
	 * line.
	 */
	private static String formatLogcatMessage(String message, Object... args){
		String msg = "";
		try{
			msg = String.format(message, (Object[])args);
		}catch(Exception e){
			e.printStackTrace();
			msg = message+". Arguments format error";
		}
		
		return msg;
	}
	
	private static String formatFileMessage(String tag, String message, Object... args){		
		String msg = "";
		try{
			msg = String.format(message, (Object[])args);
		}catch(Exception e){
			e.printStackTrace();
			msg = message+". Arguments format error";
		}
		// A file line is the timestamp, the caller's tag, the level, then the message, separated
		// by tabs.
		msg = tag+"\t\t"+msg;
		
		//append current time
		synchronized (sdf) {
			return sdf.format(new Date())+"\t"+msg;
		}
	}
	
	/**
	 * Static synchronized, so it holds the same AppLog.class lock as the appends. That keeps the
	 * list from changing while it is written and cleared.
	 */
	private static synchronized File flushLog(){
		File logFile = getAppLogFile();
		
		try {
			FileWriter fileWriter = new FileWriter(logFile, true);
			for(String line : logBuffer){
				fileWriter.write(line+"\n");
			}
			// The buffer is cleared only after every line is written. If writing throws, the lines
			// stay buffered and the next flush tries them again.
			logBuffer.clear();
			fileWriter.close();
		} catch (IOException e) {
			Log.e(TAG, "flush log error");
			e.printStackTrace();
		}
		
		return logFile;
	}
	
	/**
	 * Forces pending lines to disk and returns the current day's log file, for example before
	 * zipping it.
	 */
	public static File getAppLog(){
		return flushLog();
	}
}
