/*
 * Sorts ASDevice objects so devices with more subDevices come first. Among equal counts a primary
 * device precedes a non-primary one; otherwise they compare equal. Both arguments are cast to
 * ASDevice.
 */
package com.teltario.engine;

import java.util.Comparator;

class ASDevice$60 implements Comparator
{
    @Override
    public final int compare(final Object first, final Object second) {
        final ASDevice asDevice = (ASDevice) first;
        final ASDevice asDevice2 = (ASDevice) second;
        if (asDevice.subDevices.size() < asDevice2.subDevices.size()) {
            return 1;
        }
        if (asDevice.subDevices.size() > asDevice2.subDevices.size()) {
            return -1;
        }
        if (asDevice.isPrimary && !asDevice2.isPrimary) {
            return -1;
        }
        if (!asDevice.isPrimary && asDevice2.isPrimary) {
            return 1;
        }
        return 0;
    }
}
