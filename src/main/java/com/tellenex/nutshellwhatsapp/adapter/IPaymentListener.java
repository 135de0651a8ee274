/*
 * Declares a single callback that receives an int position.
 */
package com.tellenex.nutshellwhatsapp.adapter;

public interface IPaymentListener {
    public void selectedPosition(int position);
}
