/*
 * Declares one callback with no arguments and no result.
 */
package com.tellenex.nutshellwhatsapp.adapter;

public interface IupdateContacts {
    public void contactsAdded();
}
