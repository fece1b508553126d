/*
 * Callbacks through which the controller reports call events, command results, status reports and
 * link failure; each is invoked on every registered listener, from the reader thread or a Timer
 * thread.
 */
package com.zenteVex.iRelax.pumpkin.protocol;

public interface MassageChairListener {
	public abstract void receiveCall(String from);
	/**
	 * Gets the value byte of the sent frame, sign-extended, and whether the reply echoed both id
	 * and value.
	 */
	public abstract void setStrengthFinished(int strength, boolean isSuccessFul);
	public abstract void setWidthFinished(int width, boolean isSuccessFul);
	public abstract void setSpeedFinished(int speed, boolean isSuccessFul);
	public abstract void setArmPressureFinished(int pressure, boolean isSuccessFul);
	public abstract void setFootPressureFinished(int pressure, boolean isSuccessFul) ;
	public abstract void setFootSpeedFinished(int speed, boolean isSuccessFul);
	public abstract void sendCommandFinished(int command, boolean isSuccessFul);
	/**
	 * Gets bytes 3 to 6 of a checksum-checked 10-byte report, in order; the later status methods
	 * get a subset of those bytes.
	 */
	public abstract void systemInfoReceived(byte mode, byte time, byte position, byte strength);
	public abstract void autoMassageStatusReceived(byte mode, byte skill, byte speed, byte width);
	public abstract void manualMassageStatusReceived(byte stretchMode, byte skill, byte speed, byte width);
	public abstract void airPressuredMassageStatusReceived(byte armStatus, byte pressureMode, byte pressureStrength, byte stretchStatus);
	public abstract void otherMassageStatusReceived(byte footStatus, byte waistStatus);
	public abstract void positionAdjustmentStatusReceived(byte position);
	public abstract void answer();
	public abstract void hangup();
	public abstract void hangup2();
	public abstract void serviceReceived(byte start, byte code);
	
	/**
	 * a2dp is -1 when the frame carries only one volume.
	 */
	public abstract void callVolumn(int hpf, int a2dp);
	
	//命令的响应
	public abstract void onResponseSuccess();
	
	/**
	 * Called when a 7-byte reply has 0xC0 as its id byte.
	 */
	public abstract void onResponseFaild();
	
	//发送命令没有响应
	public abstract void communicationFailed();
	
}
