package com.teltario.natapi;

/**
 * A port used for instant messages.
 */
public class NatImPort {
}
