package com.valvibex.DUTUtil;

/**
 * AP_INFO 原始的扩展信息
 *
 */
public class  PAP_INFO extends AP_INFO implements Cloneable {

	public int hidden_ssid;// 是否頻藏 SSID，UI 無响应
	public String bssid; 	// AP MAC，UI 无响应
	
	public PAP_INFO()
	{
		// The AP_INFO constructor also runs this override, which resets the AP_INFO fields too.
		reset();
	}
	
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	/**
	 * Resets the AP_INFO fields as well.
	 */
	public void reset() {
		super.reset();
		hidden_ssid = 0;
		bssid = "";
	}
}
