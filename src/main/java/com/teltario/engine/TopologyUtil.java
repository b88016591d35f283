/*
 * The static initializer builds four local maps of RSSI band key names when the class loads. One
 * map gives each key an index from 1 to 7, and three map string or integer codes to ordered lists
 * of those keys.
 */
package com.teltario.engine;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TopologyUtil {
    static {
        // Every name used in the lists below is one of these seven keys.
        HashMap<String, Integer> bandIndexes = new HashMap<>();
        bandIndexes.put("rssi2g", 1);
        bandIndexes.put("rssi5g", 2);
        bandIndexes.put("rssi5gl", 3);
        bandIndexes.put("rssi5gh", 4);
        bandIndexes.put("rssi6g", 5);
        bandIndexes.put("rssi6gl", 6);
        bandIndexes.put("rssi6gh", 7);
        // Keys are digit strings; the lists hold two or three band names. Arrays.asList gives
        // fixed-size lists, so adding or removing entries throws.
        HashMap<String, List<String>> bandOrdersByCode = new HashMap<>();
        bandOrdersByCode.put("2556", Arrays.asList("rssi5gh", "rssi6g", "rssi2g"));
        bandOrdersByCode.put("2566", Arrays.asList("rssi5g", "rssi6gl", "rssi6gh"));
        bandOrdersByCode.put("256", Arrays.asList("rssi5g", "rssi6g", "rssi2g"));
        bandOrdersByCode.put("255", Arrays.asList("rssi5gh", "rssi5gl", "rssi2g"));
        bandOrdersByCode.put("25", Arrays.asList("rssi5g", "rssi2g"));
        // These two maps use integer codes as keys, again with three-entry lists.
        HashMap<Integer, List<String>> primaryBandOrders = new HashMap<>();
        primaryBandOrders.put(98, Arrays.asList("rssi6gl", "rssi5g", "rssi6gh"));
        primaryBandOrders.put(35, Arrays.asList("rssi5g", "rssi6gl", "rssi2g"));
        HashMap<Integer, List<String>> secondaryBandOrders = new HashMap<>();
        secondaryBandOrders.put(28, Arrays.asList("rssi6g", "rssi5gh", "rssi5gl"));
        secondaryBandOrders.put(25, Arrays.asList("rssi5gh", "rssi6g", "rssi2g"));
    }
}
