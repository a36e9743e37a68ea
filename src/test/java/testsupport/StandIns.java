package testsupport;

import java.io.File;
import java.io.IOException;

import standin.ServerStandIn;

/** Points the app at the stand-ins on this machine, as a run's settings would, and starts the server stand-in. */
public final class StandIns {
    static {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(ServerStandIn.PORT));
        System.setProperty("golo.box.host", "127.0.0.1");
    }

    public static ServerStandIn server() throws IOException {
        ServerStandIn server = new ServerStandIn(new File("stubs/server.json"));
        server.start();
        return server;
    }
}
