/*
 * Declares two void callbacks, each taking an int position.
 */
package com.tellenex.nutshellwhatsapp.adapter;

public interface IselectContactGroup {
    public void selectContactGroup(int position);
    public void deleteContactGroup(int position);
}
