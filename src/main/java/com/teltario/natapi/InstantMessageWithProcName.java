package com.teltario.natapi;

/**
 * An instant message for a named process on the remote side.
 */
public class InstantMessageWithProcName {
}
