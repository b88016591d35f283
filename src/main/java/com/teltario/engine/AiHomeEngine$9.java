package com.teltario.engine;

import java.util.UUID;

class AiHomeEngine$9 implements Runnable
{
	/**
	 * Reads appUuid, then always ends by throwing a NullPointerException.
	 */
	@Override
	public final void run() {
		UUID uuid = AiHomeEngine.appUuid;
		throw null;
	}
}
