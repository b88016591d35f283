package com.valvibex.DUTUtil;

/**
 * 获取 DUT Server 部分信息
 *
 */
public class PKT_GET_INFO implements Cloneable {
	/**
	 * The codes match the OPERATION_MODE_* constants in DUT_PKT_GET_INFO.
	 */
	public byte OperationMode;	//当前操作模式，0:WB; 1:AP; 2:GateWay; 3:Router; 4:Pairing
	public String ProductID;	// ex: RT-AC68U
	public String FirmwareVersion;// 返回固件版本号
	public String SSID;			// 目前連接的AP SSID
	public String NetMask;		//目前連接的AP MASK
	public String PrinterInfo;	// 印表機資訊
	public String MacAddress;	// WAN Mac Address
	public String Label_MacAddress;
	/**
	 * This uses a separate numbering from OperationMode, so the same value can mean a different
	 * mode in each field.
	 */
	public byte sw_mode;			// 工作模式, 
					/*
					0:AP-Mode; 1:Wisp-Mode; 2:AiRepeater-Mode; 3:Aire-Mode; 4:Iot-Mode; 5:?;
					6:Pairing-Mode:7:?
					*/
	
	public PKT_GET_INFO()
	{
		reset();
	}
	
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	public void reset() {
		PrinterInfo = "";
		SSID = "";
		NetMask = "";
		ProductID = "";
		FirmwareVersion = "";
		// After reset, 0 reads as WB mode and sw_mode 0 reads as AP-Mode.
		OperationMode = 0;
		MacAddress = "";
		sw_mode = 0;		
		Label_MacAddress = "";
	}
}
