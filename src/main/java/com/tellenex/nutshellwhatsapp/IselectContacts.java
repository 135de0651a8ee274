/*
 * Callback reporting a contact row's position and its new checked state.
 */
package com.tellenex.nutshellwhatsapp;

public interface IselectContacts
{
    void selectContact(int position,boolean checked);
}
