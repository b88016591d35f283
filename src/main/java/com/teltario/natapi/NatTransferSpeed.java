package com.teltario.natapi;

/**
 * Transfer speed of a tunnel.
 */
public class NatTransferSpeed {
}
