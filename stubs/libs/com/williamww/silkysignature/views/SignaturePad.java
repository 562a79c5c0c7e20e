/*
 * Stand-in for the silkysignature library, which no registry here serves. The served
 * com.github.gcacace:signature-pad is the same drawing pad under another package: this subclass
 * only gives it the name the app's code and layouts use. isEmpty(), getSignatureBitmap(),
 * getTransparentSignatureBitmap() and clear() are the pad's own.
 */
package com.williamww.silkysignature.views;

import android.content.Context;
import android.util.AttributeSet;

public class SignaturePad extends com.github.gcacace.signaturepad.views.SignaturePad {

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
