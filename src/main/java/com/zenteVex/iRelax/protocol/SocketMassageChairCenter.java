/*
 * Runs the chair controller over a TCP socket, closing the socket after the controller and judging
 * liveness both from socket state and by writing to the peer.
 */
package com.zenteVex.iRelax.protocol;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;

public class SocketMassageChairCenter extends MassageChairCenter {
	private final String TAG = SocketMassageChairCenter.class.getName();
	Socket socket;

	public SocketMassageChairCenter(Socket socket) throws IOException {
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
	
	@Override
	public boolean isConnection() {
		try {
			// isConnected stays true after a socket is closed, so isClosed is also checked before
			// the probe is tried.
			boolean connected = socket.isConnected() && !socket.isClosed() 
					&& socket.getInputStream() != null && socket.getOutputStream() != null;
			if (connected) {
				// Probe the peer with a single urgent byte to see whether the link is still alive
				try {
					socket.sendUrgentData(0xFF);
					return true;
				} catch (Exception e) {
					// A failed send means the link is treated as down.
					return false;
				}
			}
			return connected;
		} catch (IOException e) {
			return false;
		}
	}

}
