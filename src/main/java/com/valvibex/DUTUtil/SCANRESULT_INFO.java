package com.valvibex.DUTUtil;

/**
 * 扫描到的AP信息
 *
 */
public class SCANRESULT_INFO implements Cloneable {
	public String ssid; // SSID
	public int channel;
	public int band;	 // 0:>4.9Ghz; 1:>2.4Ghz; 2:>3.X Ghz
	public int auth; 	//0:open system; 1:shared key; 2:wpa; 3:wpa-psk; 4:wpa2; 5:wpa2-psk; 6:wpa-auto; 7:wpa2-auto
	public int encrypt;	//0:WEP; 1:TKIP; 2:AES; 3:TKIP+AES;
	/**
	 * The range is 0 to 100.
	 */
	public int singal; 	//0~100
	public String bssid;// bssid
	public int wireless_mode;//0:802.11b/g/n; 1:legacy 802.11b; 2:legacy 802.11g; 3:legacy 802.11n; 4:802.11ac
	/**
	 * Code 0 means connected, and reset also sets 0, so a reset entry cannot be told apart from a
	 * connected one.
	 */
	public int connect_status;//0:connect; 1:connecting; 2:disconnect; 3:can not receive go.txt; 4.user select manually
	
	public SCANRESULT_INFO()
	{
		reset();
	}
	
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	/**
	 * After reset, auth 0 means open system and encrypt 0 means WEP, not "unknown".
	 */
	public void reset() {
		ssid = "";
		channel = 0;
		band = 0;
		auth = 0;
		encrypt = 0;
		singal = 0;
		bssid = "";
		wireless_mode = 0;
		connect_status = 0;
	}
}
