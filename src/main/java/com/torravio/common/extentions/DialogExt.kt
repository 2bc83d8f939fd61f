/*
 * Shows AlertDialog messages from activities and fragments through many overloads that fill in
 * defaults. Every overload ends in the five-argument FragmentActivity showDialog. An omitted title
 * becomes the app_name string, an omitted cancelable becomes true, and omitted listeners become
 * null. The final builder always adds a positive button labelled dialog_positive, and it adds a
 * negative button only when a negative listener is given.
 */
package com.torravio.common.extentions

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.torravio.common.R

fun FragmentActivity.showDialog(message: String) {
    // For example, showDialog("Saved") shows app_name as the title and "Saved" as the message,
    // with a single positive button, and it can be cancelled with back.
    showDialog(this.getString(R.string.app_name), message, true, null, null)
}

fun FragmentActivity.showDialog(title: String, message: String) {
    showDialog(title, message, true, null, null)
}

fun FragmentActivity.showDialog(message: String, positiveEvent: DialogInterface.OnClickListener) {
    showDialog(this.getString(R.string.app_name), message, true, positiveEvent, null)
}

fun FragmentActivity.showDialog(message: String, positiveEvent: DialogInterface.OnClickListener, negativeEvent: DialogInterface.OnClickListener) {
    showDialog(this.getString(R.string.app_name), message, true, positiveEvent, negativeEvent)
}

fun FragmentActivity.showDialog(title: String, message: String, positiveEvent: DialogInterface.OnClickListener) {
    showDialog(title, message, true, positiveEvent, null)
}

/**
 * Passing cancelable as false means the user must press a button to close the dialog.
 */
fun FragmentActivity.showDialog(message: String, cancelable: Boolean, positiveEvent: DialogInterface.OnClickListener?) {
    showDialog(this.getString(R.string.app_name), message, cancelable, positiveEvent, null)
}

fun FragmentActivity.showDialog(message: String, cancelable: Boolean, positiveEvent: DialogInterface.OnClickListener?, negativeEvent: DialogInterface.OnClickListener?) {
    showDialog(this.getString(R.string.app_name), message, cancelable, positiveEvent, negativeEvent)
}

fun FragmentActivity.showDialog(title: String, message: String, cancelable: Boolean, positiveEvent: DialogInterface.OnClickListener?) {
    showDialog(title, message, cancelable, positiveEvent, null)
}

/**
 * Fragment overloads throw NullPointerException through !! when activity is null, then
 * delegate to the activity version.
 */
fun Fragment.showDialog(message: String) {
    // The title string is read through the fragment before the call reaches the activity version.
    this.activity!!.showDialog(this.getString(R.string.app_name), message, true, null, null)
}

fun Fragment.showDialog(title: String, message: String) {
    this.activity!!.showDialog(title, message, true, null, null)
}

fun Fragment.showDialog(message: String, positiveEvent: DialogInterface.OnClickListener) {
    this.activity!!.showDialog(this.getString(R.string.app_name), message, true, positiveEvent, null)
}

fun Fragment.showDialog(message: String, positiveEvent: DialogInterface.OnClickListener, negativeEvent: DialogInterface.OnClickListener) {
    this.activity!!.showDialog(this.getString(R.string.app_name), message, true, positiveEvent, negativeEvent)
}

fun Fragment.showDialog(title: String, message: String, positiveEvent: DialogInterface.OnClickListener) {
    this.activity!!.showDialog(title, message, true, positiveEvent, null)
}

fun Fragment.showDialog(message: String, cancelable: Boolean, positiveEvent: DialogInterface.OnClickListener?) {
    this.activity!!.showDialog(this.getString(R.string.app_name), message, cancelable, positiveEvent, null)
}

fun Fragment.showDialog(message: String, cancelable: Boolean, positiveEvent: DialogInterface.OnClickListener?, negativeEvent: DialogInterface.OnClickListener?) {
    // Here both listeners may be null, in which case only the positive button appears.
    this.activity!!.showDialog(this.getString(R.string.app_name), message, cancelable, positiveEvent, negativeEvent)
}

fun Fragment.showDialog(title: String, message: String, cancelable: Boolean, positiveEvent: DialogInterface.OnClickListener?) {
    this.activity!!.showDialog(title, message, cancelable, positiveEvent, null)
}

/**
 * Each call builds and shows a new dialog without returning or storing it, so repeated calls open
 * separate dialogs.
 */
fun FragmentActivity.showDialog(title: String, message: String, cancelable: Boolean, positiveEvent: DialogInterface.OnClickListener?, negativeEvent: DialogInterface.OnClickListener?) {
    val alertDialogBuilder = AlertDialog.Builder(this)
    alertDialogBuilder.setTitle(title)
    alertDialogBuilder.setMessage(message)
    // When false, the back key does not dismiss the dialog, so a button is the only way out.
    alertDialogBuilder.setCancelable(cancelable)
    // The button is added even when positiveEvent is null; AlertDialog still dismisses on click,
    // so it then acts as a plain close button.
    alertDialogBuilder.setPositiveButton(this.getString(R.string.dialog_positive), positiveEvent)
    // A null negative listener means no negative button at all, unlike the positive one.
    if (negativeEvent != null) {
        alertDialogBuilder.setNegativeButton(this.getString(R.string.dialog_negative), negativeEvent)
    }
    // create() followed by show() puts the dialog on screen at once over this activity.
    alertDialogBuilder.create().show()
}
