package com.teltario.engine;

import java.util.UUID;

class AiHomeEngine$9 implements Runnable
{
	/**
	 * Reads clientConfigDescriptorUuid, then always ends by throwing a NullPointerException.
	 */
	@Override
	public final void run() {
		UUID uuid = AiHomeEngine.clientConfigDescriptorUuid;
		throw null;
	}
}
