/*
 * Carries the values filled into the app packet: HTTP port, API level, AAE flag and device ID.
 * reset() zeroes the numbers and sets the ID to an empty string, not null.
 */
package com.valvibex.DUTUtil;

/**
 * 数据透传相关信息
 *
 */
public class PKT_TUNNEL_INFO implements Cloneable
{
	public int AppHttpPort;	//在APP包里面填上APP的httpPort
	public byte AppAPILevel;	//在APP包里面填上APP的API权值
	public byte EnableAAE;		//在APP包里面填上是否支AAE
	public String AAEDeviceID;	//在APP包里面填上AAE DeviceID
	
	public PKT_TUNNEL_INFO()
	{
		reset();
	}	
   
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
	
	public void reset() {
		AppHttpPort = 0;
		AppAPILevel = 0;		
		EnableAAE = 0;
		AAEDeviceID = "";
	}
	
	
}
