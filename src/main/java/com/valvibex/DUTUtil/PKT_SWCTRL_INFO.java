/*
 * Holds four byte permission levels, one per feature group; new instances start at zero via
 * reset(), and clone() gives an independent copy because every field is primitive.
 */
package com.valvibex.DUTUtil;

/**
 * 软件控制权值
 *
 */
public class PKT_SWCTRL_INFO implements Cloneable
{
	public byte ROGAPILevel;			//ROG相关功能的权值
	public byte AiHOMEAPILevel; 		//AiHome相关功能的权值
	public byte AiProtectionAPILevel;	//AiProtection相关功能的权值
	public byte AVSAPILevel; 			//AiSqurre相关功能的权值
	
	public PKT_SWCTRL_INFO()
	{
		reset();
	}
	
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
	
	public void reset() {
		ROGAPILevel = 0;
		AiHOMEAPILevel = 0;
		AiProtectionAPILevel = 0;
		AVSAPILevel = 0;
	}	
}
