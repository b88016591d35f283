package com.teltario.engine;

/**
 * A client of the router, as ordered by ClientComparator.
 */
public class ASClient {
}
