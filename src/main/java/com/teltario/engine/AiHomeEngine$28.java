package com.teltario.engine;

import java.util.UUID;

class AiHomeEngine$28 extends Thread
{
    @Override
    public final void run()
    {
        super.run();
        final UUID uuid = AiHomeEngine.clientConfigDescriptorUuid;
        throw null;
    }
}
