package com.valvibex.DUTUtil;

/**
 * 下发整包，NV变量透传
 */
public class DUT_PKT_GET_INFO extends PKT_GET_INFO implements Cloneable
{
	public static final byte OPERATION_MODE_WB = 0;
	public static final byte OPERATION_MODE_AP = 1;
	public static final byte OPERATION_MODE_GATEWAY = 2;
	public static final byte OPERATION_MODE_ROUTER = 3;
	public static final byte OPERATION_MODE_PAIRING = 4;
	
	
	/**
	 * These are bit flags for ExtendCap and can be combined. For example, 0x0009 means WEBDAV and
	 * AMAS. Test a flag with (ExtendCap & flag) != 0.
	 */
	public static final short EXTEND_CAP_WEBDAV	= 0x0001;	//是否支持AiDisk
	public static final short EXTEND_CAP_SYNC	= 0x0002;	//是否支持Cloud Sync
	public static final short EXTEND_CAP_MEDIA	= 0x0004;	//是否支持Media Server
	public static final short EXTEND_CAP_AMAS	= 0x0008;	//是否支持AiMesh
	public static final short EXTEND_CAP_AAE_BASIC	= 0x0010;	//是否支持AsusAdvanceExperience Basic
	public static final short EXTEND_CAP_HWCTRL	= 0x0020;	//是否支持硬件控制按钮
	public static final short EXTEND_CAP_SWCTRL	= 0x0040;	//是否支持软件控制按钮
	public static final short EXTEND_CAP_MASTER	= 0x0080;	//是否支持客户软件
	public static final short EXTEND_CAP_AMAS_BDL = 0x0100; //是否支持AiMesh BDL转发模式
	public static final short EXTEND_CAP_ISPCTRL = 0x0200;	//是否支持ISP参数调校	
	
	public PKT_TUNNEL_INFO TunnelInfo; 		//數據透传相关信息 
	public PKT_WEBDAV_INFO WebdavInfo;		//Webdav相关信息
	public PKT_SWCTRL_INFO SWCtrlInfo; 		//软件控制随的权值
	public PKT_HWCTRL_INFO HWCtrlInfo; 		//硬件控制灯与BUZZ
	public PKT_TOAPP_INFO ToAppInfo;		//手机app相关信息
	/**
	 * This is a short, so only the flags defined here (up to 0x0200) fit without touching the sign
	 * bit.
	 */
	public short ExtendCap; 	//DUT提到的能力，请参照EXTEND_CAP_WEBDAV
	public long IPAddress;		//路由器IP地址

	public DUT_PKT_GET_INFO()
	{
		// The PKT_GET_INFO constructor already calls this override, which resets the base fields
		// too.
		reset();
	}
	
	/**
	 * The copy is shallow, so all five nested info objects are shared with the clone.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	/**
	 * Resets the PKT_GET_INFO fields as well.
	 */
	public void reset() {
		super.reset();
		ExtendCap = 0;
		IPAddress = 0L;
		TunnelInfo = new PKT_TUNNEL_INFO();
		WebdavInfo = new PKT_WEBDAV_INFO();
		SWCtrlInfo = new PKT_SWCTRL_INFO();
		HWCtrlInfo = new PKT_HWCTRL_INFO();
		ToAppInfo = new PKT_TOAPP_INFO();
	}
	
}
