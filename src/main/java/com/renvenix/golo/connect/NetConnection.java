/*
 * Contract for a byte-oriented network connection: connect with a config, register a callback,
 * send data, query the connection state and release it.
 */
package com.renvenix.golo.connect;

public interface NetConnection
{
  /**
   *  连接 
   */
  public int connect(ConnectConfig params);
  
  public void setCallBack(ConnectCallBack callBack);
  
  public boolean isConnected();
  
  public boolean isConnectedTo(ConnectConfig data);
  
  /**
   * 发送数据
   *  
   */
  public int send(byte[] data);
  
  public void release();
}
