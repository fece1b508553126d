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

import com.zenteVex.iRelax.CommandName;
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
					massageChair.sendCommand(CommandName.OpenSoftware.commandValue());
					massageChair.sendCommand(CommandName.ColseMassage.commandValue());
					massageChair.sendCommand(CommandName.StrartMassage.commandValue());
					massageChair.sendCommand(CommandName.UpperUp.commandValue());
					massageChair.sendCommand(CommandName.UpperDown.commandValue());
					massageChair.sendCommand(CommandName.ToPause.commandValue());
					massageChair.sendCommand(CommandName.ToRun.commandValue());
					massageChair.sendCommand(CommandName.NonAuto.commandValue());
					massageChair.sendCommand(CommandName.AutoComfort.commandValue());
					massageChair.sendCommand(CommandName.AutoEasy.commandValue());
					massageChair.sendCommand(CommandName.AutoImprove.commandValue());
					massageChair.sendCommand(CommandName.AutoPressure.commandValue());
					massageChair.sendCommand(CommandName.AutoRoll.commandValue());
					massageChair.sendCommand(CommandName.AutoStretch.commandValue());
					massageChair.sendCommand(CommandName.BackFixed.commandValue());
					massageChair.sendCommand(CommandName.BackFull.commandValue());
					massageChair.sendCommand(CommandName.BackUp.commandValue());
					massageChair.sendCommand(CommandName.BackDown.commandValue());
					massageChair.sendCommand(CommandName.BackPart.commandValue());
					massageChair.sendCommand(CommandName.BodyStop.commandValue());
					massageChair.sendCommand(CommandName.BodyKnead.commandValue());
					massageChair.sendCommand(CommandName.BodyFlap.commandValue());
					massageChair.sendCommand(CommandName.BodyKneadPat.commandValue());
					massageChair.sendCommand(CommandName.BodyShiatsu.commandValue());
					massageChair.sendCommand(CommandName.BodyShoulder.commandValue());
					massageChair.sendCommand(CommandName.PressureStop.commandValue());
					massageChair.sendCommand(CommandName.PressureLower.commandValue());
					massageChair.sendCommand(CommandName.PressureFoot.commandValue());
					massageChair.sendCommand(CommandName.PressureWaist.commandValue());
					massageChair.sendCommand(CommandName.PressureCrusClose.commandValue());
					massageChair.sendCommand(CommandName.PressureCrusOpen.commandValue());
					massageChair.sendCommand(CommandName.PressureArmClose.commandValue());
					massageChair.sendCommand(CommandName.PressureArmOpen.commandValue());
					massageChair.sendCommand(CommandName.WaistClose.commandValue());
					massageChair.sendCommand(CommandName.WaistOpen.commandValue());
					massageChair.sendCommand(CommandName.FootRollerOpen.commandValue());
					massageChair.sendCommand(CommandName.FootRollerColse.commandValue());
					massageChair.sendCommand(CommandName.StopRegulating.commandValue());
					massageChair.sendCommand(CommandName.FootPadUp.commandValue());
					massageChair.sendCommand(CommandName.FootPadDown.commandValue());
					massageChair.sendCommand(CommandName.ChairBackUp.commandValue());
					massageChair.sendCommand(CommandName.ChairBackDown.commandValue());
					massageChair.sendCommand(CommandName.AutomaticLieDown.commandValue());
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
