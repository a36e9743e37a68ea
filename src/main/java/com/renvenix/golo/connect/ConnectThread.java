/*
 * Opens the TCP socket for a SocketConnection on a background thread, so the caller of connect
 * never blocks. It first checks the config, then connects using the config's read and connect
 * timeouts. On success it stores the socket, the two streams, the flags and the config on the
 * connection, then starts the ReceiveThread. The outcome goes to the callback's onConnectStatus: 0
 * for success, 1005 for an unknown host and -1 for any other IOException. An invalid config
 * returns without calling the callback.
 */
package com.renvenix.golo.connect;

import android.util.Log;

import com.renvenix.golo.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * 连接socket的线程
 *
 */
final class ConnectThread  extends Thread{

  final SocketConnection connection;
  
  private final ConnectConfig params;
  
  ConnectThread(SocketConnection connection, ConnectConfig params){
    this.connection = connection;
    this.params = params;
  }

  public final void run()
  {
    // Ports below 1024 are rejected as well, so port 80 fails this check just like a null config
    // or an empty host.
    if (params == null || StringUtils.isEmpty(params.getHost()) || params.getPort() < 1024)
    {
      Log.d("weige", "startConnect() param  error." + (params != null ? params.toString() : "null"));
      return;
    }
    // The socket is stored on the connection before connect blocks, so closeConnection can close
    // it while the attempt is still in progress.
    connection.socket = new Socket();
    int nRet = -1;
    try
    {
      //将这个参数传递给socket类
      connection.socket.setSoTimeout(params.getReadTimeout());
      //InetAddress  eg. IP 地址
      InetAddress remoteAddress = InetAddress.getByName(params.getHost());
      InetSocketAddress remotePort = new InetSocketAddress(remoteAddress, params.getPort());
      //通过time out 时间来连接
      connection.socket.connect(remotePort, params.getConnectTimeout());
      connection.inputStream = new DataInputStream(connection.socket.getInputStream());
      connection.outputStream = new DataOutputStream(connection.socket.getOutputStream());
      nRet = 0;
    }
    catch (UnknownHostException e)
    {
      e.printStackTrace();
      Log.d("weige", "connect(String[] url) connect error. socket host: " + params.getHost() + "port: " + params.getPort());
      // Other IOExceptions, such as a refused connection or a timeout, leave nRet at -1.
      nRet = 1005;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      Log.d("weige", "connect(String[] url) connect error. socket host: " + params.getHost() + "port: " + params.getPort());
    }
    
    //链接成功
    if (nRet == 0)
    {
      connection.socketOpen = true;
      connection.connected = true;
      // connectParams is set only here, so isConnectedTo returns true only after a successful
      // connect.
      connection.connectParams =  params;
      
      // ReceiveThread compares itself with this field when it ends, to decide whether it should
      // release the connection.
      connection.recvThread = new ReceiveThread(connection);
      connection.recvThread.start();
      Log.d("weige", "connect() connect to remote Server succesful. " + params.toString());
    }
    if(connection.callBack != null){
      connection.callBack.onConnectStatus(nRet, "error code info");
    }
  }
  
}
