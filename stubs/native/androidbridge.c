/* Stand-in for strongSwan's native "androidbridge" library: empty, so that
 * System.loadLibrary("androidbridge") finds a real library; no JNI function is called. */
