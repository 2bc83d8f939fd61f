/*
 * Shows a swipeable carousel of radio station cards and drives playback through a bound media
 * service. The view model's station list arrives through an observer that builds the adapter and
 * the page transformer. Page changes record the current and previous positions, log analytics, and
 * stop playback when the user leaves a playing station. Playing and paused state live in the tags
 * of the play and mute buttons, and every handler reads those tags to choose its action. Starting
 * playback downloads a playlist on a background coroutine, then either configures and starts the
 * service or shows an error dialog.
 */
package com.torlatia.multimedia.view.fragments

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.View
import androidx.core.view.get
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.torravio.common.views.fragments.BinderModelFragment
import com.google.android.gms.ads.AdRequest
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.torlatia.multimedia.R
import com.torlatia.multimedia.databinding.FragmentHomeBinding
import com.torlatia.multimedia.model.RadiosData
import com.torlatia.multimedia.model.entities.RadioStation
import com.torlatia.multimedia.services.MediaPlayerBoundService
import com.torlatia.multimedia.view.adapters.CardItemHolder
import com.torlatia.multimedia.view.adapters.CardsAdapter
import com.torlatia.multimedia.viewmodel.extentions.StationViewModel
import com.torravio.common.extentions.share
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.abs

class HomeContentFragment : BinderModelFragment<FragmentHomeBinding, StationViewModel>(), View.OnClickListener {
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Guard that playRadio sets and that stopLoader or showDialogError clears, so repeated taps
     * during one download start only one request.
     */
    var startingPlayer = false

    /**
     * Stays null until onServiceConnected runs, so the safe calls on it skip any service action
     * made before binding completes.
     */
    var myService: MediaPlayerBoundService? = null
    var isBound = false
    /**
     * Rebuilt on each non-empty station list; playRadio, btnPrev and btnNext index into its items.
     */
    var adapter: CardsAdapter? = null

    /**
     * A null or empty list is ignored and the earlier adapter is kept; each non-empty emission
     * rebuilds the adapter and transformer and registers a page-change callback.
     */
    private val stationsObserver = Observer<ArrayList<RadioStation>> observer@{
        if (it == null || it.size <= 0) {
            return@observer
        }
        adapter = CardsAdapter()
        adapter?.items = it
        binder.sliderStations.adapter = adapter
        binder.sliderStations.clipToPadding = false
        binder.sliderStations.clipChildren = false
        // Turning clipping off and keeping three pages offscreen lets neighbouring cards stay laid
        // out and show beside the current one.
        binder.sliderStations.offscreenPageLimit = 3
        // Child 0 of a ViewPager2 is its internal RecyclerView, which getHolder also relies on.
        binder.sliderStations.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
        val transformer = CompositePageTransformer()
        transformer.addTransformer(MarginPageTransformer(0))
        // Pages away from the center are shrunk vertically down to 85%
        transformer.addTransformer { page, position ->
            val v = 0.85f + (1 - abs(position)) * 0.15f
            // Position 0 gives 1.0, ±0.5 gives 0.925 and ±1 gives 0.85; positions beyond ±1 keep
            // shrinking, so 2 gives 0.7.
            page.scaleY = v
        }
        binder.sliderStations.setPageTransformer(transformer)
        binder.sliderStations.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The old position is saved before it is overwritten so checkPositionChange can
                // stop the card the user left.
                viewModel.previousPosition = viewModel.currentPosition
                viewModel.currentPosition = position
                checkPositionChange()
            }
        })
    }

    override fun createViewModel(): StationViewModel = ViewModelProvider(this)[StationViewModel::class.java]

    override fun getLayout(): Int = R.layout.fragment_home
    companion object {
        fun getInstance(): HomeContentFragment {
            return HomeContentFragment()
        }
    }


    /**
     * The drawable ids in the tags act as state: btn_player means stopped and btn_mute_off means
     * not paused. Binding with BIND_AUTO_CREATE creates the service if needed, and the connection
     * arrives asynchronously.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        binder.btnPlay.setOnClickListener(this)
        binder.btnPlay.tag = R.drawable.btn_player
        binder.btnMute.setOnClickListener(this)
        binder.btnMute.tag = R.drawable.btn_mute_off
        binder.btnShare.setOnClickListener { shareApp() }
        val adRequest = AdRequest.Builder().build()
        binder.adView.loadAd(adRequest)

        firebaseAnalytics = Firebase.analytics
        val params = ParametersBuilder().apply {
            param(FirebaseAnalytics.Param.ITEM_NAME, "PV_ImagenRadio")
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params.bundle)

        val inte = Intent(requireActivity(), MediaPlayerBoundService::class.java)
        requireActivity().bindService(inte, myConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinds the same connection object bound in initViews, pairing one unbind with each
        // bind.
        requireActivity().unbindService(myConnection)
    }

    override fun initViewModel() {
        viewModel.stations.observe(this, stationsObserver)
        viewModel.loadStations(requireActivity())
    }

    /**
     * Any play tag other than btn_player or btn_pause leaves the click with no effect.
     */
    override fun onClick(v: View?) {
        if (v == binder.btnPlay) {
            if (binder.btnPlay.tag == R.drawable.btn_player) {
                startPlayer()
            } else if (binder.btnPlay.tag == R.drawable.btn_pause) {
                finishPlayer()
            }
        } else if (v == binder.btnMute) {
            onClickMute()
        }
    }

    /**
     * Precondition: the current card must be laid out, because a null holder makes the cast throw.
     */
    fun getHolder(): CardItemHolder {
        val recycler: RecyclerView = (binder.sliderStations[0] as RecyclerView)
        return recycler.findViewHolderForAdapterPosition(viewModel.currentPosition) as CardItemHolder
    }

    /**
     * Pausing marks the mute tag btn_mute_on, which onClickMute later reads to resume.
     */
    fun pausePlayer() {
        binder.btnMute.setImageResource(R.drawable.btn_mute_on)
        binder.btnMute.tag = R.drawable.btn_mute_on
        myService?.setActionPause()
        // The no-argument Handler posts to the calling thread's looper, and the service drops
        // foreground state 2000 ms later.
        Handler().postDelayed({
            myService?.foregroundOff()
        },2000)
    }

    /**
     * Undoes pausePlayer: restores the not-paused tag, resumes the service and restarts the card
     * animation.
     */
    fun restartPlayer() {
        binder.btnMute.setImageResource(R.drawable.btn_mute_off)
        binder.btnMute.tag = R.drawable.btn_mute_off
        myService?.setActionReplay()
        getHolder().initAnimation()
    }

    /**
     * The spinner and the 40% dimmed play button remain until stopLoader or showDialogError
     * restores them.
     */
    fun startPlayer() {
        binder.progressBar.visibility = View.VISIBLE
        binder.progressBar.playAnimation()
        binder.btnPlay.alpha = 0.4f
        playRadio(viewModel.currentPosition)
        val params = ParametersBuilder().apply {
            param(FirebaseAnalytics.Param.ITEM_NAME, "Play")
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, params.bundle)
    }

    /**
     * Resets both tags to their initial values, so the next play tap starts playback again.
     */
    fun finishPlayer() {
        myService?.setActionStop()
        binder.btnPlay.setImageResource(R.drawable.btn_player)
        binder.btnPlay.tag = R.drawable.btn_player
        binder.btnMute.setImageResource(R.drawable.btn_mute_off)
        binder.btnMute.tag = R.drawable.btn_mute_off
        getHolder().stopAnimation()
        Handler().postDelayed({
            myService?.foregroundOff()
        }, 2000)
    }

    /**
     * Three cases: stopped and not paused starts playback, playing and not paused pauses, and
     * paused resumes. During loading the play tag is still btn_player, so mute calls startPlayer
     * again, but the startingPlayer guard blocks a second download.
     */
    fun onClickMute() {
        val params = ParametersBuilder().apply {
            param(FirebaseAnalytics.Param.ITEM_NAME, "Mute")
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, params.bundle)
        if (binder.btnMute.tag == R.drawable.btn_mute_off) {
            if (binder.btnPlay.tag == R.drawable.btn_player) {
                startPlayer()
            } else {
                pausePlayer()
            }
        } else {
            restartPlayer()
        }
    }

    private val myConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // This cast only succeeds for an in-process local binder.
            val binder = service as MediaPlayerBoundService.MyLocalBinder
            myService = binder.service
            isBound = true
        }
        override fun onServiceDisconnected(name: ComponentName?) {
            isBound = false
        }
    }

    /**
     * Switches the play button to its pause state once playback is running, and clears the guard
     * so playRadio can run again.
     */
    fun stopLoader() {
        binder.btnPlay.setImageResource(R.drawable.btn_pause)
        binder.btnPlay.tag = R.drawable.btn_pause
        binder.btnPlay.alpha = 1f
        binder.btnPlay.visibility = View.VISIBLE
        binder.progressBar.visibility = View.GONE
        getHolder().initAnimation()
        startingPlayer = false
    }

    fun playRadio(position: Int) {
        if (startingPlayer) {
            return
        }
        startingPlayer = true
        // Runs on the Default dispatcher, so the fragment must still be attached when
        // requireActivity is called inside it.
        viewModel.myCoroutineScope.launch(Dispatchers.Default) {
            // With no adapter or items, no download is made and the result falls back to -1.
            val result = adapter?.items?.let { viewModel.downloadPls(position, it, requireActivity()).await() } ?: -1
            // A result of -1 marks a failed playlist download, or no station list yet. Any other
            // value continues to playback.
            if (result != -1) {
                // The stream is the second play_list entry; get(1) throws on a list shorter than
                // two. The RadiosData arrays are indexed by the same position, so they must be at
                // least as long as the station list.
                myService?.setRadio(adapter?.items?.get(position)?.play_list?.get(1), RadiosData.radios_titles[position], RadiosData.radios_messages[position], RadiosData.radios_icons[position])
                val inte = Intent(requireActivity(), MediaPlayerBoundService::class.java)
                // The "PLAY" action on a started-service intent is what tells the service to
                // begin.
                inte.action = "PLAY"
                requireActivity().startService(inte)
            } else {
                showDialogError()
            }
        }
    }

    fun shareApp() {
        val params = ParametersBuilder().apply {
            param(FirebaseAnalytics.Param.ITEM_NAME, "Share")
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, params.bundle)
        // Shares only while the fragment has a context.
        context?.let {
            requireActivity().share("Estoy escuchando Radio Ejemplo en @Radio_Ejemplo, descarga la app en https://play.google.com/store/apps/details?id=com.example.radioapp&hl=es_MX&gl=US")
        }
    }

    /**
     * Wraps backwards: with three stations, position 0 goes to 2. The !! throws if no station list
     * has arrived yet. The service is pointed at the new station first. While playing,
     * finishPlayer stops it at once, and unless paused the new station replays 2000 ms later.
     * setCurrentItem then fires onPageSelected, which finds the play tag already reset and does
     * not stop again.
     */
    public fun btnPrev() {
        var position = viewModel.currentPosition - 1
        if (position < 0) {
            position = adapter?.items!!.size - 1
        }

        myService?.setRadio(adapter?.items?.get(position)?.play_list?.getOrNull(1), RadiosData.radios_titles[position], RadiosData.radios_messages[position], RadiosData.radios_icons[position])

        if(binder.btnPlay.tag == R.drawable.btn_pause) {
            Handler().postDelayed({
                myService?.foregroundOff()
            }, 2000)
            if (binder.btnMute.tag == R.drawable.btn_mute_off) {
                Handler().postDelayed({
                    binder.progressBar.visibility = View.VISIBLE
                    binder.progressBar.playAnimation()
                    binder.btnPlay.alpha = 0.4f
                    playRadio(position)
                }, 2000)
            }
        }

        finishPlayer()
        binder.sliderStations.setCurrentItem(position, true)

    }
    /**
     * Mirrors btnPrev but wraps forwards: with three stations, position 2 goes to 0.
     */
    public fun btnNext() {
        var position = viewModel.currentPosition + 1
        if (position >= adapter?.items!!.size) {
            position = 0
        }

        myService?.setRadio(adapter?.items?.get(position)?.play_list?.getOrNull(1), RadiosData.radios_titles[position], RadiosData.radios_messages[position], RadiosData.radios_icons[position])

        if(binder.btnPlay.tag == R.drawable.btn_pause) {
            Handler().postDelayed({
                myService?.foregroundOff()
            }, 2000)
            if (binder.btnMute.tag == R.drawable.btn_mute_off) {
                Handler().postDelayed({
                    binder.progressBar.visibility = View.VISIBLE
                    binder.progressBar.playAnimation()
                    binder.btnPlay.alpha = 0.4f
                    playRadio(position)
                }, 2000)
            }
        }

        finishPlayer()
        binder.sliderStations.setCurrentItem(position, true)

    }

    /**
     * Posted to the UI thread because playRadio calls it from a Default-dispatcher coroutine; it
     * also clears the startingPlayer guard so the user can retry.
     */
    fun showDialogError() {
        activity?.runOnUiThread {
            binder.btnPlay.alpha = 1f
            binder.progressBar.visibility = View.GONE
            startingPlayer = false
            val builder = activity?.let { AlertDialog.Builder(it) }
            builder?.setMessage(R.string.connection_error)
                ?.setTitle(R.string.connection_title_error)
            // A single acknowledge button that only dismisses the dialog.
            builder?.setPositiveButton(R.string.agree_text) { dialogInterface, i -> }
            val dialog = builder?.create()
            dialog?.show()
        }

    }

    /**
     * Only positions 0 to 2 log a view event; other positions log nothing.
     */
    private fun checkPositionChange() {
        when(viewModel.currentPosition) {
            0 -> {
                val params = ParametersBuilder().apply {
                    param(FirebaseAnalytics.Param.ITEM_NAME, "PV_ImagenRadio")
                }
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params.bundle)
            }
            1 -> {
                val params = ParametersBuilder().apply {
                    param(FirebaseAnalytics.Param.ITEM_NAME, "PV_LaKaliente")
                }
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params.bundle)
            }
            2 -> {
                val params = ParametersBuilder().apply {
                    param(FirebaseAnalytics.Param.ITEM_NAME, "PV_RadioLatina")
                }
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params.bundle)
            }
        }
        // Leaving a station while it plays stops the previous card and the player
        if (binder.btnPlay.tag == R.drawable.btn_pause) {
            (binder.sliderStations[0] as RecyclerView).findViewHolderForAdapterPosition(viewModel.previousPosition).let {
                (it as CardItemHolder).stopAnimation()
            }
            // finishPlayer also stops the animation of the card at the new current position,
            // through getHolder.
            finishPlayer()
        }
    }

}
