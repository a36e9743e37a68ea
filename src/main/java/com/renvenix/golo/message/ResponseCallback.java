/*
 * Receives each packet that a dispatcher routes to it as a reply.
 */
package com.renvenix.golo.message;

public abstract interface ResponseCallback {
	public abstract void onResponse(Packet packet);
}
