/*
 * Declares a class whose only member is a toString that returns fixed text.
 */
package com.teltario.engine;

public class AiWizardWireless 
{
	@Override
	public final String toString()
	{
		// The result never changes: each listed key is followed by the text "null", and the last
		// two keys are followed by nothing.
		String localString = "";
		localString = localString + "name=" + null;
		localString = localString + ", description=" + null;
		localString = localString + ", wl_radio=" + null;
		localString = localString + ", wl_ssid=" + null;
		localString = localString + ", wl_closed=" + null;
		localString = localString + ", wl_nmode_x=" + null;
		localString = localString + ", wl_bw=" + null;
		localString = localString + ", wl_auth_mode_x=" + null;
		localString = localString + ", wl_crypto=" + null;
		localString = localString + ", wl_wpa_psk=" + null;
		localString = localString + ", wl_bss_enabled=";
		localString = localString + ", wl_mbss=";
		return localString;
	}
}
