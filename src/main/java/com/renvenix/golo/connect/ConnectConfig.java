/*
 * Holds the host, port and timeouts for one connection attempt. ConnectThread checks these values
 * and uses them when it opens the socket. An unset host or the default port 0 makes ConnectThread
 * return without connecting.
 */
package com.renvenix.golo.connect;

public final class ConnectConfig
{
  private int m_nAutoConnectTime=0;
  /**
   * Connect timeout in milliseconds; it has no setter, so every attempt waits at most 15000 ms.
   */
  private int m_nConnectTimeout=15000;
  private String m_sHost="";
  private int m_sPort=0;
  
  /**
   * Read timeout in milliseconds, kept in m_nAutoConnectTime; ConnectThread passes it to
   * setSoTimeout, where 0 means reads never time out.
   */
  public final int getReadTimeout()
  {
    return m_nAutoConnectTime;
  }
  
  public final void setReadTimeout(int reTime)
  {
    m_nAutoConnectTime = reTime;
  }
  
  public final int getConnectTimeout()
  {
    return m_nConnectTimeout;
  }

  public final String getHost()
  {
    return m_sHost;
  }
  
  public final void setHost(String host)
  {
    m_sHost = host;
  }

  public final int getPort()
  {
    return m_sPort;
  }
  
  public final void setPort(int port)
  {
    m_sPort = port;
  }
  
  public final String toString()
  {
    return "host:" + m_sHost + " port:" +m_sPort +" connectTimeout:" + m_nConnectTimeout + " readTimeout" +m_nAutoConnectTime;
  }
}
