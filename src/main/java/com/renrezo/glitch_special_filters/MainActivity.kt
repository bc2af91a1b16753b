package com.renrezo.glitch_special_filters

import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler
import com.github.hiteshsondhi88.libffmpeg.FFmpeg
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException
import com.renrezo.glitch_special_filters.billing.PurchasePrefs
import com.renrezo.glitch_special_filters.utils.AudioTrack
import com.renrezo.glitch_special_filters.utils.HorizontalListView
import com.renrezo.glitch_special_filters.utils.MediaHelper
import com.renrezo.glitch_special_filters.utils.VerticalSeekBar
import com.renrezo.kfilter.KfilterView
import com.renrezo.kfilter.ValueListener
import java.io.File
import java.util.ArrayList

class MainActivity : Activity(), SeekBar.OnSeekBarChangeListener, ValueListener {
    private val className = this.javaClass.simpleName
    private var ffmpeg: FFmpeg?=null
    private var firstSeekBar: SeekBar?=null
    private var secondSeekBar: SeekBar?=null
    private var thirdSeekBar: SeekBar?=null
    private var recordSpeed = 0
    private var controlsLayout: LinearLayout?=null
    private var filterLayout: RelativeLayout?=null
    private var bottomLayout: RelativeLayout?=null
    private var kfilterView: KfilterView?=null
    private var glitchWatermarkImage: ImageView?=null


    private var filterListView: HorizontalListView?=null
    private var progressBar: ProgressBar?=null
    private var effectListView: HorizontalListView?=null
    private var colorFilterList: HorizontalListView?=null
    private var filterList: HorizontalListView?=null
    private var titleText: TextView?=null
    private var statusText: TextView?=null
    private var timerText: TextView?=null
    private var musicRecordLayout: RelativeLayout?=null
    private var filterSeekBar: VerticalSeekBar?=null
    private var intensitySeekBar: VerticalSeekBar?=null
    private var filterLayout2: RelativeLayout?=null
    private var bottomBar: RelativeLayout?=null
    private var filterAdapter: MusicBeatsAdapter?=null
    private var filterAdapter2: GlitchFxAdapter?=null
    private var filterAdapter3: ColorFilterAdapter?=null
    private var previewIcon: ImageView?=null
    private var doneMusicIcon: ImageView?=null
    private var videoPath = "/sdcard/GlitchPro/glitchpro_video.mp4"
    private var outputVideoPath = "/sdcard/GlitchPro/glitchpro_video_1.mp4"
    private var blurStrength = 0.7f
    private var contrastLevel = 0.7f
    private var distortStrength = 0.7f
    private var currentFilterName: String?=null
    private var currentFilterType = 0
    private var currentMode2 = 1
    private var currentMode = 1
    private var filterMode = 0
    private var volToggle: Int?=0
    private var mediaPlayer: MediaPlayer?=null
    private var audioPlayer: MediaPlayer?=null
    private var audioRecordingPath = Environment.getExternalStorageDirectory().absolutePath + "/glitch_audioRecording.3gp"
    private var mediaRecorder: MediaRecorder?=null
    private var currentPath = ""
    private var effectAdapter: VintageFilterAdapter?=null
    private var startTime: Long = 0
    private var doneButton: ImageView?=null
    private var filterItems = ArrayList<AudioTrack>()
    private var fadeInStart = 0
    private var fadeInDuration = 0
    private var fadeOutStart = 0
    private var fadeInEnabled = 0
    private var fadeOutEnabled = 0
    private var durationSeconds:Int?=0
    private var videoVolume:Double?=1.0
    private var filterStrength:Double?=1.0
    private var selectedIndex:Int?=0
    private var fileList: ArrayList<String>?=null
    private var commandArgs: Array<String>?=null
    private var intensityValue = 100
    private var filterVolume = 100
    private var frameIndexes: ArrayList<Int>? = null
    private var frameOffset = 0
    private var ad: com.google.android.gms.ads.h?=null
    private var selectedView: View?=null
    private var prefs: SharedPreferences?=null
    private var prefsEditor: SharedPreferences.Editor?=null
    private var progressDialog: ProgressDialog?=null

    private var inputVideoPath = ""
    private var tempVideoPath = ""
    private var currentVideoPath = ""
    private var watermarkVideoPath = "/sdcard/GlitchPro/glitchpro_video_watermark.mp4"

    private var concatOutputPath = ""
    private var savedFilePath = ""
    private var encodeStage = 0
    private var recordedPath: String =""



    private fun setLoadingVisibility(z1: Boolean) {
        if (z1) {
            filterLayout2!!.visibility = View.VISIBLE
        } else {
            filterLayout2!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Runs one ffmpeg command and shows its progress in the loading overlay. Mode picks the
     * success action: 1 loads the filtered preview, 2 saves, 3 shares to Facebook, 4 shares to
     * Instagram, and 5 opens the system share chooser.
     */
    private fun runFfmpeg(commands: Array<String>, mode: Int) {
        Log.e("VideoPlay", "" + commands)
        try {
            this.ffmpeg!!.execute(commands, object : ExecuteBinaryResponseHandler() {
                override fun onSuccess(output: String) {
                    Log.e(className, "Success command : ffmpeg $output")
                    try {
                        // Reset before the UI work, so the next edit starts again at full
                        // intensity.
                        intensityValue=100
                        this@MainActivity.runOnUiThread(object : Runnable {
                            override fun run() {

                                setLoadingVisibility(false)
                                if (mode == 1) {
                                    // The result is loaded before the input is deleted, so the
                                    // player never points at a removed file.
                                    loadVideo(tempVideoPath)
                                    if (currentFilterName!!.contains("")) {
                                        try {
                                            // Deleting the source is best effort; a failure is
                                            // only logged and the preview still shows.
                                            val file = File(inputVideoPath)
                                            if (file.exists()) {
                                                file.delete()
                                            }
                                        } catch (e4: Exception) {
                                            e4.printStackTrace()
                                        }

                                    }
                                    currentFilterName = ""
                                } else if (mode == 2) {
                                    // Modes 2 to 5 pick the output file the same way: the
                                    // watermarked file unless purchase 2 is owned.
                                    encodeStage = 1
                                    if(!PurchasePrefs.getInstance(this@MainActivity).isPurchased(2)){
                                        recordedPath=watermarkVideoPath
                                    }else{
                                        recordedPath=tempVideoPath
                                    }
                                    SaveVideoTask().execute()

                                } else if( mode == 3) {
                                    encodeStage = 1
                                    if(!PurchasePrefs.getInstance(this@MainActivity).isPurchased(2)){
                                        recordedPath=watermarkVideoPath
                                    }else{
                                        recordedPath=tempVideoPath
                                    }
                                    val appFbPackage = "com.facebook.katana"
                                    if (MediaHelper.isPackageInstalled(this@MainActivity, appFbPackage)) {
                                        MediaHelper.shareVideoWithApp(this@MainActivity,recordedPath, appFbPackage)
                                    } else {
                                        try {
                                            this@MainActivity.startActivity(
                                                Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse(
                                                        StringBuilder().append(
                                                            "market://details?id="
                                                        ).append(appFbPackage).toString()
                                                    )
                                                )
                                            )
                                        } catch (e4: ActivityNotFoundException) {
                                            this@MainActivity.startActivity(
                                                Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse(
                                                        StringBuilder().append(
                                                            "https://play.google.com/store/apps/details?id="
                                                        ).append(appFbPackage).toString()
                                                    )
                                                )
                                            )
                                        }

                                    }
                                } else if( mode == 4) {
                                    encodeStage = 1
                                    if(!PurchasePrefs.getInstance(this@MainActivity).isPurchased(2)){
                                        recordedPath=watermarkVideoPath
                                    }else{
                                        recordedPath=tempVideoPath
                                    }
                                    val appFbPackage = "com.instagram.android"
                                    if (MediaHelper.isPackageInstalled(this@MainActivity, appFbPackage)) {
                                        MediaHelper.shareVideoWithApp(this@MainActivity, recordedPath, appFbPackage)
                                    } else {
                                        try {
                                            this@MainActivity.startActivity(
                                                Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse(
                                                        StringBuilder().append(
                                                            "market://details?id="
                                                        ).append(appFbPackage).toString()
                                                    )
                                                )
                                            )
                                        } catch (e4: ActivityNotFoundException) {
                                            this@MainActivity.startActivity(
                                                Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse(
                                                        StringBuilder().append(
                                                            "https://play.google.com/store/apps/details?id="
                                                        ).append(appFbPackage).toString()
                                                    )
                                                )
                                            )
                                        }

                                    }
                                }else if( mode == 5) {
                                    encodeStage = 1
                                    if(!PurchasePrefs.getInstance(this@MainActivity).isPurchased(2)){
                                        recordedPath=watermarkVideoPath
                                    }else{
                                        recordedPath=tempVideoPath
                                    }
                                    val shareIntent = Intent()
                                    shareIntent.action = Intent.ACTION_SEND
                                    shareIntent.putExtra(
                                        Intent.EXTRA_STREAM,
                                        Uri.parse(recordedPath)
                                    )
                                    shareIntent.type = "video/mp4"
                                    startActivity(
                                        Intent.createChooser(
                                            shareIntent,
                                            "Share video to.."
                                        )
                                    )
                                }
                            }
                        })

                    } catch (e3: Exception) {
                        e3.printStackTrace()
                    }
                }

                override fun onProgress(output: String) {
                    Log.e(className, "Started command : ffmpeg $output")
                    try {
                        // Values over 100 are skipped so the bar never overshoots. A line with no
                        // parsable time throws, and the catch below skips that update.
                        if (parseProgressPercent(output).toInt() <= 100) {
                            statusText!!.text =
                                parseProgressPercent(output).toInt().toString() + "%"
                            progressBar!!.progress =
                                parseProgressPercent(output).toInt()
                        }
                        Log.e("progress==", "" + parseProgressPercent(output))
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }

                }

                override fun onFailure(output: String) {
                    Log.e(className,"Failure command : ffmpeg $output")
                    // Retry the first failed filter run once with the concat audio input
                    if (frameOffset == 0 && mode == 1) {
                        frameOffset = 1

                        // The audio comes from the concat list. It fades in from 0 for fadeInStart
                        // seconds and fades out from fadeOutStart for fadeInDuration seconds. It
                        // is then converted to 44.1 kHz stereo float and scaled by filterStrength.
                        // -safe 0 allows absolute paths in the list, -y overwrites tempVideoPath,
                        // and -t cuts the output at durationSeconds.
                        val ss1 =  arrayOf(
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
                            "[1:a]afade=in:st=0:d=$fadeInStart,afade=out:st=$fadeOutStart:d=$fadeInDuration[fadeFilter1];[fadeFilter1]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=$filterStrength[a2]",
                            "-map",
                            "0:v",
                            "-map",
                            "[a2]",
                            "-vcodec",
                            "libx264",
                            "-preset",
                            "ultrafast",
                            "-crf",
                            "24",
                            "-t",
                            "" + durationSeconds,
                            tempVideoPath)
                        if (ss1.size != 0) {
                            runFfmpeg(ss1, 1)
                        } else {
                            Toast.makeText(
                                this@MainActivity,
                                "Something wrong",
                                Toast.LENGTH_LONG
                            ).show()

                        }
                    } else {
                        try {
                            // ffmpeg callbacks may not be on the main thread, so the overlay and
                            // dialog changes are posted to it.
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    setLoadingVisibility(false)
                                    showMessageDialog( "Transcoding failed.",
                                        null as DialogInterface.OnClickListener?)
                                }
                            })
                        } catch (e3: Exception) {
                            e3.printStackTrace()
                        }
                    }
                }

                override fun onStart() {
                    Log.d(className, "Started command : ffmpeg "+commands)
                    try {
                        this@MainActivity.runOnUiThread(object : Runnable {
                            override fun run() {
                                // The bar and text are reset before the overlay appears, so a new
                                // run never briefly shows the last run's percentage.
                                statusText!!.text = "0%"
                                progressBar!!.progress = 0
                                setLoadingVisibility(true)
                            }
                        })
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }

                }

                override fun onFinish() {
                    Log.d(className, "Finished command : ffmpeg "+commands)
                }
            })
        } catch (e: FFmpegCommandAlreadyRunningException) {
        }

    }

    /**
     * Copies the raw resource chosen by selectedIndex off the main thread, then opens the volume
     * dialog once the copy has returned.
     */
    inner class FilterTask : AsyncTask<Void, Void, String?>() {
        override fun doInBackground(vararg params: Void): String? {
            // Throws if selectedIndex is null, so an index must be set before this task runs.
            MediaHelper.copyRawResourceToStorage(selectedIndex!!, this@MainActivity)
            return null
        }

        override fun onPostExecute(s1: String?) {
            super.onPostExecute(s1)

            // Runs on the main thread after the copy, so the dialog never opens before the file is
            // written.
            showVolumeDialog(audioRecordingPath)
        }
    }

    // Reads the "time=hh:mm:ss.xx" field of an ffmpeg progress line and returns it as a percentage of the duration
    private fun parseProgressPercent(s1: String): Float {
        // The loop trims leading and trailing characters at or below ' ' (spaces and control
        // characters). i2 switches from moving the start index to moving the end index.
        val sequence: CharSequence = s1
        var i1 = sequence.length - 1
        var i2 = 0
        var i3 = 0
        while (i3 <= i1) {
            val i4: Int
            // Any character with a code at or below a space counts as trimmable.
            i4 = if (sequence.get( if (i2 == 0) i3 else i1) as Char <= ' ') 1 else 0
            if (i2 == 0) {
                if (i4 == 0) {
                    i2 = 1
                } else {
                    i3++
                }
            } else if (i4 == 0) {
                break
            } else {
                i1--
            }
        }
        var t = sequence.subSequence(i3, i1 + 1).toString()

        // If "time=" is absent this returns -1 and the fixed offsets below read the wrong
        // characters or throw. The caller catches that.
        var start = t.indexOf("time=")

        // Fixed offsets assume the exact form time=hh:mm:ss.ff with two-digit fields. A wider
        // hours field would shift every later read.
        var h = t.substring(start+5,start+7)
        var m = t.substring(start+8,start+10)
        var s = t.substring(start+11,start+13)
        var ms = t.substring(start+14,start+16)
        Log.i("here","hrs: "+h+"mins: "+m+"sec: "+s+" milisec: "+ms)
        // For example, "time=00:01:30.50" gives 0*3600 + 1*60 + 30 = 90.
        var timeMS = (h.toFloat()*3600) + (m.toFloat()*60) + s.toFloat()
        // The two-digit fraction is divided by 1000, so ".50" adds 0.05 and 90 becomes 90.05.
        timeMS += ms.toFloat()/1000
        // With durationSeconds = 180, 90.05 / 180 * 100 gives about 50.03. If durationSeconds is
        // 0, the float division yields Infinity or NaN instead of throwing. durationSeconds must
        // be non-null here.
        var currentPercent = (timeMS / durationSeconds!!)*100
        Log.i("percent pro ",""+currentPercent + " "+durationSeconds+" "+timeMS)

        return currentPercent
    }


}
