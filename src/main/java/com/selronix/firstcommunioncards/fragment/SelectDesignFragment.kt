/*
 * Shows a two-column grid of card frame designs and moves on to the next screen once the user
 * picks one, sometimes after a full-screen ad. A premium frame picked without the full version
 * opens a store dialog, while any other frame hides the grid and shows the preloaded interstitial
 * if one is held, or navigates at once if not. All navigation runs through navigateToNextScreen,
 * which is reached from the click handler, from onAdDismissed, or from onResume when
 * navigationPending is set. The picked frame lives in selectedFrame and is saved and restored
 * across recreation. loadRewardedAd loads a rewarded ad on request and shows it as soon as it
 * arrives.
 */
package com.selronix.firstcommunioncards.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager

import com.selronix.firstcommunioncards.R
import com.selronix.firstcommunioncards.adapter.DesignAdapter
import com.selronix.firstcommunioncards.databinding.FragmentSelectDesignBinding
import com.selronix.firstcommunioncards.dialog.store.DesignStoreDialog
import com.selronix.firstcommunioncards.ui.MainActivity
import com.selronix.firstcommunioncards.utils.AdHelper
import com.selronix.firstcommunioncards.utils.navigate
import com.selronix.firstcommunioncards.utils.showMessage
import com.selronix.firstcommunioncards.viewmodel.FrameViewModel
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.Firebase

import consent.ConsentManager

import design.AdCallback
import design.RewardListener
import design.SelectDesignDirections

import listener.AdDismissedListener

import tracking.logScreenView

/**
 * Implements AdDismissedListener, so the ad callbacks created below receive this fragment and can
 * reach onAdDismissed and loadRewardedAd.
 */
class SelectDesignFragment : Fragment(), AdDismissedListener {
    /**
     * Assigned in onCreate, which comes before onResume and before any ad load callback that logs
     * through it.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val prefs: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(requireContext()) }
    private val navController by lazy { findNavController() }
    /**
     * Set by the grid click before any ad or navigation; while it is null, navigateToNextScreen
     * only hides the action bar and does not navigate.
     */
    private var selectedFrame: FrameViewModel? = null
    /**
     * A non-null value means an ad is loaded and not yet used; it is cleared after a dismiss or a
     * direct navigation so a later pick does not reuse it.
     */
    private var interstitialAd: InterstitialAd? = null
    private var rewardedAd: RewardedAd? = null
    /**
     * Casts the host to MainActivity, so first use throws ClassCastException if any other activity
     * hosts this fragment.
     */
    private val adHelper by lazy {
        AdHelper(requireActivity() as MainActivity)
    }
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below depends on that
     * window.
     */
    private var binding: FragmentSelectDesignBinding? = null
    /**
     * Public and never set to true in this class; onResume reads it to retry a navigation that was
     * deferred.
     */
    var navigationPending = false

    /**
     * Drops both ad references so a shown ad is never shown again, then continues with the picked
     * frame.
     */
    override fun onAdDismissed() {
        interstitialAd = null
        rewardedAd = null
        navigateToNextScreen()
    }

    private fun navigateToNextScreen() {
        (activity as AppCompatActivity).supportActionBar?.hide()

        // A local copy so the null check smart-casts; selectedFrame is a mutable property.
        val frame = selectedFrame
        if (frame != null) {
            firebaseAnalytics.logEvent("frame_selected") {
                // Logs the drawable's resource entry name, so for example
                // R.drawable.viewmodel_wheat_01 is logged as viewmodel_wheat_01.
                param("frame_name", resources.getResourceEntryName(frame.drawableId))
            }
            // Passes the selected FrameViewModel as the navigation argument, together with an
            // empty string as the first argument.
            navigate(navController, SelectDesignDirections("", frame))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        firebaseAnalytics = Firebase.analytics
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager inserts the returned root into the
        // container itself.
        binding = FragmentSelectDesignBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared before super so the old view tree is not held after the view is destroyed.
        binding = null

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // log screen view
        firebaseAnalytics.logScreenView("SelectDesignFragment")

        // The flag is reset before navigating, so a later resume does not navigate a second time.
        if (navigationPending) {
            navigationPending = false
            navigateToNextScreen()
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Stored under the same key that onActivityCreated reads, so FrameViewModel has to stay
        // Parcelable.
        savedInstanceState.putParcelable("selected_frameviewmodel", selectedFrame)
    }

    /**
     * Loads the interstitial, sets up the action bar and fills the grid with the frame list and
     * its click handler.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // check if we can even show ads
        val canShowAds = ConsentManager.getInstance(requireActivity()).consentInformation.canRequestAds()

        // load interstitial ad if active
        val fullVersion = prefs.getBoolean(getString(R.string.preference_fullVersion), false)
        // An interstitial is loaded only when the app is not the full version, consent allows ad
        // requests, and no ad is already held. The field outlives the view, so a recreated view
        // reuses an ad that is already loaded.
        if (!fullVersion && canShowAds && interstitialAd == null) {
            adHelper.loadInterstitialAd({ interstitialAd ->
                this.interstitialAd = interstitialAd
                // Routes the ad's full-screen events to an AdCallback that holds this fragment.
                interstitialAd.fullScreenContentCallback = AdCallback(this, 0)
            }, { adError ->
                firebaseAnalytics.logEvent("ad_interstitial_failed_to_load") {
                    param("error_message", adError.message)
                    // The error code is turned into a string, matching the other event parameters.
                    param("error_code", adError.code.toString())
                }
            })
        }

        (activity as AppCompatActivity).supportActionBar?.apply {
            title = getString(R.string.select_design_fragment_title)
            show()
        }

        // The items never change size, so the RecyclerView can skip relayout when its contents
        // change.
        binding!!.recyclerViewDesigns.setHasFixedSize(true)
        binding!!.recyclerViewDesigns.apply {
            // Two columns, so the list below fills the grid two frames per row in the order
            // written.
            layoutManager = GridLayoutManager(requireContext(), 2)
            // Each entry pairs a preview drawable with a template file; premium decides whether
            // the store dialog appears, and the whole FrameViewModel, smallframe and templateName
            // included, goes to the next screen.
            adapter = DesignAdapter(
                arrayListOf(
                    FrameViewModel(R.drawable.viewmodel_marcocruz_01, templateName = "marcocruz_01.json"),
                    FrameViewModel(R.drawable.viewmodel_marcocruz_02, templateName = "marcocruz_02.json"),
                    FrameViewModel(R.drawable.viewmodel_marcocruz_03, templateName = "marcocruz_03.json"),
                    FrameViewModel(R.drawable.viewmodel_marcocruz_04, templateName = "marcocruz_04.json"),
                    FrameViewModel(R.drawable.viewmodel_premiumcrosses_01, premium = true, templateName = "premium_crosses_01.json"),
                    FrameViewModel(R.drawable.viewmodel_premiumcrosses_02, premium = true, templateName = "premium_crosses_02.json"),
                    FrameViewModel(R.drawable.viewmodel_premiumcrosses_03, premium = true, templateName = "premium_crosses_03.json"),
                    FrameViewModel(R.drawable.viewmodel_premiumcrosses_04, premium = true, templateName = "premium_crosses_04.json"),
                    FrameViewModel(R.drawable.viewmodel_wheat_01, templateName = "wheat_01.json"),
                    FrameViewModel(R.drawable.viewmodel_wheat_02, templateName = "wheat_02.json"),
                    FrameViewModel(R.drawable.viewmodel_wheat_03, templateName = "wheat_03.json"),
                    FrameViewModel(R.drawable.viewmodel_wheat_04, templateName = "wheat_04.json"),
                    FrameViewModel(R.drawable.viewmodel_dovitos_01, premium = true, smallframe = true, templateName = "dovitos_01.json"),
                    FrameViewModel(R.drawable.viewmodel_dovitos_02, premium = true, smallframe = true, templateName = "dovitos_02.json"),
                    FrameViewModel(R.drawable.viewmodel_simplecircle_01, templateName = "simplecircle_01.json"),
                    FrameViewModel(R.drawable.viewmodel_simplecircle_02, templateName = "simplecircle_02.json"),
                    FrameViewModel(R.drawable.viewmodel_simplecircle_03, templateName = "simplecircle_03.json"),
                    FrameViewModel(R.drawable.viewmodel_simplecircle_04, templateName = "simplecircle_04.json"),
                    FrameViewModel(R.drawable.viewmodel_nubes_01, premium = true, smallframe = true, templateName = "nubes_01.json"),
                    FrameViewModel(R.drawable.viewmodel_nubes_02, premium = true, smallframe = true, templateName = "nubes_02.json"),
                    FrameViewModel(R.drawable.viewmodel_nubes_03, premium = true, smallframe = true, templateName = "nubes_03.json"),
                    FrameViewModel(R.drawable.viewmodel_nubes_04, premium = true, smallframe = true, templateName = "nubes_04.json"),
                    FrameViewModel(R.drawable.viewmodel_lava_01, smallframe = true, templateName = "lava_01.json"),
                    FrameViewModel(R.drawable.viewmodel_lava_02, smallframe = true, templateName = "lava_02.json"),
                    FrameViewModel(R.drawable.viewmodel_lava_03, smallframe = true, templateName = "lava_03.json"),
                    FrameViewModel(R.drawable.viewmodel_lava_04, smallframe = true, templateName = "lava_04.json"),
                    FrameViewModel(R.drawable.viewmodel_premiumcruz_01, premium = true, templateName = "premium_cruz_01.json"),
                    FrameViewModel(R.drawable.viewmodel_premiumcruz_02, premium = true, templateName = "premium_cruz_02.json"),
                    FrameViewModel(R.drawable.viewmodel_premiumcruz_03, premium = true, templateName = "premium_cruz_03.json"),
                    FrameViewModel(R.drawable.viewmodel_premiumcruz_04, premium = true, templateName = "premium_cruz_04.json"),
                    FrameViewModel(R.drawable.viewmodel_cruz_01, smallframe = true, templateName = "cruz_01.json"),
                    FrameViewModel(R.drawable.viewmodel_cruz_02, smallframe = true, templateName = "cruz_02.json"),
                    FrameViewModel(R.drawable.viewmodel_premiumcandledove_01, premium = true, templateName = "premium_candledoves_01.json"),
                    FrameViewModel(R.drawable.viewmodel_premiumcandledove_02, premium = true, templateName = "premium_candledoves_02.json"),
                    FrameViewModel(R.drawable.viewmodel_premiumcandledove_03, premium = true, templateName = "premium_candledoves_03.json"),
                    FrameViewModel(R.drawable.viewmodel_premiumcandledove_04, premium = true, templateName = "premium_candledoves_04.json"),
                    FrameViewModel(R.drawable.viewmodel_dove_01, smallframe = true, templateName = "dove_01.json"),
                    FrameViewModel(R.drawable.viewmodel_dove_02, smallframe = true, templateName = "dove_02.json"),
                    FrameViewModel(R.drawable.viewmodel_dove_03, smallframe = true, templateName = "dove_03.json"),
                    FrameViewModel(R.drawable.viewmodel_dove_04, smallframe = true, templateName = "dove_04.json"),
                    FrameViewModel(R.drawable.viewmodel_premiumelegant_01, premium = true, templateName = "premium_elegant_01.json"),
                    FrameViewModel(R.drawable.viewmodel_premiumelegant_02, premium = true, templateName = "premium_elegant_02.json"),
                    FrameViewModel(R.drawable.viewmodel_shinycross_01, smallframe = true, templateName = "shinycross_01.json"),
                    FrameViewModel(R.drawable.viewmodel_shinycross_02, smallframe = true, templateName = "shinycross_02.json"),
                    FrameViewModel(R.drawable.viewmodel_shinycross_03, smallframe = true, templateName = "shinycross_03.json"),
                    FrameViewModel(R.drawable.viewmodel_shinycross_04, smallframe = true, templateName = "shinycross_04.json"),
                    FrameViewModel(R.drawable.viewmodel_shinycross_05, smallframe = true, templateName = "shinycross_05.json"),
                    FrameViewModel(R.drawable.viewmodel_shinycross_06, smallframe = true, templateName = "shinycross_06.json"),
                    FrameViewModel(R.drawable.viewmodel_drawn_01, premium = true, smallframe = true, templateName = "drawn_01.json"),
                    FrameViewModel(R.drawable.viewmodel_drawn_02, premium = true, smallframe = true, templateName = "drawn_02.json"),
                    FrameViewModel(R.drawable.viewmodel_circler_01, templateName = "circler_01.json"),
                    FrameViewModel(R.drawable.viewmodel_circler_02, templateName = "circler_02.json"),
                    FrameViewModel(R.drawable.viewmodel_circler_03, templateName = "circler_03.json"),
                    FrameViewModel(R.drawable.viewmodel_circler_04, templateName = "circler_04.json"),
                    FrameViewModel(R.drawable.viewmodel_premiumregal_01, premium = true, templateName = "premium_regal_01.json"),
                    FrameViewModel(R.drawable.viewmodel_premiumregal_02, premium = true, templateName = "premium_regal_02.json"),
                    FrameViewModel(R.drawable.viewmodel_premiumregal_03, premium = true, templateName = "premium_regal_03.json"),
                    FrameViewModel(R.drawable.viewmodel_premiumregal_04, premium = true, templateName = "premium_regal_04.json"),
                ), { frame ->
                    selectedFrame = frame
                    // Read at click time, not when the grid is built, so a purchase made since
                    // then is already honoured.
                    val isFullAppVersion =
                        prefs.getBoolean(getString(R.string.preference_fullVersion), false)
                    // For example, a premium nubes frame without the full version opens the store
                    // dialog, while any wheat frame always goes to the ad or straight to
                    // navigation.
                    if (frame.premium && !isFullAppVersion) {
                        // show dialog to get pro app
                        DesignStoreDialog().show(parentFragmentManager, getString(R.string.store_dialog_fragment_tag))
                    } else {
                        // fullscreen ad
                        binding!!.recyclerViewDesigns.visibility = View.INVISIBLE
                        // The grid is hidden and the screen turned black so nothing else is
                        // visible before the ad takes over.
                        binding!!.root.background = ColorDrawable(Color.BLACK)
                        (requireActivity() as AppCompatActivity).supportActionBar?.hide()

                        // show returns Unit, so the run block executes only when no interstitial
                        // is held; in that case navigation happens at once instead of after a
                        // dismiss.
                        interstitialAd?.show(requireActivity()) ?: run {
                            interstitialAd = null
                            rewardedAd = null

                            navigateToNextScreen()
                        }
                    }
                }, requireContext())
        }
    }

    /**
     * Runs after onViewCreated and before onResume, so the restored selection is in place before a
     * pending navigation in onResume uses it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (null != savedInstanceState) {
            selectedFrame = savedInstanceState.getParcelable("selected_frameviewmodel")
        }
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Unlike the interstitial, this path does not check the full-version preference; it loads only
     * when consent allows and no rewarded ad is held.
     */
    override fun loadRewardedAd() {
        // check if we can even show ads
        val canShowAds = ConsentManager.getInstance(requireActivity()).consentInformation.canRequestAds()
        if (canShowAds && rewardedAd == null) {
            // load rewarded ad
            adHelper.showLoadingDialog()
            // A loading dialog covers the wait, and both the success and the failure branch
            // dismiss it first.
            adHelper.loadRewardedAd({ fullScreenContentAd ->
                adHelper.loadingDialog?.dismiss()

                rewardedAd = fullScreenContentAd
                // The interstitial's callback is detached before the reference is dropped, so the
                // old ad can no longer report back to this fragment.
                interstitialAd?.fullScreenContentCallback = null
                interstitialAd = null

                // FullScreenContentCallback
                rewardedAd?.fullScreenContentCallback = AdCallback(this, 1)

                // OnUserEarnedRewardListener
                rewardedAd?.show(requireActivity(), RewardListener(this))
            }, { adError ->
                adHelper.loadingDialog?.dismiss()

                // Only the user-facing message and the analytics event mark the failure; no
                // navigation follows.
                showMessage(activity, getString(R.string.dialog_loading_failed_to_load))

                // Logged with the same parameter names as the interstitial failure, so both errors
                // can be compared in analytics.
                firebaseAnalytics.logEvent("ad_reward_failed_to_load") {
                    param("error_message", adError.message)
                    param("error_code", adError.code.toString())
                }
            })
        }
    }
}
