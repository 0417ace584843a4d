/*
 * Shows an about screen whose rows come from string resources and from the file names in the app
 * asset folder. onCreate reads the showAd flag and the policy string, then requests the consent
 * status through a ConsentInfoListener bound to this activity. setupRecycler takes whether ads may
 * be personalized, loads an interstitial when showAd is set, and hands the rows, assets, ad and
 * extras to an AboutUsAdapter.
 */
package com.game.puzzlegame

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.puzzle.AboutUsAdapter
import app.puzzle.ConsentInfoListener

import com.games.jigsaw.puzzles.HousesJigsawPuzzles.R
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentInformation
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

class AboutUs : AppCompatActivity() {

    companion object {
        const val NO_FLAGS = 0
    }

    @JvmField var consentForm: ConsentForm? = null
    @JvmField var policyUrl: String = ""
    @JvmField val logTag: String = "AboutUs"
    /**
     * setupRecycler reads this value, so it gives the resource value only after onCreate has run.
     */
    private var showAd: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        showAd = resources.getBoolean(R.bool.showAd)
        policyUrl = resources.getString(R.string.policy)
        ConsentInformation.getInstance(this)
            .requestConsentInfoUpdate(arrayOf(resources.getString(R.string.publisherId)), ConsentInfoListener(this))
    }

    fun setupRecycler(personalized: Boolean) {
        val extras = Bundle()
        if (!personalized) {
            // With "npa" set to "1", AdMob serves non-personalized ads.
            extras.putString("npa", "1")
        }
        // The ad is created and passed to the adapter even when showAd is false, but it is loaded
        // only when showAd is true.
        val interstitialAd = InterstitialAd(this)
        interstitialAd.setAdUnitId(resources.getString(R.string.aboutUsInterstitialAd))
        if (showAd) {
            MobileAds.initialize(this)
            val builder = AdRequest.Builder()
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            interstitialAd.loadAd(builder.build())
        }

        val pic: Array<String> = assets.list("app")!!
        // texts and subtitle start with two fixed rows but links starts with one, so asset i sits
        // at texts[i+2], subtitle[i+2] and links[i+1].
        val texts = arrayListOf(resources.getString(R.string.title_text), resources.getString(R.string.apps))
        val subtitle = arrayListOf(resources.getString(R.string.subtitle), "")
        val links = arrayListOf(resources.getString(R.string.more))
        for (name in pic) {
            texts.add(name)
            subtitle.add("")
            links.add("market://details?id=" + name.substringBeforeLast('.'))
        }

        val recyclerView = findViewById<RecyclerView>(R.id.about_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = AboutUsAdapter(this, texts, subtitle, pic, assets, showAd, interstitialAd, links, extras)
    }
}
