/*
 * Callback through which AddContacts delivers a checked name and phone.
 */
package com.tellenex.nutshellwhatsapp.popup_msg;

public interface Icontacts {
    public  void getContacts(String name, String phone);
}
