/*
 * Holds an id, a language name and a code, all set only through the constructor.
 */
package com.tellenex.nutshellwhatsapp.language;

public class TemLanguage {

    private int Id;
    private String Language;
    private String Code;

    public TemLanguage(int id, String language, String code) {
        Id = id;
        Language = language;
        Code = code;
    }
}
