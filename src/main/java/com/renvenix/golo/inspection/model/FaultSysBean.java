/*
 * Pairs a system name with its fault list; getFaults returns the very list passed in, so changes
 * to it show through the bean.
 */
package com.renvenix.golo.inspection.model;

import java.util.ArrayList;

/**
 * 一个系统及其故障码。
 */
public class FaultSysBean {
    private final String systemName;
    private final ArrayList<FaultBean> faults;

    public FaultSysBean(String systemName, ArrayList<FaultBean> faults) {
        this.systemName = systemName;
        this.faults = faults;
    }

    public String getSystemName() {
        return systemName;
    }

    public ArrayList<FaultBean> getFaults() {
        return faults;
    }
}
