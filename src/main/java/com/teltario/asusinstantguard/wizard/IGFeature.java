/*
 * Provides one lazily created, process-wide instance through double-checked locking on a volatile
 * field, and gives that instance an empty feature set. Also declares an empty callback interface
 * and an abstract checker whose nextChecker link lets checkers form a chain.
 */
package com.teltario.asusinstantguard.wizard;

import com.teltario.engine.AiHomeEngine;

import java.util.HashSet;
import java.util.UUID;

public class IGFeature {

    public interface IGCheckCallback {
    }

    public static volatile IGFeature instance;

    public static IGFeature getInstance() {
        if (instance == null) {
            synchronized (IGFeature.class) {
                if (instance == null) {
                    IGFeature feature = new IGFeature();
                    // reading the static field loads the engine class
                    UUID uuid = AiHomeEngine.clientConfigDescriptorUuid;
                    feature.featureSet = new HashSet<>();
                    // Assigned last to the volatile field, so any thread that sees instance also
                    // sees its featureSet.
                    instance = feature;
                }
            }
        }
        return instance;
    }

    public HashSet featureSet;

    public static abstract class SettingsChecker {
        public SettingsChecker nextChecker;

        public abstract boolean check();

    }



}
