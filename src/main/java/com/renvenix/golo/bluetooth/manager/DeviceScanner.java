/*
 * Collects the Bluetooth devices shown to the user into one shared list, and admits only devices
 * whose name contains one of a fixed set of keywords. Scan results enter through addDevice and
 * bond-state changes through updateDevice. Already-paired devices enter through loadBondedDevices,
 * which reads them from the BluetoothAdapterHelper adapter and passes each one to addDevice.
 * clearDevices empties the list before a new scan. getDevices hands out the list itself, so
 * callers see later additions.
 */
package com.renvenix.golo.bluetooth.manager;

import android.bluetooth.BluetoothDevice;

import com.renvenix.golo.bluetooth.activity.DeviceEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * @package com.renvenix.golo.bluetooth.manager
 * @description 设备扫描
 */
public final class DeviceScanner {
    /**DeviceScanner*/
    private static DeviceScanner instance = null;
    public static String lastDeviceName = "";
    public static String lastDeviceAddress = "";

    /**
     * When it is filled through addDevice, the list holds at most one entry per address.
     * updateDevice can add an entry without that address check.
     */
    private List<DeviceEntity> devices = new ArrayList<DeviceEntity>();

    // 设备名称需包含其中之一的关键字
    private static List<String> keywords = new ArrayList<String>();

    static {
        // The match is a case-sensitive substring test, so each casing that should match is listed
        // separately.
        keywords.add("launch");
        keywords.add("LAUNCH");
        keywords.add("DBS");
        keywords.add("96749");
        keywords.add("96689");
        keywords.add("96629");
        keywords.add("96779");
        keywords.add("96789");
        keywords.add("golo");
        keywords.add("Golo");
        keywords.add("GOLO");
        keywords.add("96");
        keywords.add("98");
        keywords.add("CC2541");
    }

    private DeviceScanner() {
    }

    public static synchronized DeviceScanner getInstance() {
        if (instance == null) {
            instance = new DeviceScanner();
        }
        return instance;
    }

    public List<DeviceEntity> getDevices() {
        return devices;
    }

    /**清理设备*/
    public void clearDevices() {
        devices.clear();
    }

    /**---------------检查实体名称是否包含字符------------------------*/
    private static boolean matchesKeyword(String deviceName) {
        // A null name matches no keyword, so unnamed devices are never listed.
        if (deviceName != null) {
            for (int i = 0; i < keywords.size(); i++) {
                if (deviceName.contains(keywords.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 添加设备到集合内
     * @param device 蓝牙设备
     */
    public synchronized void addDevice(BluetoothDevice device) {
        if (!matchesKeyword(device.getName())) {
            return;
        }

        // A new address counts as already listed when it contains the address of a listed entry.
        // For equal addresses this means a repeated scan result is dropped.
        boolean addressIsingView = false;
        String address = device.getAddress();
        if (address != null) {
            for (int i = 0; i < devices.size(); i++) {
                if (address.contains(devices.get(i).getAddreass())) {
                    addressIsingView = true;//如果当前扫描出来的设备地址 是已经存在 则说明是已经添加到list中 反之未存在
                    break;
                }
            }
        } else {
            // 没有地址的设备不加入
            addressIsingView = true;
        }
        if (!addressIsingView) {
            DeviceEntity deviceEntity = new DeviceEntity(device.getName(), device.getAddress(), 1, device.getBondState());
            devices.add(deviceEntity);
        }
    }

    /**
     * 更新 改变配对状态
     * @param device
     */
    public void updateDevice(BluetoothDevice device){
        if (!matchesKeyword(device.getName())) {
            return;
        }
        DeviceEntity deviceEntity = new DeviceEntity(device.getName(), device.getAddress(), 1, device.getBondState());
        // indexOf relies on DeviceEntity.equals to find the old entry. A found entry is replaced
        // whole, so its bond state is refreshed.
        int index = devices.indexOf(deviceEntity);
        //若找不到该条记录 则加入到list中
        if (index != -1) {
            devices.set(index, deviceEntity);
        } else {
            devices.add(deviceEntity);
        }
    }

    /**加载适配器绑定的设备*/
    public void loadBondedDevices(){
        // Bonded devices go through the same keyword and duplicate filter as scanned ones.
        // A device without Bluetooth has no adapter and so no bonded devices.
        if (BluetoothAdapterHelper.getInstance().getAdapter() == null) {
            return;
        }
        Set<BluetoothDevice> bondedDevices = BluetoothAdapterHelper.getInstance().getAdapter().getBondedDevices();
        for (BluetoothDevice device: bondedDevices) {
            addDevice(device);
        }
    }

}
