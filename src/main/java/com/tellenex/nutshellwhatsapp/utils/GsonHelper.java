package com.tellenex.nutshellwhatsapp.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellenex.nutshellwhatsapp.model.api_response.WAResponse;
import com.tellenex.nutshellwhatsapp.model.contacts.ContactsGroup;
import com.tellenex.nutshellwhatsapp.model.templates.template0.Template;

import java.util.List;

/**
 * Reads back the JSON that the app stores: a template, the groups picked for a send, and the
 * responses saved for it. A null string gives null.
 */
public class GsonHelper {
    private static final Gson gson = new Gson();

    public static Gson getGsonParser() {
        return gson;
    }

    public static List<ContactsGroup> getContactsGroup(String json) {
        return gson.fromJson(json, new TypeToken<List<ContactsGroup>>() {}.getType());
    }

    public static Template getTemplate(String json) {
        return gson.fromJson(json, Template.class);
    }

    public static List<WAResponse> getContactsM(String json) {
        return gson.fromJson(json, new TypeToken<List<WAResponse>>() {}.getType());
    }
}
