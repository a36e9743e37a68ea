/*
 * NetConnection over a plain TCP socket. connect closes any previous connection and starts a
 * ConnectThread, then returns right away; the real result arrives later through onConnectStatus.
 * The socket, streams, flags and receive thread are package-private volatile fields, written by
 * ConnectThread and read by ReceiveThread. send writes to the output stream on the caller's
 * thread. closeConnection tears everything down in order: threads, input stream, output stream,
 * then socket.
 */
package com.renvenix.golo.connect;

import android.util.Log;

import com.renvenix.golo.utils.LogUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public final class SocketConnection implements NetConnection
{
	/**
	 * After a full release, closeConnection waits this long so the receive loop can see socketOpen
	 * turn false.
	 */
	final private int closeWaitMillis = 500;
	// Shared with the connect and receive threads, so each write is seen by the others.
	volatile boolean connected = false;
	
	volatile DataInputStream inputStream = null;
	volatile DataOutputStream outputStream = null;
	
	volatile Socket socket = null;
	/**
	 * Controls the ReceiveThread loop; ConnectThread sets it to true, and a full release or a read
	 * failure sets it to false.
	 */
	volatile boolean socketOpen = false;
	
	volatile Thread recvThread = null;
	
	/**
	 * 创建连接的线程
	 */
	private Thread connectThread = null;

	ConnectCallBack callBack;
	
	volatile ConnectConfig connectParams;

	public final int send(byte data[])
	{
		// 1007 means no output stream exists yet or any more; 1008 means the write or flush threw
		// an exception.
		int nRet = 1007;
		if (outputStream != null)
		{
			try
			{
				Log.d("weige", "send()  mDout.flush() begin");

				outputStream.write(data);
				outputStream.flush();
				nRet = 0;
			}
			catch (IOException e)
			{
				LogUtils.error("send 发送数据异常", e);
				nRet = 1008;
				Log.d("weige", "send()  mDout.write  IOException" + e.getMessage());
			}
		}
		return nRet;
	}
  
  public final boolean isConnected()
  {
    return connected;
  }

	public final synchronized int connect(ConnectConfig connParams)
	{
		// Tears down any earlier connection first, including the 500 ms wait, so two receive
		// threads never share these fields.
		closeConnection(true);
		int nRet = 1003;
        /**
         * 建立一个新的线程专门连接网络
         */
		connectThread = new ConnectThread(this, connParams);
		connectThread.start();
		// Always returns 1003, because the connect attempt is still running on ConnectThread at
		// this point.
		return nRet;
	}


	public final synchronized void release()
	{
		Log.d("weige", "do release()");
		closeConnection(true);
	}
	
	
	public final boolean isConnectedTo(ConnectConfig data)
	{
	  // The same host and port; false while no connection has succeeded, since connectParams is
	  // set only on success.
	  return connectParams != null && connectParams.getHost().equals(data.getHost())
	      && connectParams.getPort() == data.getPort();
	}

	/**
	 * Called by ReceiveThread after its loop ends; it does not set socketOpen and skips the wait,
	 * since that loop has already stopped.
	 */
	final synchronized void releaseReadThread()
	{
		Log.d("weige", "do readThreadRelease()");
		closeConnection(false);
	}

	/**
	 *  Closes the threads, streams and socket; if isRelease is true the receive loop
	 *  is also stopped and a short wait follows.
	 */
	private void closeConnection(boolean isRelease)
	{
		Log.d("weige", "close net connect begin");

		connected = false;
		if (isRelease)
		{
			socketOpen = false;
		}
		if (connectThread != null)
		{
			try
			{
				connectThread.interrupt();
				Log.d("weige", "close() close Connect 0: Clear the mConnectThread ");
			}
			catch (Exception e)
			{
				LogUtils.error("异常", e);
			}
			finally
			{
				connectThread = null;
			}
		}
		
		// Any exception from stopping the thread is caught, and the field is cleared either way.
		if (recvThread != null)
		{
			try
			{
				recvThread.stop();
				Log.d("weige", "close() close Connect 0: Clear the m_RecvThread ");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				recvThread = null;
			}
		}

		// Streams are closed before the socket, and each field is set to null even if close
		// throws.
		if (inputStream != null)
		{
			try
			{
				inputStream.close();
				Log.d("weige", "close() close Connect 1: Clear the mIn ");

			}
			catch (IOException e)
			{
				Log.d("weige", "close() close Connect 1: Clear the mIin IOException e=" + e.getMessage());
			}
			finally
			{
				inputStream = null;
			}
		}
		if (outputStream != null)
		{
			try
			{
				outputStream.close();
				Log.d("weige", "close() close Connect 2: Clear the mOut ");
			}
			catch (IOException e)
			{
				Log.d("weige", "close() close Connect 2: Clear the mOut IOException e=" + e.getMessage());
			}
			finally
			{
				outputStream = null;
			}
		}
		if (socket != null)
		{
			try
			{
				socket.close();
				Log.d("weige", "close() close Connect 3: Clear the mSocket ");
			}
			catch (IOException e)
			{
				Log.d("weige", "close() close Connect 3: Clear the mSocket IOException e=" + e.getMessage());
			}
			finally
			{
				socket = null;
			}
		}
		if (isRelease)
		{
			try
			{
				Log.d("weige", "close() close Connect 4: wait time form stop NET RECV THREAD ");
				Thread.sleep(closeWaitMillis);
			}
			catch (InterruptedException e)
			{
				Log.d("weige", "close() close Connect 4: wart time form stop NET RECV THREAD Exception e=" + e.getMessage());
			}
		}
		System.gc();
		Log.d("weige", "close() close Connect done ");
	}

	/**
	 *  heart beat
	 */
	public final int sendUrgentByte()
	{
		// 1003 means no socket exists; an IOException from sendUrgentData also leaves 1003.
		int nRet = 1003;
		try
		{
			// 1003 when no socket exists, before connecting or after a release.
			Socket current = socket;
			// A local copy avoids a NullPointerException if closeConnection sets socket to null
			// between the check and the call.
			if (current != null) {
				// Sends the low eight bits of the value as one byte of TCP urgent data.
				current.sendUrgentData(0xff);
				nRet = 0;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return nRet;
	}
	
	public final void setCallBack(ConnectCallBack callBack){
	  this.callBack = callBack;
	}
	
}
