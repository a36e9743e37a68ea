package com.mibevik.expedition.ndk;

import com.mibevik.expedition.cto.CToJava;
import com.renvenix.golo.inspection.main.DiagEnter;

/**
 * Stand-in for the native diagnosis engine (libDIAG/libSTD, which cannot be had here). DiagnoseMain runs one exchange with the box through CToJava: it asks the box for the
 * result of the inspection mode (27 01 mode) and hands the box's result packet back through
 * CToJava.getProtData, whose Java parser makes the result.
 */
public class DynamicDepot {

    public void DiagnoseMain() {
        if (CarDiag.stopRequested()) {
            return;
        }
        byte[] serial = (DiagEnter.getInstance().getDiagModel().getSerialNo() + "\0").getBytes();
        byte[] request = new byte[3 + serial.length];
        request[0] = 0x27;
        request[1] = 0x01;
        request[2] = (byte) DiagEnter.getInstance().getDiagModel().getMode();
        System.arraycopy(serial, 0, request, 3, serial.length);
        byte[] reply = CToJava.WriteAndRead(request, request.length, null, 0, 8000);
        if (reply == null || reply.length <= 2) {
            return;
        }
        byte[] packet = new byte[reply.length - 2];
        System.arraycopy(reply, 2, packet, 0, packet.length);
        CToJava.getProtData(packet);
    }
}
