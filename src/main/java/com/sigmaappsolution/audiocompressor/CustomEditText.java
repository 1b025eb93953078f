/*
 * An EditText with only the constructor that layout inflation uses, so the name dialogs can
 * declare it in XML.
 */
package com.sigmaappsolution.audiocompressor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The name field of the name dialogs.
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
