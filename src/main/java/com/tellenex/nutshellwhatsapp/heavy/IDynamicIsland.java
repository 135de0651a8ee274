/*
 * Single-method callback taking a boolean status for showAnim.
 */
package com.tellenex.nutshellwhatsapp.heavy;

public interface IDynamicIsland {
    void showAnim(boolean status);
}
