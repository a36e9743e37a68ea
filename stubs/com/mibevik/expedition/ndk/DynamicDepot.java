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
        byte mode = (byte) DiagEnter.getInstance().getDiagModel().getMode();
        byte[] reply = CToJava.WriteAndRead(new byte[] { 0x27, 0x01, mode }, 3, null, 0, 8000);
        if (reply == null || reply.length <= 2) {
            return;
        }
        byte[] packet = new byte[reply.length - 2];
        System.arraycopy(reply, 2, packet, 0, packet.length);
        CToJava.getProtData(packet);
    }
}
