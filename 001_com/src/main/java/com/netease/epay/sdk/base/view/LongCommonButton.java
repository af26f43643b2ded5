/*
 * Behaves exactly as a plain Button and adds nothing beyond the framework constructor that takes
 * layout attributes.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The SDK's full-width confirm button. */
public class LongCommonButton extends Button {
    public LongCommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
