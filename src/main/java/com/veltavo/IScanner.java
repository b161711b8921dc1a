package com.veltavo;

/**
 * Receives the cameras a scan found, with the scan's status (CameraScan.SUCCESS) and reason
 * (CameraScan.REASON_*).
 */
public interface IScanner {
	void updateScanResult(ScanProfile[] result, int status, int reason);
}
