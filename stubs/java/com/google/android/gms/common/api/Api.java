/*
 * Holds just a name, used in log lines.
 */
package com.google.android.gms.common.api;

/** Stand-in for Google Play services' API key: names a service a client is built for. */
public final class Api<O> {
	final String name;

	public Api(String name) {
		this.name = name;
	}
}
