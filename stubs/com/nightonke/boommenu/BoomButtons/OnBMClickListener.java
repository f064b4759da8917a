// Replacement for the boom menu library (not served here): told which button was chosen.
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
