/*
 * Runs one jigsaw board as an Android activity. onCreate reads the asset name, complexity and a
 * "continue" flag from the launching intent. Without the flag it posts PuzzleSetupTask; with it,
 * it first rebuilds rows, columns, count and the slot-to-piece order from the "settings"
 * preferences and then posts PieceLayoutRunnable, and either path may also load a banner ad whose
 * listener is a PieceLayoutTask class. onPause writes the board back under keys prefixed with the
 * asset name, and those are the keys the continue path reads. The options menu restarts the
 * activity at another complexity, opens links, saves the picture or sets it as wallpaper, and
 * ScrollPieceTouchListener turns a held press on a piece into a drag.
 */
package com.game.puzzlegame

import android.Manifest
import android.app.WallpaperManager
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import app.puzzle.BoardState
import app.puzzle.PieceLayoutRunnable
import app.puzzle.PieceLayoutTask
import app.puzzle.PieceLayoutTask2
import app.puzzle.PuzzlePiece
import app.puzzle.PuzzleSetupTask

import com.games.jigsaw.puzzles.HousesJigsawPuzzles.R
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import kotlin.jvm.internal.Ref

class GameField : AppCompatActivity() {
    /**
     * Static accessors, callable from Java as GameField.getX(activity), hand out this activity's
     * views, preferences, board state and asset loader.
     */
    companion object {
        @JvmStatic fun getImageView(g: GameField) = g.imageView
        @JvmStatic fun getLayout(g: GameField) = g.layout
        @JvmStatic fun getStorage(g: GameField) = g.storage
        @JvmStatic fun getScrollLinear(g: GameField) = g.scrollLinear
        @JvmStatic fun getSettings(g: GameField) = g.settings
        @JvmStatic fun getToolbar(g: GameField) = g.toolbar
        @JvmStatic fun getAdView(g: GameField) = g.mAdView
        @JvmStatic fun loadAssetIntoView(g: GameField, assetName: String, imgView: ImageView?) = g.loadAssetIntoView(assetName, imgView)
    }

    lateinit var toolbar: Toolbar
    lateinit var layout: RelativeLayout
    /**
     * pieces supplies the size, coordinates and offsets saved for every slot; when useNewPieces is
     * set, newPieces supplies the inScroll, top, left and canMove values instead. Both are indexed
     * through pieceIds.
     */
    @JvmField var newPieces: ArrayList<PuzzlePiece> = ArrayList()
    @JvmField var pieces: ArrayList<PuzzlePiece> = ArrayList()
    /**
     * Indexed by a piece's pos. ScrollPieceTouchListener writes 0 while a press may still turn
     * into a drag and 1 once the finger lifts or the gesture is cancelled.
     */
    @JvmField var pieceStates: ArrayList<Int> = ArrayList()
    /**
     * Maps a slot number to an index into pieces and newPieces. onPause reads it for every slot up
     * to storage.top * storage.left, so it must be at least that long.
     */
    @JvmField var pieceIds: ArrayList<Int> = ArrayList()
    var adsEnabled: Boolean = true
    @JvmField var interactive: Boolean = true
    @JvmField var useNewPieces = false
    lateinit var extras: Bundle
    lateinit var mAdView: AdView
    lateinit var imageView: ImageView
    /**
     * Image position captured after layout; onPause subtracts the current position from these to
     * shift pieces that can no longer move.
     */
    @JvmField var initialTop = 0
    @JvmField var initialLeft = 0
    @JvmField var currentTop = 0
    @JvmField var currentLeft = 0
    lateinit var scrollLinear: LinearLayout
    /**
     * -1 is also the value the "auto" menu item passes when it restarts the board.
     */
    @JvmField var complexity: Int = -1
    @JvmField var assetName: String = "cat01"
    var adUrl: String = "market://details?id=com.example.appone"
    var rateUrl: String = "market://details?id=com.example.apptwo"
    var developerUrl: String = "https://play.google.com/store/apps/developer?id=Example+Studio"
    lateinit var settings: SharedPreferences
    lateinit var storage: BoardState
    /**
     * Asset folder prefix, set to "img" in onCreate; every asset read opens pic + "/" + the asset
     * name.
     */
    var pic: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_game_field)
        this.toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val s = this.supportActionBar
        val aBoolean: Boolean = this.getIntent().getBooleanExtra("continue", false)
        layout = findViewById(R.id.layout)
        mAdView = findViewById(R.id.field_banner)
        imageView = findViewById(R.id.main_image)
        val constraintLayout: ConstraintLayout = findViewById(R.id.constraint)
        scrollLinear = findViewById(R.id.scrollLinearLayout)

        // Runs once the view is attached and laid out, so left and top hold real positions rather
        // than the 0 they read before layout.
        imageView.post {
            initialLeft = imageView.left
            initialTop = imageView.top
            currentLeft = imageView.left
            currentTop = imageView.top
        }
        // A missing extra becomes an empty string, so keys built from the field then consist of
        // the suffix alone.
        assetName = getIntent().getStringExtra("assetName") ?: ""
        storage = BoardState()
        // This bundle is passed as network extras on every ad request and forwarded unchanged to
        // each restart.
        extras = this.getIntent().getBundleExtra("bundle") ?: Bundle()
        complexity = this.getIntent().getIntExtra("complexity", -1)
        settings = this.getSharedPreferences("settings", Context.MODE_PRIVATE)
        var context: Context = this.getApplicationContext()
        adsEnabled = context.getResources().getBoolean(R.bool.showAd)
        var mainTitle: String = context.getResources().getString(R.string.title_text)
        var subTitle: String = context.getResources().getString(R.string.subtitle)
        var otherApps: String = context.getResources().getString(R.string.apps)
        // After this line and the later assignment, adUrl and rateUrl both hold the disableAd
        // string, so the ad and rate menu items open the same address.
        adUrl = context.getResources().getString(R.string.disableAd).also({ rateUrl = it })
        developerUrl = context.getResources().getString(R.string.more)
        adUrl = context.getResources().getString(R.string.disableAd)
        var privacyUrl: String = context.getResources().getString(R.string.policy)
        var admobInterstitialID: String = context.getResources().getString(R.string.publisherId)
        var yandexInterstitialID: String = context.getResources().getString(R.string.yandexID)
        var admobAboutUsInterstitialID: String = context.getResources().getString(R.string.aboutUsInterstitialAd)
        var chooseAdmobInterstitialID: String = context.getResources().getString(R.string.chooseInterstitialAd)
        var chooseAdmobRewardedID: String = context.getResources().getString(R.string.chooseRewardedAd)
        pic = "img"
        if (s != null) {
            s.setDisplayShowHomeEnabled(true)
        }
        if (s != null) {
            s.setDisplayHomeAsUpEnabled(true)
        }
        if (s != null) {
            s.setDisplayShowTitleEnabled(false)
        }

        // A fresh board is built unless the intent carries continue=true, in which case the saved
        // board is restored.
        if (!aBoolean) {
            // The key is the asset name followed directly by "first", with no underscore.
            settings.edit().putBoolean(assetName + "first", false).apply()
            imageView.post(PuzzleSetupTask(this))

            // With ads disabled the banner view is removed from main_relat, so it takes no space
            // in the layout.
            if (adsEnabled) {
                MobileAds.initialize(this)
                val mad = AdRequest.Builder()
                mad.addNetworkExtrasBundle(AdMobAdapter::class.java, this.extras)
                val adRequest = mad.build()
                mAdView.loadAd(adRequest)
                mAdView.setAdListener(PieceLayoutTask2(this))
            } else {
                val mainRelat: RelativeLayout = findViewById(R.id.main_relat)
                mainRelat.removeView(mAdView)
            }
        } else {
            // Keys here use the raw intent extra, which shadows the field of the same name.
            var assetName = getIntent().getStringExtra("assetName")
            // A board with nothing saved falls back to 3 rows by 3 columns with a count of 0.
            storage.top = settings.getInt(assetName + "_rows", 3)
            storage.left = settings.getInt(assetName + "_cols", 3)
            storage.count = settings.getInt(assetName + "_countRight", 0)
            complexity = settings.getInt(assetName + "_complexity", -1)

            var counter: Int
            var total: Int
            counter = 0
            total = storage.top * storage.left
            // A missing "pieces" key falls back to the slot number itself, so a 3 by 3 board with
            // no saved keys gets pieceIds 0 to 8; every pieceStates entry starts at 0.
            while (counter < total) {
                pieceIds.add(
                    settings.getInt(
                        assetName + "_" + counter.toString() + "pieces",
                        counter
                    )
                )
                pieceStates.add(0)
                ++counter
            }
            imageView.post(PieceLayoutRunnable(this, assetName))

            if (adsEnabled) {
                MobileAds.initialize(this)
                val mad = AdRequest.Builder()
                mad.addNetworkExtrasBundle(AdMobAdapter::class.java, this.extras)
                val adRequest = mad.build()
                mAdView.loadAd(adRequest)
                // The listener receives a mutable holder set to true, so the listener and any
                // other holder of it see one shared value.
                val flag = Ref.BooleanRef()
                flag.element = true
                mAdView.setAdListener(PieceLayoutTask(this, flag))
            } else {
                val mainRelat: RelativeLayout = findViewById(R.id.main_relat)
                mainRelat.removeView(mAdView)
            }
        }
    }

    fun loadAssetIntoView(assetName: String, imgView: ImageView?) {
        // The view must be non-null and already measured: a zero width or height makes the integer
        // division below throw ArithmeticException, which the IOException handler does not catch.
        val width: Int = imgView!!.width
        val height: Int = imgView.height

        val am: AssetManager = getAssets()

        try {
            val `is` = am.open(pic + "/" + assetName)
            val options = BitmapFactory.Options()
            // The first pass only reads the image dimensions into options and allocates no pixels.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(`is`, Rect(-1, -1, -1, -1), options)
            val imgWidth: Int = options.outWidth
            val imgHeight: Int = options.outHeight
            // For a 2000 by 1500 asset in a 500 by 500 view this gives min(4, 3) = 3; an asset
            // smaller than the view gives 0, which the decoder treats like 1.
            val sampleSize: Int = kotlin.math.min(imgWidth / width, imgHeight / height)
            // Rewinds the asset stream that the bounds pass consumed, so the second decode starts
            // from the first byte.
            `is`.reset()
            options.inJustDecodeBounds = false
            options.inSampleSize = sampleSize
            imgView.setImageBitmap(BitmapFactory.decodeStream(`is`, Rect(-1, -1, -1, -1), options))
            `is`.close()
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Plays a tap sound for every selection, then dispatches on the item id. Restart items and
     * home return early; the three link items only set bIntent, which is started after the when.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val prefsEditor: SharedPreferences.Editor = settings.edit()

        // Each tap creates its own player and releases it when playback completes, so rapid taps
        // do not share a player.
        val mp: MediaPlayer = MediaPlayer.create(this, R.raw.simple_tap)
        mp.setLooping(false)
        mp.setOnCompletionListener { it.release() }
        mp.start()

        var bIntent: Intent? = null
        val assetName = getIntent().getStringExtra("assetName")

        when (item.getItemId()) {
            R.id.ad -> bIntent = Intent(Intent.ACTION_VIEW, Uri.parse(adUrl))
            R.id.other -> bIntent = Intent(Intent.ACTION_VIEW, Uri.parse(developerUrl))
            R.id.rate -> bIntent = Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl))
            // Each difficulty item relaunches this activity with continue=false and the chosen
            // complexity, then finishes the current instance; its onPause still runs and saves the
            // current board first.
            R.id.one -> {
                complexity = 0
                this.startActivity(Intent(this, GameField::class.java).apply {
                    this.putExtra("assetName", getIntent().getStringExtra("assetName"))
                    this.putExtra("pos", getIntent().getIntExtra("pos", 0))
                    this.putExtra("continue", false)
                    this.putExtra("complexity", complexity)
                    this.putExtra("bundle", this@GameField.extras)
                })
                finish()
                return true
            }
            R.id.two -> {
                complexity = 1
                this.startActivity(Intent(this, GameField::class.java).apply {
                    this.putExtra("assetName", getIntent().getStringExtra("assetName"))
                    this.putExtra("pos", getIntent().getIntExtra("pos", 0))
                    this.putExtra("continue", false)
                    this.putExtra("complexity", complexity)
                    this.putExtra("bundle", this@GameField.extras)
                })

                finish()
            }
            R.id.three -> {
                complexity = 2
                this.startActivity(Intent(this, GameField::class.java).apply {
                    this.putExtra("assetName", getIntent().getStringExtra("assetName"))
                    this.putExtra("pos", getIntent().getIntExtra("pos", 0))
                    this.putExtra("continue", false)
                    this.putExtra("complexity", complexity)
                    this.putExtra("bundle", this@GameField.extras)
                })
                finish()
                return true
            }
            R.id.four -> {
                complexity = 3
                // This item also clears every view from the board before relaunching.
                this@GameField.layout.removeAllViews()
                this.startActivity(Intent(this, GameField::class.java).apply {
                    this.putExtra("assetName", getIntent().getStringExtra("assetName"))
                    this.putExtra("pos", getIntent().getIntExtra("pos", 0))
                    this.putExtra("continue", false)
                    this.putExtra("complexity", complexity)
                    this.putExtra("bundle", this@GameField.extras)
                })
                finish()
                return true
            }
            R.id.five -> {
                complexity = 4
                this.startActivity(Intent(this, GameField::class.java).apply {
                    this.putExtra("assetName", getIntent().getStringExtra("assetName"))
                    this.putExtra("pos", getIntent().getIntExtra("pos", 0))
                    this.putExtra("continue", false)
                    this.putExtra("complexity", complexity)
                    this.putExtra("bundle", this@GameField.extras)
                })
                finish()
            }
            R.id.six -> {
                complexity = 5
                this.startActivity(Intent(this, GameField::class.java).apply {
                    this.putExtra("assetName", getIntent().getStringExtra("assetName"))
                    this.putExtra("pos", getIntent().getIntExtra("pos", 0))
                    this.putExtra("continue", false)
                    this.putExtra("complexity", complexity)
                    this.putExtra("bundle", this@GameField.extras)
                })
                finish()
                return true
            }
            R.id.seven -> {
                complexity = 6
                this.startActivity(Intent(this, GameField::class.java).apply {
                    this.putExtra("assetName", getIntent().getStringExtra("assetName"))
                    this.putExtra("pos", getIntent().getIntExtra("pos", 0))
                    this.putExtra("continue", false)
                    this.putExtra("complexity", complexity)
                    this.putExtra("bundle", this@GameField.extras)
                })
                finish()
                return true
            }
            // Half opacity stays until the activity is recreated; nothing in this class sets it
            // back.
            R.id.help -> imageView.setAlpha(0.5f)
            R.id.auto -> {
                complexity = -1
                this.startActivity(Intent(this, GameField::class.java).apply {
                    this.putExtra("assetName", getIntent().getStringExtra("assetName"))
                    this.putExtra("pos", getIntent().getIntExtra("pos", 0))
                    this.putExtra("continue", false)
                    this.putExtra("complexity", complexity)
                    this.putExtra("bundle", this@GameField.extras)
                })
                finish()
                return true
            }
            R.id.save -> {
                // Writing happens only once "save" is true. onRequestPermissionsResult sets that
                // flag, so the first tap only asks for permission and a second tap does the save;
                // below Android M the else branch does nothing.
                if (settings.getBoolean("save", false)) {
                    val am: AssetManager = getAssets()
                    var `is`: InputStream = am.open(pic + "/" + getIntent().getStringExtra("assetName"))
                    val bmp: Bitmap = BitmapFactory.decodeStream(`is`)
                    `is`.close()

                    // Files go into a folder named after the app under the external storage root,
                    // each named by the current time in milliseconds with no extension.
                    val path: String = Environment.getExternalStorageDirectory()
                        .toString() + "/" + resources.getString(R.string.app_name) + "/"
                    File(path).mkdirs()
                    val file: File = File(path, System.currentTimeMillis().toString())

                    try {
                        var fout: OutputStream = FileOutputStream(file)

                        // Writes the full, unscaled asset as JPEG at quality 100.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fout)
                        Toast.makeText(
                            this.applicationContext,
                            resources.getString(R.string.saved) + file.absolutePath + "\"",
                            2001
                        ).show()
                        fout.flush()
                        fout.close()
                        // Besides the file, a second copy is inserted into MediaStore, and the
                        // file is then passed to the media scanner and announced by broadcast.
                        MediaStore.Images.Media.insertImage(
                            contentResolver,
                            bmp,
                            System.currentTimeMillis().toString(),
                            "Picture from ${resources.getString(R.string.app_name)}"
                        )
                        MediaScannerConnection.scanFile(
                            this,
                            arrayOf(file.toString()),
                            null
                        ) { _, _ -> }
                        val intent: Intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        intent.setData(Uri.fromFile(file))
                        this.sendBroadcast(intent)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Request code 100 is the one onRequestPermissionsResult handles.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(
                                this@GameField,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            ActivityCompat.requestPermissions(
                                this,
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                100
                            )
                        }
                    }
                }
            }
            R.id.set -> {
                // The wallpaper is decoded from the asset at full size without sampling; a failure
                // in setBitmap is only printed.
                val myWallpaperManager: WallpaperManager = WallpaperManager.getInstance(this.getApplicationContext())
                val am: AssetManager = getAssets()
                var `is`: InputStream = am.open(pic + "/" + getIntent().getStringExtra("assetName"))

                var myBitmap: Bitmap = BitmapFactory.decodeStream(`is`)
                `is`.close()
                try {
                    myWallpaperManager.setBitmap(myBitmap)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The toolbar's up arrow simply finishes the activity.
            android.R.id.home -> {
                this.finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Only the ad, other and rate items reach here with an intent set.
        if (bIntent != null) {
            startActivity(bIntent)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Saves the board under keys prefixed with the asset name, so a later launch with
     * continue=true can restore it.
     */
    override fun onPause() {
        super.onPause()
        val ed: SharedPreferences.Editor = settings.edit()
        val assetName: String = getIntent().getStringExtra("assetName") ?: ""
        // Rows, columns, count and complexity are stored under the same keys onCreate reads on
        // continue.
        ed.putBoolean((assetName.toString() + "_isFinished"), storage.ready)
        ed.putInt(assetName + "_complexity", complexity)
        ed.putInt((assetName.toString() + "_rows"), storage.top)
        ed.putInt((assetName.toString() + "_cols"), storage.left)
        ed.putInt(
            (assetName.toString() + "_countRight"),
            storage.count
        )

        // useNewPieces decides whether inScroll, position and canMove come from newPieces; size,
        // coordinates and offsets always come from pieces.
        if (useNewPieces) {
            var counter = 0
            val total = storage.top * storage.left
            while (counter < total) {
                // Slot counter is saved together with its piece index pieceIds[counter], and both
                // piece lists are looked up through that index, not through counter.
                val oldPiece = pieces[pieceIds[counter]]
                val newPiece = newPieces[pieceIds[counter]]
                ed.putBoolean((assetName.toString() + "_" + counter + "inScroll"), newPiece.inScroll)
                ed.putInt((assetName.toString() + "_" + counter + "pieces"), pieceIds[counter])

                // Pieces still in the scroll strip get no top or left keys, so any values saved
                // for that slot earlier stay in preferences.
                if (!newPiece.inScroll) {
                    // fixed pieces are stored relative to the image's initial position
                    if (!newPiece.canMove) {
                        // With initialTop 100, currentTop 60 and a piece top of 200, the stored
                        // top is 100 - 60 + 200 = 140.
                        ed.putInt(
                            (assetName.toString() + "_" + counter + " top"),
                            initialTop - currentTop + newPiece.top!!
                        )
                        ed.putInt(
                            (assetName.toString() + "_" + counter + " left"),
                            initialLeft - currentLeft + newPiece.left!!
                        )
                    } else {
                        // Movable pieces are stored at their raw position with no shift.
                        ed.putInt((assetName.toString() + "_" + counter + " top"), newPiece.top)
                        ed.putInt((assetName.toString() + "_" + counter + " left"), newPiece.left)
                    }
                }
                // These keys contain a space before the field name, such as "_0 width", unlike the
                // "_0pieces" and "_0inScroll" keys; a reader must match both forms.
                ed.putInt((assetName.toString() + "_" + counter + " width"), oldPiece.pieceWidth!!)
                ed.putInt(
                    (assetName.toString() + "_" + counter + " height"),
                    oldPiece.pieceHeight!!
                )
                ed.putInt((assetName.toString() + "_" + counter + " xCoord"), oldPiece.xCoord!!)
                ed.putInt((assetName.toString() + "_" + counter + " yCoord"), oldPiece.yCoord!!)
                ed.putInt((assetName.toString() + "_" + counter + " xCoordSec"), oldPiece.xCoordSec!!)
                ed.putInt((assetName.toString() + "_" + counter + " yCoordSec"), oldPiece.yCoordSec!!)
                ed.putInt((assetName.toString() + "_" + counter + " offsetX"), oldPiece.offsetX!!)
                ed.putInt((assetName.toString() + "_" + counter + " offsetY"), oldPiece.offsetY!!)
                ed.putBoolean((assetName.toString() + "_" + counter + " canMove"), newPiece.canMove)
                ++counter
            }
        } else {
            // Same layout of keys as the branch above, with every value taken from pieces.
            var counter = 0
            val total = storage.top * storage.left
            while (counter < total) {
                val oldPiece = pieces[pieceIds[counter]]
                ed.putBoolean((assetName.toString() + "_" + counter + "inScroll"), oldPiece.inScroll)
                ed.putInt((assetName.toString() + "_" + counter + "pieces"), pieceIds[counter])

                if (!oldPiece.inScroll) {
                    if (!oldPiece.canMove) {
                        ed.putInt(
                            (assetName.toString() + "_" + counter + " top"),
                            initialTop - currentTop + oldPiece.top!!
                        )
                        ed.putInt(
                            (assetName.toString() + "_" + counter + " left"),
                            initialLeft - currentLeft + oldPiece.left!!
                        )
                    } else {
                        ed.putInt((assetName.toString() + "_" + counter + " top"), oldPiece.top)
                        ed.putInt((assetName.toString() + "_" + counter + " left"), oldPiece.left)
                    }
                }
                ed.putInt((assetName.toString() + "_" + counter + " width"), oldPiece.pieceWidth!!)
                ed.putInt((assetName.toString() + "_" + counter + " height"), oldPiece.pieceHeight!!)
                ed.putInt((assetName.toString() + "_" + counter + " xCoord"), oldPiece.xCoord!!)
                ed.putInt((assetName.toString() + "_" + counter + " yCoord"), oldPiece.yCoord!!)
                ed.putInt((assetName.toString() + "_" + counter + " xCoordSec"), oldPiece.xCoordSec!!)
                ed.putInt((assetName.toString() + "_" + counter + " yCoordSec"), oldPiece.yCoordSec!!)
                ed.putInt((assetName.toString() + "_" + counter + " offsetX"), oldPiece.offsetX!!)
                ed.putInt((assetName.toString() + "_" + counter + " offsetY"), oldPiece.offsetY!!)
                ed.putBoolean((assetName.toString() + "_" + counter + " canMove"), oldPiece.canMove)
                ++counter
            }
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        ed.apply()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = getMenuInflater()
        // Returning true makes the inflated menu visible.
        inflater.inflate(R.menu.settings_gamefiled, menu)
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray,
    ) {
        // Stores the result of the storage permission request in "save". An empty result, as when
        // the request is interrupted, counts as a denial.
        if (requestCode == 100) {
            val prefsEditor: SharedPreferences.Editor
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                prefsEditor = settings.edit().putBoolean("save", true)
            } else prefsEditor = settings.edit().putBoolean("save", false)
            prefsEditor.apply()
        }
    }

    /**
     * Attached to puzzle pieces. A press turns into a drag only if no release or cancel arrives
     * within 80 ms.
     */
    inner class ScrollPieceTouchListener : View.OnTouchListener {
        override fun onTouch(view: View, motion: MotionEvent): Boolean {
            val piece: PuzzlePiece = view as PuzzlePiece
            // The handler is bound to the looper of the thread delivering touch events, so both
            // posted runnables run on the UI thread.
            val handler = Handler()
            // Every event first marks this piece's state as 0, and only UP and CANCEL then set it
            // to 1.
            pieceStates.set(piece.pos!!, 0)
            // starts dragging only if the finger is still down after the delay
            val action: Runnable = Runnable {
                if (pieceStates.get(piece.pos!!) == 0) {
                    val mp: MediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.block_tap)
                    mp.setLooping(false)
                    mp.setOnCompletionListener { it.release() }
                    mp.start()
                    val p: PuzzlePiece = view as PuzzlePiece
                    // Before the drag, the view is set to the full piece size recorded in pieces
                    // for this pos.
                    p.layoutParams = p.layoutParams.apply {
                        this.height = pieces[piece.pos!!].pieceHeight!!
                        this.width = pieces[piece.pos!!].pieceWidth!!
                    }

                    handler.post(Runnable {
                        // The clip carries the view's tag as plain text; the tag must be a
                        // CharSequence or the cast throws ClassCastException.
                        val dragData = ClipData(
                            (view as PuzzlePiece).tag.toString(),
                            arrayOf<String>(ClipDescription.MIMETYPE_TEXT_PLAIN),  // the clip data filter
                            ClipData.Item((view as PuzzlePiece).tag as CharSequence)
                        ) // the clip data item
                        val myShadow = View.DragShadowBuilder(view)
                        // The piece itself is passed as the drag's local state, so a drop handler
                        // can reach it without parsing the clip.
                        view.startDrag(dragData, myShadow, p, 0)
                        (view as PuzzlePiece).isClickable = false
                        (view as PuzzlePiece).visibility =
                            View.INVISIBLE // Делает ячейку временно невидимой
                    })
                }
                // State is reset to 0 after every delayed run, whether or not a drag started.
                pieceStates.set(piece.pos!!, 0)
            }
            when (motion.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Returning true claims the gesture, so this listener also receives the later
                    // UP or CANCEL.
                    handler.postDelayed(action, 80)
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    // Setting 1 makes the pending delayed action skip the drag if the finger lifts
                    // within 80 ms.
                    pieceStates.set(piece.pos!!, 1)
                    return true
                }
                MotionEvent.ACTION_CANCEL -> {
                    pieceStates.set(piece.pos!!, 1)
                    return true
                }
            }
            // Other actions, moves included, are left unhandled and return false.
            return false
        }
    }

}
