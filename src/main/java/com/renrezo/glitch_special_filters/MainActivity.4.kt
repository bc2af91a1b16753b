package com.renrezo.glitch_special_filters

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.renrezo.glitch_special_filters.billing.PurchasePrefs
import com.renrezo.glitch_special_filters.utils.AudioTrackLoader
import com.renrezo.glitch_special_filters.utils.HorizontalListView
import com.renrezo.glitch_special_filters.utils.MediaHelper
import com.renrezo.glitch_special_filters.utils.VerticalSeekBar
import com.renrezo.kfilter.KfilterListener
import com.renrezo.kfilter.KfilterView
import com.renrezo.kfilter.PassthroughFilter
import com.renrezo.kfilter.processing.VideoProcessor
import com.skyfishjy.library.RippleBackground
import java.io.File
import java.io.IOException

class MainActivity : Activity(), SeekBar.OnSeekBarChangeListener, KfilterListener {
    private val className = this::class.java.simpleName
    private var fileList: MutableList<String?>? = null
    private var frameIndexes: MutableList<Int?>? = null
    /**
     * videoPath and outputVideoPath are the two fixed working files that the save handler
     * alternates between. After each successful run the older one is deleted.
     */
    var videoPath: String? = "/sdcard/GlitchPro/glitchpro_video.mp4"
    protected var outputVideoPath: String? = "/sdcard/GlitchPro/glitchpro_video_1.mp4"
    var blurStrength: Float = 0.7f
    
    private lateinit var musicRecordCross: ImageView
    private lateinit var doneButton: ImageView
    private lateinit var progressText: TextView
    private lateinit var filterSeekBar: VerticalSeekBar
    private lateinit var intensitySeekBar: VerticalSeekBar
    private lateinit var glitchWatermarkImage: ImageView
    private lateinit var musicRecordLayout: RelativeLayout
    private lateinit var recordingButton: TextView
    private lateinit var overlayView: View
    private lateinit var bottomBar: RelativeLayout
    private lateinit var bottomLayout: RelativeLayout
    private lateinit var filterListView: HorizontalListView
    private lateinit var titleText: TextView
    private lateinit var firstSeekBar: SeekBar
    private lateinit var secondSeekBar: SeekBar
    private lateinit var thirdSeekBar: SeekBar
    private var progressBar: ProgressBar? = null
    private lateinit var filterLayout2: RelativeLayout
    private lateinit var effectListView: HorizontalListView
    private lateinit var colorFilterList: HorizontalListView
    private lateinit var filterList: HorizontalListView
    private lateinit var filterLayout: RelativeLayout
    private lateinit var controlsLayout: LinearLayout
    private var currentFilterName: String? = null
    private var filterMode: Int = 0
    private var currentFilterType: Int = 0
    private lateinit var filterAdapter: MusicBeatsAdapter
    private lateinit var filterAdapter2: MainActivity.GlitchFxAdapter
    private lateinit var filterAdapter3: ColorFilterAdapter
    private lateinit var effectAdapter: VintageFilterAdapter
    private var currentMode: Int = 1
    private var currentMode2: Int = 1
    private var mediaRecorder: MediaRecorder? = null
    private var mediaPlayer: MediaPlayer? = null
    private var audioFlag: Int = 0
    private lateinit var interstitialAd: InterstitialAd
    private var fileDir: String? = ""
    private var currentVideoPath: String? = ""
    private var fadeInEnabled: Int = 0
    private var fadeOutEnabled: Int = 0
    private lateinit var preferences: SharedPreferences
    private lateinit var preferencesEditor: SharedPreferences.Editor
    private lateinit var kfilterView: KfilterView
    
    /**
     * Copies the chosen raw track to storage off the UI thread, then opens the volume dialog.
     */
    inner class FilterTask : AsyncTask<Void?, Void?, String?>()
    {
        override fun doInBackground(vararg params: Void?): String?
        {
            // This throws if selectedMusic is null. The done button only starts this task when
            // selectedMusic is not 0.
            var musicResId: Int = selectedMusic!!
            MediaHelper.copyRawResourceToStorage(musicResId, this@MainActivity)
            return null
        }

        override fun onPostExecute(s: String?)
        {
            super.onPostExecute(s)
            // onPostExecute runs on the UI thread after the copy has returned, so the dialog opens
            // only once the copy call is done.
            showVolumeDialog(audioRecordingPath)
        }
    }

    fun setupViews() {
        // Mode 0 is private to this app.
        preferences = getSharedPreferences("dynasty_glitch_prefsFile_1", 0)
        preferencesEditor = preferences.edit()
        MediaHelper.createAppDirectory()
        // The returned path is the second ffmpeg input, the image overlaid on the video.
        fileDir = MediaHelper.saveWatermarkToCache(this)
        interstitialAd = InterstitialAd(this)
        interstitialAd.adUnitId = getString(R.string.full_Scree_Ad_1)
        interstitialAd.loadAd(AdRequest.Builder().build())
        // "NONE" is kept first. In the save handler, a tab position of 0 means nothing is selected
        // and no processing is done.
        fileList = ArrayList()
        fileList!!.add("NONE")
        fileList!!.add("BRICKS")
        fileList!!.add("TRIANGLE")
        fileList!!.add("CHROMA 1")
        fileList!!.add("CHROMA 2")
        fileList!!.add("BINARY")
        fileList!!.add("SIN MOVE")
        fileList!!.add("SIN MOVE 2")
        fileList!!.add("GLITCHY")
        fileList!!.add("LINENING")
        fileList!!.add("SHADER")
        fileList!!.add("REFLECT")
        fileList!!.add("MOTION")
        fileList!!.add("LINER")
        fileList!!.add("EMIXXER")
        fileList!!.add("VOLUMETRIC")
        fileList!!.add("ENDLESS")
        fileList!!.add("SPIRAL")
        fileList!!.add("SW GLITCH")
        fileList!!.add("FROST GLASS")
        fileList!!.add("HYPNOTIC")
        fileList!!.add("TV CRT")
        fileList!!.add("WAVES")
        fileList!!.add("RIPPLE")
        fileList!!.add("RAINIER")
        fileList!!.add("SQUARES")
        // Raw audio tracks in list order. There are 21 entries, the same count as the beat icons
        // built in the beat_tv handler.
        frameIndexes = ArrayList()
        frameIndexes!!.add(R.raw.ninth_wonder)
        frameIndexes!!.add(R.raw.aftermath_interscope)
        frameIndexes!!.add(R.raw.beat)
        
        frameIndexes!!.add(R.raw.beautiful)
        frameIndexes!!.add(R.raw.clickz)
        frameIndexes!!.add(R.raw.cool)
        
        frameIndexes!!.add(R.raw.crunk_kits)
        frameIndexes!!.add(R.raw.dive)
        
        frameIndexes!!.add(R.raw.elevation)
        frameIndexes!!.add(R.raw.hansatom)
        
        frameIndexes!!.add(R.raw.m_gonna_run)
        frameIndexes!!.add(R.raw.joy)
        frameIndexes!!.add(R.raw.kings)
        frameIndexes!!.add(R.raw.landscap)
        frameIndexes!!.add(R.raw.love)
        frameIndexes!!.add(R.raw.melancho)
        frameIndexes!!.add(R.raw.mylife)
        frameIndexes!!.add(R.raw.nostalgi)
        frameIndexes!!.add(R.raw.paint_sky)
        frameIndexes!!.add(R.raw.precious)
        frameIndexes!!.add(R.raw.thedrums)
        musicRecordCross = findViewById(R.id.music_record_cross)
        doneButton = findViewById(R.id.done)
        progressText = findViewById(R.id.progress_tv)
        filterSeekBar = findViewById(R.id.music_seek_1)
        intensitySeekBar = findViewById(R.id.music_seek_2)
        glitchWatermarkImage = findViewById(R.id.music_record_done)
        musicRecordLayout = findViewById(R.id.music_record_lay)
        recordingButton = findViewById(R.id.recording_btn)
        kfilterView = findViewById(R.id.kfilter_view)
        bottomBar = findViewById(R.id.music_layout)
        bottomLayout = findViewById(R.id.music_beats_lay)
        filterListView = findViewById(R.id.music_beats_listview)
        
        titleText = findViewById(R.id.coming_soon_tv)
        firstSeekBar = findViewById(R.id.seek_1)
        secondSeekBar = findViewById(R.id.seek_2)
        thirdSeekBar = findViewById(R.id.seek_3)
        progressBar = findViewById(R.id.progress_bar)
        filterLayout2 = findViewById(R.id.progress_lay)
        effectListView = findViewById(R.id.glitch_name_listview)
        colorFilterList = findViewById(R.id.colorfilters_listview)
        filterList = findViewById(R.id.vintage_filters_listview)
        filterLayout = findViewById(R.id.tabs_listview_lay)
        controlsLayout = findViewById(R.id.seek_lay)
        // A max of 100 lets the processor's fractional progress be shown directly as a percentage.
        progressBar?.max = 100
        firstSeekBar.setOnSeekBarChangeListener(this)
        secondSeekBar.setOnSeekBarChangeListener(this)
        thirdSeekBar.setOnSeekBarChangeListener(this)
        controlsLayout.visibility = View.GONE
        glitchWatermarkImage.visibility = View.GONE
        filterLayout.visibility = View.VISIBLE
        findViewById<View>(R.id.tutorials).visibility = View.GONE
        titleText.visibility = View.GONE
        (findViewById<View>(R.id.new_vid_tv) as TextView).typeface = MediaHelper.createTypeface(this)
        showGlitchTab()
        // With no extras no video is loaded, and currentVideoPath stays empty.
        val valVideoPath: Bundle? = getIntent().getExtras()
        if (valVideoPath != null) {
            currentFilterName = valVideoPath.getString("video_path")
            currentVideoPath = currentFilterName
            // This throws if the extras have no "video_path" string.
            loadVideo(currentFilterName!!)
        }
        // Without the purchase and with the flag at 0 the watermark is burnt into the video first
        findViewById<View>(R.id.save_gallery).setOnClickListener { v: View? ->
            if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(2) && filterValue == 0) {
                // -y overwrites watermarkVideoPath if it already exists. The overlay puts the
                // second input (fileDir) 10 px from the right and bottom edges. For example, a
                // 1280x720 frame with a 200x50 image gives x = 1280-200-10 = 1070 and y =
                // 720-50-10 = 660.
                val cmd: Array<String?> = arrayOf(
                    "-y",
                    "-i",
                    tempVideoPath,
                    "-i",
                    fileDir,
                    "-filter_complex",
                    "[0:v][1:v]overlay=main_w-overlay_w-10:main_h-overlay_h-10",
                    "-vcodec",
                    "libx264",
                    "-preset",
                    "ultrafast",
                    "-crf",
                    "24",
                    watermarkVideoPath
                )
                // The second argument tells runFfmpeg which button started the run: 2 is save, 3
                // is Facebook, 4 is Instagram and 5 is the share chooser. The array literal always
                // has elements, so runFfmpeg is always called.
                if (cmd.isNotEmpty()) runFfmpeg(cmd, 2) else Toast.makeText(
                    this@MainActivity,
                    "Something wrong",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // Without purchase 2, the already watermarked file is used, which only exists
                // after an earlier run with these arguments. With the purchase, the unmarked
                // output is used.
                if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(2))
                {
                    recordedPath = watermarkVideoPath
                } else {
                    recordedPath = tempVideoPath
                }
                SaveVideoTask().execute()
            }
        }
        findViewById<View>(R.id.fb_share).setOnClickListener { v: View? ->
            if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(2) && filterValue == 0) {
                val cmd: Array<String?> = arrayOf(
                    "-y",
                    "-i",
                    tempVideoPath,
                    "-i",
                    fileDir,
                    "-filter_complex",
                    "[0:v][1:v]overlay=main_w-overlay_w-10:main_h-overlay_h-10",
                    "-vcodec",
                    "libx264",
                    "-preset",
                    "ultrafast",
                    "-crf",
                    "24",
                    watermarkVideoPath
                )
                if (cmd.isNotEmpty()) runFfmpeg(cmd, 3) else Toast.makeText(
                    this@MainActivity,
                    "Something wrong",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(2))
                {
                    recordedPath = watermarkVideoPath
                } else {
                    recordedPath = tempVideoPath
                }
                // The concatenation gives "com.facebook.katana", which is used both for the
                // install check and for the store link.
                val appPackageName: String = "com.facebook" + ".katana"
                if (MediaHelper.isPackageInstalled(this@MainActivity, appPackageName))
                {
                    MediaHelper.shareVideoWithApp(
                        this@MainActivity,
                        recordedPath,
                        appPackageName
                    )
                }
                else
                {
                    // The market: URI needs a store app. If none handles it, the web store page is
                    // opened instead, and that second call is not guarded.
                    try
                    {
                        startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("market://details?id=$appPackageName")
                            )
                        )
                    }
                    catch (ex: ActivityNotFoundException) {
                        startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                            )
                        )
                    }
                }
            }
        }
        findViewById<View>(R.id.insta_share).setOnClickListener { v: View? ->
            if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(2) && filterValue == 0) {
                val cmd: Array<String?> = arrayOf(
                    "-y",
                    "-i",
                    tempVideoPath,
                    "-i",
                    fileDir,
                    "-filter_complex",
                    "[0:v][1:v]overlay=main_w-overlay_w-10:main_h-overlay_h-10",
                    "-vcodec",
                    "libx264",
                    "-preset",
                    "ultrafast",
                    "-crf",
                    "24",
                    watermarkVideoPath
                )
                if (cmd.isNotEmpty()) runFfmpeg(cmd, 4) else Toast.makeText(
                    this@MainActivity,
                    "Something wrong",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(2))
                {
                    recordedPath = watermarkVideoPath
                } else {
                    recordedPath = tempVideoPath
                }
                val appPackageName: String = "com.instagram" + ".android"
                if (MediaHelper.isPackageInstalled(this@MainActivity, appPackageName))
                {
                    MediaHelper.shareVideoWithApp(
                        this@MainActivity,
                        recordedPath,
                        appPackageName
                    )
                }
                else
                {
                    try
                    {
                        startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("market://details?id=$appPackageName")
                            )
                        )
                    }
                    catch (ex: ActivityNotFoundException) {
                        startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                            )
                        )
                    }
                }
            }
        }
        findViewById<View>(R.id.more_share).setOnClickListener { v: View? ->
            if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(2) && filterValue == 0) {
                val cmd: Array<String?> = arrayOf(
                    "-y",
                    "-i",
                    tempVideoPath,
                    "-i",
                    fileDir,
                    "-filter_complex",
                    "[0:v][1:v]overlay=main_w-overlay_w-10:main_h-overlay_h-10",
                    "-vcodec",
                    "libx264",
                    "-preset",
                    "ultrafast",
                    "-crf",
                    "24",
                    watermarkVideoPath
                )
                if (cmd.isNotEmpty()) runFfmpeg(cmd, 5) else Toast.makeText(
                    this@MainActivity,
                    "Something wrong",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(2))
                {
                    recordedPath = watermarkVideoPath
                } else {
                    recordedPath = tempVideoPath
                }
                val share: Intent = Intent()
                // Sends recordedPath as an mp4 stream through the system chooser.
                share.action = "android.intent.action.SEND"
                share.putExtra("android.intent.extra.STREAM", Uri.parse(recordedPath))
                share.type = "video/mp4"
                startActivity(Intent.createChooser(share, "Share video to.."))
            }
        }

        findViewById<View>(R.id.cross).setOnClickListener { v: View? ->
            controlsLayout.visibility = View.GONE
            filterLayout.visibility = View.VISIBLE
        }

        doneButton.setOnClickListener(View.OnClickListener { v: View? ->
            controlsLayout.visibility = View.GONE
            filterLayout.visibility = View.VISIBLE
        })
        findViewById<View>(R.id.save_share_iv).setOnClickListener(View.OnClickListener { v: View? ->
            try {
                // Stops any preview audio before the video is processed or the share screen is
                // shown. Failures are only logged.
                if (mediaPlayer != null) mediaPlayer!!
                    .reset()
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
            // Nothing selected on the current tab: show the share screen without processing
            if (filterMode == 1) {
                if (tabOnePosition == 0) {
                    findViewById<View>(R.id.save_share_layout).visibility = View.VISIBLE
                    findViewById<View>(R.id.new_vid_tv).visibility = View.VISIBLE
                    findViewById<View>(R.id.save_share_iv).visibility = View.GONE
                    findViewById<View>(R.id.tutorials).visibility = View.GONE
                    kfilterView.setFilters(
                        this@MainActivity,
                        listOf(PassthroughFilter())
                    )
                    return@OnClickListener
                }
            } else if (filterMode == 2) {
                if (tabTwoPosition == 0) {
                    findViewById<View>(R.id.save_share_layout).visibility = View.VISIBLE
                    findViewById<View>(R.id.new_vid_tv).visibility = View.VISIBLE
                    findViewById<View>(R.id.save_share_iv).visibility = View.GONE
                    findViewById<View>(R.id.tutorials).visibility = View.GONE
                    kfilterView.setFilters(
                        this@MainActivity,
                        listOf(PassthroughFilter())
                    )
                    return@OnClickListener
                }
            } else if (filterMode == 3) {
                if (tabThreePosition == 0) {
                    findViewById<View>(R.id.save_share_layout).visibility = View.VISIBLE
                    findViewById<View>(R.id.new_vid_tv).visibility = View.VISIBLE
                    findViewById<View>(R.id.save_share_iv).visibility = View.GONE
                    findViewById<View>(R.id.tutorials).visibility = View.GONE
                    kfilterView.setFilters(
                        this@MainActivity,
                        listOf(PassthroughFilter())
                    )
                    return@OnClickListener
                }
            } else if (filterMode == 4) {
                // The music tab never runs the video processor. It always goes straight to the
                // share screen.
                findViewById<View>(R.id.save_share_layout).visibility = View.VISIBLE
                findViewById<View>(R.id.new_vid_tv).visibility = View.VISIBLE
                findViewById<View>(R.id.save_share_iv).visibility = View.GONE
                findViewById<View>(R.id.tutorials).visibility = View.GONE
                kfilterView.setFilters(
                    this@MainActivity,
                    listOf(PassthroughFilter())
                )
                return@OnClickListener
            }
            try {
                // Ignore taps that come less than a second after the previous one
                if (SystemClock.elapsedRealtime() - startTime >= 1000) {
                    startTime = SystemClock.elapsedRealtime()
                    // The click listener already runs on the UI thread, so this block runs before
                    // the listeners below are attached.
                    runOnUiThread {
                        progressText.text = "0%"
                        progressBar!!.progress = 0
                        setLoadingVisibility(true)
                    }
                    // The processor is non-null asserted here. If it is null the exception is
                    // caught by the catch below and processing never starts.
                    val processor: VideoProcessor = kfilterView.processor!!
                    // On success, intensityValue goes back to 100 and the new output is loaded as
                    // the preview. The view is set to PassthroughFilter so the preview shows the
                    // processed file with no filter on top.
                    processor.setOnSuccessListener {
                        Log.e("onSuccess==", "DONE")
                        intensityValue = 100
                        try {
                            runOnUiThread {
                                setLoadingVisibility(false)
                                findViewById<View>(R.id.save_share_layout).visibility = View.VISIBLE
                                findViewById<View>(R.id.new_vid_tv).visibility = View.VISIBLE
                                findViewById<View>(R.id.save_share_iv).visibility = View.GONE
                                findViewById<View>(R.id.tutorials).visibility = View.GONE
                                kfilterView.setFilters(
                                    this@MainActivity,
                                    listOf(PassthroughFilter())
                                )
                                kfilterView.reset()
                                loadVideo(tempVideoPath!!)
                                // Working files are deleted only when currentVideoPath is empty.
                                // While it still holds the incoming path, the source is either
                                // that path or videoPath, and neither is removed. Afterwards it is
                                // cleared so later runs alternate between the two working files.
                                if (currentVideoPath.equals("")) {
                                    try {
                                        val file: File =
                                            File(sourceVideoPath)
                                        if (file.exists()) {
                                            file.delete()
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                currentVideoPath = ""
                            }
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }
                    }
                    // progress is a fraction that gets scaled by the bar's max of 100. For
                    // example, 0.425 becomes 42 for both the text and the bar, because toInt
                    // truncates.
                    processor.setOnProgressListener { progress: Float ->
                        Log.e(
                            "PROGRESS==",
                            "" + progress
                        )
                        runOnUiThread {
                            progressText.text =
                                (progressBar!!.max * progress).toInt().toString() + "%"
                            progressBar!!.progress =
                                (progressBar!!.max * progress).toInt()
                        }
                    }
                    // Any processing error shows a toast and closes the whole activity, not just
                    // the loading view.
                    processor.setOnErrorListener { throwable: Exception ->
                        runOnUiThread {
                            setLoadingVisibility(
                                false
                            )
                            Log.e(
                                "Transcoding failed",
                                if (throwable.message != null) throwable.message else throwable.toString()
                            )
                            Toast.makeText(
                                applicationContext,
                                "Your video is not supporting these filters.Please try other video or filters",
                                Toast.LENGTH_LONG
                            ).show()
                            finish()
                        }
                    }
                    // Alternate between the two working files so that source and output differ
                    if (currentVideoPath.equals("")) {
                        if (File(videoPath).exists()) {
                            sourceVideoPath = videoPath!!
                            tempVideoPath = outputVideoPath!!
                        } else {
                            sourceVideoPath = outputVideoPath!!
                            tempVideoPath = videoPath!!
                        }
                    } else {
                        if (File(videoPath).exists()) {
                            sourceVideoPath = videoPath!!
                            tempVideoPath = outputVideoPath!!
                        } else {
                            sourceVideoPath = currentVideoPath!!
                            tempVideoPath = videoPath!!
                        }
                    }
                    // Output is written to tempVideoPath, which the success listener then loads
                    // and which the share and save buttons read.
                    processor.start(tempVideoPath!!)
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        })
        findViewById<View>(R.id.back_iv).setOnClickListener { v: View? ->
            onBackPressed()
        }
        // Closes the editor with no transition animation.
        findViewById<View>(R.id.new_vid_tv).setOnClickListener(View.OnClickListener { v: View? ->
            finish()
            overridePendingTransition(0, 0)
        })
        // Tab switching: from mode 4, from the same tab, or when the current tab's position is 0,
        // the switch happens at once. Otherwise showSaveDialog receives the target mode and the
        // switch is left to it.
        findViewById<View>(R.id.glitch_icon).setOnClickListener(View.OnClickListener { v: View? ->
            if (filterMode == 1 || filterMode == 4) {
                filterMode = 1
                showGlitchTab()
            } else if (filterMode == 2) {
                if (tabTwoPosition != 0) {
                    showSaveDialog(1)
                } else {
                    filterMode = 1
                    showGlitchTab()
                }
            } else if (filterMode == 3) {
                if (tabThreePosition != 0) {
                    showSaveDialog(1)
                } else {
                    filterMode = 1
                    showGlitchTab()
                }
            }
        })
        findViewById<View>(R.id.filters_icon).setOnClickListener(View.OnClickListener { v: View? ->
            if (filterMode == 2 || filterMode == 4) {
                filterMode = 2
                showEffectsTab()
            } else if (filterMode == 1) {
                if (tabOnePosition != 0) {
                    showSaveDialog(2)
                } else {
                    filterMode = 2
                    showEffectsTab()
                }
            } else if (filterMode == 3) {
                if (tabThreePosition != 0) {
                    showSaveDialog(2)
                } else {
                    filterMode = 2
                    showEffectsTab()
                }
            }
        })
        findViewById<View>(R.id.glitch_2_icon).setOnClickListener(View.OnClickListener { v: View? ->
            if (filterMode == 3 || filterMode == 4) {
                filterMode = 3
                showFiltersPanel()
            } else if (filterMode == 1) {
                if (tabOnePosition != 0) {
                    showSaveDialog(3)
                } else {
                    filterMode = 3
                    showFiltersPanel()
                }
            } else if (filterMode == 2) {
                if (tabTwoPosition != 0) {
                    showSaveDialog(3)
                } else {
                    filterMode = 3
                    showFiltersPanel()
                }
            }
        })
        findViewById<View>(R.id.music_icon).setOnClickListener(View.OnClickListener { v: View? ->
            if (filterMode == 4) {
                filterMode = 4
                showFiltersTab()
            } else if (filterMode == 1) {
                if (tabOnePosition != 0) {
                    showSaveDialog(4)
                } else {
                    filterMode = 4
                    showFiltersTab()
                }
            } else if (filterMode == 3) {
                if (tabThreePosition != 0) {
                    showSaveDialog(4)
                } else {
                    filterMode = 4
                    showFiltersTab()
                }
            } else if (filterMode == 2) {
                if (tabTwoPosition != 0) {
                    showSaveDialog(4)
                } else {
                    filterMode = 4
                    showFiltersTab()
                }
            }
        })
        findViewById<View>(R.id.beat_tv).setOnClickListener(View.OnClickListener { v: View? ->
            bottomBar.visibility = View.GONE
            bottomLayout.visibility = View.VISIBLE
            val nameList: MutableList<Int?> = ArrayList()
            // Drawables music_icon_1 to music_icon_21 are looked up by name. getIdentifier returns
            // 0 for a missing name. The count of 21 matches the 21 tracks in frameIndexes.
            for (i in 1..21) {
                val name = "music_icon_$i"
                nameList.add(
                    resources.getIdentifier(
                        name, "drawable",
                        packageName
                    )
                )
            }
            filterAdapter = MusicBeatsAdapter(this@MainActivity, nameList)
            filterListView.adapter = filterAdapter
        })
        findViewById<View>(R.id.music_beats_cross).setOnClickListener(View.OnClickListener { view: View? ->
            try {
                if (mediaPlayer != null) mediaPlayer!!
                    .reset()
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
            bottomLayout.visibility = View.GONE
            bottomBar.visibility = View.VISIBLE
        })
        findViewById<TextView>(R.id.record_tv).setOnClickListener(View.OnClickListener { v: View? ->
            if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(1)) {
                val s: Intent = Intent(this, ProActivity::class.java)
                startActivity(s)
                overridePendingTransition(0, 0)
            } else {
                bottomBar.visibility = View.GONE
                musicRecordLayout.visibility = View.VISIBLE
                glitchWatermarkImage.visibility = View.GONE
            }
        })
        recordingButton.setOnClickListener {
            // A non-zero recordingState means a recording is running, so this tap stops it and
            // shows the done image for playback.
            if (recordingState != 0) {
                recordingState = 0
                recordingButton.text = "REC"
                mediaRecorder!!.stop()
                glitchWatermarkImage.visibility = View.VISIBLE
                findViewById<RippleBackground>(R.id.ripple_content).stopRippleAnimation()
            } else {
                recordingState = 1
                findViewById<RippleBackground>(R.id.ripple_content).startRippleAnimation()
                // Every recording goes to the same fixed file, which replaces the previous one.
                audioRecordingPath =
                    Environment.getExternalStorageDirectory().absolutePath + "/glitch_audioRecording.3gp"
                setupAudioRecorder()
                // prepare and start failures are only logged. The button still switches to STOP
                // and recordingState stays 1.
                try {
                    mediaRecorder!!.prepare()
                    mediaRecorder!!.start()
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                recordingButton.text = "STOP"
                glitchWatermarkImage.visibility = View.GONE
            }
        }
        // Closing the panel resets the state to 0 and releases the recorder without stopping it
        // first. Release errors are only logged.
        musicRecordCross.setOnClickListener { view: View? ->
            recordingState = 0
            recordingButton.text = "REC"
            glitchWatermarkImage.visibility = View.VISIBLE
            bottomBar.visibility = View.VISIBLE
            musicRecordLayout.visibility = View.GONE
            try {
                if (mediaRecorder != null) mediaRecorder!!.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            findViewById<RippleBackground>(R.id.ripple_content).stopRippleAnimation()
        }
        // Closes the panel, plays the new recording at intensityPercent and then opens the volume
        // dialog for the same file.
        glitchWatermarkImage.setOnClickListener { view: View? ->
            recordingState = 0
            recordingButton.text = "REC"
            glitchWatermarkImage.visibility = View.VISIBLE
            bottomBar.visibility = View.VISIBLE
            musicRecordLayout.visibility = View.GONE
            try {
                if (mediaRecorder != null) mediaRecorder!!.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            findViewById<RippleBackground>(R.id.ripple_content).stopRippleAnimation()
            try {
                if (mediaPlayer != null) mediaPlayer!!
                    .reset()
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
            try {
                // MediaPlayer.create returns null when the file cannot be opened. The non-null
                // assertion then throws into the catch, and the null check below skips the volume
                // call.
                mediaPlayer =
                    MediaPlayer.create(
                        applicationContext,
                        Uri.parse(audioRecordingPath)
                    )
                // Looping is only set when loopMode is 1. Otherwise the recording plays once.
                if (loopMode == 1) mediaPlayer!!.isLooping =
                    true
                mediaPlayer!!.start()
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
            try {
                if (mediaPlayer != null) MediaHelper.setLogVolume(
                    intensityPercent,
                    mediaPlayer
                )
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
            showVolumeDialog(audioRecordingPath)
        }
        findViewById<TextView>(R.id.music_tv).setOnClickListener(View.OnClickListener { v: View? ->
            try
            {
                // If getCustomMusic throws, musicList stays as the empty list assigned first and a
                // toast is shown instead of the dialog.
                musicList = ArrayList()
                val plm: AudioTrackLoader = AudioTrackLoader()
                musicList = plm.getCustomMusic(this@MainActivity)
                showLocalMusicDialog()
            }
            catch (e: Exception)
            {
                e.printStackTrace()
                Toast.makeText(applicationContext, "Unable to fetch songs", Toast.LENGTH_LONG).show()
            }
        })
        findViewById<View>(R.id.music_beats_done).setOnClickListener(View.OnClickListener { v: View? ->
            if (selectedMusic != 0) {
                bottomLayout.visibility = View.GONE
                bottomBar.visibility = View.VISIBLE
                FilterTask().execute()
            }
        })
        findViewById<View>(R.id.tutorials).setOnClickListener { view: View? ->

        }
    }
}
