package com.valvivio.flavor.activity;

import java.nio.file.Path;
import java.nio.file.Paths;

import javax.net.ssl.HttpsURLConnection;

import backend.StandInServer;
import okhttp3.internal.tls.OkHostnameVerifier;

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
            // the default hostname verifier a phone has (OkHttp's, as Android's HttpsURLConnection
            // uses): the JDK's refuses every name, and the OSS SDK checks the upload host with it
            HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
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
