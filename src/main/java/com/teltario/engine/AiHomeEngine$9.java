package com.teltario.engine;

class AiHomeEngine$9 implements Runnable
{
	/**
	 * Always ends by throwing a NullPointerException.
	 */
	@Override
	public final void run() {
		throw null;
	}
}
