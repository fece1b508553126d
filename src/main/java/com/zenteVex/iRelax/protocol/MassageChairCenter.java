/*
 * Wraps a stream pair for MassageChairController and lets transport subclasses add socket closing
 * and a live-link check.
 */
package com.zenteVex.iRelax.protocol;

import com.zenteVex.iRelax.pumpkin.protocol.MassageChairController;

import java.io.InputStream;
import java.io.OutputStream;

public class MassageChairCenter extends MassageChairController {

	public MassageChairCenter(InputStream inputStream, OutputStream outputStream) {
		super(inputStream, outputStream);
	}

	@Override
	public void close() {
		super.close();
	}
	
	/**
	 * Always false unless a subclass overrides it.
	 */
	public boolean isConnection() {
		return false;
	}

}
