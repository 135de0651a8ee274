package com.tellenex.nutshellwhatsapp.model.contacts;

/**
 * One contact of a group: its id in the list, whether it is selected, its name and number. Gson
 * stores the groups' lists by these field names.
 */
public class ContactM {

    private int id;
    private boolean selct;
    private String name;
    private String phoneNumber;

    public ContactM(int id, boolean selct, String name, String phoneNumber) {
        this.id = id;
        this.selct = selct;
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public boolean isSelct() {
        return selct;
    }

    public void setSelct(boolean selct) {
        this.selct = selct;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
