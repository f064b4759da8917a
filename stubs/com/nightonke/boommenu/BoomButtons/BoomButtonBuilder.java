// Replacement for the boom menu library (not served here): one button of the menu, known by its
// text, with the listener that its choice calls.
package com.nightonke.boommenu.BoomButtons;

public abstract class BoomButtonBuilder {
    String text;
    OnBMClickListener listener;

    public String getText() {
        return text;
    }

    public OnBMClickListener getListener() {
        return listener;
    }
}
