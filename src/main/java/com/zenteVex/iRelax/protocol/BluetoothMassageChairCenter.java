/*
 * Adapts a connected Bluetooth socket to the chair controller by passing its two streams to the
 * superclass, and adds socket shutdown and a stream-based link check.
 */
package com.zenteVex.iRelax.protocol;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

public class BluetoothMassageChairCenter extends MassageChairCenter {
	private final String TAG = BluetoothMassageChairCenter.class.getName();
	BluetoothSocket socket;

	public BluetoothMassageChairCenter(BluetoothSocket socket) throws IOException {
		super(socket.getInputStream(), socket.getOutputStream());
		this.socket = socket;
	}

	@Override
	public void close() {
		super.close();
		try {
			socket.close();
		} catch (IOException e) {
			Log.e(TAG, "", e);
		}
	}
	
	/**
	 * True when both streams are non-null; an IOException from either getter gives false.
	 */
	@Override
	public boolean isConnection() {
		try {
			if (socket.getInputStream() != null && socket.getOutputStream() != null)
				return true;
			return false;
		} catch (IOException e) {
			return false;
		}
	}

}
