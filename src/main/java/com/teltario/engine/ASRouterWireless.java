/*
 * Holds no state; toString always returns the same fixed text of labelled wireless settings.
 */
package com.teltario.engine;

public class ASRouterWireless
{

	public ASRouterWireless()
	{
	}

	@Override
	public final String toString()
	{
		// Appending (String)null writes "null", so five fields read null and the rest empty.
		return (new StringBuilder("name=, description=, wl_radio=")).append((String)null).append(", wl_ssid=").append((String)null).append(", wl_closed=").append((String)null).append(", wl_nmode_x=, wl_bw=, wl_auth_mode_x=").append((String)null).append(", wl_crypto=").append((String)null).append(", wl_bss_enabled=, wl_mbss=").toString();
	}
}
