package com.torlatia.multimedia.viewmodel.extentions

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.zalbetia.zalbetia.view.adapters.snaphelper.OnSnapPositionChangeListener
import com.zalbetia.zalbetia.view.adapters.snaphelper.SnapOnScrollListener

/**
 * Returns NO_POSITION when no layout manager is set or no view is snapped, for example when the
 * list is empty.
 */
fun SnapHelper.getSnapPosition(recyclerView: RecyclerView): Int {
    val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
    val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION

    return layoutManager.getPosition(snapView)
}

/**
 * Attaches the snap helper and adds a [SnapOnScrollListener].
 *
 * @param behavior when snap position changes are notified.
 * @param onSnapPositionChangeListener OnSnapPositionChangeListener to be notified.
 */
fun RecyclerView.attachSnapHelperWithListener(

    snapHelper: SnapHelper,
    behavior: SnapOnScrollListener.Behavior = SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL,
    onSnapPositionChangeListener: OnSnapPositionChangeListener? = null
) {

    snapHelper.attachToRecyclerView(this)

    //Set snap scroll listener
    val snapOnScrollListener = SnapOnScrollListener(snapHelper, behavior, onSnapPositionChangeListener)
    // Each call adds another scroll listener, so calling this twice on one RecyclerView notifies
    // twice.
    addOnScrollListener(snapOnScrollListener)
}
