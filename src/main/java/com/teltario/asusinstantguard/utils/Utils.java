/*
 * Formats a byte count given as text into a readable size.
 */
package com.teltario.asusinstantguard.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class Utils {
    /**
     * Divides by the largest binary unit that fits. For example, "1536" gives 1.5, formatted as
     * "1.50 KB   ", and "500" gives "500 Bytes". Text that does not parse as a long is returned
     * unchanged.
     */
    public static String formatSize(String size) {
        String sizeString = size;
        try {
            NumberFormat format = new DecimalFormat("###.00");
            long value = Long.parseLong(size);
            // GB, MB and KB values end with some padding spaces
            if (value / 1073741824 >= 1) {
                sizeString = format.format(value / 1073741824.0) + " GB   ";
            } else if (value / 1048576 >= 1) {
                sizeString = format.format(value / 1048576.0) + " MB   ";
            } else if (value / 1024 >= 1) {
                sizeString = format.format(value / 1024.0) + " KB   ";
            } else {
                sizeString = value + " Bytes";
            }
        } catch (Exception e) {

        }
        return sizeString;
    }

}
