// Replacement for the boom menu library (not served here): a button with its text inside. The
// replacement shows the text alone; image, padding and colour are taken and not drawn.
package com.nightonke.boommenu.BoomButtons;

import android.graphics.Rect;

public class TextInsideCircleButton {
    public static class Builder extends BoomButtonBuilder {
        public Builder listener(OnBMClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder normalText(String text) {
            this.text = text;
            return this;
        }

        public Builder normalImageRes(int imageRes) {
            return this;
        }

        public Builder imagePadding(Rect padding) {
            return this;
        }

        public Builder normalColorRes(int colorRes) {
            return this;
        }
    }
}
