/*
 * Tests this package's Activity and Fragment extension functions on a plain FragmentActivity under
 * Robolectric. The areas covered are activity starts with classes, extras, flags and request
 * codes, the share chooser, fragment replace and add, keyboard hiding, the GPS and BLE checks, and
 * the showDialog overloads. Started intents are read back from the host's shadow, one per next()
 * or forResult() call, so each start is checked before the next one is made. Fragment transactions
 * commit asynchronously, so idle() runs the main looper before the fragment manager is read.
 */
package com.torravio.common.extentions

import android.app.AlertDialog
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.torlatia.multimedia.view.activities.home.HomeActivity
import com.torlatia.multimedia.view.activities.home.WebViewActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ActivityExtTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own created and resumed
     * host.
     */
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * Each call pops the next recorded started intent, or returns null when none remain.
     */
    private fun next() = shadowOf(host).nextStartedActivity
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Pops the next startActivityForResult record, which holds both the intent and its request
     * code.
     */
    private fun forResult() = shadowOf(host).nextStartedActivityForResult
    private val web = WebViewActivity::class.java

    @Test
    fun startVariantsCarryClassExtrasFlagsAndRequestCode() {
        val extras = Bundle().apply { putString("k", "v") }
        host.startActivityExt(web)
        assertEquals(web.name, next().component!!.className)
        host.startActivityExt(web, extras)
        assertEquals("v", next().getStringExtra("k"))
        host.startActivityExt(web, Intent.FLAG_ACTIVITY_NEW_TASK)
        // The flags must equal exactly the one passed, so the extension adds no flags of its own.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next().flags)
        host.startActivityExt(web, Intent.FLAG_ACTIVITY_CLEAR_TOP, extras)
        next().let { assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, it.flags); assertEquals("v", it.getStringExtra("k")) }
        host.startActivityExt(web, 0, null)
        // Flags 0 with null extras must produce an intent with no extras bundle at all.
        assertNull(next().extras)

        host.startActivityForResultExt(web, 7)
        forResult().let { assertEquals(7, it.requestCode); assertEquals(web.name, it.intent.component!!.className) }
        host.startActivityForResultExt(web, extras, 8)
        forResult().let { assertEquals(8, it.requestCode); assertEquals("v", it.intent.getStringExtra("k")) }
        // askForConfigurations starts the Bluetooth enable request for a result, using the given
        // code.
        host.askForConfigurations(9)
        forResult().let { assertEquals(9, it.requestCode); assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, it.intent.action) }

        host.startActivitiesExt(HomeActivity::class.java, web)
        // Both launch together; the back one is the new task's root.
        val stack = listOf(next(), next()).associateBy { it.component!!.className }
        // Infix and binds tighter than != in Kotlin, so this checks (flags and CLEAR_TASK) != 0.
        assertTrue(stack[HomeActivity::class.java.name]!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(stack[web.name]!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK == 0)
    }

    @Test
    fun shareStartsChooserAroundPlainText() {
        host.share("hello")
        val chooser = next()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun replaceHasNoBackStackAddIsUndoneByBack() {
        val first = Fragment()
        // replaceFragment tags the fragment with its class name and adds no back stack entry.
        host.replaceFragment(android.R.id.content, first)
        idle()
        val fm = host.supportFragmentManager
        assertSame(first, fm.findFragmentById(android.R.id.content))
        assertSame(first, fm.findFragmentByTag(Fragment::class.java.name))
        assertEquals(0, fm.backStackEntryCount)

        val second = Fragment()
        host.addFragment(android.R.id.content, second)
        idle()
        assertSame(second, fm.findFragmentById(android.R.id.content))
        // addFragment records a back stack entry named after the class, so Back pops it and the
        // first fragment shows again.
        assertEquals(Fragment::class.java.name, fm.getBackStackEntryAt(0).name)
        host.onBackPressed()
        idle()
        assertSame(first, fm.findFragmentById(android.R.id.content))
    }

    @Test
    fun hideKeyboardOnlyWithFocusedView() {
        val im = host.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val edit = EditText(host)
        host.setContentView(edit)
        im.showSoftInput(edit, 0)
        // With no focused view, hideKeyboard leaves the soft input visible.
        host.hideKeyboard()
        assertTrue(shadowOf(im).isSoftInputVisible)
        shadowOf(host).setCurrentFocus(edit)
        host.hideKeyboard()
        assertFalse(shadowOf(im).isSoftInputVisible)
        // The keyboard is shown again to check the overload whose receiver is a plain Activity,
        // reached through the cast below.
        im.showSoftInput(edit, 0)
        (host as Activity).hideKeyboard()
        assertFalse(shadowOf(im).isSoftInputVisible)
    }

    @Test
    fun gpsAndBleAnswerFromTheSystem() {
        val location = shadowOf(host.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // The location check follows the enabled state of the GPS provider alone.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        assertTrue(host.hasLocalizationEnabled())
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        assertFalse(host.hasLocalizationEnabled())

        shadowOf(host.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        assertTrue(host.ensureBleExists())
        assertNull(ShadowToast.getTextOfLatestToast())
        shadowOf(host.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false)
        // Without BLE the check returns false and shows a toast with this exact text; with BLE it
        // shows no toast.
        assertFalse(host.ensureBleExists())
        assertEquals("Phone does not support BLE", ShadowToast.getTextOfLatestToast())
    }

    /** title, message, cancelable, negative shown; positive is always "Aceptar". */
    private fun shows(title: String, cancelable: Boolean, negative: Boolean): AlertDialog {
        // Reads the most recently shown dialog, so each showDialog call must open a new one for
        // these checks to hold.
        val d = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(title, shadowOf(d).title)
        assertEquals("m", shadowOf(d).message)
        assertEquals(cancelable, shadowOf(d).isCancelable)
        assertEquals("Aceptar", d.getButton(AlertDialog.BUTTON_POSITIVE).text)
        // The negative button counts as present only when it is visible.
        assertEquals(negative, d.getButton(AlertDialog.BUTTON_NEGATIVE).visibility == View.VISIBLE)
        return d
    }

    @Test
    fun showDialogOverloadsInActivityAndFragmentForms() {
        val app = "Imagen Radio" // the app name
        val clicks = mutableListOf<Int>()
        val pos = DialogInterface.OnClickListener { _, w -> clicks += w }
        // Both buttons share one listener, so the clicks list records the which argument to show
        // which button fired.
        val neg = pos
        host.showDialog("m"); shows(app, true, false)
        host.showDialog("t", "m"); shows("t", true, false)
        host.showDialog("m", pos); shows(app, true, false)
        host.showDialog("m", false, null); shows(app, false, false)
        host.showDialog("t", "m", false, pos); shows("t", false, false)
        host.showDialog("t", "m", pos); shows("t", true, false)
        host.showDialog("m", false, pos, null); shows(app, false, false)
        // Negative is tapped here and positive on the next line, which gives the order asserted
        // below.
        host.showDialog("m", pos, neg); shows(app, true, true).getButton(AlertDialog.BUTTON_NEGATIVE).let { assertEquals("Cancelar", it.text); it.performClick() }
        host.showDialog("m", true, pos, neg); shows(app, true, true).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The looper is run before the clicks are read, in case the listeners are dispatched
        // through it.
        idle()
        assertEquals(listOf(AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE), clicks)

        // The Fragment forms are checked after replace has attached the fragment to the host.
        val f = Fragment()
        host.replaceFragment(android.R.id.content, f); idle()
        f.showDialog("m"); shows(app, true, false)
        f.showDialog("t", "m"); shows("t", true, false)
        f.showDialog("m", pos); shows(app, true, false)
        f.showDialog("m", pos, neg); shows(app, true, true)
        f.showDialog("t", "m", pos); shows("t", true, false)
        f.showDialog("m", false, pos); shows(app, false, false)
        // Unlike the activity call with cancelable false and a null negative listener, this form
        // shows a negative button.
        f.showDialog("m", false, pos, neg); shows(app, false, true)
        f.showDialog("t", "m", false, pos); shows("t", false, false)
    }
}
