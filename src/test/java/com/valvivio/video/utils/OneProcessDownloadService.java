package com.valvivio.video.utils;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.reflect.Field;

/**
 * A device runs FileDownloader's download service in a process of its own (":filedownloader"), and
 * each process has its own MessageSnapshotFlow: the service's sends a download's progress over the
 * binder to the app's, the app's hands it to the screens. This host runs both in one process with
 * one flow, which the service, once the host has bound it (robolectric.bindRealServices in the
 * pom), would take for itself and send the progress back to itself. Named in
 * robolectric.properties, this shadow lets the service's own onCreate run and then leaves the flow
 * to the app, which so gets the progress straight from the service.
 */
@Implements(FileDownloadService.class)
public class OneProcessDownloadService extends ShadowService {

    @RealObject
    private FileDownloadService mService;

    @Implementation
    protected void onCreate() {
        MessageSnapshotFlow.MessageReceiver app = receiver();
        reflector(ServiceReflector.class, mService).onCreate();
        if (app != null) {
            MessageSnapshotFlow.getImpl().setReceiver(app);
        }
    }

    private static MessageSnapshotFlow.MessageReceiver receiver() {
        try {
            Field receiver = MessageSnapshotFlow.class.getDeclaredField("receiver");
            receiver.setAccessible(true);
            return (MessageSnapshotFlow.MessageReceiver) receiver.get(MessageSnapshotFlow.getImpl());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("FileDownloader's message flow has changed", e);
        }
    }

    @ForType(FileDownloadService.class)
    interface ServiceReflector {
        @Direct
        void onCreate();
    }
}
