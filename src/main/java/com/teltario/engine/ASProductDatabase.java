/*
 * Maps model strings to a product category, a mesh tier, a picture from the app's assets and a
 * name for display, all through static methods that share no mutable state. Each method is an
 * ordered chain of string tests where the first match wins, so a more specific pattern must stay
 * above any broader pattern it contains. loadProductImage first decides on a special edition from
 * the gundamModels array plus a sub-model or theme code. It then tries theme-specific pictures,
 * and only if no file name was chosen does it walk the general table, then decodes the chosen
 * file. getDisplayName reads a region flag from the engine instance to return localized names, and
 * otherwise builds a name by turning underscores into spaces.
 */
package com.teltario.engine;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.util.Arrays;

/**
 * Holds only static members and lookup tables, so it is used through the class name without
 * creating an instance.
 */
public class ASProductDatabase {

    /**
     * Public constant list of model strings, with inline index notes on some entries; final fixes
     * only the array reference, so any caller can still overwrite its entries.
     */
    public static final String[] dslModels = {
            "DSL-N55U_A1",  //0
            "DSL-N55U_B1",  //1
            "DSL-AC88U",  //2
            "DSL-AC88U-B",  //3
            "DSL-AC3100",  //4
            "DSL-AC87VG", //5
            "DSL-AC68VG",
            "DSL-N10_B1",
            "DSL_N12U_B1",
            "DSL-N10S_B", //9
            "DSL-N10S", //10
            "DSL-N12E", //11
            "DSL-N12U", //12
            "DSL-N11", //13
            "DSL-N10E", //14
            "DSL-X11", //15
            "DSL-N13", //16
            "DSL-N10",  //17
            "DSL-G31", //18
            "DSL-N10B",
            "DSL-N12U B1",
            "DSL-N12E B1",
            "DSL-N12U",
            "DSL-N12HP",
            "DSL-AC88U-B"
    };

    /**
     * Models eligible for the special-edition picture; loadProductImage tests membership with
     * exact, case-sensitive equality, so a model must appear here verbatim.
     */
    public static final String[] gundamModels = {
            "RT-AX86U",
            "RT-AX82U",
            "DSL-AX82U",
            "GT-AX11000",
            "RT-AX88U"
    };

    /**
     * Returns a category label by testing substrings in a fixed order, where the first hit wins;
     * anything unmatched, including an empty string, is reported as "Router".
     */
    public static String getProductCategory(String model) {

        // Null gives an empty label rather than a category, which is the only way to get a result
        // outside the listed labels.
        if (model == null) {
            return "";
        }else if ((model.contains("RT-") && !model.contains("BRT-")) || model.contains("TUF") || model.contains("CT-")){
            return "Router";
        }
        else if (model.contains("ZenWiFi")){
            return "ZenWiFi";
        }
        else if (model.contains("ExpertWiFi")){
            return "ExpertWiFi";
        }
        else if (model.contains("BRT-")){
            return "BRT";
        }
        else if (model.contains("GT") || model.contains("GX") || model.contains("GS")){
            return "GT";
        }
        else if (model.contains("HIVE") || model.contains("Hive") || model.contains("MAP-") || model.contains("Lyra") || model.contains("LYRA") || model.contains("VOICE") || model.contains("VRZ") || model.contains("VZW")) {
            return "HIVE";
        }
        else if (model.contains("BLUE_CAVE") || model.contains("BLUECAVE")) {
            return "BLUECAVE";
        }
        else if (model.contains("DSL-")) {
            return "DSL";
        }
        else if (model.contains("CM-")) {
            return "Cable Modem";
        }
        else if (model.contains("RP-")) {
            return "Repeater";
        }
        else if (model.contains("PL-")) {
            return "PLC";
        }
        else if (model.contains("WMP-")) {
            return "WMP";
        }
        else if (model.contains("4G-")) {
            return "4G";
        }
        else{
            return "Router";
        }
    }

    /**
     * Returns a tier from 1 to 4 for the listed names, matched whole and case-insensitively; null
     * gives 0, and every other string, including models outside the mesh family, gives 2.
     */
    public static int getMeshTier(String model) {

        if (model == null) {
            return 0;
        }

        // Whole-string matches only, so a name carrying an extra suffix does not match here and
        // falls to the default.
        if (model.equalsIgnoreCase("Lyra_Mini") ||
                model.equalsIgnoreCase("LyraMini") ||
                model.equalsIgnoreCase("MAP-AC1300")) {
            return 1;
        }

        if (model.equalsIgnoreCase("Lyra") ||
                model.equalsIgnoreCase("MAP-AC2200")) {
            return 2;
        }

        if (model.equalsIgnoreCase("Lyra_Trio") ||
                model.equalsIgnoreCase("MAP-AC1750") ||
                model.equalsIgnoreCase("LyraTrio") ||
                model.equalsIgnoreCase("Lyra Trio")) {
            return 3;
        }

        // Tier 4 is the only tier reached by the names that carry a V suffix or a VOICE marker.
        if (model.equalsIgnoreCase("LYRA_VOICE") ||
                model.equalsIgnoreCase("MAP-AC2200V") ||
                model.equalsIgnoreCase("VOICE_MINI") ||
                model.equalsIgnoreCase("MAP-AC1300V")) {
            return 4;
        }

        // The default equals the tier of the second group above, so a caller cannot tell an
        // unknown model from a tier-2 one by the result.
        return 2;
    }

    /**
     * Picks an asset file name in three stages (special edition, theme variant, general table) and
     * decodes it; returns null when the context or model is missing, when no file name is chosen,
     * or when loading fails.
     */
    public static Bitmap loadProductImage(Context context, String model, String sub_model, String fw_theme) {

        if (context == null) {
            return null;
        }

        // An empty model would otherwise reach the substring tests and fall through them all, so
        // it is rejected early.
        if (model == null || model.length() == 0) {
            return null;
        }

        // Both optional arguments are turned into empty strings so the equals and contains calls
        // below cannot throw; an empty value never matches any code or fragment.
        if (sub_model == null) {
            sub_model = "";
        }

        if (fw_theme == null) {
            fw_theme = "";
        }

        // Arrays.asList(...).contains uses equals, so the edition check needs an exact,
        // case-sensitive list entry; for example, a lower-case spelling of a listed model never
        // gets the special picture.
        boolean isGundam = false;
        if (Arrays.asList(gundamModels).contains(model)) {
            //if interface layer didn't give us subModel, we use themeCode to decide
            if (sub_model.contains("GD")) {
                isGundam = true;
            }
            else if (fw_theme.equals("1")) {
                isGundam = true;
            }
        }

        String image = "";
        // Chooses by substring: the DSL entry in the list also contains "AX82U" and so shares that
        // file, and the one list entry containing none of the three fragments reaches the final
        // else.
        if (isGundam) {
            if (model.contains("AX82U")) {
                image = "amazonaws_RT-AX82U_Gundam.png";
            }
            else if (model.contains("AX86U")) {
                image = "amazonaws_RT-AX86U_Gundam.png";
            }
            else if (model.contains("AX11000")) {
                image = "amazonaws_GT-AX11000_GUNDAM.png";
            }
            else {
                image = "amazonaws_RT-AX88U_GUNDAM.png";
            }
        }

        // themed variants
        else if (!fw_theme.isEmpty()) {
            if(fw_theme.equals("2")){
                if (model.contains("AX82U")) {
                    image = "amazonaws_RT-AX82U_YAIBA.png";
                } else {
                    image = "amazonaws_RT-AX86U_YAIBA.png";
                }
            }
            else if(fw_theme.equals("3")){
                if (model.contains("AX6000")) {
                    image = "amazonaws_GT-AX6000_EVA.png";
                } else {
                    image = "amazonaws_GT-AX11000_Pro_EVA.png";
                }
            }
            else if (fw_theme.equals("4")) {
                if (model.contains("XT9")) {
                    image = "ZenWiFi_XT9_Black.png";
                } else if (model.contains("XD4") || model.contains("XD5")) {
                    image = "amazonaws_RT-AX56_black.png";
                } else if (model.contains("GT6")) {
                    image = "GT6_Black.png";
                }
            } else if (fw_theme.equals("5")) {
                if (model.contains("XT9")) {
                    image = "ZenWiFi_XT9_White.png";
                } else if (model.contains("XD4") || model.contains("XD5")) {
                    image = "amazonaws_RT-AX56_white.png";
                } else if (model.contains("GT6")) {
                    image = "GT6_White.png";
                }
            }

        }
        // The general table runs only when the earlier stages chose nothing; since most tests are
        // substring tests, every longer name must stay above any shorter name it contains.
        if (image.equals("")) {
            // Tested first, so any model containing "BLUE" gets this file no matter what else it
            // contains.
            if (model.contains("BLUE")) {
                image = "amazonaws_BLUECAVE.png";
            }
            else if (model.equals("ExpertWiFi_EBM68") ||
                    model.equals("ExpertWiFi_BM68") ||
                    model.equals("EBM68") ||
                    model.equals("BM68")) {
                image = "ExpertWiFi_BM68.png";
            }
            else if (model.equals("ExpertWiFi_EBR63")) {
                image = "ExpertWiFi_EBR63.png";
            }
            else if (model.contains("BRT-AC828")) {
                image = "amazonaws_BRT-AC828.png";
            }
            else if (model.contains("GT-AC2900")) {
                image = "amazonaws_GT-AC2900.png";
            }
            else if (model.contains("GT-AC5300")) {
                image = "amazonaws_GT-AC5300.png";
            }
            else if (model.contains("GT-AC9600")) {
                image = "amazonaws_GT-AC9600.png";
            }
            else if (model.contains("GT-AX6000")) {
                image = "amazonaws_GT-AX6000.png";
            }
            else if (model.contains("GT-AX11000")) {
                // Only the exact _Pro name, ignoring case, gets its own file; every other string
                // containing the base fragment gets the base picture.
                if (model.equalsIgnoreCase("GT-AX11000_Pro")) {
                    image = "amazonaws_GT-AX11000_Pro.png";
                } else {
                    image = "amazonaws_GT-AX11000.png";
                }
            }
            else if (model.contains("Lyra_Trio") || model.equals("MAP-AC1750")) {
                image = "amazonaws_MAP-AC1750.png";
            }
            else if (model.contains("Lyra") || model.equals("MAP-AC2200") || model.equals("MAP-AC1300")) {
                image = "amazonaws_MAP-AC2200_V2.png";
            }

            //voice model below
            else if (model.contains("LYRA_VOICE") || model.equals("MAP-AC2200V")) {
                image = "amazonaws_MAP-AC2200V.png";
            }
            else if (model.contains("RP-AC68U")) {
                image = "amazonaws_RP-AC68U.png";
            }
            else if (model.contains("RP-AC1900")) {
                image = "amazonaws_RP-AC1900.png";
            }
            else if (model.contains("RT-AC42U")) {
                image = "amazonaws_RT-AC42U.png";
            }
            else if (model.contains("RT-AC51U") || model.contains("RT-AC52U_B1")) {
                image = "amazonaws_RT-AC51U.png";
            }
            else if (model.contains("RT-AC5300")) {
                image = "amazonaws_RT-AC5300.png";
            }
            else if (model.contains("RT-AC53")) {
                image = "amazonaws_RT-AC53.png";
            }
            else if (model.contains("RT-AC54U")) {
                image = "amazonaws_RT-AC54U.png";
            }
            else if (model.contains("RT-AC55UHP")) {
                image = "amazonaws_RT-AC55UHP.png";
            }
            else if (model.contains("RT-AC55U")) {
                image = "amazonaws_RT-AC55U.png";
            }
            else if (model.contains("RT-AC56S")) {
                image = "amazonaws_RT-AC56S.png";
            }
            else if (model.contains("RT-AC56U")) {
                image = "amazonaws_RT-AC56U.png";
            }
            else if ((model.contains("RT-AC58U") && !model.contains("RT-AC58U_V2") && !model.contains("RT-AC58U_V3")) || model.contains("RT-ACRH13") || model.contains("RT-AC1300UHP") || model.contains("RT-AC1300GPLUS")) {
                image = "amazonaws_RT-AC58U.png";
            }
            else if (model.contains("RT-AC59U") || model.contains("RT-AC1200GE") || model.contains("RT-ACRH15") || model.contains("RT-AC58U_V2") ||
                    model.contains("RT-AC1500UHP") || model.contains("RT-AC1300G_PLUS_V2") || model.contains("RT-AC57U_V2") || model.contains("RT-AC1500") ||
                    model.contains("RT-AC1500G_PLUS") || model.contains("RT-AC59U_V2") || model.contains("RT-AC58U_V3") || model.contains("RT-AC1300G_PLUS_V3") ||
                    model.contains("RT-AC57U_V3") || model.contains("RT-ACRH17")) {

                image = "amazonaws_RT-AC59U_V2.png";
            }
            else if(model.contains("RT-ACRH18")) {
                image = "amazonaws_RT-ACRH18.png";
            }
            else if (model.contains("RT-AC65U")) {
                image = "amazonaws_RT-AC65U.png";
            }
            else if (model.contains("RT-AC65P")) {
                image = "amazonaws_RT-AC65P.png";
            }
            else if (model.contains("RT-AC66U_B1") || model.contains("RT-AC66U_V2")) {
                image = "amazonaws_RT-AC66U_B1.png";
            }
            else if (model.contains("RT-AC66") || model.contains("RT-AC1750")) {
                image = "amazonaws_RT-AC66U.png";
            }
            else if (model.contains("RT-AC68") || model.contains("RT-AC1900")) {
                image = "amazonaws_RT-AC68U.png";
            }
            else if (model.contains("RT-AC82U")) {
                image = "amazonaws_RT-AC82U.png";
            }
            else if (model.contains("RT-AC85U")) {
                image = "amazonaws_RT-AC85U.png";
            }
            else if (model.contains("RT-AC85P")) {
                image = "amazonaws_RT-AC85P.png";
            }
            else if (model.contains("RT-AC86U") || model.contains("RT-AC2900")) {
                image = "amazonaws_RT-AC86U.png";
            }
            else if (model.contains("RT-AC87U")) {
                image = "amazonaws_RT-AC87U.png";
            }
            else if (model.contains("RT-AC88Q") || model.contains("RT-AC88S")) {
                image = "amazonaws_RT-AC88Q.png";
            }
            else if (model.contains("RT-AC88U")) {
                image = "amazonaws_RT-AC88U.png";
            }
            else if (model.contains("RT-AC1200HP")) {
                image = "amazonaws_RT-AC1200HP.png";
            }
            else if (model.contains("RT-AC1200")) {
                image = "amazonaws_RT-AC1200.png";
            }
            else if (model.contains("RT-AC3100")) {
                image = "amazonaws_RT-AC3100.png";
            }
            else if (model.contains("RT-AC3200")) {
                image = "amazonaws_RT-AC3200.png";
            }
            else if (model.contains("RT-AD7200")) {
                image = "amazonaws_RT-AD7200.png";
            }
            else if (model.contains("RT-AX55_white")||model.contains("RT-AX56U_V2_white")) {
                image = "amazonaws_RT-AX55_white.png";
            }
            else if (model.contains("RT-AX55")||model.contains("RT-AX56U_V2")) {
                image = "amazonaws_RT-AX55.png";
            }
            else if (model.contains("RT-AX56U")) {
                image = "amazonaws_RT-AX56U.png";
            }
            else if (model.contains("RT-AX58U")) {
                image = "amazonaws_RT-AX58U.png";
            }
            else if (model.contains("RT-AX68U_white")) {
                image = "amazonaws_RT-AX68U_white.png";
            }
            else if (model.contains("RT-AX68U")) {
                image = "amazonaws_RT-AX68U.png";
            }
            else if (model.contains("RT-AX82U")||model.contains("DSL-AX82U")||model.contains("DSL-AX5400")) {
                image = "amazonaws_RT-AX82U.png";
            }
            else if (model.contains("RT-AX5400")) {
                image = "amazonaws_RT-AX5400.png";
            }
            else if (model.contains("RT-AX86U_Pro")) {
                image = "amazonaws_RT-AX86U_Pro.png";
            }
            else if (model.contains("RT-AX86U")) {
                image = "amazonaws_RT-AX86U.png";
            }
            else if (model.contains("RT-AX86S")) {
                image = "amazonaws_RT-AX86S.png";
            }
            else if (model.contains("RT-AX88U")) {
                image = "amazonaws_RT-AX88U.png";
            }
            else if (model.contains("RT-AX89X")) {
                image = "amazonaws_RT-AX89X.png";
            }
            else if (model.contains("RT-AX92U")) {
                image = "amazonaws_RT-AX92U.png";
            }
            else if (model.contains("RT-AXE7800")) {
                image = "amazonaws_RT-AXE7800.png";
            }
            else if (model.contains("ZenWiFi_CT8_WITH_TEXT")) {
                image = "zenwifi_ct8_with_text.png";
            }
            else if (model.contains("ZenWiFi_XT8_WITH_TEXT")) {
                image = "zenwifi_xt8_with_text.png";
            }
            else if (model.equalsIgnoreCase("RT-AXE95Q")||model.equalsIgnoreCase("ZenWiFi_ET8")) {
                image = "amazonaws_ZENWIFI_ET8.png";
            }
            else if (model.equalsIgnoreCase("ET8PRO")||model.equalsIgnoreCase("ZenWiFi_ET9")||model.equalsIgnoreCase("ZenWiFi_AXE7800")) {
                image = "amazonaws_ZENWIFI_ET9.png";
            }
            else if (model.equalsIgnoreCase("ET12")||model.equalsIgnoreCase("ZenWiFi_Pro_ET12")) {
                image = "amazonaws_ZENWIFI_PRO_ET12.png";
            }
            else if (model.equalsIgnoreCase("XT12")||model.equalsIgnoreCase("ZenWiFi_Pro_XT12")) {
                image = "amazonaws_ZENWIFI_PRO_XT12.png";
            }
            else if (model.equalsIgnoreCase("RT-AX95Q")||model.equalsIgnoreCase("ZenWiFi_XT8")) {
                image = "amazonaws_RT-AX95Q_white.png";
            }
            else if (model.equalsIgnoreCase("ZenWiFi_XT8_black")) {
                image = "amazonaws_RT-AX95Q_black.png";
            }

            else if (model.contains("ZenWiFi_CT8_black")) {
                image = "amazonaws_RT-AC95U_black.png";
            }
            else if (model.equalsIgnoreCase("RT-AC95U")||model.equalsIgnoreCase("ZenWiFi_CT8")) {
                image = "amazonaws_RT-AC95U_white.png";
            }

            else if (model.contains("ZenWiFi_White")) {
                image = "amazonaws_zenwifi_white.png";
            }
            else if (model.contains("ZenWiFi_Black")) {
                image = "amazonaws_zenwifi_black.png";
            }
            else if (model.contains("XD4") || model.equalsIgnoreCase("RT-AX56") || model.contains("XD5")) {
                if (model.equalsIgnoreCase("ZenWiFi_XD4_black")) {
                    image = "amazonaws_RT-AX56_black.png";
                } else if (model.equalsIgnoreCase("ZenWiFi_XD4_light")) {
                    image = "amazonaws_RT-AX56_light.png";
                } else {
                    image = "amazonaws_RT-AX56_white.png";
                }
            }
            else if (model.contains("ZenWiFi_XD6")) {
                image = "amazonaws_ZENWIFI_XD6.png";
            }
            else if (model.contains("ZenWiFi_XP4") || model.equalsIgnoreCase("PL-AX56_XP4")) {
                image = "amazonaws_ZENWIFI_XP4.png";
            }
            else if (model.contains("ZenWiFi_XT9")) {
                image = "amazonaws_zenwifi_XT9.png";
            }
            else if (model.contains("ZenWiFi_BT6")) {
                image = "amazonaws_ZenWiFi_BT6.png";
            }
            else if(model.contains("ZenWiFi_BT8P")){
                image = "amazonaws_ZenWiFi_BT8P.png";
            }
            else if(model.contains("ZenWiFi_BT8") || model.contains("ZenWiFi_BE14000") || model.contains("RT-BE14000")){
                image = "amazonaws_ZenWiFi_BT8.png";
            }
            else if(model.contains("ZenWiFi_BT10")) {
                image = "amazonaws_ZenWiFi_BT10.png";
            }
            else if(model.equals("ZenWiFi_BQ16")||model.equals("ZenWiFi_BQ16_Pro")||model.equals("ZenWiFi_BE30000")){
                image = "amazonaws_ZenWiFi_BQ16.png";
            }
            else if(model.contains("ZenWiFi_BD4_Outdoor") || model.contains("ZenWiFi_BD5_Outdoor")) {
                image = "ZenWiFi_BD4_Outdoor.png";
            }
            else if(model.contains("ZenWiFi_BD4") ||
                    model.contains("ZenWiFi_BD5") ||
                    model.contains("ZenWiFi_BE5000") ||
                    model.contains("ZenWiFi_BE3600")){
                // Theme "4" can only reach this point because the themed "4" block matched none of
                // its three families and left image empty; "19" is a code that only this table
                // reads.
                if(fw_theme.equals("4")) {
                    image = "amazonaws_ZenWiFi_BD4_black.png";
                }
                else if(fw_theme.equals("19")) {
                    image = "ZenWiFi_BD4_19.png";
                }
                else{
                    image = "amazonaws_ZenWiFi_BD4_white.png";
                }

            }
            else if (model.contains("GS-AX3000")) {
                image = "amazonaws_GS-AX3000.png";
            }
            else if (model.contains("GS-AX5400")) {
                image = "amazonaws_GS-AX5400.png";
            }
            else if (model.contains("TUF-AX3000")) {
                // Only the exact V2 name gets its own file; other names containing the fragment
                // get the base picture.
                if(model.equalsIgnoreCase("TUF-AX3000_V2")){
                    image = "amazonaws_TUF-AX3000_V2.png";
                }
                else{
                    image = "amazonaws_TUF-AX3000.png";
                }
            }
            else if (model.contains("TUF-AX5400")||model.contains("TUF-AX6000")) {
                image = "amazonaws_TUF-AX5400.png";
            }
            else if (model.contains("TUF-BE3600") || model.contains("TUF_3600")) {
                // The V2 check is exact and case-insensitive on the underscore spelling, while the
                // outer test accepts both the dash and underscore forms.
                if(model.equalsIgnoreCase("TUF_3600_V2")){
                    image = "TUF-BE3600_V2.png";
                }
                else{
                    image = "TUF-BE3600.png";
                }
            }
            else if (model.contains("TUF-BE6500") || model.contains("TUF_6500")) {
                image = "amazonaws_TUF-BE6500.png";
            }
            else if (model.contains("TUF-BE9400")) {
                image = "TUF-BE9400.png";
            }
            else if (model.contains("CT-AC2900")) {
                image = "amazonaws_CT-AC2900.png";
            }
            else if (model.contains("CT-AX5400")) {
                image = "amazonaws_CT-AX5400.png";
            }

            else if (model.contains("RT-N12")) {
                image = "amazonaws_RT-N12.png";
            }
            else if (model.contains("RT-N14UHP")) {
                image = "amazonaws_RT-N14UHP.png";
            }
            else if (model.contains("RT-N18U")) {
                image = "amazonaws_RT-N18U.png";
            }
            else if (model.contains("RT-N300")) {
                image = "amazonaws_RT-N300.png";
            }
            else if (model.contains("RT-N600")) {
                image = "amazonaws_RT-N600.png";
            }
            else if (model.contains("DSL-AC51")) {
                image = "amazonaws_DSL-AC51.png";
            }
            else if (model.contains("DSL-AC52U")) {
                image = "amazonaws_DSL-AC52U.png";
            }
            else if (model.contains("DSL-AC55U")) {
                image = "amazonaws_DSL-AC55U.png";
            }
            else if (model.contains("DSL-AC56U")) {
                image = "amazonaws_DSL-AC56U.png";
            }
            else if (model.contains("DSL-AC68")) {
                image = "amazonaws_DSL-AC68U.png";
            }
            else if (model.contains("4G-AC53U")) {
                image = "amazonaws_4G-AC53U.png";
            }
            else if (model.contains("4G-AC55U")) {
                image = "amazonaws_4G-AC55U.png";
            }
            else if (model.contains("4G-AC68U")) {
                image = "amazonaws_4G-AC68U.png";
            }
            else if (model.contains("4G-AC86U")) {
                image = "amazonaws_4G-AC86U.png";
            }
            else if(model.contains("ZenWiFi_CD6")){
                image = "amazonaws_ZenWiFi_CD6.png";
            }
            else if(model.contains("RP-AC87")){
                image = "amazonaws_RP-AC87.png";
            }
            else if(model.contains("RP-AX56") ||model.contains("RP-AX58")){
                image = "amazonaws_RP-AX56.png";
            }
            else if(model.contains("RP-BE58")){
                image = "RP-BE58.png";
            }
            else if(model.contains("GT-AXE11000")){
                image = "amazonaws_GT-AXE11000.png";
            }
            else if(model.contains("GT-AXE16000")){
                image = "amazonaws_GT-AXE16000.png";
            }
            else if(model.contains("RT-AX1800")){
                if(model.equalsIgnoreCase("RT-AX1800_Plus")){
                    image = "amazonaws_RT-AX1800_Plus.png";
                }
                else if (model.equalsIgnoreCase("RT-AX1800")){
                    image = "amazonaws_RT-AX1800.png";
                }
                else if (model.equalsIgnoreCase("RT-AX1800S")){
                    image = "amazonaws_RT-AX54.png";
                }
                else if (model.equalsIgnoreCase("RT-AX1800HP")){
                    image = "amazonaws_RT-AX54HP.png";
                }
                else if (model.equalsIgnoreCase("RT-AX1800U")){
                    image = "amazonaws_RT-AX53U.png";
                }

            }
            else if(model.contains("4G-AX56")){
                image = "amazonaws_4G-AX56.png";
            }
            else if(model.contains("4G-BE58")){
                image = "4G-BE58.png";
            }
            else if (model.contains("RT-AX54")) {
                // The HP name gets its own file, and any other name containing RT-AX54 gets the
                // base picture.
                if(model.equalsIgnoreCase("RT-AX54HP")){
                    image = "amazonaws_RT-AX54HP.png";
                }
                else {
                    image = "amazonaws_RT-AX54.png";
                }
            }
            else if (model.contains("RT-AX53U")) {
                image = "amazonaws_RT-AX53U.png";
            }
            else if (model.equalsIgnoreCase("RT-AX53")||model.contains("RT-AX52") ) {
                image = "amazonaws_RT-AX52.png";
            }
            else if (model.contains("GT6")) {
                image = "GT6_Black.png";
            }
            else if (model.contains("RT-AX57")) {
                // Only the listed exact names choose a file; RT-AX57M with theme "5" gets the
                // white file, because the themed "5" block above does not cover this model. Any
                // other name containing RT-AX57 leaves image empty.
                if(model.equalsIgnoreCase("RT-AX57_Go") || model.equalsIgnoreCase("PRT-AX57") || model.equalsIgnoreCase("PRT-AX57_Go")){
                    image = "amazonaws_RT-AX57_Go.png";
                }
                else if(model.equalsIgnoreCase("RT-AX57")){
                    image = "RT-AX57.png";
                }
                else if(model.equalsIgnoreCase("RT-AX57M")){
                    if (fw_theme.equalsIgnoreCase("5")) {
                        image = "RT-AX57M_white.png";
                    } else {
                        image = "RT-AX57M.png";
                    }
                }
            }
            else if(model.equalsIgnoreCase("TUF-AX4200Q")){
                image = "TUF-AX4200Q.png";
            }
            else if(model.equalsIgnoreCase("RT-AX59U")){
                image = "RT-AX59U.png";
            }
            else if (model.equalsIgnoreCase("RT-BE96U")) {
                image = "RT-BE96U.png";
            }
            else if(model.equalsIgnoreCase("TX-AX6000")){
                image = "TX-AX6000.png";
            }
            else if(model.equalsIgnoreCase("ZenWiFi_XC5")){
                image = "ZenWiFi_XC5.png";
            }
            else if (model.contains("RT-BE58U_Pro")) {
                image = "amazonaws_RT-BE58U_Pro.png";
            }
            else if (model.contains("RT-BE82U") || model.contains("RT-BE82M")) {
                image = "RT-BE82U.png";
            }
            else if (model.contains("RT-BE58U")) {
                image = "RT-BE58U_V2.png";
            }
            else if (model.equals("RT-BE58_Go") || model.equals("RT-BE3600_Go")) {
                image = "RT-BE58_GO.png";
            }
            else if (model.equalsIgnoreCase("RT-BE86U")) {
                image = "amazonaws_RT-BE86U.png";
            }
            else if (model.equalsIgnoreCase("RT-BE88U") || model.equalsIgnoreCase("RT-BE7200")) {
                image = "RT-BE88U.png";
            }
            else if(model.equalsIgnoreCase("GT-BE19000")){
                image = "GT-BE19000.png";
            }
            else if(model.equalsIgnoreCase("GT-BE19000AI") || model.equalsIgnoreCase("GT-BE96_AI")){
                image = "GT-BE19000AI.png";
            }
            else if (model.contains("GT-BE96")) {
                image = "amazonaws_GT-BE96.png";
            }
            else if (model.contains("GT-BE98_Pro") || model.contains("GT-BE30000")) {
                image = "amazonaws_GT-BE98_Pro.png";
            }
            else if (model.contains("GT-BE98") || model.contains("GT-BE25000")) {
                image = "amazonaws_GT-BE98.png";
            }
            else if (model.contains("EBA63")) {
                image = "EBA63.png";
            }
            else if (model.contains("EBG15")) {
                image = "EBG15.png";
            }
            else if (model.contains("EBG19P")) {
                image = "EBG19P.png";
            }
            else if (model.contains("EBP15")) {
                image = "EBP15.png";
            }
            else if (model.equalsIgnoreCase("RT-BE92U") || model.equalsIgnoreCase("RT-BE9700")) {
                image = "RT-BE92U.png";
            }
            else if(model.contains("RT-AX3000")){
                if(model.equalsIgnoreCase("RT-AX3000")){
                    image = "amazonaws_RT-AX58U.png";
                }
                else if(model.equalsIgnoreCase("RT-AX3000S")){
                    image = "amazonaws_RT-AX54.png";
                }
                else if(model.equalsIgnoreCase("RT-AX3000HP")){
                    image = "amazonaws_RT-AX54HP.png";
                }

            }
            else if(model.equalsIgnoreCase("GS7")){
                // Theme codes "17" and "18" pick edition pictures; any other code, including
                // empty, gives the base file.
                if (fw_theme.equalsIgnoreCase("17")) {
                    image = "GS7_17.png";
                }
                else if (fw_theme.equalsIgnoreCase("18")) {
                    image = "GS7_18.png";
                }
                else{
                    image = "GS7.png";
                }
            }
            else if(model.contains("GS-BE7200X")||model.contains("GS-BE12000")){
                image = "GS7.png";
            }
            else if(model.contains("GS-BE18000") || model.equalsIgnoreCase("GS7_Pro")){
                image = "GS-BE18000.png";
            }

            else if(model.equalsIgnoreCase("GS7_Air")||model.equalsIgnoreCase("GS-BE7200")){
                image = "GS7_Air.png";
            }

            else if(model.equals("RT-BE50")||model.contains("RT-BE3600") || model.contains("RT-BE57")){
                // The theme code decides first; with no matching code, the exact RT-BE3600 gets
                // the RT-BE58U_V2 file and every other name here gets the RT-BE50 file. For
                // example, RT-BE57 with theme "12" gets the second CN file, and RT-BE57 with an
                // empty theme gets RT-BE50.png.
                if (fw_theme.equalsIgnoreCase("11")) {
                    image = "RT-BE57_CN_11.png";
                }
                else if (fw_theme.equalsIgnoreCase("12")) {
                    image = "RT-BE57_CN_12.png";
                }
                else if(fw_theme.equalsIgnoreCase("13")){
                    image = "RT-BE3600M_TW_13.png";
                }
                else if(fw_theme.equalsIgnoreCase("5")){
                    image = "RT-BE57_CN_5.png";
                }
                else if (!model.equalsIgnoreCase("RT-BE3600")) {
                    image = "RT-BE50.png";
                }
                else {
                    image = "RT-BE58U_V2.png";
                }
            }
            else if(model.contains("RT-BE55")){
                image = "RT-BE55.png";
            }
            else if(model.contains("RT-BE59") || model.contains("RT-BE5000")){
                image = "RT-BE59.png";
            }
            else if(model.contains("TX-BE5000")){
                image = "TX-BE5000.png";
            }
            else if(model.contains("RT-AX50_Go")){
                image = "RT-AX50_Go.png";
            }
            else if(model.contains("RT-BE90U")){
                image = "RT-BE90U.png";
            }
        }

        // No stage chose a file, so the method returns before touching the assets.
        if (image.length() == 0) {
            return null;
        }

        Bitmap bmp = null;
        final AssetManager assets = context.getAssets();
        // Context.getAssets is not expected to return null, but a null result is treated as a
        // failed load.
        if (assets == null) {
            return null;
        }
        InputStream ims = null;
        try {
            // All pictures live under one asset folder; open throws when the file is not packaged,
            // and the catch below handles that.
            ims = assets.open("productIcons/" + image);
            // BitmapFactory.decodeStream returns null for data it cannot decode; the success log
            // is written after the call whatever it returned.
            bmp = BitmapFactory.decodeStream(ims);
            Log.i("AiHome", "ASProductDatabase loadProductImageFromAssets OK");
        } catch (Exception e) {
            Log.i("AiHome", "ASProductDatabase loadProductImageFromAssets exception");
        } finally {
            // The stream is closed on both paths, and errors from close are ignored so they cannot
            // replace the result.
            if (ims != null) {
                try {
                    ims.close();
                } catch (Exception e) {
                }
            }
        }

        // Holds the decoded bitmap, or null when opening or decoding failed.
        return bmp;
    }


    /**
     * Returns a display name: region-specific names for exact models when the engine's region flag
     * is set, then mesh-family names, and otherwise the model with each underscore turned into a
     * space; null gives an empty string.
     */
    public static String getDisplayName(String orgModel, String sub_model) {
        if (orgModel == null) {
            return "";
        }

        // The flag is read on every call, so a change to the engine's region setting affects the
        // next call.
        boolean isChinaVersion = AiHomeEngine.instance.regionChina;

        // These checks compare the original underscore spelling, case-insensitively, and apply
        // only when the region flag is set; outside that region every one of them is skipped.
        if (orgModel.equalsIgnoreCase("TUF-AX3000_V2") && isChinaVersion) {
            return "TUF GAMING 小旋风";
        }
        if (orgModel.equalsIgnoreCase("TUF-AX4200Q") && isChinaVersion) {
            return "TUF GAMING 小旋风 Pro";
        }
        // Both the dash and underscore spellings map to the same name.
        if ((orgModel.equalsIgnoreCase("TUF-BE3600") && isChinaVersion) || (orgModel.equalsIgnoreCase("TUF_3600") && isChinaVersion)) {
            return "TUF GAMING 小旋风 WiFi7";
        }
        if (orgModel.equalsIgnoreCase("TUF_3600_V2") && isChinaVersion) {
            return "TUF GAMING 小旋风 V2 WiFi7";
        }
        if ((orgModel.equalsIgnoreCase("TUF-BE6500") && isChinaVersion) || (orgModel.equalsIgnoreCase("TUF_6500") && isChinaVersion)) {
            return "TUF GAMING 小旋风 Pro WiFi7";
        }

        if (orgModel.equalsIgnoreCase("GT6") && isChinaVersion) {
            return "ROG魔方 • 幻";
        }

        if (orgModel.equalsIgnoreCase("TX-AX6000") && isChinaVersion) {
            return "天选游戏路由";
        }

        if (orgModel.equalsIgnoreCase("GT-BE96") && isChinaVersion) {
            return "ROG 八爪鱼7";
        }

        if (orgModel.equalsIgnoreCase("GT-BE96_AI") && isChinaVersion) {
            return "ROG 八爪鱼7 AI";
        }

        if (orgModel.equalsIgnoreCase("RT-AX57M") && isChinaVersion) {
            // sub_model is compared with the same codes that loadProductImage reads from fw_theme;
            // "5" gives one name, and any other value, including null, gives the other.
            if ((sub_model != null) && (sub_model.equalsIgnoreCase("5"))) {
                return "RT-AX57 青春版";
            } else {
                return "RT-AX57 热血版";
            }
        }

        if (orgModel.equalsIgnoreCase("RT-BE57") && isChinaVersion) {
            // Codes "11" and "12" choose localized names; any other value, including null, returns
            // the plain model string unchanged.
            if ((sub_model != null) && (sub_model.equalsIgnoreCase("11"))) {
                return "天选游戏路由2";
            } else if ((sub_model != null) && (sub_model.equalsIgnoreCase("12"))) {
                return "天选游戏路由2 初音未来版";
            } else {
                return "RT-BE57";
            }
        }

        if (orgModel.equalsIgnoreCase("TX-BE5000") && isChinaVersion) {
            // Both branches return the same localized name, so sub_model does not affect the
            // result.
            if ((sub_model != null && sub_model.equalsIgnoreCase("11"))) {
                return "天选游戏路由2 Pro";
            } else {
                return "天选游戏路由2 Pro";
            }
        }

        if (orgModel.equalsIgnoreCase("GS7") && isChinaVersion) {
            // Codes "17" and "18" choose edition names, in line with the GS7 pictures; any other
            // value gives the base name.
            if ((sub_model != null) && (sub_model.equalsIgnoreCase("17"))) {
                return "ROG 魔盒 透视版";
            }
            else if ((sub_model != null) && (sub_model.equalsIgnoreCase("18")))
            {
                return "ROG 魔盒 初音未来版";
            }
            else {
                return "ROG 魔盒";
            }
        }

        if (orgModel.equalsIgnoreCase("GS7_Pro") && isChinaVersion) {
            return "ROG 魔盒 Pro";
        }
        if (orgModel.equalsIgnoreCase("GS7_Pro_Max") && isChinaVersion) {
            return "ROG 魔盒 Pro Max";
        }

        if(orgModel.equalsIgnoreCase("RP-BE58") && isChinaVersion){
            return "小飞侠组网超人 WiFi7";
        }
        if( orgModel.equalsIgnoreCase("GS-BE7200X") && isChinaVersion){
            return "ROG 魔盒 X";
        }
        if( orgModel.equalsIgnoreCase("GS7_Air") && isChinaVersion){
            return "ROG 魔盒 Air";
        }
        // Every underscore becomes a space, so "A_B_C" becomes "A B C"; all later checks compare
        // against the space-separated form.
        String model = orgModel.replace("_", " ");

        // contains is case-sensitive, so only names with this exact-case fragment get the mapped
        // names below.
        if (model.contains("ZenWiFi")) {
            if (model.equalsIgnoreCase("ZenWiFi CT8")) {
                if (isChinaVersion) {
                    return "灵耀AC3000";
                } else {
                    return "ZenWiFi AC";
                }
            }

            if (model.equalsIgnoreCase("ZenWiFi XT8")) {
                if (isChinaVersion) {
                    return "灵耀AX6600";
                } else {
                    return "ZenWiFi AX";
                }
            }

            if (model.equalsIgnoreCase("ZenWiFi XT9")) {
                if (isChinaVersion) {
                    return "灵耀AX7800";
                } else {
                    return "ZenWiFi XT9";
                }
            }

            if (model.equalsIgnoreCase("ZenWiFi XD4")) {
                if (isChinaVersion) {
                    return "灵耀AX魔方";
                } else {
                    return "ZenWiFi AX Mini";
                }
            }

            if (model.equalsIgnoreCase("ZenWiFi XD4 Pro")) {
                if (isChinaVersion) {
                    return "灵耀AX魔方Pro";
                } else {
                    return "ZenWiFi XD4 Pro";
                }
            }

            // Both the spaced and unspaced suffix forms are accepted, because the underscore
            // replacement above turns only one of the original spellings into the spaced form.
            if (model.equalsIgnoreCase("ZenWiFi CD6 R") ||
                    model.equalsIgnoreCase("ZenWiFi CD6R")) {
                if (isChinaVersion) {
                    return "灵耀AC魔方";
                } else {
                    return "ZenWiFi AC Mini";
                }
            }

            if (model.equalsIgnoreCase("ZenWiFi CD6 N") ||
                    model.equalsIgnoreCase("ZenWiFi CD6N")) {
                if (isChinaVersion) {
                    return "灵耀AC魔方";
                } else {
                    return "ZenWiFi AC Mini";
                }
            }

            if (model.equalsIgnoreCase("ZenWiFi XP4") ||
                    model.equalsIgnoreCase("ZenWiFi XP4 R") ||
                    model.equalsIgnoreCase("ZenWiFi XP4 N")) {
                if (isChinaVersion) {
                    return "灵耀AX XP4";
                } else {
                    return "ZenWiFi AX Hybrid";
                }
            }

            // Returns the same name in every region.
            if (model.equalsIgnoreCase("ZenWiFi CV4")) {
                return "ZenWiFi Voice";
            }

            if (model.equalsIgnoreCase("ZenWiFi XD6")) {
                if(isChinaVersion) {
                    return "灵耀AX5400";
                } else {
                    return "ZenWiFi XD6";
                }
            }

            if (model.equalsIgnoreCase("ZenWiFi Pro ET12")) {
                if(isChinaVersion) {
                    return "灵耀Pro ET12";
                } else {
                    return "ZenWiFi Pro ET12";
                }
            }

            if (model.equalsIgnoreCase("ZenWiFi Pro XT12")) {
                if(isChinaVersion) {
                    return "灵耀Pro AX11000";
                } else {
                    return "ZenWiFi Pro XT12";
                }
            }

            if(model.equalsIgnoreCase("ZenWiFi BD4")) {
                if(isChinaVersion) {
                    return "灵耀魔方 WiFi7 BE3600";
                } else {
                    return "ZenWiFi BD4";
                }
            }

            if(model.equalsIgnoreCase("ZenWiFi BT8P")) {
                if(isChinaVersion) {
                    return "灵耀魔方Pro WiFi7 BE9400";
                } else {
                    return "ZenWiFi BT8P";
                }
            }

            if(model.equalsIgnoreCase("ZenWiFi BD4 Outdoor")) {
                if(isChinaVersion) {
                    return "灵耀魔方 无界";
                } else {
                    return "ZenWiFi BD4 Outdoor";
                }
            }


            // Reached only for family names not matched above; the prefix followed by a space is
            // replaced first so that the space is dropped with it, and the bare prefix is then
            // replaced wherever it remains.
            if (isChinaVersion) {
                model = model.replace("ZenWiFi ", "灵耀");
                model = model.replace("ZenWiFi", "灵耀");
            }
        }

        // Outside the mesh family, or outside the region, the result is the model with underscores
        // turned into spaces, such as "A B C" for "A_B_C".
        return model;
    }
}
