/* Stand-in for the vendor's native NAT tunnel library "natnl" (loaded as natnl-2.1.1.13 when the
 * app starts its tunnel): empty, so that System.loadLibrary finds a real library; no JNI
 * function is called on the way to the home screen. */
