/*
 * Wraps one camera-discovery Runnable, chosen by a method string (BONJOUR or IPSERVER), and runs
 * it on a thread of its own. Each public call branches on scan_method and casts scan_task to
 * ScanForCameras or ScanForCamerasByBonjour before delegating to it. Settings and results
 * therefore always go to the same task object that was built at construction. scan_thrd stays null
 * until a start method runs, so thread state can only be read after a start.
 */
package com.veltavo;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

class CameraScan {
	private Context mContext;
	private Handler mHandler;
	private IScanner scanner;
	private Runnable scan_task = null;
	private Thread scan_thrd = null;
	private String scan_method;
	
	public static final int SUCCESS = 1;
	public static final int REASON_AUTHORIZED_PWD_NEEDED = 2;
    public static final int REASON_NULL_CAM_PROFILE = 3;
    public static final int REASON_NULL_CONTENT_TYPE = 4;
	
	public static final String BONJOUR = "bonjour";
	public static final String IPSERVER = "ipserver";
	
	/**
	 * The constructors that take no method default to IPSERVER, and those that take no Handler
	 * pass null on to the task.
	 */
	public CameraScan(Context ctx, IScanner scnr) {
		mContext = ctx;		
		mHandler = null;
		scanner = scnr;		
		scan_method = IPSERVER;
		create_scan_task();
	}	
	
	public CameraScan(Context ctx, IScanner scnr, String method) {
		mContext = ctx;		
		mHandler = null;
		scanner = scnr;		
		scan_method = method;
		create_scan_task();
	}
	
	public CameraScan(Context ctx, Handler hdlr, IScanner scnr) {
		mContext = ctx;
		mHandler = hdlr;
		scanner = scnr;		
		scan_method = IPSERVER;
		create_scan_task();
	}
	
	public CameraScan(Context ctx, Handler hdlr, IScanner scnr, String method) {
		mContext = ctx;
		mHandler = hdlr;
		scanner = scnr;		
		scan_method = method;
		create_scan_task();
	}
	
	/**
	 * An unrecognised method string leaves scan_task null. The start, stop and result calls then
	 * do nothing or return null. A null method throws NullPointerException at equals.
	 */
	private void create_scan_task() {
		if (scan_method.equals(BONJOUR)) {
			scan_task = new ScanForCamerasByBonjour(mContext, mHandler, scanner);
		} else if (scan_method.equals(IPSERVER)) {
			scan_task = new ScanForCameras(mContext, mHandler, scanner);
		}
	}
	
	/**
	 * Casts to ScanForCameras without checking scan_method, so this only works with the IPSERVER
	 * method. The task is switched to quick mode and given the restored profiles before its thread
	 * starts.
	 */
	public void startQuickScan(ScanProfile[] restored_profiles) {
		if (scan_task != null) {
			((ScanForCameras) scan_task).setQuickScan(true);
			((ScanForCameras) scan_task).setProfiles(restored_profiles);
			scan_thrd = new Thread(scan_task);
			scan_thrd.start();
		}
	}
	
	public void startScan() {
		if (scan_task != null) {
			// Each start wraps the same Runnable in a new Thread and overwrites scan_thrd, so
			// getScanStatus reflects only the most recent start.
			scan_thrd = new Thread(scan_task);
			scan_thrd.start();
		}
	}
	
	public void startScan(ScanProfile[] restored_profiles) {
		// The profiles are set before Thread.start, and start guarantees the new thread sees
		// writes made before it. The run therefore uses these profiles.
		if (scan_task != null) {
			if (scan_method.equals(BONJOUR)) {
				((ScanForCamerasByBonjour) scan_task).setProfiles(restored_profiles);
			} else if (scan_method.equals(IPSERVER)) {
				((ScanForCameras) scan_task).setProfiles(restored_profiles);
			}
			scan_thrd = new Thread(scan_task);
			scan_thrd.start();
		}
	}
	
	public void stopScan() {
		if (scan_task != null) {
			if (scan_method.equals(BONJOUR)) {
				((ScanForCamerasByBonjour) scan_task).cancel();
			} else if (scan_method.equals(IPSERVER)) {
				((ScanForCameras) scan_task).cancel();
			}
		}
	}
	
	public ScanProfile[] getScanResults() {
		// Stays null when there is no task, because the method string was unrecognised.
		ScanProfile[] ret = null;
		if (scan_task != null) {
			if (scan_method.equals(BONJOUR)) {
				ret = ((ScanForCamerasByBonjour) scan_task).getScanResults();
			} else if (scan_method.equals(IPSERVER)) {
				ret = ((ScanForCameras) scan_task).getScanResults();
			}
		} 
		return ret;
	}
	
	/**
	 * Any InterruptedException, ExecutionException or TimeoutException from the task's timed read
	 * reaches the caller unchanged.
	 */
	public ScanProfile[] getScanResults(long timeout) throws InterruptedException, ExecutionException, TimeoutException {
		ScanProfile[] ret = null;
		if (scan_task != null) {			
			if (scan_method.equals(BONJOUR)) {
				ret = ((ScanForCamerasByBonjour) scan_task).getScanResults(timeout);
			} else if (scan_method.equals(IPSERVER)) {
				ret = ((ScanForCameras) scan_task).getScanResults(timeout);
			}		
		}
		return ret;
	}
	
	public void setSilence(boolean state) {
		// With an unrecognised method neither branch runs, and the flag is dropped without error.
		if (scan_method.equals(BONJOUR)) {
			((ScanForCamerasByBonjour) scan_task).setSilence(state);
		} else if (scan_method.equals(IPSERVER)) {
			((ScanForCameras) scan_task).setSilence(state);
		}
	}
	
	public void setShouldGetSnapshot(boolean state) {
		// Checks IPSERVER first, unlike the other methods; the result is the same, since only one
		// branch can match.
		if (scan_method.equals(IPSERVER)) {
			((ScanForCameras) scan_task).setShouldGetSnapshot(state);
		} else if (scan_method.equals(BONJOUR)) {
			((ScanForCamerasByBonjour) scan_task).setShouldGetSnapshot(state);
		}
	}
	
	public Thread.State getScanStatus() {
		// Throws NullPointerException until startScan or startQuickScan has created scan_thrd.
		return scan_thrd.getState();
	}
	
	public boolean isFinished() {
		// Stays false for an unrecognised method, because neither branch runs.
		boolean ret = false;
		if (scan_method.equals(IPSERVER)) {
			ret = ((ScanForCameras) scan_task).isFinished();
		} else if (scan_method.equals(BONJOUR)) {
			ret = ((ScanForCamerasByBonjour) scan_task).isFinished();
		}
		
		return ret;
	}
}
