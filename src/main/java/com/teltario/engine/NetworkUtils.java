/*
 * Holds the nested GuestNetwork class, whose toString returns one fixed text with null and false
 * placeholders, since the class has no fields.
 */
package com.teltario.engine;

public class NetworkUtils {

    public static class GuestNetwork {

        @Override
        public final String toString() {
            return new StringBuilder("Guest network info:")
                    .append("[index=null")
                    .append(",isEnabled=false")
                    .append(",ssid=null")
                    .append(",expire=null")
                    .append(",auth_mode_x=null")
                    .append(']')
                    .toString();
        }
    }
}
