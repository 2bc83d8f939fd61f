/*
 * Extension helpers that start activities through explicit Intents, swap fragments in a container,
 * check GPS and Bluetooth LE support, hide the soft keyboard and share text. Each helper builds
 * its Intent or transaction and hands it straight to the platform without keeping any state. For
 * the ForResult variants and askForConfigurations, the result arrives in the caller's
 * onActivityResult under the given requestCode. Both no-argument hideKeyboard receivers pass the
 * focused view to the Context version.
 */
package com.torravio.common.extentions

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun FragmentActivity.startActivityForResultExt(cls: Class<out AppCompatActivity>, requestCode: Int) {
    val intent = Intent(this, cls)
    startActivityForResult(intent, requestCode)
}

fun FragmentActivity.startActivityForResultExt(cls: Class<out AppCompatActivity>, extras: Bundle, requestCode: Int) {
    val intent = Intent(this, cls)
    intent.putExtras(extras)
    startActivityForResult(intent, requestCode)
}

fun FragmentActivity.startActivityExt(cls: Class<out AppCompatActivity>) {
    val intent = Intent(this, cls)
    startActivity(intent)
}

fun FragmentActivity.startActivityExt(cls: Class<out AppCompatActivity>, extras: Bundle) {
    val intent = Intent(this, cls)
    intent.putExtras(extras)
    startActivity(intent)
}

fun FragmentActivity.startActivityExt(cls: Class<out AppCompatActivity>, flags: Int) {
    val intent = Intent(this, cls)
    // Assigning flags replaces any flags the Intent already had instead of adding to them, so the
    // caller must combine every needed flag with or.
    intent.flags = flags
    startActivity(intent)
}

fun FragmentActivity.startActivitiesExt(clsBack: Class<out AppCompatActivity>, clsTop: Class<out AppCompatActivity>) {
    val intentBack = Intent(this, clsBack)
    val intentTop = Intent(this, clsTop)
    val stackBuilder = TaskStackBuilder.create(this)
    // The back Intent is pushed first and the top Intent, with its manifest parent chain, goes
    // after it. As a result clsTop is shown, and pressing back goes through its parents down to
    // clsBack.
    stackBuilder.addNextIntent(intentBack).addNextIntentWithParentStack(intentTop).startActivities()
}

fun FragmentActivity.startActivityExt(cls: Class<out AppCompatActivity>, flags: Int, extras: Bundle?) {
    val intent = Intent(this, cls)
    intent.flags = flags
    // A null bundle is skipped, so the started activity sees no extras.
    extras?.let { bundle ->
        intent.putExtras(bundle)
    }
    startActivity(intent)
}



fun FragmentActivity.replaceFragment(layout_id: Int, fragment: Fragment) {
    // Not added to the back stack, so pressing back leaves the activity instead of restoring the
    // previous fragment. The class-name tag allows a later findFragmentByTag lookup.
    supportFragmentManager.beginTransaction().replace(layout_id, fragment, fragment.javaClass.name).commit()
}

fun FragmentActivity.addFragment(layout_id: Int, fragment: Fragment) {
    // Like replaceFragment, this replaces the container content. It also records the transaction
    // under the class name, so pressing back undoes it.
    supportFragmentManager.beginTransaction().replace(layout_id, fragment, fragment.javaClass.name).addToBackStack(fragment.javaClass.name).commit()
}

fun FragmentActivity.hasLocalizationEnabled(): Boolean {
    val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // Any exception from the provider query is printed and reported as false, the same as GPS
    // being off.
    return try {
        manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

fun FragmentActivity.ensureBleExists(): Boolean {
    // Shows a long toast before returning false, so callers only need to stop their flow.
    return if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
        Toast.makeText(this, "Phone does not support BLE", Toast.LENGTH_LONG).show()
        false
    } else {
        true
    }
}

fun FragmentActivity.askForConfigurations(requestCode: Int) {
    // The system asks the user to turn Bluetooth on and reports the outcome under requestCode.
    val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
    startActivityForResult(enableBtIntent, requestCode)
}

fun FragmentActivity.hideKeyboard() {
    // With no focused view, nothing happens.
    currentFocus?.let { hideKeyboard(it) }
}

fun Activity.hideKeyboard() {
    currentFocus?.let { hideKeyboard(it) }
}

fun Context.hideKeyboard(view: View) {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun FragmentActivity.share(content: String) {

    val shareIntent = Intent()
    shareIntent.action = Intent.ACTION_SEND
    shareIntent.putExtra(Intent.EXTRA_TEXT, content)
    shareIntent.type = "text/plain"
    // A null chooser title leaves the heading to the system.
    startActivity(Intent.createChooser(shareIntent, null))
}
