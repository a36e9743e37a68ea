/*
 * Keeps one process-wide holder of the default Bluetooth adapter and wraps switching it on or off
 * and starting or stopping device discovery. The adapter is read once, when getInstance first
 * builds the object, and it may be null on hardware without Bluetooth. Only startDiscovery reads
 * it again. All operations synchronize on the one instance, so a discovery restart cannot
 * interleave with an enable or disable call from another thread.
 */
package com.renvenix.golo.bluetooth.manager;

import android.bluetooth.BluetoothAdapter;

/**
 * @package com.renvenix.golo.bluetooth.manager
 * @description 蓝牙适配操作单例
 */
public final class BluetoothAdapterHelper {

    private static BluetoothAdapterHelper instance = null;
    /**BluetoothAdapter*/
    private BluetoothAdapter adapter = null;

    private BluetoothAdapterHelper() {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public static synchronized BluetoothAdapterHelper getInstance() {
        if (instance == null) {
            instance = new BluetoothAdapterHelper();
        }
        return instance;
    }

    public BluetoothAdapter getAdapter() {
        return adapter;
    }

    /**
     * enable adapter
     */
    public synchronized void enableAdapter() {
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }

    /**
     * disable adapter
     */
    public synchronized void disableAdapter() {
        if (adapter != null && adapter.isEnabled()) {
            adapter.disable();
        }
    }

    /**
     * startDiscovery
     */
    public synchronized void startDiscovery() {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        // no Bluetooth on this device: there is nothing to search with
        if (adapter == null) {
            return;
        }
        //查找设备时，尝试打开缺省的适配器
        if (!adapter.isEnabled()) {
            // enableAdapter locks the same instance, and Java monitors are reentrant, so this
            // nested call does not block.
            enableAdapter();
        }
        //若正在搜索中，先取消
        if (adapter.isDiscovering()) {
            // Cancelling first means this method always begins a fresh scan instead of leaving one
            // that is already running.
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
    }

    /**
     * stopDiscovery
     */
    public synchronized void stopDiscovery() {

        if (adapter != null && adapter.isEnabled()) {
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
        }
    }
}
