/*
 * Enum of chair commands, each carrying the integer code returned by commandValue(); declaration
 * order does not follow code order, so the ordinal must not be used as the code.
 */
package com.zenteVex.iRelax;

public enum CommandName {
	
	//desk
	UpperBody(0x10),//上身
	Speed(0x11),
	Width(0x12),
	Strength(0x13),
	
	LowerBody(0x14),//下身
	Foot(0x15),
	//desk
	
	CloseSoftware(0x30),
	OpenSoftware(0x31),
	ColseMassage(0x32),
	StrartMassage(0x33),
	UpperUp(0x34),
	UpperDown(0x35),
	ToPause(0x36),
	ToRun(0x37),
	
	
	NonAuto(0x40),//自动按摩
	AutoComfort(0x41),
	AutoEasy(0x42),
	AutoImprove(0x43),
	AutoPressure(0x44),
	AutoRoll(0x45),
	AutoStretch(0x46),
	
	
	/**
	 * BackPart is declared first but carries 0x54, after BackFixed at 0x50; likewise
	 * AutomaticLieDown at 0x9C comes before StopRegulating at 0x90.
	 */
	BackPart(0x54),//背部区域
	BackFull(0x51),
	BackUp(0x52),
	BackDown(0x53),
	BackFixed(0x50),
	
	
	BodyStop(0x60),//身体按摩
	BodyKnead(0x61),
	BodyFlap(0x62),
	BodyKneadPat(0x63),
	BodyShiatsu(0x64),
	BodyShoulder(0x65),
	BodyD3(0x6A),
	
	
	PressureStop(0x70),//气压按摩
	PressureLower(0x71),
	PressureFoot(0x72),
	PressureWaist(0x73),
	PressureCrusClose(0x76),
	PressureCrusOpen(0x77),
	PressureArmClose(0x78),
	PressureArmOpen(0x79),
	
	
	WaistClose(0x80),//腰部按摩
	WaistOpen(0x81),
	
	
	FootRollerOpen(0x88),//足部按摩
	FootRollerColse(0x89),
	
	
	
	AutomaticLieDown(0x9C),//调整
	
	
	StopRegulating(0x90),
	FootPadUp(0x91),
	FootPadDown(0x92),
	ChairBackUp(0x93),
	ChairBackDown(0x94),
	
	StoreA(0xA0),//记忆存储
	StoreB(0xA1),
	StoreC(0xA2),
	
	CallA(0xA3),//调用
	CallB(0xA4),
	CallC(0xA5),
	
	
	Check(0xB1),//检测
	
	StartStop(0xB8),//开始,暂停,继续
	Code1(0xB9),//输入密码
	Code2(0xBA),
	Code3(0xBB),
	Enter(0xBC),//确定
	;
	
	

	private int commandValue;

	CommandName(int value) {
		commandValue = value;
	}
	
	/**
	 * Overloads, not overrides, Object.equals: it compares the stored code with a raw int, so
	 * UpperBody.equals(0x10) is true.
	 */
	public boolean equals(int value){
		return commandValue==value;
	}
	
	public int commandValue(){
		return commandValue;
	}
	


}
