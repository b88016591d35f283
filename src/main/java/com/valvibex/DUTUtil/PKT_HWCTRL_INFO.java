/*
 * Holds two byte flags, for LED and buzzer permission; the constructor and reset() zero both, and
 * clone() copies them.
 */
package com.valvibex.DUTUtil;

/**
 * 硬件控制权值
 *
 */
public class PKT_HWCTRL_INFO implements Cloneable
{
	public byte EnableLed; 	//LED灯是否enable，设备LED灯许可
	public byte EnableBuzz; //设备蜂鸣器许可
	
	public PKT_HWCTRL_INFO()
	{
		reset();
	}
	
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
	
	public void reset() {
		EnableLed = 0;
		EnableBuzz = 0;
	}
}
