package com.zenteVex.iRelax.pumpkin.protocol;

public interface MassageChairListener {
	public abstract void receiveCall(String from);
	public abstract void setStrengthFinished(int status, boolean isSuccessFul);
	public abstract void setWidthFinished(int status, boolean isSuccessFul);
	public abstract void setSpeedFinished(int status, boolean isSuccessFul);
	public abstract void setArmPressureFinished(int status, boolean isSuccessFul);
	public abstract void setFootPressureFinished(int status, boolean isSuccessFul) ;
	public abstract void setFootSpeedFinished(int status, boolean isSuccessFul);
	public abstract void sendCommandFinished(int status, boolean isSuccessFul);
	public abstract void systemInfoReceived(byte a, byte b, byte c, byte d);
	public abstract void autoMassageStatusReceived(byte a, byte b, byte c, byte d);
	public abstract void manualMassageStatusReceived(byte a, byte b, byte c, byte d);
	public abstract void airPressuredMassageStatusReceived(byte a, byte b, byte c, byte d);
	public abstract void otherMassageStatusReceived(byte a, byte b);
	public abstract void positionAdjustmentStatusReceived(byte a);
	public abstract void answer();
	public abstract void hangup();
	public abstract void hangup2();
	public abstract void serviceReceived(byte a, byte b);
	
	public abstract void callVolumn(int hpf, int a2dp);
	
	//命令的响应
	public abstract void onResponseSuccess();
	
	public abstract void onResponseFaild();
	
	//发送命令没有响应
	public abstract void communicationFailed();
	
}
