/*
 * Bound service that owns the Bluetooth adapter and hands clients a BluetoothService binder for
 * listing paired chairs and opening RFCOMM sockets to them. getPairedDevices must run before
 * connect, since it refills the address-to-device map that connect looks addresses up in.
 */
package com.zenteVex.iRelax.pumpkin.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BluetoothController extends Service {
	private static final UUID UUID_SPP = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final String DEVICE_NAME_PREFIX = "Fihonest";

	private BluetoothService service;
	private BluetoothAdapter bluetoothAdapter = null;
	/**
	 * Address to device, rebuilt by each getPairedDevices call; connect only accepts addresses
	 * found here.
	 */
	private Map<String, BluetoothDevice> pairedDevices = new HashMap<String, BluetoothDevice>();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The adapter is fetched and switched on at bind time; enable returns without waiting, so
		// the adapter may still be turning on when the binder is handed back.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.enable();
		}
		service = new BluetoothService();
		return service;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	public class BluetoothService extends Binder {

		public boolean isEnabled() {
			return bluetoothAdapter == null ? false : bluetoothAdapter.isEnabled();
		}
		
		public Map<String, String> getPairedDevices() {
			Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
			Map<String, String> result = new HashMap<String, String>();
			// Cleared first so that devices unpaired since the last call cannot be connected;
			// names that are empty or lack the prefix are left out.
			pairedDevices.clear();
			for (BluetoothDevice device : devices) {
				String name = device.getName();
				if (!TextUtils.isEmpty(name) && name.startsWith(DEVICE_NAME_PREFIX)) {
					String address = device.getAddress();
					pairedDevices.put(address, device);
					// Keyed by name, so two paired devices with the same name leave only the later
					// one's address in the result.
					result.put(name, address);
				}
			}
			return result;
		}

		public BluetoothSocket connect(String address) {
			boolean isValid = false;
			BluetoothDevice bluetoothDevice = null;
			for (String mac : pairedDevices.keySet()) {
				if (address.equals(mac)) {
					isValid = true;
					bluetoothDevice = pairedDevices.get(mac);
				}
			}
			BluetoothSocket bluetoothSocket = null;
			if (isValid) {
				// Retry the RFCOMM connection up to 20 times before giving up
				int i = 0;
				while (i < 20) {
					try {
						// A fresh socket is created for each attempt; null is returned after 20
						// failures or when the address was unknown.
						bluetoothSocket = bluetoothDevice
								.createRfcommSocketToServiceRecord(UUID_SPP);
						bluetoothSocket.connect();
						Log.i("LANG", "socket.connect");
						System.out.println("OK");
						return bluetoothSocket;
					} catch (IOException e) {
						bluetoothSocket = null;
						System.out.println("pity");
						e.printStackTrace();
					}
					i++;
				}
			}
			return bluetoothSocket;
		}
	}
}
