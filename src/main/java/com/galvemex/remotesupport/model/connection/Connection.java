/*
 * Keeps one DeviceControl per paired device, keyed by serial number, and matches each control's
 * wanted state (connect, disconnect, remove) to the ConnectionManager. The pairing model fills the
 * table through initializePairing and changes it through add/remove callbacks. Public commands set
 * flags on controls and post update() to the main-looper handler. Manager callbacks are also
 * posted there: they map a device handle back to its control, set its state, notify observers and
 * rerun update(). Bound observers keep devices connected, and when the last one unbinds, all
 * devices are disconnected after DELAY ms unless another bind happens first. Registered observers
 * only receive notifications.
 */
package com.galvemex.remotesupport.model.connection;

import android.os.Handler;
import android.os.Looper;

import com.galvemex.remotesupport.common.dto.ConnectionStatus;
import com.galvemex.remotesupport.common.error.RemoteSupportError;
import com.galvemex.remotesupport.common.utils.Model;
import com.galvemex.remotesupport.manager.connection.ConnectionManager;
import com.galvemex.remotesupport.manager.connection.ConnectionManagerListener;
import com.galvemex.remotesupport.model.device.Device;
import com.galvemex.remotesupport.model.device.DeviceControl;
import com.galvemex.remotesupport.model.fitting.FittingMediator;
import com.galvemex.remotesupport.model.pairing.Pairing;
import com.galvemex.remotesupport.model.pairing.PairingObserver;
import com.galvemex.remotesupport.model.scan.ScannedDevice;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class Connection implements ConnectionManagerListener, PairingObserver {
	private static final String TAG = Connection.class.getSimpleName();
	private static final int DELAY = 200;
	private final ConnectionManager manager;
	private final Handler handler;
	/**
	 * When false, paired-device add and remove callbacks are ignored.
	 */
	private final boolean didBindPairing;
	private final List<ConnectionObserver> observers;
	private final List<ConnectionObserver> registeredObservers;
	/**
	 * Incremented on each successful bind, so a delayed unbind task can tell whether a bind
	 * happened after it was scheduled.
	 */
	private long bindContext = 0;
	private Hashtable<String, DeviceControl> controls;
	/**
	 * Counter behind every handle given out. Each new control and each connect attempt takes the
	 * next value, so a handle is not reused within this instance.
	 */
	private int deviceHandle;
	/**
	 * Set only by connectAll and kept until its next call; it makes update() reboot devices
	 * instead of disconnecting them.
	 */
	private boolean fromFittingSoftware;
	private FittingMediator mediator;

	public Connection(ConnectionManager manager, Pairing pairing) {
		this.manager = manager;
		manager.addListener(this);
		didBindPairing = pairing.bindObserver(this);
		observers = new ArrayList<>();
		registeredObservers = new ArrayList<>();
		handler = new Handler(Looper.getMainLooper());
	}

	public void setMediator(FittingMediator mediator) {
		this.mediator = mediator;
	}

	/**
	 * Walks controls, so initializePairing must already have filled the table. A duplicate returns
	 * true without initializing again.
	 */
	public boolean bindObserver(ConnectionObserver observer) {
		if (observers.contains(observer)) {
			Model.Log.w(TAG, "bindObserver() contains: true, observer: " + observer);
			return true;
		}
		Model.Log.i(TAG, "bindObserver() observer: " + observer);
		List<Device> devices = new ArrayList<>();
		for (DeviceControl control : controls.values()) {
			devices.add(control.getDevice());
		}
		if (observer.initializeDevices(devices)) {
			bindContext++;
			observers.add(observer);
			return true;
		}
		Model.Log.e(TAG, "bindObserver() initialize: false");
		return false;
	}

	public boolean registerObserver(ConnectionObserver observer) {
		Model.Log.i(TAG, "registerObserver() observer=" + observer);
		if (registeredObservers.contains(observer)) {
			Model.Log.w(TAG, "registerObserver() contains: true, observer: " + observer);
			return true;
		}
		List<Device> devices = new ArrayList<>();
		for (DeviceControl control : controls.values()) {
			devices.add(control.getDevice());
		}
		if (observer.initializeDevices(devices)) {
			registeredObservers.add(observer);
			return true;
		}
		Model.Log.e(TAG, "registerObserver() initialize: false");
		return false;
	}

	/**
	 * Posting defers the reconcile to the main thread, after the caller's current work and in
	 * order with the manager callbacks.
	 */
	public void connect(Device device) {
		DeviceControl control = controls.get(device.getSerialNumber());
		if (control != null) {
			Model.Log.i(TAG, "connect() device: " + device);
			control.setShouldBeConnected(true);
			handler.post(this::update);
		} else {
			Model.Log.e(TAG, "connect() control: " + null + ", device: " + device);
		}
	}

	public void connectAll(boolean fromFittingSoftware) {
		Model.Log.i(TAG, "connectAll() fromFittingSoftware: " + fromFittingSoftware);
		this.fromFittingSoftware = fromFittingSoftware;
		for (DeviceControl control : controls.values()) {
			control.setShouldBeConnected(true);
		}
		handler.post(this::update);
	}

	/**
	 * Data is forwarded only for handles that belong to a known control.
	 */
	public void sendData(int deviceHandle, byte[] data) {
		DeviceControl control = getControl(deviceHandle);
		if (control != null) {
			manager.send(deviceHandle, data);
		} else {
			Model.Log.w(TAG, "sendData() control: " + null + ", deviceHandle: " + deviceHandle + ", length: " + data.length);
		}
	}

	public void rebootHd(int deviceHandle) {
		DeviceControl control = getControl(deviceHandle);
		if (control != null) {
			Model.Log.i(TAG, "rebootHd() deviceHandle: " + deviceHandle);
			manager.rebootHd(deviceHandle);
		} else {
			Model.Log.w(TAG, "rebootHd() control: " + null + ", deviceHandle: " + deviceHandle);
		}
	}

	public void disconnect(Device device) {
		DeviceControl control = controls.get(device.getSerialNumber());
		if (control != null) {
			Model.Log.i(TAG, "disconnect() device: " + device);
			control.setShouldBeConnected(false);
			handler.post(this::update);
		} else {
			Model.Log.w(TAG, "disconnect() control: " + null + ", device: " + device);
		}
	}

	public void disconnectAll() {
		Model.Log.i(TAG, "disconnectAll()");
		for (DeviceControl control : controls.values()) {
			control.setShouldBeConnected(false);
		}
		handler.post(this::update);
	}

	public boolean unbindObserver(ConnectionObserver observer) {
		boolean contains = observers.contains(observer);
		if (contains) {
			Model.Log.i(TAG, "unbindObserver()");
			observers.remove(observer);
			updateUnbind();
		} else {
			Model.Log.w(TAG, "unbindObserver() contains: " + contains + ", observer=" + observer);
		}
		return false;
	}

	public boolean unregisterObserver(ConnectionObserver observer) {
		boolean contains = registeredObservers.contains(observer);
		if (contains) {
			Model.Log.i(TAG, "unregisterObserver()");
			registeredObservers.remove(observer);
		} else {
			Model.Log.w(TAG, "unregisterObserver() contains: " + contains + " observer: " + observer);
		}
		return false;
	}

	@Override
	public void didChangeConnectionStatus(ConnectionStatus status) {
		// An unknown status state logs and returns without notifying or reconciling.
		handler.post(() -> {
			DeviceControl control = getControl(status.getDeviceHandle());
			if (control != null) {
				Device.State previousState = control.getDeviceState();
				switch (status.getState()) {
					case DISCONNECTED:
						control.setDeviceState(Device.State.DISCONNECTED);
						break;
					case CONNECTING:
						control.setDeviceState(Device.State.CONNECTING);
						break;
					case CONNECTED:
						control.setDeviceState(Device.State.CONNECTED);
						break;
					case DISCONNECTING:
						control.setDeviceState(Device.State.DISCONNECTING);
						break;
					default:
						Model.Log.e(TAG, "didChangeConnectionStatus() status: " + status);
						return;
				}
				Model.Log.i(TAG, "didChangeConnectionStatus() status: " + status);
				// Observers hear about a status only if it carries an error or changes the state.
				// Example: CONNECTED reported again with no error notifies nobody, but update()
				// still runs.
				if (status.getError() != null || previousState != control.getDeviceState()) {
					for (ConnectionObserver observer : observers) {
						observer.didChangeDevice(control.getDevice(), status.getError());
					}
					for (ConnectionObserver observer : registeredObservers) {
						observer.didChangeDevice(control.getDevice(), status.getError());
					}
				}
				// Clearing the wish after an error stops update() from reconnecting at once.
				if (status.getError() != null) {
					control.setShouldBeConnected(false);
				}
				update();
			} else {
				Model.Log.w(TAG, "didChangeConnectionStatus() control: " + null + ", status=" + status);
			}
		});
	}

	@Override
	public void didReceiveConnectionData(int deviceHandle, byte[] data) {
		handler.post(() -> {
			DeviceControl control = getControl(deviceHandle);
			if (control != null) {
				// setMediator must have been called before connection data arrives.
				mediator.didReceiveConnectionData(deviceHandle, data);
			} else {
				Model.Log.w(TAG, "didReceiveConnectionData() control: " + null + ", deviceHandle: " + deviceHandle + ", length: " + data.length);
			}
		});
	}

	@Override
	public boolean initializePairing(List<Device> pairedDevices) {
		Model.Log.i(TAG, "initializePairing() devices: " + pairedDevices);
		Hashtable<String, DeviceControl> tmp = new Hashtable<>();
		for (Device pairedDevice : pairedDevices) {
			String serialNumber = pairedDevice.getSerialNumber();
			tmp.put(serialNumber, new DeviceControl(manager, pairedDevice.clone(), ++deviceHandle));
		}
		controls = tmp;
		return true;
	}

	@Override
	public void didAddPairedDevice(Device pairedDevice, String info) {
		handler.post(() -> {
			if (!didBindPairing) {
				Model.Log.w(TAG, "didAddPairedDevice() didBindPairing: false, device: " + pairedDevice);
				return;
			}
			Model.Log.i(TAG, "didAddPairedDevice() device: " + pairedDevice);
			String serialNumber = pairedDevice.getSerialNumber();
			// A known serial is replaced by a fresh control with a new handle, and observers are
			// told about an addition only when the serial is new.
			DeviceControl old = controls.get(serialNumber);
			DeviceControl control = new DeviceControl(manager, pairedDevice.clone(), ++deviceHandle);
			controls.put(serialNumber, control);
			if (old != null) {
				Model.Log.w(TAG, "didAddPairedDevice() old: " + old + ", device: " + pairedDevice);
			} else {
				for (ConnectionObserver observer : observers) {
					observer.didAddDevice(control.getDevice());
				}
				for (ConnectionObserver observer : registeredObservers) {
					observer.didAddDevice(control.getDevice());
				}
			}
		});
	}

	@Override
	public void didRemovePairedDevice(Device pairedDevice) {
		handler.post(() -> {
			if (!didBindPairing) {
				Model.Log.w(TAG, "didRemovePairedDevice() didBindPairing: false, device: " + pairedDevice);
				return;
			}
			Model.Log.i(TAG, "didRemovePairedDevice() device: " + pairedDevice);
			String serialNumber = pairedDevice.getSerialNumber();
			DeviceControl control = controls.get(serialNumber);
			if (control != null) {
				// Only marks the control; update() takes it out of the table and sends the removal
				// to observers.
				control.setShouldBeRemoved(true);
				update();
			} else {
				Model.Log.w(TAG, "didRemovePairedDevice() control: " + null + ", device: " + pairedDevice);
			}
		});
	}

	@Override
	public void didFailPairScannedDevice(ScannedDevice scannedDevice, RemoteSupportError error) {

	}

	/**
	 * Example: the last observer unbinds at bindContext 3; a bind within 200 ms raises it to 4, so
	 * the delayed task sees a mismatch and leaves the devices connected.
	 */
	private void updateUnbind() {
		if (observers.isEmpty()) {
			long bindContext = this.bindContext;
			handler.postDelayed(() -> {
				if (bindContext == this.bindContext) {
					for (DeviceControl control : controls.values()) {
						control.setShouldBeConnected(false);
					}
					update();
				}
			}, DELAY);
		}
	}

	private void update() {
		// Iterates a copy because entries are removed from the table inside the loop.
		for (DeviceControl control : new ArrayList<>(controls.values())) {
			if (control.needRemove()) {
				Device device = control.getDevice();
				String serialNumber = device.getSerialNumber();
				controls.remove(serialNumber);
				for (ConnectionObserver observer : observers) {
					observer.didRemoveDevice(control.getDevice());
				}
				for (ConnectionObserver observer : registeredObservers) {
					observer.didRemoveDevice(control.getDevice());
				}
			}
		}
		// Controls that need connecting get a fresh handle, so later status and data callbacks are
		// matched against that new handle.
		for (DeviceControl control : controls.values()) {
			if (control.needConnect()) {
				int handle = ++deviceHandle;
				control.connect(handle);
			} else if (control.needDisconnect()) {
				if (fromFittingSoftware) {
					control.rebootHd();
				} else {
					control.disconnect();
				}
			}
		}
	}

	/**
	 * Linear search over the handle stored in each control's device; returns the first match, or
	 * null for a stale or unknown handle.
	 */
	private DeviceControl getControl(int deviceHandle) {
		for (DeviceControl control : controls.values()) {
			if (control.getDevice().getHandle() == deviceHandle) {
				return control;
			}
		}
		return null;
	}
}
