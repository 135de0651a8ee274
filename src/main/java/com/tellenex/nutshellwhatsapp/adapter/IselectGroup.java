/*
 * Declares one void callback that receives an int position.
 */
package com.tellenex.nutshellwhatsapp.adapter;

public interface IselectGroup {
    public void selectGroupId(int position);
}
