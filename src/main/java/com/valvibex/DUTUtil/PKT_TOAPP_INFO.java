package com.valvibex.DUTUtil;

/**
 * 数据透传要传给App的信息
 *
 */
public class PKT_TOAPP_INFO implements Cloneable {
	/**
	 * This is a bit mask. For example, 0x5 means ExtendCap and ProductID.
	 */
	public int PktInfoLevel;				//控制整个包的许可权值
	/*
	BIT0:ExtendCap; BIT1: LabelMac; BIT2;ProductID
	*/
	public int ExtendCap;					//控制功能权值
	/*
	BIT0:MAC位宽，0表示12位，1表示16位(MAC带冒号); BIT1:Firewall; 
	*/
	public String LabelMac;					//LabelMac
	public String OdmPid;					//OdmModel		
	public String ProductID;				//ProductId
	public String ExtendNo;					//資訊版本號
	/**
	 * A value of -1 after reset has every bit set, so the reserved bits should not be read as
	 * flags until the value is assigned.
	 */
	public int RtInfo;
	/*
	BIT0:Bridge模式下是否不顯示免費線路上網
	bit1：Bridge模式下是否不顯示安全性業務策略
	BIT2~BIT31:Reserved
	*/
	public int W_Setting;							//WAN
	public int App_mnt;								//AppStatic NTP Server /路由清理垃圾
	public int Mtlancfg;								//MTLANCFG
	public int Business;							//EnableSwithBusiness
	public int CoBrand;								//EnableAndriodQuickStart
	public int P_Setting;							//AMAS APP[Parent Control]
	public int AppHttpPort;							//App HTTP Port
	public int AppAPILevel;							//AppAPI權值
	public int EnableAAE;							//App Enable AAE 
	public double Httpd_Server_Version;             //版本號
	
	public PKT_TOAPP_INFO()
	{
		reset();
	}	
   
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}	
	
	/**
	 * The int fields reset to -1, so a value of 0 is a real value and not the reset state.
	 * PktInfoLevel and ExtendCap are the exceptions and reset to 0.
	 */
	public void reset() {
		PktInfoLevel = 0;
		ExtendCap = 0;
		LabelMac = "";				
		OdmPid = "";				
		ProductID = "";				
		ExtendNo = "";
		RtInfo = -1;
		W_Setting = -1;
		App_mnt = -1;
		Mtlancfg = -1;
		Business = -1;
		CoBrand = -1;
		P_Setting = -1;
		AppHttpPort = -1;
		AppAPILevel = -1;
		EnableAAE = -1;

		// A version of 0.0 means no version has been set.
		Httpd_Server_Version = 0.d;
	}
}
