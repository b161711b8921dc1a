/*
 * Holds a type string fixed at construction and exposes it read-only.
 */
package com.jalbebex.framework.core.connectivityManager.setup;

public class ApScanBase {
	private final String type;
	public String getType(){ return type; } 

	public ApScanBase(String type){
		super();
		this.type = type;
	}
}
