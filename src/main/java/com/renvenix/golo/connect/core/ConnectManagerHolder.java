/*
 * Holds the one shared ConnectManager, built when this class first loads.
 */
package com.renvenix.golo.connect.core;

/**
 * 持有ConnectManager的单例
 */
final class ConnectManagerHolder {

public static final ConnectManager INSTANCE = new ConnectManager();

}
