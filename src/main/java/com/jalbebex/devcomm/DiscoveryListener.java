/*
 * Bridges platform NSD discovery callbacks into messages for the locator actor: a start clears the
 * collected services and sends MdnsScanStarted, a stop sends the resolved services as
 * MdnsScanResult, and either failure sends MdnsScanFailed. Found services are resolved one at a
 * time, with later ones waiting in pendingResolves until the active resolve ends. The no-argument
 * constructor leaves locator and manager null.
 */
package com.jalbebex.devcomm;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.jalbebex.actors.Actor;
import com.jalbebex.devcomm.models.mdns.messages.MdnsScanFailed;
import com.jalbebex.devcomm.models.mdns.messages.MdnsScanResult;
import com.jalbebex.devcomm.models.mdns.messages.MdnsScanStarted;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class DiscoveryListener implements NsdManager.DiscoveryListener {
	LinkedBlockingQueue<NsdServiceInfo> services = new LinkedBlockingQueue<NsdServiceInfo>();
	Actor locator;
	NsdManager manager;
	// Services waiting for the one active resolve to finish.
	private final ArrayList<NsdServiceInfo> pendingResolves = new ArrayList<NsdServiceInfo>();
	private boolean resolving;

	public DiscoveryListener(Actor locator, NsdManager manager) {
		this.locator = locator;
		this.manager = manager;
	}
	
	public DiscoveryListener() {
	}
	
	public Actor getLocator() {
		return locator;
	}
	public NsdManager getManager() {
		return manager;
	}

	@Override
	public void onStartDiscoveryFailed(String serviceType, int errorCode) {
		locator.send(new MdnsScanFailed()); 
	}

	@Override
	public void onStopDiscoveryFailed(String serviceType, int errorCode) {
		locator.send(new MdnsScanFailed());
	}

	@Override
	public void onDiscoveryStarted(String serviceType) {
		// Cleared at start so services from an earlier scan are not reported again.
		services.clear();
		locator.send(new MdnsScanStarted(serviceType));
	}

	@Override
	public void onDiscoveryStopped(String serviceType) {
		// Sends a copy, so later additions or losses don't change the message.
		locator.send(new MdnsScanResult(new ArrayList<NsdServiceInfo>(services)));
	}

	@Override
	public void onServiceFound(final NsdServiceInfo nsdServiceInfo) {
		synchronized (pendingResolves) {
			// Only one resolveService runs at a time; services found meanwhile queue in arrival
			// order.
			if (resolving) {
				pendingResolves.add(nsdServiceInfo);
				return;
			}
			resolving = true;
		}
		manager.resolveService(nsdServiceInfo, new NsdManager.ResolveListener() {
				@Override
				public void onResolveFailed(NsdServiceInfo nsdServiceInfo, int errorCode) {
					// Failures still advance the queue, otherwise the remaining services would
					// never be resolved.
					resolveNext();
				}

				@Override
				public void onServiceResolved(NsdServiceInfo nsdServiceInfo) {
					services.add(nsdServiceInfo);
					resolveNext();
				}
			});
	}

	/**
	 * Clears the flag before taking the next service, since onServiceFound sets it again; the call
	 * happens outside the lock.
	 */
	private void resolveNext() {
		NsdServiceInfo next;
		synchronized (pendingResolves) {
			resolving = false;
			if (pendingResolves.isEmpty()) {
				return;
			}
			next = pendingResolves.remove(0);
		}
		onServiceFound(next);
	}

	@Override
	public void onServiceLost(NsdServiceInfo nsdServiceInfo) {
		services.remove(nsdServiceInfo);
	}
}
