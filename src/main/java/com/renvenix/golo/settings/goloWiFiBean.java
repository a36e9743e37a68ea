/*
 * Carries one parsed reply: the command code it answers, the numeric result code and, for queries
 * that return text, the value, which stays null otherwise.
 */
package com.renvenix.golo.settings;

public class goloWiFiBean
{
  private int errorCode;
  private byte cmdCode;
  private String value;

  public byte getCmdCode()
  {
    return this.cmdCode;
  }
  public void setCmdCode(byte cmdCode) {
    this.cmdCode = cmdCode;
  }
  public String getValue() {
    return this.value;
  }
  public void setValue(String value) {
    this.value = value;
  }
  public int getErrorCode() {
    return this.errorCode;
  }
  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }
}
