/*
 * Callback that ViewTemplate fires after it deletes a template.
 */
package com.tellenex.nutshellwhatsapp.popup_msg;

public interface IRefresh {

    public void refreshTemplate();
}
