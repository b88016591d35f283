/*
 * Picks the host name used to reach a router's web page, based on its brand, model name, the
 * engine's beta flag, the Android version and the router's domain name.
 */
package com.teltario.engine;

import android.os.Build;

public class Utils {

    /**
     * Checks run in this order: the ExpertWiFi brand or flag, then an empty model, which keeps the
     * default. Model rules apply only in beta mode or on Android 13 (API 33) and later; otherwise
     * the default is returned.
     */
    public static String getRouterUrl(ASDevice router) {
        String url = "router.teltario.com";

        if ((router.brandName.equals("ExpertWiFi")) || (router.isExpertWiFi)) {
            url = "expertwifi.net";
            return url;
        } else if (router.modelName == null || router.modelName.isEmpty()) {
            return url;
        } else if (AiHomeEngine.instance.betaModeEnabled || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String model = router.modelName;

            // This test is case-sensitive, while the list match below uses upper case. So
            // "dsl-ax82u" goes to the non-DSL branch, and "DSL-ax82u" matches the list.
            if(model.contains("DSL-")) {

                String[] dsl_list = {"DSL-AX5400","DSL-AX82U","DSL-AC68U","DSL-AC68R"};
                boolean useUrl = false;
                model = model.toUpperCase();
                if(model.contains("DSL-")) {
                    for(int i=0; i<dsl_list.length; i++) {
                        // The match is a substring test, so "DSL-AX82U-PRO" also matches
                        // "DSL-AX82U".
                        if (model.contains(dsl_list[i])) {
                            useUrl = true;
                            break;
                        }
                    }
                }
                if(useUrl) {
                    url = "www.asusrouter.com";
                    return url;
                }
            } else {

                // Every model without "DSL-" or "CM-" gets the fixed alternate host.
                if(!model.contains("CM-")){
                    url ="www.asusrouter.com";
                    return url;
                }
            }

            // Only unlisted DSL models and "CM-" models reach here, where a non-empty domainName
            // replaces the default.
            if (!router.domainName.isEmpty()) url = router.domainName;
        }
        return url;
    }
}
