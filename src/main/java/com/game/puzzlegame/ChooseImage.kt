/*
 * Lists the images in the asset folder "img" as a three-column grid of reduced-size thumbnails,
 * and lets the user pick a puzzle complexity or open store pages from the options menu. onCreate
 * runs first: it sets the asset manager, the folder, the preferences and the ad objects. onResume
 * then relies on them to rebuild the unlocked and won index lists and a fresh GridAdapter. Unlock
 * and win state lives in the "settings" preferences under keys built from each image's position in
 * the asset listing. The companion accessors expose the activity's private fields to other
 * classes.
 */
package com.game.puzzlegame

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.puzzle.EmptyAdListener
import app.puzzle.ImageClickListener
import app.puzzle.ThumbnailLoadRunnable

import com.games.jigsaw.puzzles.HousesJigsawPuzzles.R
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

import java.io.IOException

@Suppress("DEPRECATION")
class ChooseImage : AppCompatActivity() {

    companion object {
        @JvmStatic fun getSettings(c: ChooseImage) = c.settings
        @JvmStatic fun getExtras(c: ChooseImage) = c.extras
        /**
         * The two ad fields are only assigned inside the background task started when showAds is
         * true, so these calls need that task to have run.
         */
        @JvmStatic fun getInterstitialAd(c: ChooseImage) = c.interstitialAd
        @JvmStatic fun getRewardedAd(c: ChooseImage) = c.rewardedAd

        // Decodes an asset image, subsampled so that it is not much larger than the view
        @Suppress("NAME_SHADOWING")
        @JvmStatic fun decodeSampledBitmap(ctx: ChooseImage, imageView: ImageView,
                                text: String): Bitmap? {
            // A width or height of 0 means the view has not been laid out yet; returning early
            // avoids dividing by zero below.
            val reqWidth = imageView.width
            val reqHeight = imageView.height
            if (reqWidth == 0 || reqHeight == 0) {
                return null
            }
            try {
                val manager = ctx.assetManager
                val `is` = manager.open(ctx.assetFolder + "/" + text)
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                // This first pass only fills outWidth and outHeight without allocating pixels, and
                // it reads the stream forward.
                BitmapFactory.decodeStream(`is`, Rect(-1, -1, -1, -1), options)
                val imageWidth = options.outWidth
                val imageHeight = options.outHeight
                var sampleSize: Int
                val widthRatio = imageWidth / reqWidth
                val heightRatio = imageHeight / reqHeight
                // The smaller of the two ratios is used so that neither side shrinks below the
                // view. For example, a 1600x900 image in a 400x300 view gives ratios 4 and 3, so 3
                // is chosen. BitmapFactory rounds that down to 2, giving 800x450.
                sampleSize = if (widthRatio > heightRatio) {
                    heightRatio
                } else {
                    widthRatio
                }
                // Rewinds the asset stream consumed by the bounds pass; without this the real
                // decode would start at the end of the data.
                `is`.reset()
                options.inJustDecodeBounds = false
                options.inSampleSize = sampleSize
                options.inPurgeable = true
                // The stream is closed only after this decode returns.
                return BitmapFactory.decodeStream(`is`, Rect(-1, -1, -1, -1), options).also { `is`.close() }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return null
        }
    }


    /**
     * Replaced in onCreate by the R.bool.showAd resource; when false, no ad objects are created
     * and the banner is removed.
     */
    @JvmField var showAds: Boolean = true
    lateinit var interstitialAd: InterstitialAd
    private lateinit var rewardedAd: RewardedAd
    /**
     * -1 is the value set both by the auto menu item and by onResume; items one to seven set 0 to
     * 6.
     */
    @JvmField var complexity: Int = -1
    /**
     * False once the user picks any complexity item; onResume sets it back to true.
     */
    @JvmField var useDefaultComplexity: Boolean = true
    private lateinit var extras: Bundle
    private lateinit var settings: SharedPreferences
    /**
     * Positions in the asset listing whose preference key (the position as a string) is true;
     * rebuilt on every resume.
     */
    lateinit var unlockedIndices: ArrayList<Int>
    /**
     * Positions whose "win" plus position preference is true; rebuilt on every resume.
     */
    lateinit var winIndices: ArrayList<Int>
    private lateinit var assetManager: AssetManager
    private var assetFolder = ""
    /**
     * These defaults are replaced in onCreate with string resources.
     */
    private var adUrl = "market://details?id=com.examplestudio.minipig"
    private var rateUrl = "market://details?id=com.examplestudio.huskypuppies"
    private var moreAppsUrl = "https://play.google.com/store/apps/developer?id=ExampleStudio"
    private lateinit var adView: AdView
    private lateinit var interstitialAdUnitId: String
    private lateinit var rewardedAdUnitId: String

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_image)
        assetManager = assets
        adView = findViewById(R.id.choose_banner)
        val secondaryLayout = findViewById<RelativeLayout>(R.id.choose_relate)
        applicationContext.resources.apply {
            val showAdsStorage = getBoolean(R.bool.showAd)
            getString(R.string.title_text)
            getString(R.string.subtitle)
            getString(R.string.apps)
            val adsUrl = getString(R.string.disableAd)
            val moreAppsStorage = getString(R.string.more)
            val adUrlStorage = getString(R.string.disableAd)
            getString(R.string.policy)
            getString(R.string.publisherId)
            getString(R.string.yandexID)
            getString(R.string.aboutUsInterstitialAd)
            val chooseInterstitial = getString(R.string.chooseInterstitialAd)
            val chooseRewarded = getString(R.string.chooseRewardedAd)

            // adUrl and rateUrl are both taken from the disableAd string, and moreAppsUrl from the
            // more string.
            @Suppress("NAME_SHADOWING") val moreApps = moreAppsStorage
            val adUrl = adUrlStorage
            val rateUrl = adsUrl
            showAds = showAdsStorage
            interstitialAdUnitId = chooseInterstitial
            rewardedAdUnitId = chooseRewarded
            moreAppsUrl = moreApps
            this@ChooseImage.rateUrl = rateUrl
            this@ChooseImage.adUrl = adUrl
        }

        assetFolder = "img"

        extras = intent.getBundleExtra("bundle") ?: Bundle()

        // The double bang throws if the theme supplies no action bar.
        val bar = this.supportActionBar!!
        bar.setTitle(R.string.chose)

        this.supportActionBar?.apply {
            setTitle(resources.getString(R.string.chose))
            setDisplayShowHomeEnabled(true)
            // Shows the up arrow, whose android.R.id.home press is handled in
            // onOptionsItemSelected by finishing.
            setDisplayHomeAsUpEnabled(true)
        }

        // Runtime permission requests exist only from API 23; on older versions the permission
        // comes with installation.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 100 is the value onRequestPermissionsResult checks for before
                // storing the answer.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 100)
            }
        }

        settings = getSharedPreferences("settings", Context.MODE_PRIVATE)
        // Key "0" being true keeps the image at position 0 unlocked, because onResume reads each
        // position's string as its unlock key.
        settings.edit().apply {
            putBoolean("0", true)
            putInt("complexity", -1)
        }.apply()

        if (showAds) {

            MobileAds.initialize(this)

            // The request and ad objects are built in doInBackground, while loading is started in
            // onPostExecute on the main thread. The lateinit fields are therefore only usable
            // after this task finishes.
            @Suppress("DEPRECATION") val initAds = object : AsyncTask<Void?, Void?, Void?>() {

                lateinit var adRequest: AdRequest
                lateinit var loadCallback: RewardedAdLoadCallback
                override fun doInBackground(vararg params: Void?): Void? {
                    val builder = AdRequest.Builder()
                    // The intent's "bundle" extra, or an empty Bundle, is passed to the AdMob
                    // adapter as network extras on every request.
                    builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                    adRequest = builder.build()
                    interstitialAd = InterstitialAd(this@ChooseImage.applicationContext)
                    interstitialAd.setAdUnitId(interstitialAdUnitId)
                    rewardedAd = RewardedAd(this@ChooseImage.applicationContext, rewardedAdUnitId)
                    loadCallback = EmptyAdListener()
                    return null
                }

                override fun onPostExecute(result: Void?) {
                    super.onPostExecute(result)
                    adView.loadAd(adRequest)
                    interstitialAd.loadAd(adRequest)
                    rewardedAd.loadAd(adRequest, loadCallback)
                }
            }
            initAds.execute()
        } else {
            // Without ads the banner view is taken out of the layout.
            val relativeLayout = findViewById<RelativeLayout>(R.id.choose_relate)
            relativeLayout.removeView(adView)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.settings_choose_picture, menu)
        return true
    }

    /**
     * One shared listener that releases each player when its sound ends, so each tap's player is
     * freed without being stored.
     */
    object SoundReleaser : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer?) {
            mp!!.release()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        // A new player is created for every menu press and plays the tap sound once before the
        // action runs.
        MediaPlayer.create(this, R.raw.simple_tap).apply {
            isLooping = false
            setOnCompletionListener(ChooseImage.SoundReleaser)
            start()
        }

        when (item.itemId) {

            R.id.ad -> {

                val ad = Intent(Intent.ACTION_VIEW, Uri.parse(adUrl))
                startActivity(ad)

            }

            R.id.other -> {

                val other = Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsUrl))
                startActivity(other)

            }

            R.id.rate -> {

                val rate = Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl))
                startActivity(rate)

            }


            R.id.one -> {
                // Each complexity item stores its level and clears useDefaultComplexity. The
                // choice lasts only until the next onResume resets both fields.
                complexity = 0
                useDefaultComplexity = false
                Toast.makeText(applicationContext, R.string.change_complexity_choose, 1001)
                    .show()
                return true
            }

            R.id.two -> {
                complexity = 1
                useDefaultComplexity = false
                Toast.makeText(applicationContext, R.string.change_complexity_choose, 1001)
                    .show()
            }

            R.id.three -> {
                complexity = 2
                useDefaultComplexity = false
                Toast.makeText(applicationContext, R.string.change_complexity_choose, 1001)
                    .show()
                return true
            }

            R.id.four -> {
                complexity = 3
                useDefaultComplexity = false
                Toast.makeText(applicationContext, R.string.change_complexity_choose, 1001)
                    .show()
                return true
            }

            R.id.five -> {
                useDefaultComplexity = false
                complexity = 4
                Toast.makeText(applicationContext, R.string.change_complexity_choose, 1001)
                    .show()
            }

            R.id.six -> {
                useDefaultComplexity = false
                complexity = 5
                Toast.makeText(applicationContext, R.string.change_complexity_choose, 1001)
                    .show()
                return true
            }

            R.id.seven -> {
                useDefaultComplexity = false
                complexity = 6
                Toast.makeText(applicationContext, R.string.change_complexity_choose, 1001)
                    .show()
                return true
            }

            R.id.auto -> {
                complexity = -1
                useDefaultComplexity = false
                Toast.makeText(applicationContext, R.string.change_complexity_choose, 1001)
                    .show()
                return true
            }



            // The up arrow enabled in onCreate closes this screen.
            android.R.id.`home` -> {
                finish()
                return true
            }

            else -> {

                return super.onOptionsItemSelected(item)
            }

        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        // An empty grantResults, as when the request is cancelled, stores "save" as false.
        if (requestCode == 100) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                settings.edit().putBoolean("save", true).apply()
            } else {
                settings.edit().putBoolean("save", false).apply()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val recyclerView = findViewById<RecyclerView>(R.id.grid)
        // Resetting here drops any menu choice whenever the activity comes back to the foreground.
        complexity = -1
        useDefaultComplexity = true
        unlockedIndices = ArrayList()
        winIndices = ArrayList()
        try {
            assetManager.list(assetFolder)!!.apply {
                // A position is the index in the listing order. For instance, with "0" and "win0"
                // set to true and three assets, unlockedIndices becomes [0] and winIndices becomes
                // [0].
                for (i in indices) {
                    if (settings.getBoolean(i.toString(), false)) {
                        unlockedIndices.add(i)
                    }
                    if (settings.getBoolean("win$i", false)) {
                        winIndices.add(i)
                    }
                }
            }
            recyclerView.layoutManager = GridLayoutManager(this, 3)
            recyclerView.setItemViewCacheSize(20)
            // A new adapter is made on each resume, so the unlocked and won lists from a finished
            // game show without further notification.
            recyclerView.adapter = GridAdapter(this)

        } catch (e: IOException) {
            // If listing the folder fails, the grid keeps whatever adapter it had, or none.
            Log.e("Choose", "Assets")
        }
    }

    inner class GridAdapter(@JvmField val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        @JvmField val owner = this@ChooseImage
        /**
         * The folder is listed again here, and the positions are assumed to match the indices
         * onResume used for the preference keys.
         */
        @JvmField val assetNames: Array<String> = assetManager.list(assetFolder)!!

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val castHolder = holder as GridViewHolder
            val imageView = castHolder.imageView
            // This may set a null bitmap when the view has no size yet. The runnable below is
            // queued on the view's message queue, so it runs after this binding returns.
            imageView.setImageBitmap(decodeSampledBitmap(this@ChooseImage, imageView,
                assetNames[position]))
            castHolder.imageView.post(
                ThumbnailLoadRunnable(
                    this,
                    position, castHolder
                )
            )
            // The click listener receives this adapter and the position, from which it can reach
            // owner and assetNames.
            castHolder.itemView.setOnClickListener(ImageClickListener(this, position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.choose_element, parent, false)
            return GridViewHolder(view)

        }

        override fun getItemCount(): Int {
            return assetNames.size
        }

        inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The double bang makes a layout without these ids fail while the holder is being
             * created.
             */
            @JvmField val imageView: ImageView = itemView.findViewById(R.id.gridImageview)!!
            @JvmField val constraintLayout: ConstraintLayout = itemView.findViewById(R.id.constraint)!!
        }
    }

}
