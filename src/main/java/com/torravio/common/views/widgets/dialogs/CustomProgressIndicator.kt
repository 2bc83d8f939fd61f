/*
 * Shows a bare ProgressBar in an untitled dialog with a transparent window background, so only the
 * wheel is seen.
 */
package com.torravio.common.views.widgets.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.ProgressBar

/**
 * Full-screen, non-cancelable dialog that shows a progress wheel.
 */
class CustomProgressIndicator(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(ProgressBar(context))
        // The user cannot dismiss the dialog with back or an outside touch.
        setCancelable(false)
    }
}
