/*
 * Fans out fitting-session events to registered observers. The constructor installs this object as
 * the mediator's session. Each callback posts one runnable to the main looper, and that runnable
 * calls the same method on every observer. The list is read when the runnable runs, so an observer
 * registered after an event is posted but before it runs still receives that event.
 */
package com.galvemex.remotesupport.model.session;

import android.os.Handler;
import android.os.Looper;

import com.galvemex.remotesupport.common.utils.Model;
import com.galvemex.remotesupport.model.fitting.Fitting;
import com.galvemex.remotesupport.model.fitting.FittingMediator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The events of a fitting session: the HCP's connect requests, the data sent to and received from
 * each device, reboots and disconnects. They reach the registered observers on the main thread.
 */
public class Session implements FittingMediator.Session {
    private static final String TAG = "Session";

    /**
     * Copy-on-write lets register add observers while a posted loop is iterating, without a
     * ConcurrentModificationException.
     */
    private final List<FittingMediator.Session> observers = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The session takes its events from the mediator that the fitting uses, so one session covers
     * that fitting.
     */
    public Session(FittingMediator mediator, Fitting fitting) {
        mediator.setSession(this);
    }

    public boolean register(FittingMediator.Session observer) {
        Model.Log.i(TAG, "register() observer: " + observer);
        // A second registration of the same observer is ignored, so each event reaches it once.
        // The result is true either way.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
        return true;
    }

    @Override
    public void didStartConnect() {
        // Events posted to the same looper run in posting order, so observers see them in the
        // order the mediator reported them.
        handler.post(() -> {
            for (FittingMediator.Session observer : observers) {
                observer.didStartConnect();
            }
        });
    }

    @Override
    public void didStopConnect() {
        handler.post(() -> {
            for (FittingMediator.Session observer : observers) {
                observer.didStopConnect();
            }
        });
    }

    @Override
    public void didReboot(String serialNumber) {
        handler.post(() -> {
            for (FittingMediator.Session observer : observers) {
                observer.didReboot(serialNumber);
            }
        });
    }

    @Override
    public void didSend(String serialNumber, int length) {
        handler.post(() -> {
            for (FittingMediator.Session observer : observers) {
                observer.didSend(serialNumber, length);
            }
        });
    }

    @Override
    public void didDisconnectDevice(String serialNumber) {
        handler.post(() -> {
            for (FittingMediator.Session observer : observers) {
                observer.didDisconnectDevice(serialNumber);
            }
        });
    }

    @Override
    public void didReceive(String serialNumber, int length) {
        handler.post(() -> {
            for (FittingMediator.Session observer : observers) {
                observer.didReceive(serialNumber, length);
            }
        });
    }
}
