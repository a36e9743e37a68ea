package testsupport;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;

import standin.ServerStandIn;

/** Points the app at the stand-ins on this machine, as a run's settings would, and starts the server stand-in. */
public final class StandIns {
    static {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(ServerStandIn.PORT));
        System.setProperty("golo.box.host", "127.0.0.1");
        System.setProperty("javax.net.ssl.trustStore", "stubs/tunnel.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", ServerStandIn.TUNNEL_PASSWORD);
    }

    /** The server stand-in, started, with the first car's trouble codes read today (the dashboard asks for today's). */
    public static ServerStandIn server() throws IOException {
        ServerStandIn server = new ServerStandIn(new File("stubs/server.json"));
        for (Object code : server.data.getJSONArray("cars").getJSONObject(0).getJSONArray("troubleCodes")) {
            ((JSONObject) code).put("time", LocalDate.now() + ((JSONObject) code).getString("time").substring(10));
        }
        server.start();
        return server;
    }
}
