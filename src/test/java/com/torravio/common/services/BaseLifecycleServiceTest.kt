/*
 * Verifies BaseLifecycleService's view-model wiring with a minimal subclass. Svc builds its Vm
 * through a ViewModelProvider on itself, and its initViewModel records what the base class stored.
 * The test checks that create() produces and initialises the model, that the service's store
 * returns that same instance, and that destroy clears it.
 */
package com.torravio.common.services

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseLifecycleServiceTest {
    class Vm : ViewModel() {
        var cleared = false
        override fun onCleared() { cleared = true }
    }

    class Svc : BaseLifecycleService<Vm>() {
        var initialised: Vm? = null
        override fun createViewModel() = ViewModelProvider(this)[Vm::class.java]
        override fun initViewModel() { initialised = viewModel }
    }

    @Test
    fun viewModelMadeOnCreateAndClearedOnDestroy() {
        val service = Robolectric.buildService(Svc::class.java).create()
        val vm = service.get().viewModel
        assertSame(vm, service.get().initialised)
        assertSame(vm, ViewModelProvider(service.get())[Vm::class.java])
        assertFalse(vm.cleared)
        service.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(vm.cleared)
    }
}
