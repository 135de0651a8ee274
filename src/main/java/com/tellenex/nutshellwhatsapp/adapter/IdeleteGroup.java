/*
 * Declares one void callback that takes an int position.
 */
package com.tellenex.nutshellwhatsapp.adapter;

public interface IdeleteGroup {
    public void deleteGroup(int position);
}
