package com.teltario.natapi;

/**
 * Events of the natnl library.
 */
public class NatCallback {
}
