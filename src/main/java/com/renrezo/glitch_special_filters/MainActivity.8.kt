package com.renrezo.glitch_special_filters

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.c.a.g_2
import com.github.hiteshsondhi88.libffmpeg.e_2
import com.renrezo.glitch_special_filters.billing.PurchasePrefs
import com.renrezo.glitch_special_filters.utils.MediaHelper
import com.renrezo.kfilter.KfilterView
import com.renrezo.kfilter.ValueListener
import com.makeramen.roundedimageview.RoundedImageView
import java.io.File

/**
 * Owns the preview players and the temporary video and audio files, and releases or deletes them
 * all in onDestroy.
 */
class MainActivity : Activity(), SeekBar.OnSeekBarChangeListener, ValueListener {

    private var kfilterView: KfilterView? = null
    private var mediaPlayer: MediaPlayer? = null
    private var previewImage: ImageView? = null
    private var audioPlayer: MediaPlayer? = null
    private var encodeStage = 0
    private var progressDialog: ProgressDialog? = null
    private var ffmpeg: e_2? = null

    private var firstSeekBar: SeekBar? = null
    private var thirdSeekBar: SeekBar? = null

    private var controlsLayout: LinearLayout? = null
    private var filterLayout: RelativeLayout? = null
    private var bottomLayout: RelativeLayout? = null

    private val className = javaClass.simpleName


    /**
     * These working files are deleted in onDestroy, so they never outlive the activity.
     */
    private var videoPath = "/sdcard/GlitchPro/glitchpro_video.mp4"
    private var outputVideoPath = "/sdcard/GlitchPro/glitchpro_video_1.mp4"

    /**
     * Selects which panel is restored after the save screen or a return from purchase: 1 glitch, 2
     * effects, 3 filters, 4 the record panel.
     */
    private var currentMode2 = 1

    private var audioRecordingPath = Environment
            .getExternalStorageDirectory().absolutePath + "/glitch_audioRecording.3gp"

    private var watermarkVideoPath = "/sdcard/GlitchPro/glitchpro_video_watermark.mp4"

//    --------------------------------Overriden Methods---------------------------

    override fun onBackPressed() {
        // Back from the save/share screen returns to editing instead of leaving, and resets
        // encodeStage to 0.
        if (findViewById<View>(R.id.save_share_layout).visibility == View.VISIBLE) {
            findViewById<View>(R.id.save_share_layout).visibility = View.GONE
            findViewById<View>(R.id.new_vid_tv).visibility = View.GONE
            findViewById<View>(R.id.save_share_iv).visibility = View.VISIBLE
            findViewById<View>(R.id.tutorials).visibility = View.GONE
            encodeStage = 0
            if (currentMode2 == 1) {
                showGlitchTab()
            } else if (currentMode2 == 2) {
                showEffectsTab()
            } else if (currentMode2 == 3) {
                showFiltersPanel()
            }
        } else {
            // Back from editing goes to SelectionScreen with no transition animation.
            val intent = Intent(this@MainActivity, SelectionScreen::class.java)
            startActivity(intent)
            finish()
            overridePendingTransition(0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_main)
        ffmpeg = e_2.a(this)
        loadFfmpeg()
        setupViews()
    }

    override fun onDestroy() {
        // Each release and delete has its own try so one failure does not skip the remaining
        // cleanup.
        try {
            kfilterView?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }


        try {
            mediaPlayer?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            audioPlayer?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Deleted files are also reported to MediaHelper.updateMediaIndex so the media index
            // does not keep listing them.
            val file = File(audioRecordingPath)
            if (file.exists()) {
                file.delete()
                MediaHelper.updateMediaIndex(this, audioRecordingPath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val filee = File(videoPath)
            if (filee.exists()) {
                filee.delete()
                MediaHelper.updateMediaIndex(this, videoPath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val filee = File(outputVideoPath)
            if (filee.exists()) {
                filee.delete()
                MediaHelper.updateMediaIndex(this, outputVideoPath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val filee = File(watermarkVideoPath)
            if (filee.exists()) {
                filee.delete()
                MediaHelper.updateMediaIndex(this, watermarkVideoPath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            progressDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Called last so cleanup runs while the activity is still intact.
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        try {
            // Pauses only the filter view's player; mediaPlayer and audioPlayer are left as they
            // are.
            val kfMediaPlayer = kfilterView?.mediaPlayer
            if (kfMediaPlayer != null) {
                if (kfMediaPlayer.isPlaying) {
                    kfMediaPlayer.pause()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // SeekBars are matched by view id; any other bar is only logged.
        if (seekBar == findViewById<SeekBar>(R.id.seek_1)) {
            applyFilterIntensity(progress)
        } else if (seekBar == findViewById<SeekBar>(R.id.seek_2)) {
            setSecondParam(progress)
        } else if (seekBar == findViewById<SeekBar>(R.id.seek_3)) {
            setThirdParam(progress)
        } else {
            println("seek is neither 1 nor 2 nor 3")
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            val kfMediaPlayer = kfilterView?.mediaPlayer
            if (kfMediaPlayer != null && !kfMediaPlayer.isPlaying) {
                kfMediaPlayer.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // A counter of 1 marks a return that needs purchases re-checked; resetting it to 0 makes
        // this run once per return.
        if (MediaHelper.counter == 1) {
            MediaHelper.counter = 0
            // Purchase 6 hides the watermark and refreshes whichever panel is current, so no
            // per-mode check is needed.
            if (PurchasePrefs.getInstance(this).isPurchased(6)) {
                findViewById<View>(R.id.watermark_lay).visibility = View.GONE
                if (currentMode2 == 1) {
                    showGlitchTab()
                } else if (currentMode2 == 2) {
                    showEffectsTab()
                } else if (currentMode2 == 3) {
                    showFiltersPanel()
                } else if (currentMode2 == 4) {
                    findViewById<View>(R.id.record_pro_tv).visibility = View.GONE
                }
            } else {
                // Without purchase 6, each mode is refreshed only by its own purchase: 3 for mode
                // 1, 4 for mode 2, 7 for mode 3, 1 for mode 4, and 2 for the watermark.
                if (PurchasePrefs.getInstance(this).isPurchased(3)
                        && currentMode2 == 1) {
                    showGlitchTab()
                }
                if (PurchasePrefs.getInstance(this).isPurchased(4)
                        && currentMode2 == 2) {
                    showEffectsTab()
                }
                if (PurchasePrefs.getInstance(this).isPurchased(7)
                        && currentMode2 == 3) {
                    showFiltersPanel()
                }
                if (PurchasePrefs.getInstance(this).isPurchased(1)
                        && currentMode2 == 4) {
                    findViewById<View>(R.id.record_pro_tv).visibility = View.GONE
                }
                if (PurchasePrefs.getInstance(this).isPurchased(2)) {
                    findViewById<View>(R.id.watermark_lay).visibility = View.GONE
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }

//    ------------------------------Inner Classes-------------------------------

    inner class MusicBeatsAdapter(private val context: Context, private val musicIcons: ArrayList<Int>) : BaseAdapter() {

        /**
         * Updated on click from the container tag, not from the position passed to getView.
         */
        var selectedPosition = 0
        private lateinit var viewHolder: MusicBeatsViewHolder

        @SuppressLint("InflateParams")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var convertView = convertView
            if (convertView == null) {
                convertView = (context as Activity).layoutInflater.inflate(R.layout.single_beats_layout, null)
                viewHolder = MusicBeatsViewHolder()

                viewHolder.icon = convertView!!.findViewById<View>(R.id.single_beat_iv) as ImageView
                viewHolder.container = convertView.findViewById<View>(R.id.parent_single_filter) as RelativeLayout

                convertView.tag = viewHolder
            } else {
                viewHolder = convertView.tag as MusicBeatsViewHolder
            }

            // Skipped when the context is no longer alive; a recycled row then keeps its previous
            // icon.
            if (MediaHelper.isContextAlive(context)) {
                val builder = g_2.b(context).a(musicIcons[position]).b(R.color.bg_color)
                        .a(R.color.bg_color).d().a(100, 100)

                builder.a(viewHolder.icon)
            }

            // The position is stored on the view because recycled rows get a new position each
            // bind, and the listener reads it at click time.
            viewHolder.container.tag = position

            viewHolder.container.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    selectedPosition = v.getTag() as Int
                    // The previous preview is reset before a new player is created for the chosen
                    // beat.
                    try {
                        if (previewPlayer != null) {
                            previewPlayer!!.reset()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    try {
                        // Looks up the resource for the chosen row; each step has its own try so a
                        // failed create still lets the list recenter.
                        sourceIndex = frameIndexes!![selectedPosition]
                        previewPlayer = MediaPlayer.create(this@MainActivity.applicationContext, sourceIndex!!)
                        // Loops only when selectedTab is 1; otherwise the preview plays once.
                        if (selectedTab == 1) {
                            previewPlayer!!.setLooping(true)
                        }
                        previewPlayer!!.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    try {
                        if (previewPlayer != null) {
                            // Applies the current intensityPercent to the new player so its volume
                            // matches the slider.
                            MediaHelper.setLogVolume(intensityPercent, previewPlayer)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    filterList!!.setCenterBeat(selectedPosition)
                }
            })
            return convertView
        }


        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getCount(): Int {
            return musicIcons.size
        }


        inner class MusicBeatsViewHolder {

            lateinit var icon: ImageView
            lateinit var container: RelativeLayout
        }
    }

    inner class VintageFilterAdapter(val context: Context, private val vintageFilters: ArrayList<Int>,
                                     val kfilterView: KfilterView) : BaseAdapter() {

        var selectedPosition = 0
        private lateinit var viewHolder: VintageViewHolder

        @SuppressLint("InflateParams")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var convertView = convertView
            if (convertView == null) {
                convertView = (context as Activity).layoutInflater.inflate(R.layout.single_vintage_layout, null)
                viewHolder = VintageViewHolder()

                viewHolder.image = convertView!!.findViewById<View>(R.id.single_beat_iv) as RoundedImageView
                viewHolder.container = convertView.findViewById<View>(R.id.parent_single_filter) as RelativeLayout
                viewHolder.proTextView = convertView.findViewById<View>(R.id.pro_tv) as TextView

                convertView.tag = viewHolder
            } else {
                viewHolder = convertView.tag as VintageViewHolder
            }

            if (MediaHelper.isContextAlive(context)) {
                val builder = g_2.b(context).a(vintageFilters[position]).b(R.color.bg_color)
                        .a(R.color.bg_color).d().a(100, 100)

                builder.a(viewHolder.image)
            }
            // Positions 0 to 5 are free; later filters show the pro label until purchase 7. Both
            // branches set visibility because recycled rows keep the old value.
            if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(7) && position > 5) {
                viewHolder.proTextView.visibility = View.VISIBLE
            } else {
                viewHolder.proTextView.visibility = View.GONE
            }
            viewHolder.container.tag = position

            viewHolder.container.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    selectedPosition = v.getTag() as Int
                    // A locked filter opens ProActivity and leaves the current filter unchanged.
                    if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(7) && selectedPosition > 5) {
                        val intent = Intent(this@VintageFilterAdapter.context, ProActivity::class.java)
                        this@MainActivity.startActivity(intent)
                        this@MainActivity.overridePendingTransition(0, 0)
                    } else {
                        // tabThreePosition is recorded before the list recenters and the filter
                        // index is applied to the view.
                        tabThreePosition = selectedPosition
                        filterListThree!!.setCenterVintage(selectedPosition)
                        kfilterView.applyFilter(selectedPosition)
                    }
                }
            })
            return convertView
        }


        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getCount(): Int {
            return vintageFilters.size
        }


        inner class VintageViewHolder {

            lateinit var image: RoundedImageView
            lateinit var container: RelativeLayout
            lateinit var proTextView: TextView
        }
    }

}
