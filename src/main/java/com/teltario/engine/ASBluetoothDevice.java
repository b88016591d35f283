package com.teltario.engine;

/**
 * A router found by a Bluetooth scan.
 */
public class ASBluetoothDevice {
}
