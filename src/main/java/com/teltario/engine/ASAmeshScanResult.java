package com.teltario.engine;

/**
 * An AiMesh node found by a scan.
 */
public class ASAmeshScanResult {
}
