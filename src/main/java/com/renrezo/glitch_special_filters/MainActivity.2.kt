package com.renrezo.glitch_special_filters

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.github.hiteshsondhi88.libffmpeg.a.b_2
import com.github.hiteshsondhi88.libffmpeg.e_2
import com.github.hiteshsondhi88.libffmpeg.k
import com.google.android.gms.ads.h
import com.renrezo.glitch_special_filters.billing.PurchasePrefs
import com.renrezo.glitch_special_filters.utils.AudioTrack
import com.renrezo.glitch_special_filters.utils.HorizontalListView
import com.renrezo.glitch_special_filters.utils.MediaHelper
import com.renrezo.kfilter.KfilterView
import com.renrezo.kfilter.ValueListener
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class MainActivity : Activity(), SeekBar.OnSeekBarChangeListener, ValueListener {

    private val className = javaClass.simpleName
    private var videoPath = "/sdcard/GlitchPro/glitchpro_video.mp4"

    private var frameIndexes: ArrayList<Int>? = null

    private var kfilterView: KfilterView? = null

    private var outputVideoPath = "/sdcard/GlitchPro/glitchpro_video_1.mp4"
    private var filterMode = 0

    private var watermarkRemoveImage: ImageView? = null
    private var glitchWatermarkImage: ImageView? = null


    private var blurStrength: Float = 0.7f
    private var contrastLevel: Float = 0.7f
    private var distortStrength: Float = 0.7f

    private var currentMode2: Int = 1
    private var currentMode: Int = 1

    private var audioRecordingPath =
        Environment.getExternalStorageDirectory().absolutePath + "/" + "glitch_audioRecording.3gp"

    private var currentPath: String = ""

    private var filterItems: ArrayList<AudioTrack> = ArrayList()

    private var durationSeconds: Int? = 0
    private var intensityValue: Int = 100

    private var filterVolume: Int = 100

    private var controlsLayout: LinearLayout? = null
    private var filterLayout: RelativeLayout? = null

    private var effectListView: HorizontalListView? = null
    private var colorFilterList: HorizontalListView? = null
    private var filterList: HorizontalListView? = null

    private var effectAdapter: VintageFilterAdapter? = null
    private var filterAdapter3: ColorFilterAdapter? = null
    private var filterAdapter2: GlitchFxAdapter? = null

    private var ffmpeg: e_2? = null
    private var progressDialog: ProgressDialog? = null

    private var inputVideoPath: String = ""

    private var currentVideoPath: String = ""
    private var watermarkVideoPath: String = "/sdcard/GlitchPro/glitchpro_video_watermark.mp4"

    private var fileDir: String = ""
    private var audioPath: String = ""
    private var concatOutputPath: String = ""

    private var interstitialAd: h? = null

    private var firstSeekBar: SeekBar? = null
    private var thirdSeekBar: SeekBar? = null

    private var bottomLayout: RelativeLayout? = null
    private var filterLayout2: RelativeLayout? = null

    private var bottomBar: RelativeLayout? = null

    private var filterListView: HorizontalListView? = null
    private var progressBar: ProgressBar? = null
    private var titleText: TextView? = null
    private var statusText: TextView? = null

    private var overlayView: View? = null

    private var audioFlag = 0
    private var doneMusicIcon: ImageView? = null

    private var fadeInEnabled = 0
    private var fadeOutEnabled = 0
    private var currentFilterType = 0
    private var currentFilterName: String? = null

    private var fadeInStart = 0
    private var fadeInDuration = 0
    private var fadeOutStart = 0

    private var frameOffset: Int = 0

    private var encodeStage = 0
    private var savedFilePath: String = ""

    /**
     * sourceIndex must be set before execute(), or the background copy throws. The result is
     * always null, so onPostExecute always opens the volume dialog on the main thread.
     */
    inner class FilterTask : AsyncTask<Void, Void, String>() {

        override fun doInBackground(vararg params: Void): String? {
            MediaHelper.copyRawResourceToStorage(sourceIndex!!, this@MainActivity)
            return null
        }

        override fun onPostExecute(errorMsg: String?) {
            super.onPostExecute(errorMsg)

            showVolumeDialog(audioRecordingPath)

        }

    }

    /**
     * ffmpeg must be assigned first. If the call throws b_2, the not-supported dialog closes the
     * activity.
     */
    private fun loadFfmpeg() {

        try {
            ffmpeg!!.a(object : k() {

                override fun c() {
                    refreshLayout()
                }

            })
        } catch (e: b_2) {
            showUnsupportedDialog()
        }

    }

    private fun showUnsupportedDialog() {
        // Not cancelable, so the only way out is OK, which finishes the activity.
        AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(getString(R.string.device_not_supported))
            .setMessage(getString(R.string.device_not_supported_message))
            .setCancelable(false)
            .setPositiveButton(
                android.R.string.ok
            ) { _, _ -> this@MainActivity.finish() }
            .create()
            .show()
    }

    /**
     * Returns 1 on success and 0 on any exception; savedFilePath changes only on success.
     */
    fun copyFileToStorage(path: String, fileName: String): Int {

        try {
            val inputStream: InputStream = FileInputStream(path)
            // Leading and trailing spaces and control characters are trimmed from the name.
            val file = File("" + Environment.getExternalStorageDirectory(), fileName.trim { it <= ' ' })
            MediaHelper.copyStreamToFile(inputStream, file)
            savedFilePath = file.absolutePath
        } catch (e: Exception) {
            Log.e("Error....", e.toString())
            return 0
        }

        return 1
    }

    protected fun getVideoPath(): String {
        return videoPath
    }

    /**
     * The layout swap happens for every value; currentMode2 outside 1 to 3 changes nothing else.
     */
    override fun onValueChanged(value: Int) {

        controlsLayout!!.visibility = View.GONE
        filterLayout!!.visibility = View.VISIBLE

        // Without the matching purchase only the first filters are usable; others open the upgrade screen.
        if (currentMode2 == 1) {
            // Indexes 0 to 5 are free; each mode checks its own purchase id (3, 4 and 7).
            if (!PurchasePrefs.getInstance(this).isPurchased(3) && value > 5) {

                // Snap the selector back to 5, the highest index allowed without purchase, so it
                // never rests on a locked item.
                kfilterView!!.selectFilter(5)

                val intent = Intent(this, ProActivity::class.java)
                // An existing ProActivity is reused instead of stacking a new copy; transition
                // animation is disabled below.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                overridePendingTransition(0, 0)
            } else {
                filterMode = value
                effectListView?.highlightGlitch(value, this)
                // Runs on this thread's looper 200 ms later; quick repeated picks queue one call
                // each, applied in order.
                Handler().postDelayed({
                    applyPreset(value)
                }, 200)
            }
        } else if (currentMode2 == 2) {
            if (!PurchasePrefs.getInstance(this).isPurchased(4) && value > 5) {

                kfilterView!!.selectFilter(5)

                val intent = Intent(this, ProActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                overridePendingTransition(0, 0)
            } else {
                audioFlag = value
                colorFilterList?.highlightFilter(value, this)
                Handler().postDelayed({
                    applyEffectPreset(value)
                }, 200)
            }
        } else if (currentMode2 == 3) {
            if (!PurchasePrefs.getInstance(this).isPurchased(7) && value > 5) {

                kfilterView!!.selectFilter(5)

                val intent = Intent(this, ProActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                overridePendingTransition(0, 0)
            } else {
                currentFilterType = value
                filterList?.setCenterVintage(value)
            }
        }
    }

    /**
     * Only failures while setting the path or listener close the activity. Failures inside the
     * prepared callback are just logged, so playback keeps going.
     */
    fun loadVideo(path: String) {

        try {
            kfilterView!!.setContentPath(path)
            kfilterView!!.setOnPreparedListener { mp ->
                audioPlayer = mp
                // Playback restarts from the start and loops for as long as the preview is shown.
                mp.isLooping = true
                mp.seekTo(0)
                mp.start()
                try {
                    durationSeconds = mp.duration / 1000

                    // MediaPlayer reports duration in ms, so 12,345 ms gives 12 slots. Under one
                    // second gives 0 and falls back to 500 slots. An unknown duration of -1 makes
                    // arrayOfNulls throw, and the catch leaves a one-slot array.
                    if (durationSeconds == null || durationSeconds != 0) {
                        commandArgs =
                            arrayOfNulls(durationSeconds!!)
                    } else {
                        commandArgs =
                            arrayOfNulls(500)
                    }

                } catch (e: Exception) {
                    commandArgs = arrayOfNulls(1)
                    e.printStackTrace()
                }

                try {

                    Log.e("SurfaceHeight=:", "" + kfilterView!!.surfaceHeight)
                    Log.e("SurfaceWidth=:", "" + kfilterView!!.surfaceWidth)
                    Log.e("VideoHeight=:", "" + kfilterView!!.mediaPlayer!!.videoHeight)
                    Log.e("VideoWidth=:", "" + kfilterView!!.mediaPlayer!!.videoWidth)

                    val surfaceViewRatio: Float =
                        kfilterView!!.surfaceHeight.toFloat() / kfilterView!!.surfaceWidth
                    val videoRatio: Float =
                        kfilterView!!.mediaPlayer!!.videoHeight.toFloat() / kfilterView!!.mediaPlayer!!.videoWidth

                    // Fit the watermark layer to the area the video actually covers on the surface.
                    if (surfaceViewRatio < videoRatio) {
                        val params: ViewGroup.LayoutParams =
                            findViewById<RelativeLayout>(R.id.watermark_lay).layoutParams
                        // Height-limited case. A 1000x1500 surface has a ratio of 1.5; a 720x1280
                        // video has 1.78. The layer becomes 1500 / 1.78 ≈ 843 wide and 1500 high.
                        // Otherwise it takes the full width and width × 1.78 as height.
                        params.width = (kfilterView!!.surfaceHeight / videoRatio).toInt()
                        params.height = kfilterView!!.surfaceHeight
                        findViewById<RelativeLayout>(R.id.watermark_lay).layoutParams =
                            params
                    } else {
                        val params: ViewGroup.LayoutParams =
                            findViewById<RelativeLayout>(R.id.watermark_lay).layoutParams
                        params.width = kfilterView!!.surfaceWidth
                        params.height = (kfilterView!!.surfaceWidth * videoRatio).toInt()
                        findViewById<RelativeLayout>(R.id.watermark_lay).layoutParams =
                            params
                    }

                    // Purchase 2 controls the watermark: without it both images open the upgrade
                    // screen, with it the whole layer is hidden.
                    if (!PurchasePrefs.getInstance(this).isPurchased(2)) {

                        MediaHelper.animateImageFlip(
                            this,
                            findViewById<ImageView>(R.id.glitch_watermark),
                            findViewById<ImageView>(R.id.glitch_watermark_remove)
                        )

                        findViewById<ImageView>(R.id.glitch_watermark_remove).setOnClickListener {

                            val intent = Intent(this, ProActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent)
                            overridePendingTransition(0, 0)
                        }

                        findViewById<ImageView>(R.id.glitch_watermark).setOnClickListener {

                            val intent = Intent(this, ProActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent)
                            overridePendingTransition(0, 0)
                        }
                    } else {

                        findViewById<RelativeLayout>(R.id.watermark_lay).visibility =
                            View.GONE

                    }

                }catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } catch (e: IOException) {
            e.printStackTrace()
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    fun showMessageDialog(
        message: String?,
        onClickListener: DialogInterface.OnClickListener?
    ) {
        val msg = message ?: ""
        // A null message shows as empty; a null listener becomes one that only dismisses.
        val listener = onClickListener ?: DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
        val alert = AlertDialog.Builder(this)
        alert.setMessage(msg)
        alert.setPositiveButton("OK", listener)

        val dialog = alert.show()
        // Looked up after show(), since the dialog's message view exists only once it is shown.
        val messageText = dialog.findViewById<View>(android.R.id.message) as TextView
        messageText.gravity = Gravity.CENTER
    }

    protected fun getSecondVideoPath(): String {
        return outputVideoPath
    }

    fun applyFilterIntensity(progress: Int) {

        // Progress 0 to 100 maps to 0.0 to 1.0, e.g. 70 gives 0.7. The other two values are passed
        // unchanged.
        blurStrength = progress.toFloat() / 100
        this.kfilterView!!.setEffectValues(blurStrength, contrastLevel, distortStrength)

    }

}
