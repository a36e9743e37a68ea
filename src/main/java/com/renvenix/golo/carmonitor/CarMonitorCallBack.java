/*
 * Receives connection status changes and decoded results reported by CarMonitoringTask.
 */
package com.renvenix.golo.carmonitor;

/**
 * 车况获取回调接口
 * 
 * @ClassName CarMonitorCallBack
 */
public interface CarMonitorCallBack {
	void onConnectStatus(int errorCode, String msg);

	public void onSuccess(CarMonitorBean carMonitorBean);

}
