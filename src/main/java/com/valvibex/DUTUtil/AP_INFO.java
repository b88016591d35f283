package com.valvibex.DUTUtil;

/**
 * AP 基本信息
 *
 */
public class AP_INFO implements Cloneable {
	public int auth;	// 加密方式
	public int encrypt;	// 加密算法
	public String ssid; // SSID
	public String wpakey;	//SSID密码
	public String[] wepkeys;	//4组密码
	public int use_wepkey_index;// 当前密码索引 0 ~ 3
	
	public AP_INFO()
	{
		// reset() gives wepkeys four empty slots, as does a later reset().
		reset();
		wepkeys = new String[4];
	}
	
	/**
	 * The copy is shallow, so the clone shares the wepkeys array with the original.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	public void reset() {
		auth = 0;
		encrypt = 0;
		use_wepkey_index = 0;
		ssid = "";
		wpakey = "";
		wepkeys = new String[4];
	}
}
