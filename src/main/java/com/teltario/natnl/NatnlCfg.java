/*
 * Serializable subclass of the native library's NatConfig that adds no members.
 */
package com.teltario.natnl;

import com.teltario.natapi.NatConfig;

import java.io.Serializable;

class NatnlCfg extends NatConfig implements Serializable {
    public NatnlCfg() {
    }
}
