/*
 * Parses a reply packet into a goloWiFiBean and hands it to the owning goloWifiSettings' callback.
 * It acts only when option[0] is 111 and the body is non-empty; option[1] names the command and
 * body[0] gives its status. In each parsed case, status 0 maps to 20 for set commands, 22 for
 * queries and 25 for code 43, and status 1 maps to 24. Any other status gives 21 for sets and 23
 * for queries.
 */
package com.renvenix.golo.settings;

import android.util.Log;

import com.renvenix.golo.message.Packet;
import com.renvenix.golo.message.ResponseCallback;
import com.renvenix.golo.utils.CodeUtils;

final class WifiResponseHandler implements ResponseCallback
{
  /**
   * The owner's callback is read when each reply arrives, so a callback cleared by destroy stops
   * delivery.
   */
  final  goloWifiSettings owner;

  WifiResponseHandler(goloWifiSettings owner)
  {
    this.owner = owner;
  }

  public final void onResponse(Packet packet)
  {
    // Stays -1 when option[1] is 2 or any unlisted code; such replies are still delivered, with
    // command code -1 and error code 0.
    int cmdCode = -1;
    byte[] body = packet.getBody();
    byte[] option = packet.getHead().getOption();
    goloWiFiBean wiFiMessage = new goloWiFiBean();
    if (option[0] == 111 && body != null && body.length > 0)
    {
      switch (option[1])
      {
      default:
        break;
      case 1:
        cmdCode = 1;
        wiFiMessage.setCmdCode((byte)cmdCode);
        if (body[0] == 0)
          wiFiMessage.setErrorCode(20);
        else if (body[0] == 1)
          wiFiMessage.setErrorCode(24);
        else
          wiFiMessage.setErrorCode(21);
        break;
      case 2:
        break;
      case 3:
        cmdCode = 3;
        if (body[0] == 0)
          wiFiMessage.setErrorCode(20);
        else if (body[0] == 1)
          wiFiMessage.setErrorCode(24);
        else
          wiFiMessage.setErrorCode(21);
        break;
      case 4:
        cmdCode = 4;
        if (body[0] == 0)
        {
          wiFiMessage.setErrorCode(22);
          // Bytes 1–2 hold the value length and the text starts at byte 3; a length of zero, or
          // one that runs past the body's end, leaves the value null while the error code stays
          // 22.
          int passwordLength = body.length >= 3 ? CodeUtils.bytesToInt(new byte[] { body[1], body[2] }) : 0;
          if ((passwordLength > 0) && (passwordLength <= body.length - 3))
          {
            byte[] passwordBytes = new byte[passwordLength];
            System.arraycopy(body, 3, passwordBytes, 0, passwordLength);
            String rawPassword = new String(passwordBytes);
            // Drops the last character, so a 5-byte field gives a 4-character value; new String
            // uses the platform's default charset.
            String password = rawPassword.substring(0, rawPassword.length() - 1);
            Log.d("WifiDebug", "query wifi pw received");
            wiFiMessage.setValue(password);
          }
        }
        else if (body[0] == 1)
        {
          wiFiMessage.setErrorCode(24);
        }
        else
        {
          wiFiMessage.setErrorCode(23);
        }
        break;
      case 5:
        cmdCode = 5;
        if (body[0] == 0)
          wiFiMessage.setErrorCode(20);
        else if (body[0] == 1)
          wiFiMessage.setErrorCode(24);
        else
          wiFiMessage.setErrorCode(21);
        break;
      case 6:
        cmdCode = 6;
        if (body[0] == 0)
        {
          wiFiMessage.setErrorCode(22);
          // body[1] is printed as a signed byte, so the text runs from -128 to 127; a one-byte
          // body leaves the value null.
          if (body.length > 1)
            wiFiMessage.setValue(String.valueOf(body[1]));
        }
        else if (body[0] == 1)
        {
          wiFiMessage.setErrorCode(24);
        }
        else
        {
          wiFiMessage.setErrorCode(23);
        }
        break;
      // 43 equals CmdCode.CMD_SERIALNUM_IS_WRONG (0x2b).
      case 43:
        cmdCode = 43;
        if (body[0] == 0)
          wiFiMessage.setErrorCode(25);
        else if (body[0] == 1)
          wiFiMessage.setErrorCode(24);
        else
          wiFiMessage.setErrorCode(21);
        break;
      case 8:
        cmdCode = 8;
        if (body[0] == 0)
        {
          wiFiMessage.setErrorCode(22);
          // Uses the same length-prefixed layout as the password reply.
          int ssidLength = body.length >= 3 ? CodeUtils.bytesToInt(new byte[] { body[1], body[2] }) : 0;
          if ((ssidLength > 0) && (ssidLength <= body.length - 3))
          {
            byte[] ssidBytes = new byte[ssidLength];
            System.arraycopy(body, 3, ssidBytes, 0, ssidLength);
            String rawSsid = new String(ssidBytes);
            String ssid = rawSsid.substring(0, rawSsid.length() - 1);
            Log.d("WifiDebug", "query wifi ssid:" + ssid);
            wiFiMessage.setValue(ssid);
          }
        }
        else if (body[0] == 1)
        {
          wiFiMessage.setErrorCode(24);
        }
        else
        {
          wiFiMessage.setErrorCode(23);
        }
        break;
      case 9:
        cmdCode = 9;
        if (body[0] == 0)
          wiFiMessage.setErrorCode(20);
        else if (body[0] == 1)
          wiFiMessage.setErrorCode(24);
        else
          wiFiMessage.setErrorCode(21);
        break;
      case 10:
        cmdCode = 10;
        if (body[0] == 0)
          wiFiMessage.setErrorCode(20);
        else if (body[0] == 1)
          wiFiMessage.setErrorCode(24);
        else
          wiFiMessage.setErrorCode(21);
      }
      wiFiMessage.setCmdCode((byte)cmdCode);
      if (this.owner.callback != null)
        this.owner.callback.onSuccess(wiFiMessage);
    }
  }
}
