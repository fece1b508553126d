/*
 * Test screen that binds to the Bluetooth controller service and, once the binder arrives,
 * connects to a paired chair and drives it through a fixed run of commands and settings. The
 * binding callback stores the BluetoothService and then starts demo on a thread of its own, so demo
 * never runs before the binder exists and its connection attempts leave the screen free. The
 * binding, the controller and the socket are released in onDestroy.
 */
package com.zenteVex.iRelax.pumpkin.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.zenteVex.iRelax.pumpkin.protocol.MassageChairController;

import java.io.IOException;
import java.util.Map;

public class Bluetooth3in1Activity extends Activity {
	/**
	 * Casting the binder to BluetoothService works because the service returns that in-process
	 * Binder subclass from onBind.
	 */
	private ServiceConnection bluetoothConnection = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName name) {
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			bluetooth = (BluetoothController.BluetoothService) service;
			new Thread() {
				public void run() {
					demo();
				}
			}.start();
		}
	};

	private BluetoothController.BluetoothService bluetooth = null;
	private MassageChairController massageChair = null;
	private BluetoothSocket socket = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds by an action string rather than a class; BIND_AUTO_CREATE creates the service if
		// it is not running, which triggers onBind and enables the adapter.
		bindService(new Intent("cn.com.microe.iRestMassage.pumpkin.bluetooth.BluetoothController"),
				bluetoothConnection, BIND_AUTO_CREATE);
	}

	private void demo() {
		// Does nothing if the adapter is off, including when onBind has only just asked it to turn
		// on.
		if (bluetooth.isEnabled()) {
			// Keys are device names and values their addresses; this call also refreshes the
			// address list that connect checks against.
			Map<String, String> pairedDevices = bluetooth.getPairedDevices();
			for (String name : pairedDevices.keySet()) {
				System.out.println(name + ": " + pairedDevices.get(name));
				// Only an exact name match connects; paired devices whose names merely start with
				// the prefix are printed but skipped.
				if (name.equals("Fihonest")) {
					// connect blocks through up to 20 attempts and returns null if all of them
					// fail; then, as when the streams fail, nothing is sent.
					socket = bluetooth.connect(pairedDevices.get(name));
					System.out.println(socket);
					if (socket == null)
						continue;
					try {
						massageChair = new MassageChairController(socket.getInputStream(), socket.getOutputStream());
					} catch (IOException e) {
						e.printStackTrace();
						continue;
					}
					// Sends each command code once, in this fixed order, with no pause between
					// them.
					massageChair.sendCommand(0x31);
					massageChair.sendCommand(0x32);
					massageChair.sendCommand(0x33);
					massageChair.sendCommand(0x34);
					massageChair.sendCommand(0x35);
					massageChair.sendCommand(0x36);
					massageChair.sendCommand(0x37);
					massageChair.sendCommand(0x40);
					massageChair.sendCommand(0x41);
					massageChair.sendCommand(0x42);
					massageChair.sendCommand(0x43);
					massageChair.sendCommand(0x44);
					massageChair.sendCommand(0x45);
					massageChair.sendCommand(0x46);
					massageChair.sendCommand(0x50);
					massageChair.sendCommand(0x51);
					massageChair.sendCommand(0x52);
					massageChair.sendCommand(0x53);
					massageChair.sendCommand(0x54);
					massageChair.sendCommand(0x60);
					massageChair.sendCommand(0x61);
					massageChair.sendCommand(0x62);
					massageChair.sendCommand(0x63);
					massageChair.sendCommand(0x64);
					massageChair.sendCommand(0x65);
					massageChair.sendCommand(0x70);
					massageChair.sendCommand(0x71);
					massageChair.sendCommand(0x72);
					massageChair.sendCommand(0x73);
					massageChair.sendCommand(0x76);
					massageChair.sendCommand(0x77);
					massageChair.sendCommand(0x78);
					massageChair.sendCommand(0x79);
					massageChair.sendCommand(0x80);
					massageChair.sendCommand(0x81);
					massageChair.sendCommand(0x88);
					massageChair.sendCommand(0x89);
					massageChair.sendCommand(0x90);
					massageChair.sendCommand(0x91);
					massageChair.sendCommand(0x92);
					massageChair.sendCommand(0x93);
					massageChair.sendCommand(0x94);
					massageChair.sendCommand(0x9C);
					// Steps each setting through its levels in turn: strength 1 to 5, speed and
					// width 0 to 5, and arm pressure, foot pressure and foot speed 0 to 3.
					massageChair.setStrength(1);
					massageChair.setStrength(2);
					massageChair.setStrength(3);
					massageChair.setStrength(4);
					massageChair.setStrength(5);
					massageChair.setSpeed(0);
					massageChair.setSpeed(1);
					massageChair.setSpeed(2);
					massageChair.setSpeed(3);
					massageChair.setSpeed(4);
					massageChair.setSpeed(5);
					massageChair.setWidth(0);
					massageChair.setWidth(1);
					massageChair.setWidth(2);
					massageChair.setWidth(3);
					massageChair.setWidth(4);
					massageChair.setWidth(5);
					massageChair.setArmPressure(0);
					massageChair.setArmPressure(1);
					massageChair.setArmPressure(2);
					massageChair.setArmPressure(3);
					massageChair.setFootPressure(0);
					massageChair.setFootPressure(1);
					massageChair.setFootPressure(2);
					massageChair.setFootPressure(3);
					massageChair.setFootSpeed(0);
					massageChair.setFootSpeed(1);
					massageChair.setFootSpeed(2);
					massageChair.setFootSpeed(3);
					System.out.println("Closed?");
				}
			}
		} 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the binding made in onCreate, and the controller and socket opened in demo.
		unbindService(bluetoothConnection);
		try {
			if (massageChair != null) {
				massageChair.close();
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
