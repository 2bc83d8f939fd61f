package com.zalbetia.zalbetia.view.adapters.snaphelper

/**
 * Callback interface to notify when a new snap position has been reached.
 */
interface OnSnapPositionChangeListener {
    /**
     * Called with the newly reached snap position. SnapOnScrollListener.Behavior decides when.
     */
    fun onSnapPositionChange(position: Int)
}
