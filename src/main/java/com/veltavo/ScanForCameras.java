package com.veltavo;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The "ipserver" scan: asks addresses for their MAC over the camera's HTTP command API. A quick
 * scan asks the given profiles' addresses only; a full scan asks them and every host of the
 * phone's Wi-Fi subnet (at most its /24) on the camera port. With profiles given, only cameras
 * whose MAC matches one of them count. Each camera found goes to the Handler as progress
 * (what=3), and the list to the IScanner when the scan ends.
 */
class ScanForCameras implements Runnable {

	private static final int CAMERA_PORT = 80;
	private static final int PROBE_THREADS = 32;

	private Context mContext;
	private Handler mHandler;
	private IScanner scanner;
	private boolean quickScan = false;
	private boolean silence = true;
	private boolean shouldGetSnapshot = false;
	private volatile boolean isCancelled = false;
	private ScanProfile[] scanned_profiles = null;
	private volatile ScanProfile[] scan_results = null;
	private volatile boolean isFinished = false;
	private final CountDownLatch finished = new CountDownLatch(1);

	public ScanForCameras(Context ctx, Handler h, IScanner s) {
		mContext = ctx;
		mHandler = h;
		scanner = s;
	}

	public void setQuickScan(boolean quick) {
		quickScan = quick;
	}

	public void setProfiles(ScanProfile[] profiles) {
		scanned_profiles = profiles;
	}

	public void setSilence(boolean isSilence) {
		silence = isSilence;
	}

	public void setShouldGetSnapshot(boolean isShouldGetSnapshot) {
		shouldGetSnapshot = isShouldGetSnapshot;
	}

	public void cancel() {
		isCancelled = true;
	}

	public boolean isFinished() {
		return isFinished;
	}

	/* Blocks until the scan is done. */
	public ScanProfile[] getScanResults() throws CancellationException {
		if (isCancelled) {
			throw new CancellationException();
		}
		try {
			finished.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return scan_results;
	}

	public ScanProfile[] getScanResults(long timeout) throws InterruptedException, ExecutionException, TimeoutException {
		if (isCancelled) {
			throw new CancellationException();
		}
		if (!finished.await(timeout, TimeUnit.MILLISECONDS)) {
			throw new TimeoutException();
		}
		return scan_results;
	}

	@Override
	public void run() {
		ScanProfile[] cps = scanned_profiles;
		Set<InetSocketAddress> targets = new LinkedHashSet<InetSocketAddress>();
		if (cps != null) {
			for (ScanProfile cp : cps) {
				if (cp.get_inetAddress() != null) {
					targets.add(new InetSocketAddress(cp.get_inetAddress(), cp.get_port()));
				}
			}
		}
		if (!quickScan) {
			addSubnetHosts(targets);
		}

		ExecutorService pool = Executors.newFixedThreadPool(PROBE_THREADS);
		List<Future<ScanProfile>> probes = new ArrayList<Future<ScanProfile>>();
		for (final InetSocketAddress target : targets) {
			probes.add(pool.submit(() -> probe(target, cps)));
		}
		List<ScanProfile> found = new ArrayList<ScanProfile>();
		for (Future<ScanProfile> probe : probes) {
			if (isCancelled) {
				break;
			}
			try {
				ScanProfile camera = probe.get();
				if (camera != null) {
					found.add(camera);
					if (mHandler != null) {
						mHandler.sendMessage(Message.obtain(mHandler, 3, camera));
					}
				}
			} catch (InterruptedException | ExecutionException e) {
				e.printStackTrace();
			}
		}
		pool.shutdownNow();

		if (!isCancelled) {
			scan_results = found.isEmpty() ? null : found.toArray(new ScanProfile[0]);
			// The scanner is told before isFinished is set, as the Bonjour scan does.
			scanner.updateScanResult(scan_results, CameraScan.SUCCESS, 0);
		}
		isFinished = true;
		finished.countDown();
	}

	/** Every host of the phone's Wi-Fi subnet on the camera port; the subnet is at most a /24. */
	private void addSubnetHosts(Set<InetSocketAddress> targets) {
		WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcp = wifi.getDhcpInfo();
		if (dhcp == null || dhcp.ipAddress == 0) {
			return;
		}
		// DhcpInfo keeps addresses low byte first.
		int netmask = dhcp.netmask | 0x00FFFFFF;
		int network = dhcp.ipAddress & netmask;
		int hosts = ~netmask >>> 24;
		for (int host = 1; host < hosts; host++) {
			int addr = network | (host << 24);
			byte[] bytes = new byte[] { (byte) addr, (byte) (addr >> 8), (byte) (addr >> 16), (byte) (addr >> 24) };
			try {
				targets.add(new InetSocketAddress(InetAddress.getByAddress(bytes), CAMERA_PORT));
			} catch (java.net.UnknownHostException e) {
				e.printStackTrace();
			}
		}
	}

	/** The camera at target, or null when nothing answers there or its MAC matches no profile. */
	private ScanProfile probe(InetSocketAddress target, ScanProfile[] cps) {
		String ip = target.getAddress().getHostAddress();
		String mac = HTTPRequestSendRecv.getMacAddress("http://" + ip + ":" + target.getPort() + "/?action=command&command=get_mac_address");
		if (mac == null) {
			return null;
		}
		String stripped = PublicDefine.strip_colon_from_mac(mac);
		String profileMac = PublicDefine.add_colon_to_mac(stripped);
		if (cps != null && cps.length != 0) {
			profileMac = null;
			for (ScanProfile cp : cps) {
				if (stripped.equalsIgnoreCase(PublicDefine.strip_colon_from_mac(cp.get_MAC()))) {
					profileMac = cp.get_MAC();
					break;
				}
			}
			if (profileMac == null) {
				return null;
			}
		}
		ScanProfile camera = new ScanProfile(target.getAddress(), target.getPort(), profileMac);
		camera.setInLocal(true);
		return camera;
	}
}
