package com.teltario.engine;

import java.util.UUID;

class AiHomeEngine$42 implements Runnable
{
    @Override
    public final void run()
    {
        final UUID uuid = AiHomeEngine.clientConfigDescriptorUuid;
        throw null;
    }
}
