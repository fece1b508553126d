/*
 * Stand-in for the massage chair, the device at the far end of the link (Bluetooth socket or TCP).
 * It prints each frame the app writes, answers each 7-byte command frame (AA 55 type value sum
 * 0D 0A) with the same frame unless told to stay silent, and sends what the host asks: a status
 * frame with the check MassageChairController.parse tests, an AT# line, or raw bytes.
 */
package com.zenteVex.iRelax.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class Chair {
	private final PrintStream log;
	private final List<String> received = new ArrayList<String>();
	private volatile InputStream fromApp;
	private volatile OutputStream toApp;
	private volatile boolean silent;

	public Chair(InputStream fromApp, OutputStream toApp, PrintStream log) {
		this.log = log;
		link(fromApp, toApp);
	}

	/** Takes the next connection, as the chair does after the app closed the last one. */
	public void link(InputStream fromApp, OutputStream toApp) {
		this.fromApp = fromApp;
		this.toApp = toApp;
		if (fromApp == null)
			return;
		Thread reader = new Thread(() -> readLoop(fromApp), "chair");
		reader.setDaemon(true);
		reader.start();
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/** The frames the app wrote since the last call, as hex. */
	public synchronized List<String> takeReceived() {
		List<String> frames = new ArrayList<String>(received);
		received.clear();
		return frames;
	}

	/** AA 55 type b1 b2 b3 b4 check 0D 0A, the check being the signed sum parse compares. */
	public void status(int type, int b1, int b2, int b3, int b4) {
		int check = (byte) type + (byte) b1 + (byte) b2 + (byte) b3 + (byte) b4;
		send(new byte[] { (byte) 0xAA, 0x55, (byte) type, (byte) b1, (byte) b2, (byte) b3, (byte) b4,
				(byte) check, 0x0D, 0x0A });
	}

	public void at(String text) {
		byte[] line = ("AT#" + text + "\r\n").getBytes();
		send(line);
	}

	public synchronized void send(byte[] bytes) {
		try {
			toApp.write(bytes);
			toApp.flush();
		} catch (IOException e) {
			log.println("chair could not send " + hex(bytes, 0, bytes.length) + ": " + e.getMessage());
		}
	}

	/**
	 * Polls what a pipe has available, as the app's own reader does: a blocking read on a pipe sees
	 * an unflushed write only a second later. A socket's stream is read blocking: after the app's
	 * urgent probe byte its available() stays 0 though bytes wait.
	 */
	private void readLoop(InputStream in) {
		ByteArrayOutputStream pending = new ByteArrayOutputStream();
		try {
			while (in == fromApp) {
				int n = in instanceof PipedInputStream ? in.available() : 1024;
				if (n <= 0) {
					Thread.sleep(10);
					continue;
				}
				byte[] chunk = new byte[n];
				n = in.read(chunk);
				if (n < 0)
					return;
				pending.write(chunk, 0, n);
				byte[] bytes = pending.toByteArray();
				int used = frames(bytes);
				pending.reset();
				pending.write(bytes, used, bytes.length - used);
			}
		} catch (IOException | InterruptedException e) {
			// the app closed its end of the link
		}
	}

	/** Takes the whole frames at the start of bytes and returns how many bytes they used. */
	private int frames(byte[] bytes) {
		int start = 0;
		while (start < bytes.length) {
			int end;
			if (head(bytes, start, FRAME) || head(bytes, start, LINE)) {
				end = (bytes[start] & 0xFF) == 0xAA ? start + 7 : lineEnd(bytes, start);
				if (end < 0 || end > bytes.length)
					return start;
			} else if (bytes.length - start < 3 && prefix(bytes, start)) {
				return start;
			} else {
				end = start + 1;
				while (end < bytes.length && !head(bytes, end, FRAME) && !head(bytes, end, LINE))
					end++;
			}
			take(bytes, start, end);
			start = end;
		}
		return start;
	}

	private static final byte[] FRAME = { (byte) 0xAA, 0x55 };
	private static final byte[] LINE = { 'A', 'T', '#' };

	private static boolean head(byte[] bytes, int at, byte[] head) {
		if (bytes.length - at < head.length)
			return false;
		for (int i = 0; i < head.length; i++)
			if (bytes[at + i] != head[i])
				return false;
		return true;
	}

	/** True when the bytes from at to the end could still become a frame or line head. */
	private static boolean prefix(byte[] bytes, int at) {
		byte[] rest = java.util.Arrays.copyOfRange(bytes, at, bytes.length);
		return head(FRAME, 0, rest) || head(LINE, 0, rest);
	}

	private static int lineEnd(byte[] bytes, int start) {
		for (int i = start + 1; i < bytes.length; i++)
			if (bytes[i - 1] == 0x0D && bytes[i] == 0x0A)
				return i + 1;
		return -1;
	}

	private void take(byte[] bytes, int start, int end) {
		String frame = hex(bytes, start, end);
		synchronized (this) {
			received.add(frame);
		}
		log.println("chair received: " + frame);
		if (end - start == 7 && head(bytes, start, FRAME) && bytes[start + 5] == 0x0D && !silent)
			send(java.util.Arrays.copyOfRange(bytes, start, end));
	}

	public static String hex(byte[] bytes, int start, int end) {
		StringBuilder text = new StringBuilder();
		for (int i = start; i < end; i++)
			text.append(i > start ? " " : "").append(String.format("%02X", bytes[i] & 0xFF));
		return text.toString();
	}
}
