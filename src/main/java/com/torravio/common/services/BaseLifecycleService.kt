/*
 * Base class for services that own a view model. In onCreate it registers a lifecycle observer,
 * has the subclass create the view model and then set it up. It supplies its own ViewModelStore
 * and a lazily built application factory to any ViewModelProvider that uses it. The observer
 * empties the store once the lifecycle reaches DESTROYED.
 */
package com.torravio.common.services

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

abstract class BaseLifecycleService<M : ViewModel> : LifecycleService(), ViewModelStoreOwner,
    HasDefaultViewModelProviderFactory {

    /**
     * This is set in onCreate, so reading it before then throws because it is lateinit.
     */
    lateinit var viewModel: M
    private val mViewModelStore = ViewModelStore()
    var mFactory: ViewModelProvider.Factory? = null

    override fun onCreate() {
        super.onCreate()
        this.lifecycle.addObserver(lceObserver)
        // It is assigned before initViewModel runs, so subclasses can already read viewModel
        // there.
        viewModel = createViewModel()
        initViewModel()
    }

    override fun getViewModelStore(): ViewModelStore = mViewModelStore

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        // The factory is built on the first request only if mFactory was not set beforehand, and
        // that same instance is returned on later calls.
        if (mFactory == null) {
            mFactory = ViewModelProvider.AndroidViewModelFactory(application)
        }
        return mFactory!!
    }

    abstract fun createViewModel(): M

    abstract fun initViewModel()

    private fun removeObserver() {
        lifecycle.removeObserver(lceObserver)
    }

    // Clears the view models once the service is destroyed
    private val lceObserver = LifecycleEventObserver { source, _ ->
        if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            mViewModelStore.clear()
            removeObserver()
        }
    }
}
