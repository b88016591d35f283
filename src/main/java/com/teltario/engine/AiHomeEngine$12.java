package com.teltario.engine;

import java.util.UUID;

class AiHomeEngine$12 implements Runnable
{
    @Override
    public final void run()
    {
        final UUID uuid = AiHomeEngine.clientConfigDescriptorUuid;
        throw null;
    }
}
