package com.teltario.natapi;

/**
 * An instant message sent through the natnl library.
 */
public class InstantMessage {
}
