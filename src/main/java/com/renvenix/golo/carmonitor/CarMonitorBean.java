/*
 * Holds one car-status reply: two int codes tell what kind of reply it is and how it ended, and
 * every other field is a string stored and returned unchanged. Nothing is validated or parsed
 * here, so each reading arrives already turned into text, and a field that was never set reads as
 * null.
 */
package com.renvenix.golo.carmonitor;

/**
 * 车况数据: cmdCode 2 carries the car items (strings as CarMonitorDataCallback scales them),
 * cmdCode 4 the result of the Wi-Fi password query; errorCode tells the outcome.
 *
 * @ClassName CarMonitorBean
 */
public class CarMonitorBean {

    /**
     * Zero until set, and zero matches neither value named in the class comment, so a bean nobody
     * filled in can be told apart by this field.
     */
    private int cmdCode;
    /**
     * Also zero until set; the bean gives no value a meaning of its own, so what counts as success
     * is decided by whoever fills and reads it.
     */
    private int errorCode;
    /**
     * Door states, one string per door; the bean neither checks nor normalises the text, so
     * readers have to compare against exactly what the producer wrote.
     */
    private String leftfrontdoor;
    private String leftbackdoor;
    private String rightfrontdoor;
    private String rightbackdoor;
    private String backdoor;
    /**
     * The lamp, switch and system states down to seatbelt follow the same rule: free text, or null
     * when the reply did not set them.
     */
    private String foglamp;
    private String dippedheadlamp;
    private String highbeamlamp;
    private String turnleftlamp;
    private String turnrightlamp;
    private String aircondition;
    private String srs;
    private String sidelamp;
    private String brakelamp;
    private String hazardlamp;
    private String parking;
    private String carlock;
    private String accelerator;
    private String gears;
    private String seatbelt;
    /**
     * From here on the readings are numbers carried as strings, so any arithmetic needs parsing by
     * the caller, and a null or non-numeric value fails there rather than here.
     */
    private String odometer;
    private String carspeed;
    private String voltage;
    private String connectorVoltage;
    private String oilpercent;
    private String oilinstantaneous;
    private String remainoil;
    private String remaimileage;
    private String addmileage;
    private String airinflowtemp;
    private String airflow;
    private String ecm;
    private String abs;
    private String windscreenwiper;
    private String watertemp;
    private String enginespeed;

    /**
     * Accessors store and return exactly what they are given, with no defaults or checks; calling
     * a setter twice keeps only the last value.
     */
    public int getCmdCode() { return cmdCode; }
    public void setCmdCode(int cmdCode) { this.cmdCode = cmdCode; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getLeftfrontdoor() { return leftfrontdoor; }
    public void setLeftfrontdoor(String leftfrontdoor) { this.leftfrontdoor = leftfrontdoor; }
    public String getLeftbackdoor() { return leftbackdoor; }
    public void setLeftbackdoor(String leftbackdoor) { this.leftbackdoor = leftbackdoor; }
    public String getRightfrontdoor() { return rightfrontdoor; }
    public void setRightfrontdoor(String rightfrontdoor) { this.rightfrontdoor = rightfrontdoor; }
    public String getRightbackdoor() { return rightbackdoor; }
    public void setRightbackdoor(String rightbackdoor) { this.rightbackdoor = rightbackdoor; }
    public String getBackdoor() { return backdoor; }
    public void setBackdoor(String backdoor) { this.backdoor = backdoor; }
    public String getFoglamp() { return foglamp; }
    public void setFoglamp(String foglamp) { this.foglamp = foglamp; }
    public String getDippedheadlamp() { return dippedheadlamp; }
    public void setDippedheadlamp(String dippedheadlamp) { this.dippedheadlamp = dippedheadlamp; }
    public String getHighbeamlamp() { return highbeamlamp; }
    public void setHighbeamlamp(String highbeamlamp) { this.highbeamlamp = highbeamlamp; }
    public String getTurnleftlamp() { return turnleftlamp; }
    public void setTurnleftlamp(String turnleftlamp) { this.turnleftlamp = turnleftlamp; }
    public String getTurnrightlamp() { return turnrightlamp; }
    public void setTurnrightlamp(String turnrightlamp) { this.turnrightlamp = turnrightlamp; }
    public String getAircondition() { return aircondition; }
    public void setAircondition(String aircondition) { this.aircondition = aircondition; }
    public String getSrs() { return srs; }
    public void setSrs(String srs) { this.srs = srs; }
    public String getSidelamp() { return sidelamp; }
    public void setSidelamp(String sidelamp) { this.sidelamp = sidelamp; }
    public String getBrakelamp() { return brakelamp; }
    public void setBrakelamp(String brakelamp) { this.brakelamp = brakelamp; }
    public String getHazardlamp() { return hazardlamp; }
    public void setHazardlamp(String hazardlamp) { this.hazardlamp = hazardlamp; }
    public String getParking() { return parking; }
    public void setParking(String parking) { this.parking = parking; }
    public String getCarlock() { return carlock; }
    public void setCarlock(String carlock) { this.carlock = carlock; }
    public String getAccelerator() { return accelerator; }
    public void setAccelerator(String accelerator) { this.accelerator = accelerator; }
    public String getGears() { return gears; }
    public void setGears(String gears) { this.gears = gears; }
    public String getSeatbelt() { return seatbelt; }
    public void setSeatbelt(String seatbelt) { this.seatbelt = seatbelt; }
    public String getOdometer() { return odometer; }
    public void setOdometer(String odometer) { this.odometer = odometer; }
    public String getCarspeed() { return carspeed; }
    public void setCarspeed(String carspeed) { this.carspeed = carspeed; }
    public String getVoltage() { return voltage; }
    public void setVoltage(String voltage) { this.voltage = voltage; }
    public String getConnectorVoltage() { return connectorVoltage; }
    public void setConnectorVoltage(String connectorVoltage) { this.connectorVoltage = connectorVoltage; }
    public String getOilpercent() { return oilpercent; }
    public void setOilpercent(String oilpercent) { this.oilpercent = oilpercent; }
    public String getOilinstantaneous() { return oilinstantaneous; }
    public void setOilinstantaneous(String oilinstantaneous) { this.oilinstantaneous = oilinstantaneous; }
    public String getRemainoil() { return remainoil; }
    public void setRemainoil(String remainoil) { this.remainoil = remainoil; }
    public String getRemaimileage() { return remaimileage; }
    public void setRemaimileage(String remaimileage) { this.remaimileage = remaimileage; }
    public String getAddmileage() { return addmileage; }
    public void setAddmileage(String addmileage) { this.addmileage = addmileage; }
    public String getAirinflowtemp() { return airinflowtemp; }
    public void setAirinflowtemp(String airinflowtemp) { this.airinflowtemp = airinflowtemp; }
    public String getAirflow() { return airflow; }
    public void setAirflow(String airflow) { this.airflow = airflow; }
    public String getEcm() { return ecm; }
    public void setEcm(String ecm) { this.ecm = ecm; }
    public String getAbs() { return abs; }
    public void setAbs(String abs) { this.abs = abs; }
    public String getWindscreenwiper() { return windscreenwiper; }
    public void setWindscreenwiper(String windscreenwiper) { this.windscreenwiper = windscreenwiper; }
    public String getWatertemp() { return watertemp; }
    public void setWatertemp(String watertemp) { this.watertemp = watertemp; }
    public String getEnginespeed() { return enginespeed; }
    public void setEnginespeed(String enginespeed) { this.enginespeed = enginespeed; }
}
