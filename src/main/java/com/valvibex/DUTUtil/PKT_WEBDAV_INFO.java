/*
 * Holds the web access state sent to the app: enable flag, HTTP type, HTTP and HTTPS ports, DDNS
 * flag and host name, WAN address and state. The constructor runs reset(), and clone() copies
 * field by field.
 */
package com.valvibex.DUTUtil;

/**
 * WebAP的相关信息
 *
 */
public class PKT_WEBDAV_INFO implements Cloneable
{
	public byte EnableWebDav; 	//使能WebAP，当设备使用CloudSync或者Media流量时候，下发0x1按UI规格给Http Port
	public byte HttpType; 		//WebAP的类型0x01:Http, 0x02:Https, 0x03:Http&Https
	public int HttpPort; 			//AiDisk端口
	public byte EnableDDNS; 	//标示是否开启DDNS（还要看HostName是否为空）
	public String HostName;			//返回当前的DDNS的HostName；
	public long WANIPAddr;	//标示WAN口的IP值，如果DDNS开启则与DDNS Server返回的值（可能等于HostName）相同；
	public byte WANState;			//标示WAN口的当前连接状态，0x1：连接，0x0：未连接或其他状态
	public byte isNotDefault; 	//下发的数据是否默认数据，0:默认信息（CTR过来的数据），1：非默认；
	public int HttpsPort;			//AiDisk端口
	
	public PKT_WEBDAV_INFO()
	{
		reset();
	}	
   
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
	
	/**
	 * Leaving isNotDefault at 0 marks reset data as default, and an empty HostName means DDNS
	 * counts as off.
	 */
	public void reset() {
		EnableWebDav = 0;
		HttpType = 0;
		HttpPort = 0;
		EnableDDNS = 0;
		HostName = "";
		WANIPAddr = 0L;
		WANState = 0;
		isNotDefault = 0;
		HttpsPort = 0;
	}
}
