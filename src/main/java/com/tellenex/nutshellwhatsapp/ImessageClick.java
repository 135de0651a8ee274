/*
 * Callbacks a template list uses to report a tapped row by position.
 */
package com.tellenex.nutshellwhatsapp;

public interface ImessageClick
{
    void viewDetails(int position);
    void selectTemplate(int position);
}
