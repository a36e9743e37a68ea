/*
 * Reads the connection's input stream in a loop for as long as socketOpen stays true. Consecutive
 * reads are joined into one block, and each non-empty block goes to the callback's onSuccess.
 * After five empty or failed reads in a row the loop ends and reports -1. An IOException ends the
 * loop and reports 1000. When the loop ends and this thread is still the connection's current
 * receive thread, it closes the connection's streams and socket.
 */
package com.renvenix.golo.connect;

import android.util.Log;

import com.renvenix.golo.utils.CodeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class ReceiveThread extends Thread{
  final SocketConnection connection;
  ReceiveThread(SocketConnection connection){
    this.connection =connection;
  }
  public final void run()
  {
    ByteArrayOutputStream bos = null;
    Log.d("weige", "recvStart() net recv Thread begin...");
    // Counts consecutive reads that returned no data; it resets to 0 whenever a read returns any
    // bytes.
    int readErrorCount = 0;
    while (connection.socketOpen)
    {
      bos = new ByteArrayOutputStream();
      try
      {
        byte[] byBuf = new byte[1024];
        int len = 0;
        do
        {
          if (connection.inputStream != null)
          {
            Log.d("weige", "recv read stream begin . len = " + len);
            synchronized (connection.inputStream)
            {
              len = connection.inputStream.read(byBuf, 0, byBuf.length);
              Log.d("weige","接收到的数据 = " +CodeUtils.bytesToHexString(byBuf));
              Log.d("weige","接收到的数据 = " +CodeUtils.bytesToHexString(byBuf));

            }
             Log.d("weige", "recv read stream end . len = " + len);
          }
          else
          {
            // A missing stream counts as a failed read, the same as end of stream.
            len = -1;
          }
          if (len > 0)
          {
            readErrorCount = 0;

            bos.write(byBuf, 0, len);
          }
          else
          {
            readErrorCount++;
          }
        }
        while ((len >= byBuf.length || connection.inputStream == null || connection.inputStream.available() != 0) && len > 0);

        Log.d("weige", "recv readErrorCount = " + readErrorCount);
        // Each outer pass adds at most one failed read, so five passes that get nothing in a row
        // end the thread.
        if (readErrorCount >= 5)
        {
          connection.socketOpen = false;
          if (connection.callBack != null)
          {
            synchronized (connection.callBack)
            {
                connection.callBack.onConnectStatus(-1, "CONNECT_ERROR_SERVER_DIS");
            }
          }
          Log.d("weige", "NET RECV THREAD connectError");
          break;
        }
        byte[] outBuf = bos.toByteArray();
        
        if (outBuf != null && outBuf.length > 0)
        {
          if (connection.callBack != null)
          {
            Log.d("weige", "parse data by Listener begin...");
            connection.callBack.onSuccess(outBuf);
          }
        }
        bos.close();
      }
      catch (IOException e)
      {
        Log.d("weige", "net recv Thread exception :" + e.toString() + e.getMessage());
        // Clearing the flag ends the while loop after the finally block runs.
        connection.socketOpen = false;
        if (connection.callBack != null)
        {
          synchronized (connection.callBack)
          {
              connection.callBack.onConnectStatus(1000, "net input exception");
          }
        }
      }
      finally
      {
        if (bos != null)
        {
          try
          {
            bos.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
      }
    }//end of while
    // A newer connect or release sets recvThread to null or to another thread, so an outdated
    // receive thread skips the release and leaves the newer connection alone.
    if (equals(connection.recvThread))
    {
      connection.releaseReadThread();// just connect close,release socket
    }
  }

}
