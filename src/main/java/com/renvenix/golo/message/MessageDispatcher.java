/*
 * Contract for registering response callbacks under a key and routing received packets to them.
 */
package com.renvenix.golo.message;

public abstract interface MessageDispatcher
{
  public abstract int registerCallback(String key, ResponseCallback callback);

  public abstract void dispatch(Packet packet);
}
