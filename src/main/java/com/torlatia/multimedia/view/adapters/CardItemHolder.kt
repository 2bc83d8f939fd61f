/*
 * Binds a RadioStation to a card and drives two Lottie views through three states. In the idle
 * state, lottieEnd plays forward and back in a loop. initAnimation plays lottieEnd once and then
 * hands off to lottieMid. stopAnimation plays lottieEnd again and then returns to the idle loop.
 * Each state attaches its own end listener, which decides what happens when playback finishes.
 * expandEndAnimation records the current playback direction, so the speed is reversed only when
 * that direction actually changes.
 */
package com.torlatia.multimedia.view.adapters

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.torravio.common.views.adapters.BaseViewHolder
import com.torlatia.multimedia.databinding.ItemViewCardBinding
import com.torlatia.multimedia.model.entities.RadioStation

class CardItemHolder(binder: ItemViewCardBinding) :
    BaseViewHolder<RadioStation, ItemViewCardBinding>(binder) {
    /**
     * Starts false, so the first setExpandAnimation(true) reverses the speed once.
     */
    var expandEndAnimation = false
    override fun onBindViewHolder(item: RadioStation) {
        super.onBindViewHolder(item)

        // layout must be non-null here; a null value throws NullPointerException.
        binder.imageStation.setImageResource(item.layout!!)
        binder.stationTitle.text = item.title
        binder.stationMotto.text = item.motto
        // Rebinding always restarts the idle loop, which also resets a recycled holder that was
        // mid-animation.
        normalAnimation()
    }

    fun initAnimation() {
        binder.lottieEnd.visibility = View.VISIBLE
        setExpandAnimation(true)

        // The idle listener is removed so the loop does not replay when this run ends.
        binder.lottieEnd.removeAnimatorListener(pauseAnimationListener)
        binder.lottieEnd.addAnimatorListener(initAnimationListener)
        binder.lottieEnd.playAnimation()
    }

    /**
     * When the intro ends, only visibility changes: lottieEnd hides and lottieMid shows.
     */
    private val initAnimationListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            binder.lottieEnd.visibility = View.GONE
            binder.lottieMid.visibility = View.VISIBLE
        }
    }

    fun stopAnimation() {
        binder.lottieMid.visibility = View.GONE
        binder.lottieEnd.visibility = View.VISIBLE

        binder.lottieEnd.removeAnimatorListener(initAnimationListener)
        binder.lottieEnd.addAnimatorListener(endAnimationListener)

        setExpandAnimation(false)
        binder.lottieEnd.playAnimation()
    }

    /**
     * When the outro ends, the holder goes back to the idle loop.
     */
    private val endAnimationListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            binder.lottieEnd.visibility = View.GONE
            normalAnimation()
        }
    }

    fun normalAnimation() {
        binder.lottieMid.visibility = View.GONE
        binder.lottieEnd.visibility = View.VISIBLE

        // Both other listeners are removed so that only the idle listener reacts when playback
        // ends.
        binder.lottieEnd.removeAnimatorListener(initAnimationListener)
        binder.lottieEnd.removeAnimatorListener(endAnimationListener)
        binder.lottieEnd.addAnimatorListener(pauseAnimationListener)

        setExpandAnimation(true)
        binder.lottieEnd.playAnimation()
    }

    /**
     * Each finished run flips the direction and plays again. For example, a forward run ends and
     * the speed reverses; the backward run ends and the speed reverses again, so the loop never
     * stops by itself.
     */
    private val pauseAnimationListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            if (expandEndAnimation) {
                setExpandAnimation(false)
            } else {
                setExpandAnimation(true)
            }
            binder.lottieEnd.playAnimation()
        }
    }

    /**
     * Repeating the current value changes nothing; for example, calling true and then true again
     * reverses the speed only once.
     */
    private fun setExpandAnimation(expand: Boolean) {
        if (expand) {
            if (!expandEndAnimation) binder.lottieEnd.reverseAnimationSpeed()
            expandEndAnimation = true
        } else {
            if (expandEndAnimation) binder.lottieEnd.reverseAnimationSpeed()
            expandEndAnimation = false
        }
    }
}
