/*
 * Finds cameras on the local network by running two CameraScan instances side by side, one
 * IPSERVER and one BONJOUR, over the same seed profiles, and merging their lists by MAC address. A
 * separate quick path runs a single IPSERVER scan instead. Results reach the caller in two ways:
 * through the IScanner given to the constructor, via wrapper callbacks, or through the blocking
 * getScanResults methods. Once startQuickScan has created a quick task, getScanResults reads only
 * that task until stopScan clears it. scan_status is written by callback threads and read by
 * pollers.
 */
package com.veltavo;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class LocalScanForCameras {
	private IScanner scanner;
	private CameraScan bj_scan_task, ipsv_scan_task;
	private ScanProfile[] bj_scan_results, ipsv_scan_results;
	/**
	 * Latest lists delivered through the wrapper callbacks, kept apart from the lists returned by
	 * getScanResults.
	 */
	private ScanProfile[] bj_scan_results_callback, ipsv_scan_results_callback;
	private ScanProfile[] merged_results;
	private CameraScan quick_scan_task;
	private IScanner ipsv_scanner, bj_scanner, quick_scanner;
	private Context mContext;
	private Handler mHandler;
	private Thread bj_thrd, ipsv_thrd;
	/**
	 * Volatile because callback threads and the getScanResults paths write it while
	 * waitForScanFinished polls it from another thread.
	 */
	private volatile int scan_status;
	/**
	 * Set false when a start method gets null or empty profiles; getScanResults then returns null
	 * at once without scanning.
	 */
	private boolean shouldScan;
	
	public static final int SUCCESS = 1;
	public static final int SCAN_CAMERA_NOT_START = 2;
	public static final int SCAN_CAMERA_PROGRESS = 3;
	public static final int SCAN_CAMERA_FINISHED = 4;
	
	public LocalScanForCameras(Context ctx, IScanner scnr) {
		bj_scan_task = null;
		ipsv_scan_task = null;
		quick_scan_task = null;
		quick_scanner = null;
		bj_thrd = null;
		ipsv_thrd = null;
		shouldScan = true;
		scanner = scnr;
		mContext = ctx;
		mHandler = null;
		scan_status = SCAN_CAMERA_NOT_START;
		create_scan_task();
	}
	
	public LocalScanForCameras(Context ctx, Handler hdlr, IScanner scnr) {
		bj_scan_task = null;
		ipsv_scan_task = null;
		quick_scan_task = null;
		quick_scanner = null;
		bj_thrd = null;
		ipsv_thrd = null;
		shouldScan = true;
		scanner = scnr; 
		mContext = ctx;
		mHandler = hdlr;
		scan_status = SCAN_CAMERA_NOT_START;
		create_scan_task();
	}
	
	private void create_scan_task() {
		// Stores the IP-server list, and forwards a merged list only when the Bonjour task has
		// been cleared by stopScan or reports finished. Otherwise it only stores the list, so the
		// Bonjour callback can merge it later.
		ipsv_scanner = new IScanner() {
			@Override
			public void updateScanResult(ScanProfile[] result, int status, int reason) {
				ipsv_scan_results_callback = result;
				
				if (ipsv_scan_results_callback != null) {
					for (ScanProfile sp : ipsv_scan_results_callback) {
					}
				}
				
				// Order matters in the merge: IP-server entries come first, so they win over
				// Bonjour entries with the same MAC.
				if (bj_scan_task == null || bj_scan_task.isFinished()) {
					merged_results = merge_scan_results(ipsv_scan_results_callback, bj_scan_results_callback);
					scan_status = SCAN_CAMERA_FINISHED;
					scanner.updateScanResult(merged_results, status, reason);
				}
			}
		};
		
		// Mirror of the IP-server callback; it forwards only when the IP-server task is cleared or
		// finished.
		bj_scanner = new IScanner() {
			@Override
			public void updateScanResult(ScanProfile[] result, int status, int reason) {
				bj_scan_results_callback = result;
				
				if (bj_scan_results_callback != null) {
					for (ScanProfile sp : bj_scan_results_callback) {
					}
				}
				
				if (ipsv_scan_task == null || ipsv_scan_task.isFinished()) {					
					merged_results = merge_scan_results(ipsv_scan_results_callback, bj_scan_results_callback);
					scan_status = SCAN_CAMERA_FINISHED;
					scanner.updateScanResult(merged_results, status, reason);
				}				
			}
		};
		
		ipsv_scan_task = new CameraScan(mContext, mHandler, ipsv_scanner, CameraScan.IPSERVER);
		bj_scan_task = new CameraScan(mContext, mHandler, bj_scanner, CameraScan.BONJOUR);
	}
	
	/**
	 * The quick callback forwards its result unmerged and sets the status to finished.
	 */
	private void create_quick_scan_task() {
		quick_scanner = new IScanner() {			
			@Override
			public void updateScanResult(ScanProfile[] result, int status, int reason) {
				if (result != null) {
					for (ScanProfile sp : result) {
					}
				}
				scan_status = SCAN_CAMERA_FINISHED;
				scanner.updateScanResult(result, status, reason);				
			}
		};
		quick_scan_task = new CameraScan(mContext, mHandler, quick_scanner, CameraScan.IPSERVER);
	}
	
	/**
	 * A fresh quick task and callback are built on every call, even when the input is empty. That
	 * alone switches getScanResults to the quick path.
	 */
	public void startQuickScan(ScanProfile[] scanned_results) {
		create_quick_scan_task();
		
		if (scanned_results != null && scanned_results.length > 0) {
			scan_status = SCAN_CAMERA_PROGRESS;
			
			if (quick_scan_task != null) {
				quick_scan_task.startQuickScan(scanned_results);
			}
		} else {
			// On empty input the status stays unchanged, so isFinished and waitForScanFinished do
			// not see this start as finished.
			shouldScan = false;
		}
	}
	
	/**
	 * Both tasks start on their own threads over the same profiles; the tasks are null here only
	 * after stopScan.
	 */
	public void startScan(ScanProfile[] scanned_results) {
		if (scanned_results != null && scanned_results.length > 0) {
			scan_status = SCAN_CAMERA_PROGRESS;
			shouldScan = true;
			
			if (ipsv_scan_task != null) {
				ipsv_scan_task.startScan(scanned_results);
			}
			
			if (bj_scan_task != null) {
				bj_scan_task.startScan(scanned_results);
			}	
		} else {
			shouldScan = false;
		}		
	}
	
	/**
	 * Reads both task results on two helper threads, then polls their states once a second until
	 * both have terminated, then merges them. An interrupt during the sleep is only printed, and
	 * polling goes on.
	 */
	public ScanProfile[] getScanResults() {
		ScanProfile[] ret = null;
		
		if (!shouldScan) { 
			return ret; 
		}
		
		// A quick task, once created, takes precedence over the full two-method scan.
		if (quick_scan_task == null) {
			ipsv_scan_results = null;
			ipsv_thrd = new Thread(new Runnable() {
				@Override					
				public void run() {						
					ipsv_scan_results = ipsv_scan_task.getScanResults();
				}
			});
			
			bj_scan_results = null;
			bj_thrd = new Thread(new Runnable() {
				@Override					
				public void run() {						
					bj_scan_results = bj_scan_task.getScanResults();	
				}
			});
			
			ipsv_thrd.start();
			bj_thrd.start();
						
			int times = 1;							
			while (ipsv_thrd.getState() != Thread.State.TERMINATED || bj_thrd.getState() != Thread.State.TERMINATED) {				
				times++;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}				
			} 				
			// Either list may be null here; merge_scan_results accepts nulls.
			ret = merge_scan_results(ipsv_scan_results, bj_scan_results);
		} else {
			try {
				ret = quick_scan_task.getScanResults();
			} catch (Exception e) {				
				e.printStackTrace();
			}	
		}
				
		scan_status = SCAN_CAMERA_FINISHED;
		
		return ret;
	}
	
	/**
	 * Same flow as the untimed version, but each side waits at most timeout. A timeout or other
	 * exception is printed and leaves that side's list null, so the merge uses only the other
	 * side.
	 */
	public ScanProfile[] getScanResults(final long timeout) {
		ScanProfile[] ret = null;
		
		if (!shouldScan) { 
			return ret; 
		}
		
		if (quick_scan_task == null) {
			ipsv_scan_results = null;
			ipsv_thrd = new Thread(new Runnable() {
				@Override					
				public void run() {						
					try {
						ipsv_scan_results = ipsv_scan_task.getScanResults(timeout);
					} catch (Exception e) {						
						e.printStackTrace();
					}
					
					// The IP-server thread also waits for the Bonjour thread to end. bj_thrd is
					// assigned before ipsv_thrd starts, so the field is already set when this
					// runs.
					try {
						bj_thrd.join();		
					} catch (InterruptedException e) {						
						e.printStackTrace();
					}					
				}
			});
			
			bj_scan_results = null;
			bj_thrd = new Thread(new Runnable() {
				@Override					
				public void run() {						
					try {
						bj_scan_results = bj_scan_task.getScanResults(timeout);
					} catch (Exception e) {						
						e.printStackTrace();
					}
				}
			});
			
			ipsv_thrd.start();
			bj_thrd.start();
						
			int times = 1;							
			while (ipsv_thrd.getState() != Thread.State.TERMINATED || bj_thrd.getState() != Thread.State.TERMINATED) {				
				times++;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}				
			} 				
			ret = merge_scan_results(ipsv_scan_results, bj_scan_results);
		} else {
			try {
				ret = quick_scan_task.getScanResults(timeout);
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}
		
		scan_status = SCAN_CAMERA_FINISHED;
		
		return ret;
	}
	
	/**
	 * The task fields are nulled after stopping, so later calls to setSilence or
	 * setShouldGetSnapshot would throw NullPointerException. Call them before stopScan.
	 */
	public void stopScan() {
		if (ipsv_scan_task != null) {
			ipsv_scan_task.stopScan();
			ipsv_scan_task = null;
		}
		
		if (bj_scan_task != null) {
			bj_scan_task.stopScan();
			bj_scan_task = null;
		}
		
		if (quick_scan_task != null) {
			quick_scan_task.stopScan();
			quick_scan_task = null;
		}
		
		scan_status = SCAN_CAMERA_FINISHED;
	}
	
	/**
	 * Needs both full-scan tasks to be present, meaning it must come before stopScan; the quick
	 * task is not affected.
	 */
	public void setSilence(boolean state) {
		ipsv_scan_task.setSilence(state);
		bj_scan_task.setSilence(state);
	}
	
	public void setShouldGetSnapshot(boolean state) {
		ipsv_scan_task.setShouldGetSnapshot(state);
		bj_scan_task.setShouldGetSnapshot(state);
	}
	
	public int getScanStatus() {
		return scan_status;
	}
	
	public boolean isFinished() {
		return (scan_status == SCAN_CAMERA_FINISHED) ? true : false;
	}
	
	/**
	 * Checks every 500 ms and ignores interrupts. It returns only once some path sets scan_status
	 * to SCAN_CAMERA_FINISHED.
	 */
	public void waitForScanFinished() {
		while (!isFinished()) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {				
			}
		}
	}
	
	/**
	 * Keeps every entry of the first list in order. An entry of the second list is appended only
	 * if its MAC matches no first-list MAC, ignoring case. Example: first [A aa:bb] and second [B
	 * AA:BB, C cc:dd] give [A, C]. Duplicates within a single list are kept.
	 */
	public ScanProfile[] merge_scan_results(ScanProfile[] cp_list_1, ScanProfile[] cp_list_2) {
		ScanProfile[] cam_profs = null;
		List<ScanProfile> cp_list = new ArrayList<ScanProfile>();
		
		if (cp_list != null) {
			if (cp_list_1 != null) {
				for (ScanProfile cp_1 : cp_list_1) {
					cp_list.add(cp_1);
				}
				
				if (cp_list_2 != null) {
					boolean duplicated = false;
					
					for (ScanProfile cp_2 : cp_list_2) {
						duplicated = false;
						
						for (ScanProfile cp_1 : cp_list_1) {							
							if (cp_1.get_MAC().equalsIgnoreCase(cp_2.get_MAC())) {
								duplicated = true;
								break;
							}
						}
						
						if (!duplicated) {
							cp_list.add(cp_2);
						}
					}
				}				
			} else {
				if (cp_list_2 != null) {
					for (ScanProfile cp_2 : cp_list_2) {
						cp_list.add(cp_2);
					}
				}
			}
		}
		
		// Returns null, not an empty array, when both inputs are null or empty.
		if (cp_list != null && cp_list.size() > 0) {
			cam_profs = new ScanProfile[cp_list.size()];
			
			if (cam_profs != null) {
				int index = 0;
				
				for (final ScanProfile cp : cp_list) {
					cam_profs[index++] = cp;
				}
			}			
		}
		return cam_profs;
	}
}
