/*
 * Maps a language display name to the code string the templates use, through a static HashMap.
 * findLanguageCode is the only entry point. Each call refills the map through insertMap and then
 * looks the name up. Names without an entry fall back to a fixed code.
 */
package com.tellenex.nutshellwhatsapp.language;

import java.util.HashMap;
import java.util.Map;

public class TemplateLanguage {

    /**
     * Starts empty and is filled only when findLanguageCode calls insertMap, so code in this
     * package that reads lanMap before any lookup sees no entries.
     */
    static Map<String, String> lanMap = new HashMap<>();

    /**
     * Runs on every lookup and puts the same pairs again. HashMap.put replaces the value for an
     * existing key, so the map never grows past these entries.
     */
    static private Map<String, String> insertMap() {
        lanMap.put("Afrikaans", "af");
        lanMap.put("Albanian", "sq");
        lanMap.put("Arabic", "ar");
        lanMap.put("Azerbaijani", "az");
        lanMap.put("Bengali", "bn");
        lanMap.put("Bulgarian", "bg");
        lanMap.put("Catalan", "ca");
        // Region variants are separate keys: "Chinese (HKG)" gives zh_HK, while plain names such
        // as "English" give a bare code.
        lanMap.put("Chinese (CHN)", "zh_CN");
        lanMap.put("Chinese (HKG)", "zh_HK");
        lanMap.put("Chinese (TAI)", "zh_TW");
        lanMap.put("Croatian", "hr");
        lanMap.put("Czech", "cs");
        lanMap.put("Danish", "da");
        lanMap.put("Dutch", "nl");
        lanMap.put("English", "en");
        lanMap.put("English (UK)", "en_GB");
        lanMap.put("English (US)", "en_US");
        lanMap.put("Estonian", "et");
        lanMap.put("Filipino", "fil");
        lanMap.put("Finnish", "fi");
        lanMap.put("French", "fr");
        lanMap.put("Georgian", "ka");
        lanMap.put("German", "de");
        lanMap.put("Greek", "el");
        lanMap.put("Gujarati", "gu");
        lanMap.put("Hausa", "ha");
        lanMap.put("Hebrew", "he");
        lanMap.put("Hindi", "hi");
        lanMap.put("Hungarian", "hu");
        lanMap.put("Indonesian", "id");
        lanMap.put("Irish", "ga");
        lanMap.put("Italian", "it");
        lanMap.put("Japanese", "ja");
        lanMap.put("Kannada", "kn");
        lanMap.put("Kazakh", "kk");
        lanMap.put("Kinyarwanda", "rw_RW");
        lanMap.put("Korean", "ko");
        lanMap.put("Kyrgyz (Kyrgyzstan)", "ky_KG");
        lanMap.put("Lao", "lo");
        lanMap.put("Latvian", "lv");
        lanMap.put("Lithuanian", "lt");
        lanMap.put("Macedonian", "mk");
        lanMap.put("Malay", "ms");
        lanMap.put("Malayalam", "ml");
        lanMap.put("Marathi", "mr");
        lanMap.put("Norwegian", "nb");
        lanMap.put("Persian", "fa");
        lanMap.put("Polish", "pl");
        lanMap.put("Portuguese (BR)", "pt_BR");
        lanMap.put("Portuguese (POR)", "pt_PT");
        lanMap.put("Punjabi", "pa");
        lanMap.put("Romanian", "ro");
        lanMap.put("Russian", "ru");
        lanMap.put("Serbian", "sr");
        lanMap.put("Slovak", "sk");
        lanMap.put("Slovenian", "sl");
        lanMap.put("Spanish", "es");
        lanMap.put("Spanish (ARG)", "es_AR");
        lanMap.put("Spanish (SPA)", "es_ES");
        lanMap.put("Spanish (MEX)", "es_MX");
        lanMap.put("Swahili", "sw");
        lanMap.put("Swedish", "sv");
        lanMap.put("Tamil", "ta");
        lanMap.put("Telugu", "te");
        lanMap.put("Thai", "th");
        lanMap.put("Turkish", "tr");
        lanMap.put("Ukrainian", "uk");
        lanMap.put("Urdu", "ur");
        lanMap.put("Uzbek", "uz");
        lanMap.put("Vietnamese", "vi");
        lanMap.put("Zulu", "zu");
        return lanMap;
    }

    /**
     * Matching is exact and case-sensitive on the display name. "English (UK)" gives "en_GB",
     * while "english" or null finds no entry.
     */
    static public String findLanguageCode(String language) {
        String code = insertMap().get(language);
        // Any name without an entry, null included, gets "PO" rather than null, so this method
        // never returns null.
        if (code == null)
            return "PO";
        return code;
    }

}
