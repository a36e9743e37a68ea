package com.renvenix.golo.inspection.model;

import android.os.Environment;

import java.io.File;

/**
 * 一次体检的参数: the config file, the serial number, the mode (0 all, 1 fast, 2 one-key clear)
 * and the version; the vehicle's files are the config file's folder.
 */
public class DiagModel {
    /**
     * These defaults are "" so the no-argument bean never returns null; the full constructor
     * stores whatever it is given.
     */
    private String configPath = "";
    private String serialNo = "";
    private int mode;
    private String version = "";

    public DiagModel() {
    }

    /**
     * The four reserve arguments are accepted and dropped.
     */
    public DiagModel(String configPath, String serialNo, int mode, String version, String reserve1,
            String reserve2, String reserve3, String reserve4) {
        this.configPath = configPath;
        this.serialNo = serialNo;
        this.mode = mode;
        this.version = version;
    }

    /** No model of the box is given, so the mode bytes come from DiagModeTable. */
    public int getModelType() {
        return 0;
    }

    public int getMode() {
        return mode;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getSdPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The folder of the config file, e.g. …/CR_VII/VEHICLES/AUDI/V10.20 */
    public String getDiagPath() {
        String parent = new File(configPath).getParent();
        // A config path with no folder part gives "", not null.
        return parent == null ? "" : parent;
    }

    public String getVersion() {
        return version;
    }
}
