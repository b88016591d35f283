package com.teltario.engine;

public class AiWizardWireless 
{
	/**
	 * Every listed key prints the text "null", while wl_bss_enabled and wl_mbss print nothing
	 * after the equals sign.
	 */
	@Override
	public final String toString()
	{
		String localString = "";
		localString = localString + "name=" + (String) null;
		localString = localString + ", description=" + (String) null;
		localString = localString + ", wl_radio=" + (String) null;
		localString = localString + ", wl_ssid=" + (String) null;
		localString = localString + ", wl_closed=" + (String) null;
		localString = localString + ", wl_nmode_x=" + (String) null;
		localString = localString + ", wl_bw=" + (String) null;
		localString = localString + ", wl_auth_mode_x=" + (String) null;
		localString = localString + ", wl_crypto=" + (String) null;
		localString = localString + ", wl_wpa_psk=" + (String) null;
		localString = localString + ", wl_bss_enabled=";
		localString = localString + ", wl_mbss=";
		return localString;
	}
}
