/*
 * Wraps one DUT_PKT_GET_INFO; clone() is shallow, so a clone shares it until reset() assigns a new
 * one.
 */
package com.valvibex.DUTUtil;

/**
 * 其他整包
 *
 */
public class APP_GET_INFO implements Cloneable {
	
	public DUT_PKT_GET_INFO DutPktGetInfo;
	
	public APP_GET_INFO()
	{
		reset();
	}
	
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	public void reset() {
		DutPktGetInfo = new DUT_PKT_GET_INFO();
	}
}
