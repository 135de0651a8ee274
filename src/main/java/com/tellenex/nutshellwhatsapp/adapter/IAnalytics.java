/*
 * Declares four position callbacks that AnalyticsAdapter's row taps send to its listener.
 */
package com.tellenex.nutshellwhatsapp.adapter;

public interface IAnalytics {
    public void viewTemplate(int pos);
    public void viewUsedNumbers(int pos);
    public void viewSuccessNumber(int pos);
    public void viewFailureNumber(int pos);
}
