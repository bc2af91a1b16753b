package com.renrezo.glitch_special_filters

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Environment
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.renrezo.glitch_special_filters.utils.AudioTrack
import com.renrezo.glitch_special_filters.utils.HorizontalListView
import com.renrezo.glitch_special_filters.utils.MediaHelper
import com.renrezo.glitch_special_filters.utils.VerticalSeekBar
import com.renrezo.kfilter.ValueListener
import java.io.File

@Suppress("NAME_SHADOWING")
class MainActivity : Activity(), SeekBar.OnSeekBarChangeListener, ValueListener {
    private var currentMode = 1
    private var currentFilterType: Int? = 0
    private var savedPosition = 0
    private var lastStep = 0
    private var fadeInToggle = 0
    private var fadeOutToggle = 0
    private lateinit var bottomLayout: RelativeLayout
    private lateinit var filterLayout: RelativeLayout
    private lateinit var controlsLayout: LinearLayout
    private lateinit var musicRecordLayout: RelativeLayout
    private var originalVideoPath = "/sdcard/GlitchPro/glitchpro_video.mp4"
    private var outputVideoPath = "/sdcard/GlitchPro/glitchpro_video_1.mp4"

    private var audioRecordingPath: String =
        Environment.getExternalStorageDirectory().absolutePath + "/glitch_audioRecording.3gp"
    private var currentPath = ""
    private lateinit var commandArgs: Array<String>
    private lateinit var progressBar: ProgressBar

    private lateinit var doneButton: ImageView
    private lateinit var doneMusicIcon: ImageView
    private var filterItems = ArrayList<AudioTrack>()

    private lateinit var filterListView: HorizontalListView
    private lateinit var effectListView: HorizontalListView
    private lateinit var filterAdapter2: GlitchFxAdapter
    private lateinit var thirdSeekBar: SeekBar
    private var intensityValue = 100
    private var filterVolume = 100
    private lateinit var glitchWatermarkImage: ImageView
    private lateinit var filterIcon: ImageView
    private val className = javaClass.simpleName
    private lateinit var currentFilterName: String

    /**
     * MUSIC DIALOG
     */

    fun showVolumeDialog(path: String) {
        val dialog = Dialog(this)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // requestWindowFeature has to run before setContentView or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Only the cross and done buttons close the dialog, and both reset the preview player
        // first so its sound stops.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.volume_dialog)

        val repeatText = dialog.findViewById<View>(R.id.repeat_music_tv) as TextView
        val dialogLayout = dialog.findViewById<View>(R.id.dialog_parent) as RelativeLayout
        val cancelDialog = dialog.findViewById<View>(R.id.cross_dialog) as ImageView
        val doneButton = dialog.findViewById<View>(R.id.done_dialog) as ImageView
        val fadeOut = dialog.findViewById<View>(R.id.fade_out_dialog_iv) as ImageView
        val fadeIn = dialog.findViewById<View>(R.id.fade_in_dialog_iv) as ImageView
        val repeatCheckBox = dialog.findViewById<View>(R.id.repeat_music_checkbox) as ImageView
        val seekBar = dialog.findViewById<View>(R.id.music_dialog_seek_1) as VerticalSeekBar
        val secondSeekBar = dialog.findViewById<View>(R.id.music_dialog_seek_2) as VerticalSeekBar

        val textView = dialog.findViewById<View>(R.id.dialog_header_tv) as TextView
        repeatText.typeface = MediaHelper.createTypeface(this)
        textView.typeface = MediaHelper.createTypeface(this)

        val display = windowManager.defaultDisplay
        // The dialog takes 40% of the screen height and 80% of its width; on a 1080x1920 display
        // that is 864 by 768 pixels.
        dialogLayout.layoutParams.height = (display!!.height * 0.4).toInt()
        dialogLayout.layoutParams.width = (display.width * 0.8).toInt()

        // The checkbox and label start from the stored mode, so reopening the dialog shows the
        // last choice.
        if (currentMode == 1) {
            repeatCheckBox.setImageResource(R.drawable.selected)
            repeatText.setTextColor(resources.getColor(R.color.colorAccent))
        } else {
            repeatCheckBox.setImageResource(R.drawable.unselected)
            repeatText.setTextColor(resources.getColor(R.color.grey_color))
        }

        // Toggles between 1 (repeat the track) and 0 (play once). The value is read when done is
        // pressed.
        repeatCheckBox.setOnClickListener {
            if (currentMode == 0) {
                currentMode = 1
                repeatCheckBox.setImageResource(R.drawable.selected)
                repeatText.setTextColor(resources.getColor(R.color.colorAccent))
            } else {
                currentMode = 0
                repeatCheckBox.setImageResource(R.drawable.unselected)
                repeatText.setTextColor(resources.getColor(R.color.grey_color))
            }
        }
        // The sliders start from the stored levels so that reopening the dialog keeps the previous
        // mix.
        seekBar.progress = intensityValue
        secondSeekBar.progress = filterVolume

        if (fadeInToggle == 1) {
            findViewById<ImageView>(R.id.fade_in_iv).setColorFilter(resources.getColor(R.color.colorAccent))
        } else {
            findViewById<ImageView>(R.id.fade_in_iv).setColorFilter(null)
        }
        if (fadeOutToggle == 1) {
            findViewById<ImageView>(R.id.fade_out_iv).setColorFilter(resources.getColor(R.color.colorAccent))
        } else {
            findViewById<ImageView>(R.id.fade_out_iv).setColorFilter(null)
        }

        // The fade-in and fade-out flags are flipped here and only used when building the command
        // on done.
        fadeIn.setOnClickListener {
            if (savedPosition == 0) {
                savedPosition = 1
                fadeIn.setColorFilter(resources.getColor(R.color.colorAccent))
            } else {
                savedPosition = 0
                fadeIn.setColorFilter(null)
            }
        }
        fadeOut.setOnClickListener {
            if (lastStep == 0) {
                lastStep = 1
                fadeOut.setColorFilter(resources.getColor(R.color.colorAccent))
            } else {
                lastStep = 0
                fadeOut.setColorFilter(null)
            }
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                intensityValue = progress
                // Slider progress 0..100 maps to an ffmpeg volume factor, for example 75 gives
                // 0.75. The live player gets a log-scaled level from the same progress.
                volumeLevel = progress * 0.01
                try {
                    // A read into a local so the null check and the call use the same player.
                    val localMediaPlayer = audioPlayer
                    if (localMediaPlayer != null)
                        MediaHelper.setLogVolume(progress, localMediaPlayer)
                } catch (localException: Exception) {
                    localException.printStackTrace()
                }

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        secondSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                filterVolume = progress
                // Music volume uses the same scale: progress 40 gives volume=0.4 on the music
                // stream in the filter.
                volumeFactor = progress * 0.01
                try {
                    val localMediaPlayer = previewPlayer
                    if (localMediaPlayer != null)
                        MediaHelper.setLogVolume(progress, localMediaPlayer)
                } catch (localException: Exception) {
                    localException.printStackTrace()
                }

            }

        })

        cancelDialog.setOnClickListener {
            try {
                val localMediaPlayer = previewPlayer
                if (localMediaPlayer != null) {
                    localMediaPlayer.reset()
                }
            } catch (localException: Exception) {
                localException.printStackTrace()
            }

            dialog.dismiss()
        }
        doneButton.setOnClickListener {
            try {
                val localMediaPlayer = previewPlayer
                if (localMediaPlayer != null) {
                    localMediaPlayer.reset()
                }
            } catch (localException: Exception) {
                localException.printStackTrace()
            }
            dialog.dismiss()
            // In repeat mode every slot of musicArray gets the track, so the concat list plays it
            // back to back. Otherwise only slot 0 is replaced and the other slots keep their
            // earlier entries.
            if (currentMode == 1) {
                for (i in musicArray.indices) {
                    musicArray[i] = path
                }
            } else {
                musicArray[0] = path
            }
            // The list file is rewritten from musicArray on every confirm, so the command below
            // reads the current selection.
            ffmpegListFilePath = MediaHelper.writeFfmpegListFile(musicArray)

            previousIntensity = 0
            intensityStep = 0
            // The fade values are seconds passed straight into afade. With fade-out on and
            // durationSeconds = 10, the fade starts at 8 with length 2. With 5 or less, the fade
            // length stays 0, so no fade-out is applied.
            maxFrames = durationSeconds
            if (savedPosition == 1) {
                // A fade-in of 2 seconds from the start; 0 leaves the music at full level.
                previousIntensity = 2
            }
            if (lastStep == 1) {
                if (durationSeconds <= 5) {
                    intensityStep = 0
                    maxFrames = durationSeconds
                } else {
                    intensityStep = 2
                    maxFrames = durationSeconds - 2
                }
            }

            // outputPath takes videoPath when that file exists; tempVideoPath takes the other path
            // and is the file the command writes.
            if (sourcePath.contains("")) {
                if (File(videoPath).exists()) {
                    outputPath = videoPath
                    tempVideoPath = secondVideoPath
                } else {
                    outputPath = secondVideoPath
                    tempVideoPath = videoPath
                }
            } else {
                if (File(videoPath).exists()) {
                    outputPath = videoPath
                    tempVideoPath = secondVideoPath
                } else {
                    outputPath = sourcePath
                    tempVideoPath = videoPath
                }
            }

            // Both inputs are converted to 44100 Hz stereo float before amerge, which needs
            // matching sample formats. Merging two stereo streams gives four channels, and "-ac 2"
            // folds them back to stereo. "-safe 0" lets the concat list hold absolute paths.
            val cmd = arrayOf(
                "-y",
                "-i",
                inputVideoPath,
                "-safe",
                "0",
                "-f",
                "concat",
                "-i",
                concatOutputPath,
                "-filter_complex",
                "[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + volumeLevel + "[a1];[1:a]afade=in:st=0:d=" + previousIntensity + ",afade=out:st=" + maxFrames + ":d=" + intensityStep + "[fadeFilter1];[fadeFilter1]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + volumeFactor + "[a2];[a1][a2]amerge[aoutmus]",
                "-map",
                "0:v",
                "-map",
                "[aoutmus]",
                "-vcodec",
                "libx264",
                "-ar",
                "44100",
                "-ac",
                "2",
                "-preset",
                "ultrafast",
                "-crf",
                "24",
                tempVideoPath
            )


            if (cmd.isNotEmpty()) {
                runFfmpeg(cmd, 1)
            } else {
                Toast.makeText(this@MainActivity, "Something wrong", Toast.LENGTH_LONG)
                    .show()
            }
        }

        dialog.show()

    }
}
