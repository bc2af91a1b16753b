package com.renrezo.glitch_special_filters

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaRecorder
import android.os.Environment
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.renrezo.glitch_special_filters.utils.HorizontalListView
import com.renrezo.glitch_special_filters.utils.MediaHelper
import com.renrezo.glitch_special_filters.utils.VerticalSeekBar
import com.renrezo.kfilter.GlFilter
import com.renrezo.kfilter.KfilterView
import com.renrezo.kfilter.PassthroughFilter
import com.renrezo.kfilter.ValueListener
import com.renrezo.kfilter.shader.GlslEffectFilter
import java.io.File

class MainActivity : Activity(), SeekBar.OnSeekBarChangeListener, ValueListener {

    private var effectAdapter: VintageFilterAdapter? = null
    private var filterAdapter2: GlitchFxAdapter? = null
    private var firstSeekBar: SeekBar? = null
    private var thirdSeekBar: SeekBar? = null
    private var titleText: TextView? = null
    private var statusText: TextView? = null
    private var effectListView: HorizontalListView? = null
    private var filterList: HorizontalListView? = null
    private var colorFilterList: HorizontalListView? = null
    private var intensitySeekBar: VerticalSeekBar? = null
    private var filterSeekBar: VerticalSeekBar? = null
    private var outputVideoPath: String = "/sdcard/GlitchPro/glitchpro_video_1.mp4"
    private var doneMusicIcon: ImageView? = null
    private var filterLayout: RelativeLayout? = null
    private var bottomBar: RelativeLayout? = null
    private var fileList: ArrayList<String>? = null
    private var mediaRecorder: MediaRecorder? = null
    private var audioRecordingPath = Environment.getExternalStorageDirectory().absolutePath + "/glitch_audioRecording.3gp"
    private var audioFlag: Int = 0
    private var previewIcon: ImageView? = null
    private var videoPath: String = "/sdcard/GlitchPro/glitchpro_video.mp4"
    private var filterStrength: Double? = 1.0
    private var currentFilterType = 0
    private var kfilterView: KfilterView? = null
    private var controlsLayout: LinearLayout? = null
    private val className = MainActivity::class.java.simpleName

    /**
     * This shows only the filter list and its layout and hides the other panels and bars. It
     * rebuilds the filters and the adapter on every call.
     */
    fun showFiltersPanel() {
        currentFilterType = 0
        colorFilterList!!.visibility = View.GONE
        filterList!!.visibility = View.VISIBLE
        effectListView!!.visibility = View.GONE
        titleText!!.visibility = View.GONE
        bottomBar!!.visibility = View.GONE
        controlsLayout!!.visibility = View.GONE
        filterLayout!!.visibility = View.VISIBLE
        // The order here must match the thumbnail list built below: position 0 is the passthrough
        // filter, and positions 1 to 20 use GlslEffectFilter with that same number.
        val filters = listOf<GlFilter>(
                PassthroughFilter(),
                GlslEffectFilter(1),
                GlslEffectFilter(2),
                GlslEffectFilter(3),
                GlslEffectFilter(4),
                GlslEffectFilter(5),
                GlslEffectFilter(6),
                GlslEffectFilter(7),
                GlslEffectFilter(8),
                GlslEffectFilter(9),
                GlslEffectFilter(10),
                GlslEffectFilter(11),
                GlslEffectFilter(12),
                GlslEffectFilter(13),
                GlslEffectFilter(14),
                GlslEffectFilter(15),
                GlslEffectFilter(16),
                GlslEffectFilter(17),
                GlslEffectFilter(18),
                GlslEffectFilter(19),
                GlslEffectFilter(20)
        )
        kfilterView!!.setFilters(this, filters)
        val effectList = ArrayList<Int>()
        // The inclusive range gives 21 thumbnails, one for each of the 21 filters above.
        // getIdentifier returns 0 when no drawable has the name.
        for (i in 0..20) {
            if (i == 0) {
                // Position 0 uses "color_effect_0". The others use "vintage_effect" plus the index
                // with no separator. Adding at index i on a list of size i appends.
                effectList.add(i, resources.getIdentifier("color_effect_" + i, "drawable", packageName))
            } else {
                effectList.add(i, resources.getIdentifier("vintage_effect" + i, "drawable", packageName))

            }

        }
        effectAdapter = VintageFilterAdapter(this, effectList, kfilterView!!)
        filterList!!.adapter = effectAdapter
        (findViewById<ImageView>(R.id.glitch_icon)).setColorFilter(resources.getColor(R.color.white))
        (findViewById<ImageView>(R.id.filters_icon)).setColorFilter(resources.getColor(R.color.white))
        (findViewById<ImageView>(R.id.glitch_2_icon)).setColorFilter(resources.getColor(R.color.colorAccent))
        (findViewById<ImageView>(R.id.music_icon)).setColorFilter(resources.getColor(R.color.white))
        filterList!!.setCenterVintage(0)
    }

    /**
     * c picks the panel to reopen on cancel or on success: 1 for glitch, 2 for effects, 3 for
     * filters panel, 4 for filters tab. Any other value leaves the current panel as it is.
     */
    fun showSaveDialog(c: Int) {

        val b = Dialog(this)
        b.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The window feature has to be requested before setContentView, or the dialog throws.
        b.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back and outside taps do not close the dialog; only its two buttons do.
        b.setCancelable(false)
        b.setContentView(R.layout.save_filter_dialog)
        val mainLayout = b.findViewById<RelativeLayout>(R.id.dialog_parent) as RelativeLayout
        val headerTv = b.findViewById<TextView>(R.id.dialog_title) as TextView
        val crossTv = b.findViewById<TextView>(R.id.cross_dialog) as TextView
        val doneTv = b.findViewById<TextView>(R.id.done_dialog) as TextView
        val display = windowManager.defaultDisplay
        val width = display.width
        // For example, an 1080-pixel display gives a 918-pixel-wide dialog.
        mainLayout.layoutParams.width = (width * .85).toInt()
        crossTv.typeface = MediaHelper.createTypeface(this)
        doneTv.typeface = MediaHelper.createTypeface(this)
        headerTv.typeface = MediaHelper.createTypeface(this)
        headerTv.typeface = MediaHelper.createTypeface(this)
        doneTv.typeface = MediaHelper.createTypeface(this)
        crossTv.typeface = MediaHelper.createTypeface(this)

        crossTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                b.dismiss()
                if (c == 1) {
                    filterMode = 1
                    showGlitchTab()
                } else if (c == 2) {
                    filterMode = 2
                    showEffectsTab()
                } else if (c == 3) {
                    filterMode = 3
                    showFiltersPanel()
                } else if (c == 4) {
                    filterMode = 4
                    showFiltersTab()
                }
            }
        })

        doneTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The dialog closes before the debounce check. A second tap within one second
                // closes it without starting processing.
                b.dismiss()
                // Ignore repeated taps within one second
                if ((SystemClock.elapsedRealtime() - startTime) < 1000) {
                    return
                }
                // startTime only moves forward when a run actually starts.
                startTime = SystemClock.elapsedRealtime()

                // The progress bar and label are reset to 0 before the loading view shows, so a
                // previous run's value never flashes.
                runOnUiThread(object : Runnable {
                    override fun run() {
                        percentText!!.text = "0%"
                        progressBar!!.progress = 0
                        setLoadingVisibility(true)
                    }
                })

                val transcoder = kfilterView!!.processor!!
                transcoder.onSuccess {
                    Log.e("onSuccess==", "DONE")
                    // After each successful run, intensityValue goes back to 100 and
                    // currentFilterName is cleared.
                    intensityValue = 100
                    try {
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                setLoadingVisibility(false)
                                if (c == 1) {
                                    filterMode = 1
                                    showGlitchTab()
                                } else if (c == 2) {
                                    filterMode = 2
                                    showEffectsTab()
                                } else if (c == 3) {
                                    filterMode = 3
                                    showFiltersPanel()
                                } else if (c == 4) {
                                    filterMode = 4
                                    showFiltersTab()
                                }
                                kfilterView!!.refresh()
                                // This loads the same path that was handed to process().
                                this@MainActivity.loadVideo(tempVideoPath!!)

                                // When there is no sourcePath, inputVideoPath is deleted after
                                // success. A failed delete is only logged.
                                if (this@MainActivity.sourcePath.equals("")) {
                                    try {
                                        val file = File(this@MainActivity.inputVideoPath)
                                        if (file.exists())
                                            file.delete()
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                }
                                currentFilterName = ""

                            }
                        })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                transcoder.onProgress { progress: Float ->
                    Log.e("PROGRESS==", progress.toString() + "")
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            // progress is treated as a fraction of 1. For example, 0.42 with a max
                            // of 100 shows "42%".
                            percentText!!.text = (progress * progressBar!!.max).toInt().toString() + "%"
                            progressBar!!.progress = (progress * progressBar!!.max).toInt()
                        }
                    })

                }
                transcoder.onError { exception: Exception ->
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            setLoadingVisibility(false)
                            val message: String
                            message = exception.message ?: exception.toString()
                            Log.e("Transcoding failed", message)
                            Toast.makeText(applicationContext, "Your video is not supporting these filters." +
                                    "Please try other video or filters", Toast.LENGTH_LONG).show();

                            // Any processing error shows a toast and then closes the activity.
                            finish()
                        }
                    })
                }
                // Output alternates between the two video paths. Whichever of them already exists
                // becomes outputPath and the other becomes tempVideoPath. When sourcePath is set
                // and the first path is missing, sourcePath itself is used as outputPath.
                if (this@MainActivity.sourcePath.equals("")) {
                    if (File(getVideoPath()).exists()) {
                        outputPath = getVideoPath()!!
                        this@MainActivity.tempVideoPath = getSecondVideoPath()!!
                    } else {
                        outputPath = getSecondVideoPath()!!
                        this@MainActivity.tempVideoPath = getVideoPath()!!
                    }
                } else {
                    if (File(getVideoPath()).exists()) {
                        outputPath = getVideoPath()!!
                        this@MainActivity.tempVideoPath = getSecondVideoPath()!!
                    } else {
                        outputPath = sourcePath!!
                        this@MainActivity.tempVideoPath = getVideoPath()!!
                    }
                }
                // This call comes after all three callbacks are registered, so they are in place
                // before processing starts.
                transcoder.process(tempVideoPath!!)
            }
        })
        b.show()
    }

    /**
     * MediaRecorder needs its source, then format, then encoder and file, in this order. prepare()
     * is not called here.
     */
    fun setupAudioRecorder() {
        mediaRecorder = MediaRecorder()
        mediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
        mediaRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mediaRecorder!!.setOutputFile(audioRecordingPath)
    }

    fun showLocalMusicDialog() {

        val b = Dialog(this)
        b.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        b.requestWindowFeature(Window.FEATURE_NO_TITLE)
        b.setCancelable(false)
        b.setContentView(R.layout.local_music_layout)
        val headerTv = b.findViewById<TextView>(R.id.header_tv) as TextView
        val crossIv = b.findViewById<ImageView>(R.id.cross_music_dialog_iv) as ImageView
        // The icon is kept in a field so code outside this method can reach it. It starts hidden.
        doneMusicIcon = b.findViewById<ImageView>(R.id.done_music_dialog_iv) as ImageView
        val localSongsLv = b.findViewById<ListView>(R.id.songs_listview) as ListView
        doneMusicIcon!!.visibility = View.GONE
        headerTv.typeface = MediaHelper.createTypeface(this)
        val adapter = SongsAdapter(this)
        localSongsLv.adapter = adapter
        crossIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                try {
                    // A preview that fails to reset is only logged, so the dialog still closes.
                    if (previewPlayer != null) {
                        previewPlayer!!.reset()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                b.dismiss()
            }
        })

        doneMusicIcon!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                b.dismiss()
                // The volume dialog opens with whatever currentPath holds at the time of the tap.
                this@MainActivity.showVolumeDialog(currentPath)
            }
        })
        b.show()
    }

}
