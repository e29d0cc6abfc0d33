package com.valvivio.flavor.activity;

import java.nio.file.Path;
import java.nio.file.Paths;

import backend.StandInServer;

/**
 * The backend stand-in (stubs/server) for the tests and the start walk: started once, on a free port,
 * in the directory named by -Dbackend.dir, where it writes the files the settings -Dzeus.config and
 * -Djavax.net.ssl.trustStore name (see pom.xml). Call it from @BeforeClass, before the application
 * starts. The test classes that use it share one Robolectric configuration, hence one sandbox and
 * one server.
 */
public final class StandIn {

    private static StandInServer sServer;

    private StandIn() {
    }

    public static synchronized StandInServer get() {
        if (sServer == null) {
            Path dir = Paths.get(System.getProperty("backend.dir", "target/stand-in"));
            try {
                sServer = StandInServer.start(dir, 0);
            } catch (Exception e) {
                throw new IllegalStateException("the backend stand-in does not start", e);
            }
        }
        return sServer;
    }
}
