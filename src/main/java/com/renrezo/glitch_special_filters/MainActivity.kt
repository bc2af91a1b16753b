/*
 * Edits one video in a full-screen activity. KfilterView previews the video through the filter
 * list of the open tab, and FFmpeg commands mix in music and recordings and burn in the watermark.
 * filterMode picks the tab (1 glitch, 2 colour, 3 GLSL, 4 music), and the tab positions record
 * what is selected. Each render writes tempVideoPath from inputVideoPath, switching between
 * videoPath and outputVideoPath, and loadVideo then reloads the result. onCreate loads the FFmpeg
 * binary before setupViews wires every listener. Saving or sharing without isPurchased(2) first
 * overlays the watermark and sets encodeStage to 1, which onBackPressed clears.
 */
package com.renrezo.glitch_special_filters

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler
import com.github.hiteshsondhi88.libffmpeg.FFmpeg
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.renrezo.glitch_special_filters.billing.PurchasePrefs
import com.renrezo.glitch_special_filters.utils.AudioTrack
import com.renrezo.glitch_special_filters.utils.AudioTrackLoader
import com.renrezo.glitch_special_filters.utils.HorizontalListView
import com.renrezo.glitch_special_filters.utils.MediaHelper
import com.renrezo.glitch_special_filters.utils.VerticalSeekBar
import com.renrezo.kfilter.GlFilter
import com.renrezo.kfilter.KfilterView
import com.renrezo.kfilter.PassthroughFilter
import com.renrezo.kfilter.ValueListener
import com.renrezo.kfilter.processing.VideoProcessor
import com.renrezo.kfilter.shader.BeamFilter
import com.renrezo.kfilter.shader.BlockNoiseShader
import com.renrezo.kfilter.shader.ChannelShiftShader
import com.renrezo.kfilter.shader.ColorBlindSimulation
import com.renrezo.kfilter.shader.ColorSplitShader
import com.renrezo.kfilter.shader.ColorToneShader
import com.renrezo.kfilter.shader.DistanceWarpShader
import com.renrezo.kfilter.shader.GlitchEffect
import com.renrezo.kfilter.shader.GlslEffectFilter
import com.renrezo.kfilter.shader.HalftoneFilter
import com.renrezo.kfilter.shader.HueRotateShader
import com.renrezo.kfilter.shader.NoiseJitter
import com.renrezo.kfilter.shader.OffsetWarpShader
import com.renrezo.kfilter.shader.PixelDriftShader
import com.renrezo.kfilter.shader.PosterizeFilter
import com.renrezo.kfilter.shader.RadialBlurFilter
import com.renrezo.kfilter.shader.RefractShader
import com.renrezo.kfilter.shader.RippleDropShader
import com.renrezo.kfilter.shader.RippleFilter
import com.renrezo.kfilter.shader.RgbSplitWave
import com.renrezo.kfilter.shader.ScanlineFilter
import com.renrezo.kfilter.shader.ShockwaveShader
import com.renrezo.kfilter.shader.SliceShiftShader
import com.renrezo.kfilter.shader.SpectralSmear
import com.renrezo.kfilter.shader.SpiralSquaresFilter
import com.renrezo.kfilter.shader.SpiralZoom
import com.renrezo.kfilter.shader.StaticLineShader
import com.renrezo.kfilter.shader.SunlightRippleFilter
import com.renrezo.kfilter.shader.ThermalSplitShader
import com.renrezo.kfilter.shader.VhsGlitchShader
import com.renrezo.kfilter.shader.WaveDistortShader
import com.renrezo.kfilter.shader.WaveFilter
import com.makeramen.roundedimageview.RoundedImageView
import com.skyfishjy.library.RippleBackground
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Serves as the listener for the three effect sliders through onProgressChanged, and as the
 * ValueListener whose onValueChanged receives an index. Most view fields are bound in setupViews,
 * so any method that uses them must run after onCreate has called it. The lateinit fields throw if
 * they are read earlier.
 */
@Suppress("NAME_SHADOWING")
class MainActivity : Activity(), SeekBar.OnSeekBarChangeListener, ValueListener {
    /**
     * Log tag used by the FFmpeg callbacks in runFfmpeg.
     */
    private val className = this.javaClass.simpleName
    /**
     * Set from FFmpeg.getInstance in onCreate before loadFfmpeg and before every runFfmpeg call,
     * both of which dereference it with !!.
     */
    private var ffmpeg: FFmpeg?=null
    /**
     * The three effect sliders, bound to seek_1, seek_2 and seek_3 in setupViews.
     * onProgressChanged tells them apart by comparing against those ids, and the presets hide or
     * show each one per effect.
     */
    private var firstSeekBar: SeekBar?=null
    private var secondSeekBar: SeekBar?=null
    private var thirdSeekBar: SeekBar?=null
    /**
     * 0 while idle and 1 while the microphone is recording. recordingButton flips it, and the
     * record panel's close and done buttons force it back to 0.
     */
    private var recordingState = 0
    /**
     * controlsLayout holds the sliders and filterLayout holds the tab lists. The handlers in this
     * class show one and hide the other, so the two act as alternating screens in the same spot.
     */
    private lateinit var controlsLayout: LinearLayout
    private lateinit var filterLayout: RelativeLayout
    private lateinit var bottomLayout: RelativeLayout
    private lateinit var kfilterView: KfilterView
    private lateinit var recordDoneImage: ImageView


    /**
     * Row of beat thumbnails, filled with a new MusicBeatsAdapter each time beat_tv is tapped.
     */
    private lateinit var beatsListView: HorizontalListView
    /**
     * Render progress bar with max 100. Both the FFmpeg percentage parser and the VideoProcessor
     * fraction callbacks write to it.
     */
    private var progressBar: ProgressBar?=null
    /**
     * One horizontal list per filter tab: effectListView for tab 1 (glitch names), colorFilterList
     * for tab 2 and filterList for tab 3. The show methods make only the open tab's list visible.
     */
    private var effectListView: HorizontalListView?=null
    private var colorFilterList: HorizontalListView?=null
    private var filterList: HorizontalListView?=null
    private lateinit var titleText: TextView
    private lateinit var progressText: TextView
    /**
     * Reads REC while idle and STOP while recording.
     */
    private lateinit var recordingButton: TextView
    private lateinit var musicRecordLayout: RelativeLayout
    private var musicSeekBar1: VerticalSeekBar?=null
    private var musicSeekBar2: VerticalSeekBar?=null
    /**
     * Overlay holding the progress bar and text; it is toggled only through setLoadingVisibility.
     */
    private var progressLayout: RelativeLayout?=null
    /**
     * The music tab's bar with the music, beat and record entries. It is visible only on the music
     * tab and is hidden while the beats or record panel is open.
     */
    private lateinit var bottomBar: RelativeLayout
    private var beatsAdapter: MusicBeatsAdapter?=null
    private var filterAdapter2: GlitchFxAdapter?=null
    private var filterAdapter3: ColorFilterAdapter?=null
    private lateinit var musicRecordCross: ImageView
    /**
     * Done icon of the local music dialog. It is replaced each time showLocalMusicDialog opens and
     * stays hidden until SongsAdapter handles a tap on a song.
     */
    private var doneMusicIcon: ImageView?=null
    /**
     * videoPath and outputVideoPath are the two fixed working files that the save handler
     * alternates between. After each successful run the older one is deleted.
     * These working files are deleted in onDestroy, so they never outlive the activity.
     */
    private var videoPath = "/sdcard/GlitchPro/glitchpro_video.mp4"
    /**
     * Second working file. Together with videoPath it forms the pair from which inputVideoPath and
     * tempVideoPath are picked before each render.
     */
    private var outputVideoPath = "/sdcard/GlitchPro/glitchpro_video_1.mp4"
    /**
     * The three effect parameters are kept as fractions from 0 to 1; the seek bars show them
     * multiplied by 100.
     * These starting values equal preset 1, so applying preset 1 first leaves the fields
     * unchanged. Presets keep every value between 0.0f and 1.0f.
     */
    private var blurStrength = 0.7f
    private var contrastLevel = 0.7f
    private var distortStrength = 0.7f
    /**
     * Selected index on tab 3. 0 is the passthrough entry, which the save button treats as nothing
     * to render.
     */
    private var tabThreePosition = 0
    /**
     * The open tab: 1 glitch, 2 colour effects, 3 GLSL filters, 4 music. onValueChanged, the save
     * button, onBackPressed, onResume and the tab icons all branch on it. The show methods never
     * assign it, so callers set it before calling them.
     */
    private var filterMode = 1
    /**
     * At 1 (the default), music previews loop and the volume dialog fills every concat slot with
     * the track. At 0, previews play once and only slot 0 is filled. The checkbox in
     * showVolumeDialog toggles it.
     */
    private var repeatMode = 1
    /**
     * Selected indices on tabs 1 and 2, where 0 means passthrough. A nonzero value makes a tab
     * switch ask through showSaveDialog first.
     */
    private var tabOnePosition = 0
    private var tabTwoPosition = 0
    /**
     * Player for the music preview, which is a beat, a local song or the microphone recording. It
     * is reset before each new preview and whenever a music panel or dialog closes, and it is
     * released in onDestroy.
     */
    private var mediaPlayer: MediaPlayer?=null
    /**
     * The player that KfilterView hands to the prepared listener in loadVideo. The video volume
     * slider applies its level to this player.
     */
    private var videoPlayer: MediaPlayer?=null
    /**
     * Output file of the microphone recording. It is also the path passed to showVolumeDialog
     * after CopyBeatTask, and onDestroy deletes the file.
     */
    private var audioRecordingPath = Environment.getExternalStorageDirectory().absolutePath + "/glitch_audioRecording.3gp"
    /**
     * Created anew by setupAudioRecorder for each recording and released when the record panel
     * closes.
     */
    private var mediaRecorder: MediaRecorder?=null
    /**
     * Song path of the last row tapped in SongsAdapter. The local music dialog's done icon passes
     * it to showVolumeDialog.
     */
    private var currentPath = ""
    private var effectAdapter: VintageFilterAdapter?=null
    /**
     * elapsedRealtime of the last render that was allowed to start. The save button and the save
     * dialog skip taps that arrive less than 1000 ms after it.
     */
    private var startTime: Long = 0
    private lateinit var doneButton: ImageView
    /**
     * Device tracks from AudioTrackLoader, reloaded each time music_tv is tapped. SongsAdapter
     * reads it directly for its count and rows.
     */
    private var musicList = ArrayList<AudioTrack>()
    /**
     * Fade settings computed in the volume dialog's done handler. The two lengths and the fade-out
     * start are whole seconds for the afade filters. The two enabled flags are 0 or 1 and are
     * toggled by the dialog's fade icons.
     */
    private var fadeInLength = 0
    private var fadeOutLength = 0
    private var fadeOutStart = 0
    private var fadeInEnabled = 0
    private var fadeOutEnabled = 0
    /**
     * Video length in whole seconds, set when the preview is prepared; integer division turns 12
     * 900 ms into 12. It sizes concatEntries, sets the fade-out start and is the divisor in
     * parseProgressPercent.
     */
    private var durationSeconds:Int?=0
    /**
     * Gains for the FFmpeg volume filters, equal to slider progress times 0.01. Progress 50 writes
     * volume=0.5 into the command.
     */
    private var videoVolume:Double?=1.0
    private var musicVolume:Double?=1.0
    /**
     * Raw resource id of the beat last tapped in MusicBeatsAdapter. 0 means none, and then the
     * beats done button does nothing. showMusicTab clears it.
     */
    private var selectedBeat:Int?=0
    /**
     * Display names for the glitch tab. The 26 names line up by index with the 26 filters in
     * showGlitchTab and with the preset numbers in applyPreset, where index 0 is NONE.
     */
    private var fileList: ArrayList<String>?=null
    /**
     * One concat list entry per second of video, sized in loadVideo. loadVideo must assign it
     * before the volume dialog's done handler fills it, because reading a lateinit field earlier
     * throws.
     */
    private lateinit var concatEntries: Array<String?>
    /**
     * Slider positions from 0 to 100, kept between dialog openings. videoVolumeProgress goes back
     * to 100 after each successful render, while videoVolume keeps its last value until the slider
     * moves.
     */
    private var videoVolumeProgress = 100
    private var musicVolumeProgress = 100
    /**
     * Beat raw resources. MusicBeatsAdapter indexes this list with the tapped position, so its
     * order must match the music_icon drawables.
     */
    private var beatResources: ArrayList<Int>? = null
    /**
     * Set to 1 by the first retry in runFfmpeg's onFailure and never cleared afterwards, so only
     * one retry happens during the activity's life.
     */
    private var retryCount = 0
    /**
     * Loaded once in setupViews. SaveVideoTask shows it after a save only if loading has finished.
     */
    private lateinit var interstitialAd: InterstitialAd
    private var selectedView: View?=null
    private lateinit var preferences: SharedPreferences
    private lateinit var preferencesEditor: SharedPreferences.Editor
    /**
     * Created by SaveVideoTask before the copy and dismissed after it. onDestroy dismisses it
     * again in case the task is still running.
     */
    private var progressDialog: ProgressDialog?=null

    /**
     * Source file of the current render. After a successful render it is deleted when
     * currentVideoPath is empty, which holds for every render after the first successful one.
     */
    private var inputVideoPath = ""
    /**
     * Output file of the current render. It starts as the intent's video_path and is loaded as the
     * preview after success. It is also the input of the watermark overlay, and it is the file
     * saved or shared when no watermark is needed.
     */
    private var tempVideoPath = ""
    /**
     * The path received from the intent, kept until the first successful render and then emptied.
     * While it is set, the input chooser falls back to it instead of outputVideoPath, and the
     * render's input is not deleted.
     */
    private var currentVideoPath: String? = ""
    /**
     * Output of the FFmpeg overlay. It is saved or shared instead of tempVideoPath while
     * isPurchased(2) is false.
     */
    private var watermarkVideoPath = "/sdcard/GlitchPro/glitchpro_video_watermark.mp4"
    /**
     * Image file returned by MediaHelper.saveWatermarkToCache, used as the second input of the
     * overlay command.
     */
    private var watermarkImagePath: String? = ""

    /**
     * List file written by MediaHelper.writeFfmpegListFile. The concat demuxer reads it in both
     * audio commands.
     */
    private var concatOutputPath = ""
    /**
     * Absolute path of the last copy made by copyFileToStorage. SaveVideoTask scans this file
     * after a successful save.
     */
    private var savedFilePath = ""
    /**
     * 0 until a watermark overlay succeeds in runFfmpeg, then 1. While it is 1, save and share
     * taps reuse watermarkVideoPath instead of encoding again. onBackPressed sets it back to 0
     * when the share screen closes.
     */
    private var encodeStage = 0
    /**
     * File that the save and share paths hand on: watermarkVideoPath or tempVideoPath, depending
     * on isPurchased(2).
     */
    private var recordedPath: String =""



    /**
     * INVISIBLE is used instead of GONE, so the hidden overlay keeps its space in the layout.
     */
    private fun setLoadingVisibility(z1: Boolean) {
        if (z1) {
            progressLayout!!.visibility = View.VISIBLE
        } else {
            progressLayout!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Runs one FFmpeg command, and mode decides what happens on success. Mode 1 reloads the
     * preview after an audio mix, 2 saves, 3 and 4 each share to one app package, and 5 opens the
     * share chooser. If another command is still running, FFmpegCommandAlreadyRunningException is
     * caught and the new command is dropped without a message.
     */
    private fun runFfmpeg(commands: Array<out String?>, mode: Int) {
        Log.e("VideoPlay", "" + commands)
        try {
            this.ffmpeg!!.execute(commands, object : ExecuteBinaryResponseHandler() {
                override fun onSuccess(output: String) {
                    Log.e(className, "Success command : ffmpeg $output")
                    try {
                        // The next volume dialog opens with its video slider at 100.
                        videoVolumeProgress=100
                        // Posts the follow-up to the UI thread, so the view changes happen there
                        // whichever thread delivers onSuccess.
                        this@MainActivity.runOnUiThread(object : Runnable {
                            override fun run() {

                                setLoadingVisibility(false)
                                // After an audio mix, shows the new file and removes the input
                                // when it was a working file. When currentVideoPath is set, the
                                // input may be the intent's original, so it is kept. Clearing
                                // currentVideoPath afterwards makes later renders delete their
                                // inputs.
                                if (mode == 1) {
                                    loadVideo(tempVideoPath)
                                    if (currentVideoPath!!.equals("")) {
                                        try {
                                            val file = File(inputVideoPath)
                                            if (file.exists()) {
                                                file.delete()
                                            }
                                        } catch (e4: Exception) {
                                            e4.printStackTrace()
                                        }

                                    }
                                    currentVideoPath = ""
                                } else if (mode == 2) {
                                    // The watermark overlay has finished. encodeStage 1 lets later
                                    // taps skip re-encoding until onBackPressed resets it.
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
                                    // Shares straight to this package when it is installed.
                                    // Otherwise it opens the package's store page through the
                                    // market: scheme, and falls back to the https store URL when
                                    // no activity handles market: links.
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
                                    // Same flow as mode 3, for a different package.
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
                                    // The content Uri from MediaHelper.shareUri, together with
                                    // FLAG_GRANT_READ_URI_PERMISSION, lets the receiving app read
                                    // the file. The intent is wrapped in a chooser titled "Share
                                    // video to..".
                                    val shareIntent = Intent()
                                    shareIntent.action = Intent.ACTION_SEND
                                    shareIntent.putExtra(
                                        Intent.EXTRA_STREAM,
                                        MediaHelper.shareUri(this@MainActivity, recordedPath)
                                    )
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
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

                // Each progress line is parsed up to three times. Any exception from parsing is
                // caught and only logged, so the bar keeps its last value. Values above 100 are
                // not displayed.
                override fun onProgress(output: String) {
                    Log.e(className, "Started command : ffmpeg $output")
                    try {
                        if (parseProgressPercent(output).toInt() <= 100) {
                            progressText!!.text =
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
                    if (retryCount == 0 && mode == 1) {
                        retryCount = 1

                        // The audio comes from the concat list. It fades in from 0 for fadeInLength
                        // seconds and fades out from fadeOutStart for fadeOutLength seconds. It
                        // is then converted to 44.1 kHz stereo float and scaled by musicVolume.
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
                            "[1:a]afade=in:st=0:d=$fadeInLength,afade=out:st=$fadeOutStart:d=$fadeOutLength[fadeFilter1];[fadeFilter1]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=$musicVolume[a2]",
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
                            // The retry reuses mode 1, so its success reloads the preview the same
                            // way. A second failure ends in the dialog below because retryCount is
                            // now 1.
                            runFfmpeg(ss1, 1)
                        } else {
                            Toast.makeText(
                                this@MainActivity,
                                "Something wrong",
                                Toast.LENGTH_LONG
                            ).show()

                        }
                    } else {
                        // Covers a second failure in mode 1 and any failure in modes 2 to 5. It
                        // hides the overlay on the UI thread and shows the message dialog.
                        try {
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    setLoadingVisibility(false)
                                    showMessageDialog( "Transcoding failed.",
                                        null)
                                }
                            })
                        } catch (e3: Exception) {
                            e3.printStackTrace()
                        }
                    }
                }

                // Runs when the command starts: it resets the display to 0% and shows the overlay,
                // on the UI thread.
                override fun onStart() {
                    Log.d(className, "Started command : ffmpeg "+commands)
                    try {
                        this@MainActivity.runOnUiThread(object : Runnable {
                            override fun run() {
                                progressText!!.text = "0%"
                                progressBar!!.progress = 0
                                setLoadingVisibility(true)
                            }
                        })
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }

                }

                // Only logs. All follow-up work happens in onSuccess or onFailure.
                override fun onFinish() {
                    Log.d(className, "Finished command : ffmpeg "+commands)
                }
            })
        } catch (e: FFmpegCommandAlreadyRunningException) {
        }

    }

    /**
     * Copies the raw resource chosen by selectedBeat off the main thread, then opens the volume
     * dialog once the copy has returned.
     */
    inner class CopyBeatTask : AsyncTask<Void, Void, String?>() {
        /**
         * Does the copy on a background thread and returns null, which onPostExecute ignores.
         */
        override fun doInBackground(vararg params: Void): String? {
            // Throws if selectedBeat is null, so a beat must be chosen before this task runs.
            MediaHelper.copyRawResourceToStorage(selectedBeat!!, this@MainActivity)
            return null
        }

        /**
         * Runs on the main thread after doInBackground returns, so the dialog is built on the
         * thread that owns the views.
         */
        override fun onPostExecute(s1: String?) {
            super.onPostExecute(s1)

            showVolumeDialog(audioRecordingPath)
        }
    }

    // Reads the "time=hh:mm:ss.xx" field of an ffmpeg progress line and returns it as a percentage of the duration
    private fun parseProgressPercent(s1: String): Float {
        // The loop trims characters up to ' ' from both ends. While i2 is 0, i3 walks forward from
        // the start; once a visible character is found, i2 becomes 1 and i1 walks back from the
        // end. For "  time=00:01:30.50 ", i3 stops at 2 and i1 at 17, so the substring is
        // "time=00:01:30.50".
        val sequence: CharSequence = s1
        var i1 = sequence.length - 1
        var i2 = 0
        var i3 = 0
        while (i3 <= i1) {
            val i4: Int
            i4 = if (sequence.get( if (i2 == 0) i3 else i1) <= ' ') 1 else 0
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

        // Fixed offsets after "time=" give hours at +5, minutes at +8, seconds at +11 and
        // hundredths at +14. So "time=00:01:30.50" yields "00", "01", "30" and "50". The text must
        // follow this layout, and onProgress catches any exception the parse throws.
        var start = t.indexOf("time=")

        var h = t.substring(start+5,start+7)
        var m = t.substring(start+8,start+10)
        var s = t.substring(start+11,start+13)
        var ms = t.substring(start+14,start+16)
        Log.i("here","hrs: "+h+"mins: "+m+"sec: "+s+" milisec: "+ms)
        // 00:01:30 becomes 0*3600 + 1*60 + 30 = 90 seconds.
        var timeSeconds = (h.toFloat()*3600) + (m.toFloat()*60) + s.toFloat()
        // The two-digit fraction is hundredths of a second, so ".50" adds 0.5 and 90 becomes 90.5.
        timeSeconds += ms.toFloat()/100
        // With durationSeconds = 180, 90.5 / 180 * 100 gives about 50.28. If durationSeconds is
        // 0, the float division yields Infinity or NaN instead of throwing. durationSeconds must
        // be non-null here.
        var currentPercent = (timeSeconds / durationSeconds!!)*100
        Log.i("percent pro ",""+currentPercent + " "+durationSeconds+" "+timeSeconds)

        return currentPercent
    }



    /**
     * ffmpeg must be assigned first. If the call throws FFmpegNotSupportedException, the not-supported dialog closes the
     * activity.
     */
    private fun loadFfmpeg() {

        try {
            // A load that fails later, through the handler's onFailure, shows the same dialog as
            // the exception path.
            ffmpeg!!.loadBinary(object : LoadBinaryResponseHandler() {

                override fun onFailure() {
                    showUnsupportedDialog()
                }

            })
        } catch (e: FFmpegNotSupportedException) {
            showUnsupportedDialog()
        }

    }

    /**
     * The dialog is not cancelable, so OK is the only way out, and OK finishes the activity.
     */
    private fun showUnsupportedDialog() {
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
     * Copies the file at path to fileName under the external storage root, trimming fileName
     * first; SaveVideoTask passes a name inside GlitchPro. On success it records savedFilePath and
     * returns 1. Any exception returns 0, including FileInputStream failing on a missing source
     * file.
     */
    fun copyFileToStorage(path: String, fileName: String): Int {

        try {
            val inputStream: InputStream = FileInputStream(path)
            val file = File("" + Environment.getExternalStorageDirectory(), fileName.trim { it <= ' ' })
            MediaHelper.copyStreamToFile(inputStream, file)
            savedFilePath = file.absolutePath
        } catch (e: Exception) {
            Log.e("Error....", e.toString())
            return 0
        }

        return 1
    }

    /**
     * Read by the input and output chooser in showSaveDialog; returns the first working file.
     */
    protected fun getVideoPath(): String {
        return videoPath
    }

    /**
     * The layout swap happens for every value; filterMode outside 1 to 3 changes nothing else.
     */
    override fun onValueChanged(value: Int) {

        controlsLayout!!.visibility = View.GONE
        filterLayout!!.visibility = View.VISIBLE

        // Without the matching purchase only the first filters are usable; others open the upgrade screen.
        if (filterMode == 1) {
            // While isPurchased(3) is false, values above 5 are locked. For example, value 7 sets
            // the view back to filter 5 and opens ProActivity, and tabOnePosition stays unchanged.
            if (!PurchasePrefs.getInstance(this).isPurchased(3) && value > 5) {

                kfilterView!!.selectFilter(5)

                val intent = Intent(this, ProActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                overridePendingTransition(0, 0)
            } else {
                tabOnePosition = value
                effectListView?.highlightGlitch(value, this)
                // Handler() binds to the calling thread's looper, so this callback must arrive on
                // a thread that has one. applyPreset then runs 200 ms later on that thread.
                Handler().postDelayed({
                    applyPreset(value)
                }, 200)
            }
        } else if (filterMode == 2) {
            // Same gate for tab 2, using isPurchased(4). An allowed value is recorded and its
            // preset is applied through applyEffectPreset.
            if (!PurchasePrefs.getInstance(this).isPurchased(4) && value > 5) {

                kfilterView!!.selectFilter(5)

                val intent = Intent(this, ProActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                overridePendingTransition(0, 0)
            } else {
                tabTwoPosition = value
                colorFilterList?.highlightFilter(value, this)
                Handler().postDelayed({
                    applyEffectPreset(value)
                }, 200)
            }
        } else if (filterMode == 3) {
            // Tab 3 gates on isPurchased(7) and has no slider presets, so an allowed value is only
            // recorded and centred in the list.
            if (!PurchasePrefs.getInstance(this).isPurchased(7) && value > 5) {

                kfilterView!!.selectFilter(5)

                val intent = Intent(this, ProActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                overridePendingTransition(0, 0)
            } else {
                tabThreePosition = value
                filterList?.setCenterVintage(value)
            }
        }
    }

    /**
     * Points KfilterView at path. Once its player is prepared, it starts looping playback, records
     * durationSeconds, sizes concatEntries and fits the watermark layer over the picture. An
     * exception while setting the path finishes the activity, while exceptions inside the prepared
     * listener are only logged.
     */
    fun loadVideo(path: String) {

        try {
            kfilterView!!.setContentPath(path)
            kfilterView!!.setOnPreparedListener { mp ->
                videoPlayer = mp
                // Looping keeps the preview running while the user tries filters, and each reload
                // restarts playback from 0.
                mp.isLooping = true
                mp.seekTo(0)
                mp.start()
                try {
                    durationSeconds = mp.duration / 1000

                    // A non-zero duration gives one slot per second, so a 30 s video gets 30
                    // slots. A clip shorter than 1 s gives 0 and gets 500 slots instead.
                    if (durationSeconds == null || durationSeconds != 0) {
                        concatEntries =
                            arrayOfNulls(durationSeconds!!)
                    } else {
                        concatEntries =
                            arrayOfNulls(500)
                    }

                } catch (e: Exception) {
                    // If sizing fails, a single slot still lets the volume dialog write slot 0.
                    concatEntries = arrayOfNulls(1)
                    e.printStackTrace()
                }

                try {

                    Log.e("SurfaceHeight=:", "" + kfilterView!!.surfaceHeight)
                    Log.e("SurfaceWidth=:", "" + kfilterView!!.surfaceWidth)
                    Log.e("VideoHeight=:", "" + kfilterView!!.mediaPlayer!!.videoHeight)
                    Log.e("VideoWidth=:", "" + kfilterView!!.mediaPlayer!!.videoWidth)

                    // Both ratios are height over width. A 1080x1920 surface gives 1.78 and a
                    // 1280x720 video gives 0.5625, so the else branch sizes the layer 1080 wide by
                    // 1080*0.5625 = 607 high. A 720x1280 video on a 1080x1080 surface gives 1.0 <
                    // 1.78, so the layer is 1080/1.78 = 607 wide by 1080 high.
                    val surfaceViewRatio: Float =
                        kfilterView!!.surfaceHeight.toFloat() / kfilterView!!.surfaceWidth
                    val videoRatio: Float =
                        kfilterView!!.mediaPlayer!!.videoHeight.toFloat() / kfilterView!!.mediaPlayer!!.videoWidth

                    // Fit the watermark layer to the area the video actually covers on the surface.
                    if (surfaceViewRatio < videoRatio) {
                        val params: ViewGroup.LayoutParams =
                            findViewById<RelativeLayout>(R.id.watermark_lay).layoutParams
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

                    // Without isPurchased(2), the watermark images animate and both open
                    // ProActivity when tapped; with it, the whole layer is hidden. This layer is
                    // an on-screen view only, and the watermark in saved files comes from the
                    // FFmpeg overlay.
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

    /**
     * Shows a one-button alert. A null message becomes empty text, and a null listener is replaced
     * by one that just dismisses the dialog.
     */
    fun showMessageDialog(
        message: String?,
        onClickListener: DialogInterface.OnClickListener?
    ) {
        val msg = message ?: ""
        val listener = onClickListener ?: DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
        val alert = AlertDialog.Builder(this)
        alert.setMessage(msg)
        alert.setPositiveButton("OK", listener)

        val dialog = alert.show()
        // The message view exists only after show() has built the dialog, so the lookup and
        // centring have to follow that call.
        val messageText = dialog.findViewById<View>(android.R.id.message) as TextView
        messageText.gravity = Gravity.CENTER
    }

    protected fun getSecondVideoPath(): String {
        return outputVideoPath
    }

    /**
     * Converts slider progress to a fraction, for example 70 to 0.7. All three values are sent so
     * the other two keep their current levels.
     */
    fun setFirstParam(progress: Int) {

        blurStrength = progress.toFloat() / 100
        this.kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)

    }


    /**
     * MUSIC DIALOG
     */

    fun showVolumeDialog(path: String) {
        // Opens the mixing dialog for the audio at path, with two sliders for video and music
        // volume, fade-in and fade-out toggles and a repeat toggle. Cancel keeps the slider values
        // but mixes nothing. Done writes the concat list, works out the fades, picks input and
        // output and runs the mode 1 FFmpeg command. It needs durationSeconds and concatEntries
        // from a prepared video.
        val dialog = Dialog(this)
        // The transparent background lets the layout's own shape show. requestWindowFeature is
        // only accepted before content is set, so these calls must stay in this order.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so only the cross or done button closes it, and both stop the music
        // preview.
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

        // The dialog takes 40% of the display height and 80% of its width, so a 1080x1920 display
        // gives 864 by 768 pixels.
        val display = windowManager.defaultDisplay
        dialogLayout.layoutParams.height = (display!!.height * 0.4).toInt()
        dialogLayout.layoutParams.width = (display.width * 0.8).toInt()

        // The checkbox starts from the stored repeatMode, and each tap flips it. The new value is
        // used by the done handler and by later previews.
        if (repeatMode == 1) {
            repeatCheckBox.setImageResource(R.drawable.selected)
            repeatText.setTextColor(resources.getColor(R.color.colorAccent))
        } else {
            repeatCheckBox.setImageResource(R.drawable.unselected)
            repeatText.setTextColor(resources.getColor(R.color.grey_color))
        }

        repeatCheckBox.setOnClickListener {
            if (repeatMode == 0) {
                repeatMode = 1
                repeatCheckBox.setImageResource(R.drawable.selected)
                repeatText.setTextColor(resources.getColor(R.color.colorAccent))
            } else {
                repeatMode = 0
                repeatCheckBox.setImageResource(R.drawable.unselected)
                repeatText.setTextColor(resources.getColor(R.color.grey_color))
            }
        }
        // Restores the last slider positions, which are 100 each at first.
        seekBar.progress = videoVolumeProgress
        secondSeekBar.progress = musicVolumeProgress

        if (fadeInEnabled == 1) {
            findViewById<ImageView>(R.id.fade_in_iv).setColorFilter(resources.getColor(R.color.colorAccent))
        } else {
            findViewById<ImageView>(R.id.fade_in_iv).setColorFilter(null)
        }
        if (fadeOutEnabled == 1) {
            findViewById<ImageView>(R.id.fade_out_iv).setColorFilter(resources.getColor(R.color.colorAccent))
        } else {
            findViewById<ImageView>(R.id.fade_out_iv).setColorFilter(null)
        }

        // Each fade icon toggles its flag between 0 and 1 and tints itself with the accent colour
        // while on.
        fadeIn.setOnClickListener {
            if (fadeInEnabled == 0) {
                fadeInEnabled = 1
                fadeIn.setColorFilter(resources.getColor(R.color.colorAccent))
            } else {
                fadeInEnabled = 0
                fadeIn.setColorFilter(null)
            }
        }
        fadeOut.setOnClickListener {
            if (fadeOutEnabled == 0) {
                fadeOutEnabled = 1
                fadeOut.setColorFilter(resources.getColor(R.color.colorAccent))
            } else {
                fadeOutEnabled = 0
                fadeOut.setColorFilter(null)
            }
        }
        // Slider moves apply at once: videoVolume feeds the next command, and setLogVolume changes
        // the playing preview through videoPlayer.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                videoVolumeProgress = progress
                videoVolume = progress * 0.01
                try {
                    val localMediaPlayer = videoPlayer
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
        // Same for the music preview through mediaPlayer. musicVolume feeds the command's second
        // volume filter.
        secondSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                musicVolumeProgress = progress
                musicVolume = progress * 0.01
                try {
                    val localMediaPlayer = mediaPlayer
                    if (localMediaPlayer != null)
                        MediaHelper.setLogVolume(progress, localMediaPlayer)
                } catch (localException: Exception) {
                    localException.printStackTrace()
                }

            }

        })

        // Cancel stops the music preview and closes the dialog. Fade, repeat and volume changes
        // already made stay in their fields.
        cancelDialog.setOnClickListener {
            try {
                val localMediaPlayer = mediaPlayer
                if (localMediaPlayer != null) {
                    localMediaPlayer.reset()
                }
            } catch (localException: Exception) {
                localException.printStackTrace()
            }

            dialog.dismiss()
        }
        // Done stops the preview, closes the dialog and starts the mix.
        doneButton.setOnClickListener {
            try {
                val localMediaPlayer = mediaPlayer
                if (localMediaPlayer != null) {
                    localMediaPlayer.reset()
                }
            } catch (localException: Exception) {
                localException.printStackTrace()
            }
            dialog.dismiss()
            // In repeat mode every slot of concatEntries gets the track, so the concat list plays it
            // back to back. Otherwise only slot 0 is replaced and the other slots keep their
            // earlier entries.
            if (repeatMode == 1) {
                for (i in concatEntries.indices) {
                    concatEntries[i] = path
                }
            } else {
                concatEntries[0] = path
            }
            // The list file is rewritten from concatEntries on every confirm, so the command below
            // reads the current selection.
            concatOutputPath = MediaHelper.writeFfmpegListFile(concatEntries)

            // By default there are no fades and the fade-out starts at the end. For a 30 s video
            // with both fades on, the fade-in lasts 2 s from 0 and the fade-out starts at 28 for 2
            // s. A video of 5 s or less gets no fade-out even when it is on.
            fadeInLength = 0
            fadeOutLength = 0
            fadeOutStart = durationSeconds!!
            if (fadeInEnabled == 1) {
                fadeInLength = 2
            }
            if (fadeOutEnabled == 1) {
                if (durationSeconds!! <= 5) {
                    fadeOutLength = 0
                    fadeOutStart = durationSeconds!!
                } else {
                    fadeOutLength = 2
                    fadeOutStart = durationSeconds!! - 2
                }
            }

            // inputVideoPath takes videoPath when that file exists; tempVideoPath takes the other path
            // and is the file the command writes.
            if (currentVideoPath.equals("")) {
                if (File(videoPath).exists()) {
                    inputVideoPath = videoPath
                    tempVideoPath = outputVideoPath
                } else {
                    inputVideoPath = outputVideoPath
                    tempVideoPath = videoPath
                }
            } else {
                // When currentVideoPath is set and videoPath is missing, the intent's file becomes
                // the input, so the first mix reads the original video.
                if (File(videoPath).exists()) {
                    inputVideoPath = videoPath
                    tempVideoPath = outputVideoPath
                } else {
                    inputVideoPath = currentVideoPath!!
                    tempVideoPath = videoPath
                }
            }

            // Two audio branches meet here. [0:a] is the video's own sound at videoVolume, and
            // [1:a] is the concat music with its fades at musicVolume. amerge joins the two stereo
            // streams into one four-channel stream, and -ac 2 with -ar 44100 folds the output back
            // to 44.1 kHz stereo. The video is re-encoded with libx264 at crf 24 with the
            // ultrafast preset.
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
                "[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + videoVolume + "[a1];[1:a]afade=in:st=0:d=" + fadeInLength + ",afade=out:st=" + fadeOutStart + ":d=" + fadeOutLength + "[fadeFilter1];[fadeFilter1]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + musicVolume + "[a2];[a1][a2]amerge[aoutmus]",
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


            // If this command fails, runFfmpeg retries once with a command that maps only the
            // music and cuts the output at durationSeconds.
            if (cmd.isNotEmpty()) {
                runFfmpeg(cmd, 1)
            } else {
                Toast.makeText(this@MainActivity, "Something wrong", Toast.LENGTH_LONG)
                    .show()
            }
        }

        dialog.show()

    }

    /**
     * Binds all views, fills the name and beat tables, starts the ad and the watermark image,
     * opens the glitch tab, loads the intent's video and attaches every click handler. onCreate
     * calls it once, after setContentView and loadFfmpeg.
     */
    fun setupViews() {
        preferences = getSharedPreferences("dynasty_glitch_prefsFile_1", Context.MODE_PRIVATE)
        preferencesEditor = preferences.edit()
        // Prepares the app folder and caches the watermark image that the overlay command reads
        // from watermarkImagePath.
        MediaHelper.createAppDirectory()
        watermarkImagePath = MediaHelper.saveWatermarkToCache(this)
        // The interstitial starts loading here, so SaveVideoTask can show it after a save if
        // loading has finished by then.
        interstitialAd = InterstitialAd(this)
        interstitialAd.adUnitId = getString(R.string.full_Scree_Ad_1)
        interstitialAd.loadAd(AdRequest.Builder().build())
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
        // 21 beats, in the same order as the music_icon_1 to music_icon_21 thumbnails built by the
        // beat_tv handler.
        beatResources = ArrayList()
        beatResources!!.add(R.raw.ninth_wonder)
        beatResources!!.add(R.raw.aftermath_interscope)
        beatResources!!.add(R.raw.beat)
        
        beatResources!!.add(R.raw.beautiful)
        beatResources!!.add(R.raw.clickz)
        beatResources!!.add(R.raw.cool)
        
        beatResources!!.add(R.raw.crunk_kits)
        beatResources!!.add(R.raw.dive)
        
        beatResources!!.add(R.raw.elevation)
        beatResources!!.add(R.raw.hansatom)
        
        beatResources!!.add(R.raw.m_gonna_run)
        beatResources!!.add(R.raw.joy)
        beatResources!!.add(R.raw.kings)
        beatResources!!.add(R.raw.landscap)
        beatResources!!.add(R.raw.love)
        beatResources!!.add(R.raw.melancho)
        beatResources!!.add(R.raw.mylife)
        beatResources!!.add(R.raw.nostalgi)
        beatResources!!.add(R.raw.paint_sky)
        beatResources!!.add(R.raw.precious)
        beatResources!!.add(R.raw.thedrums)
        musicRecordCross = findViewById(R.id.music_record_cross)
        doneButton = findViewById(R.id.done)
        progressText = findViewById(R.id.progress_tv)
        musicSeekBar1 = findViewById(R.id.music_seek_1)
        musicSeekBar2 = findViewById(R.id.music_seek_2)
        recordDoneImage = findViewById(R.id.music_record_done)
        musicRecordLayout = findViewById(R.id.music_record_lay)
        recordingButton = findViewById(R.id.recording_btn)
        kfilterView = findViewById(R.id.kfilter_view)
        bottomBar = findViewById(R.id.music_layout)
        bottomLayout = findViewById(R.id.music_beats_lay)
        beatsListView = findViewById(R.id.music_beats_listview)
        
        titleText = findViewById(R.id.coming_soon_tv)
        firstSeekBar = findViewById(R.id.seek_1)
        secondSeekBar = findViewById(R.id.seek_2)
        thirdSeekBar = findViewById(R.id.seek_3)
        progressBar = findViewById(R.id.progress_bar)
        progressLayout = findViewById(R.id.progress_lay)
        effectListView = findViewById(R.id.glitch_name_listview)
        colorFilterList = findViewById(R.id.colorfilters_listview)
        filterList = findViewById(R.id.vintage_filters_listview)
        filterLayout = findViewById(R.id.tabs_listview_lay)
        controlsLayout = findViewById(R.id.seek_lay)
        // Both progress sources scale to this max: FFmpeg reports a percentage, and VideoProcessor
        // a fraction that is multiplied by max.
        progressBar?.max = 100
        // All three sliders share this activity as their listener, and onProgressChanged tells
        // them apart by id.
        firstSeekBar!!.setOnSeekBarChangeListener(this)
        secondSeekBar!!.setOnSeekBarChangeListener(this)
        thirdSeekBar!!.setOnSeekBarChangeListener(this)
        // Start state: the tab list is visible, and the sliders and the record-done icon are
        // hidden.
        controlsLayout.visibility = View.GONE
        recordDoneImage.visibility = View.GONE
        filterLayout.visibility = View.VISIBLE
        findViewById<View>(R.id.tutorials).visibility = View.GONE
        titleText.visibility = View.GONE
        (findViewById<View>(R.id.new_vid_tv) as TextView).typeface = MediaHelper.createTypeface(this)
        // filterMode starts at 1, matching the glitch tab opened here.
        showGlitchTab()
        // The calling screen passes the video as video_path. It becomes both tempVideoPath and
        // currentVideoPath, so the first render reads this file and keeps it. Without extras, no
        // video is loaded.
        val extras: Bundle? = getIntent().getExtras()
        if (extras != null) {
            tempVideoPath = extras.getString("video_path")
            currentVideoPath = tempVideoPath
            loadVideo(tempVideoPath!!)
        }
        // Without the purchase and with the flag at 0 the watermark is burnt into the video first
        findViewById<View>(R.id.save_gallery).setOnClickListener { v: View? ->
            if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(2) && encodeStage == 0) {
                // -y overwrites watermarkVideoPath if it already exists. The overlay puts the
                // second input (watermarkImagePath) 10 px from the right and bottom edges. For
                // example, a 1280x720 frame with a 200x50 image gives x = 1280-200-10 = 1070 and y =
                // 720-50-10 = 660.
                val cmd: Array<String?> = arrayOf(
                    "-y",
                    "-i",
                    tempVideoPath,
                    "-i",
                    watermarkImagePath,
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
                // Mode 2: after the overlay succeeds, runFfmpeg sets recordedPath and starts
                // SaveVideoTask.
                if (cmd.isNotEmpty()) runFfmpeg(cmd, 2) else Toast.makeText(
                    this@MainActivity,
                    "Something wrong",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // No overlay is needed here, either because isPurchased(2) is true or because
                // encodeStage 1 means watermarkVideoPath already holds this video.
                if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(2))
                {
                    recordedPath = watermarkVideoPath
                } else {
                    recordedPath = tempVideoPath
                }
                SaveVideoTask().execute()
            }
        }
        // Same overlay-then-share pattern as the save button, using mode 3. It shares directly to
        // one app package, or opens that package's store page.
        findViewById<View>(R.id.fb_share).setOnClickListener { v: View? ->
            if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(2) && encodeStage == 0) {
                val cmd: Array<String?> = arrayOf(
                    "-y",
                    "-i",
                    tempVideoPath,
                    "-i",
                    watermarkImagePath,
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
                val appPackageName: String = "com.facebook.katana"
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
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=$appPackageName")
                            )
                        )
                    }
                    catch (ex: ActivityNotFoundException) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                            )
                        )
                    }
                }
            }
        }
        // Same pattern, using mode 4 and a second package.
        findViewById<View>(R.id.insta_share).setOnClickListener { v: View? ->
            if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(2) && encodeStage == 0) {
                val cmd: Array<String?> = arrayOf(
                    "-y",
                    "-i",
                    tempVideoPath,
                    "-i",
                    watermarkImagePath,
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
                val appPackageName: String = "com.instagram.android"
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
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=$appPackageName")
                            )
                        )
                    }
                    catch (ex: ActivityNotFoundException) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                            )
                        )
                    }
                }
            }
        }
        // Same pattern, using mode 5. The share goes through the system chooser as video/mp4.
        findViewById<View>(R.id.more_share).setOnClickListener { v: View? ->
            if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(2) && encodeStage == 0) {
                val cmd: Array<String?> = arrayOf(
                    "-y",
                    "-i",
                    tempVideoPath,
                    "-i",
                    watermarkImagePath,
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
                share.action = Intent.ACTION_SEND
                share.putExtra(Intent.EXTRA_STREAM, MediaHelper.shareUri(this@MainActivity, recordedPath))
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                share.type = "video/mp4"
                startActivity(Intent.createChooser(share, "Share video to.."))
            }
        }

        // The cross and the done icon both close the sliders and bring back the tab list without
        // changing any values.
        findViewById<View>(R.id.cross).setOnClickListener { v: View? ->
            controlsLayout.visibility = View.GONE
            filterLayout.visibility = View.VISIBLE
        }

        doneButton.setOnClickListener(View.OnClickListener { v: View? ->
            controlsLayout.visibility = View.GONE
            filterLayout.visibility = View.VISIBLE
        })
        // Renders the current tab's selected filter into a new working file with VideoProcessor,
        // then shows the share screen. If nothing is selected, or on the music tab, the share
        // screen opens at once over an unfiltered preview. The music tab's changes were already
        // written by the volume dialog's FFmpeg run.
        findViewById<View>(R.id.save_share_iv).setOnClickListener(View.OnClickListener { v: View? ->
            try {
                // Stops any music preview before rendering.
                if (mediaPlayer != null) mediaPlayer!!
                    .reset()
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
            // Nothing selected on the current tab: show the share screen without processing
            if (filterMode == 1) {
                // Tab 1 with NONE selected resets the preview to passthrough and opens the share
                // screen without a render.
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
                    runOnUiThread {
                        progressText.text = "0%"
                        progressBar!!.progress = 0
                        setLoadingVisibility(true)
                    }
                    // If the view has no processor, the !! throws and the outer catch only logs
                    // it.
                    val processor: VideoProcessor = kfilterView.processor!!
                    // On success, videoVolumeProgress goes back to 100 and the new output is loaded as
                    // the preview. The view is set to PassthroughFilter so the preview shows the
                    // processed file with no filter on top.
                    processor.setOnSuccessListener {
                        Log.e("onSuccess==", "DONE")
                        videoVolumeProgress = 100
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
                                // When currentVideoPath is set, the input is kept, so the intent's
                                // file is not deleted by this cleanup.
                                if (currentVideoPath.equals("")) {
                                    try {
                                        val file: File =
                                            File(inputVideoPath)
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
                    // progress is a fraction, so 0.42 times max 100 shows 42%.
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
                    // Any processing error hides the overlay, shows a toast and closes the
                    // activity.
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
                            inputVideoPath = videoPath!!
                            tempVideoPath = outputVideoPath!!
                        } else {
                            inputVideoPath = outputVideoPath!!
                            tempVideoPath = videoPath!!
                        }
                    } else {
                        if (File(videoPath).exists()) {
                            inputVideoPath = videoPath!!
                            tempVideoPath = outputVideoPath!!
                        } else {
                            inputVideoPath = currentVideoPath!!
                            tempVideoPath = videoPath!!
                        }
                    }
                    // Only the output path is passed to start. inputVideoPath is used afterwards,
                    // for the delete on success.
                    processor.start(tempVideoPath!!)
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        })
        findViewById<View>(R.id.back_iv).setOnClickListener { v: View? ->
            onBackPressed()
        }
        // Finishes this screen without saving and leaves the working files to onDestroy.
        findViewById<View>(R.id.new_vid_tv).setOnClickListener(View.OnClickListener { v: View? ->
            finish()
            overridePendingTransition(0, 0)
        })
        // Tab icons switch directly when the user taps the open tab or leaves the music tab.
        // Leaving a tab with a nonzero selection opens showSaveDialog with the target tab. For
        // example, tapping the glitch icon on tab 2 with tabTwoPosition 3 calls showSaveDialog(1).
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
        // Tapping it while on the music tab re-shows the music tab, which also clears
        // selectedBeat.
        findViewById<View>(R.id.music_icon).setOnClickListener(View.OnClickListener { v: View? ->
            if (filterMode == 4) {
                filterMode = 4
                showMusicTab()
            } else if (filterMode == 1) {
                if (tabOnePosition != 0) {
                    showSaveDialog(4)
                } else {
                    filterMode = 4
                    showMusicTab()
                }
            } else if (filterMode == 3) {
                if (tabThreePosition != 0) {
                    showSaveDialog(4)
                } else {
                    filterMode = 4
                    showMusicTab()
                }
            } else if (filterMode == 2) {
                if (tabTwoPosition != 0) {
                    showSaveDialog(4)
                } else {
                    filterMode = 4
                    showMusicTab()
                }
            }
        })
        // Replaces the music bar with the beats panel and builds a fresh adapter on every tap.
        findViewById<View>(R.id.beat_tv).setOnClickListener(View.OnClickListener { v: View? ->
            bottomBar.visibility = View.GONE
            bottomLayout.visibility = View.VISIBLE
            val nameList: ArrayList<Int> = ArrayList()
            // Drawables music_icon_1 to music_icon_21 are looked up by name. getIdentifier returns
            // 0 for a missing name. The count of 21 matches the 21 tracks in beatResources.
            for (i in 1..21) {
                val name = "music_icon_$i"
                nameList.add(
                    resources.getIdentifier(
                        name, "drawable",
                        packageName
                    )
                )
            }
            beatsAdapter = MusicBeatsAdapter(this@MainActivity, nameList)
            beatsListView.setAdapter(beatsAdapter)
        })
        // Closing the beats panel stops the beat preview, and selectedBeat keeps its value.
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
        // Recording is locked while isPurchased(1) is false, and a tap opens ProActivity instead
        // of the record panel.
        findViewById<TextView>(R.id.record_tv).setOnClickListener(View.OnClickListener { v: View? ->
            if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(1)) {
                val intent: Intent = Intent(this, ProActivity::class.java)
                startActivity(intent)
                overridePendingTransition(0, 0)
            } else {
                bottomBar.visibility = View.GONE
                musicRecordLayout.visibility = View.VISIBLE
                recordDoneImage.visibility = View.GONE
            }
        })
        recordingButton.setOnClickListener {
            // A second tap stops the recorder and shows the done icon. The recorder is released
            // later by the panel's close or done button.
            if (recordingState != 0) {
                recordingState = 0
                recordingButton.text = "REC"
                mediaRecorder!!.stop()
                recordDoneImage.visibility = View.VISIBLE
                findViewById<RippleBackground>(R.id.ripple_content).stopRippleAnimation()
            } else {
                recordingState = 1
                findViewById<RippleBackground>(R.id.ripple_content).startRippleAnimation()
                // Each recording overwrites the same file.
                audioRecordingPath =
                    Environment.getExternalStorageDirectory().absolutePath + "/glitch_audioRecording.3gp"
                // setupAudioRecorder creates and configures a new recorder, which must come before
                // prepare, and prepare must come before start. A failure in prepare or start is
                // only logged, and the button still switches to STOP.
                setupAudioRecorder()
                try {
                    mediaRecorder!!.prepare()
                    mediaRecorder!!.start()
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                recordingButton.text = "STOP"
                recordDoneImage.visibility = View.GONE
            }
        }
        // Closes the record panel and releases the recorder. The recorded file stays on disk until
        // onDestroy deletes it.
        musicRecordCross.setOnClickListener { view: View? ->
            recordingState = 0
            recordingButton.text = "REC"
            recordDoneImage.visibility = View.VISIBLE
            bottomBar.visibility = View.VISIBLE
            musicRecordLayout.visibility = View.GONE
            try {
                if (mediaRecorder != null) mediaRecorder!!.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            findViewById<RippleBackground>(R.id.ripple_content).stopRippleAnimation()
        }
        // Closes the panel, plays the new recording at musicVolumeProgress and then opens the volume
        // dialog for the same file.
        recordDoneImage.setOnClickListener { view: View? ->
            recordingState = 0
            recordingButton.text = "REC"
            recordDoneImage.visibility = View.VISIBLE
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
                // MediaPlayer.create returns null when the file cannot be opened, so the !! throws
                // and the catch logs it. The volume dialog still opens.
                mediaPlayer =
                    MediaPlayer.create(
                        applicationContext,
                        Uri.parse(audioRecordingPath)
                    )
                // Looping is only set when repeatMode is 1. Otherwise the recording plays once.
                if (repeatMode == 1) mediaPlayer!!.isLooping =
                    true
                mediaPlayer!!.start()
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
            try {
                if (mediaPlayer != null) MediaHelper.setLogVolume(
                    musicVolumeProgress,
                    mediaPlayer
                )
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
            showVolumeDialog(audioRecordingPath)
        }
        // Reloads the device's tracks every time before opening the song dialog; if that fails, a
        // toast is shown instead.
        findViewById<TextView>(R.id.music_tv).setOnClickListener(View.OnClickListener { v: View? ->
            try
            {
                musicList = ArrayList()
                musicList = AudioTrackLoader().getCustomMusic(this@MainActivity)
                showLocalMusicDialog()
            }
            catch (e: Exception)
            {
                e.printStackTrace()
                Toast.makeText(applicationContext, "Unable to fetch songs", Toast.LENGTH_LONG).show()
            }
        })
        // Acts only after a beat was tapped. CopyBeatTask copies it off the main thread and then
        // opens the volume dialog.
        findViewById<View>(R.id.music_beats_done).setOnClickListener(View.OnClickListener { v: View? ->
            if (selectedBeat != 0) {
                bottomLayout.visibility = View.GONE
                bottomBar.visibility = View.VISIBLE
                CopyBeatTask().execute()
            }
        })
        findViewById<View>(R.id.tutorials).setOnClickListener { view: View? ->

        }
    }

    fun setSecondParam(progress: Int) {
        contrastLevel = progress.toFloat() / 100
        kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
    }

    /**
     * Shows the music bar over an unfiltered preview and clears selectedBeat. Callers set
     * filterMode to 4 first. The record entry shows its pro label while isPurchased(1) is false.
     */
    fun showMusicTab() {
        selectedBeat = 0

        val tab = listOf(PassthroughFilter())

        kfilterView!!.setFilters(this, tab)
        colorFilterList!!.visibility = View.GONE
        filterList!!.visibility = View.GONE
        effectListView!!.visibility = View.GONE
        titleText!!.visibility = View.GONE
        bottomBar!!.visibility = View.VISIBLE

        (findViewById<View>(R.id.glitch_icon) as ImageView).setColorFilter(getResources().getColor(R.color.white))
        (findViewById<View>(R.id.filters_icon) as ImageView).setColorFilter(getResources().getColor(R.color.white))
        (findViewById<View>(R.id.glitch_2_icon) as ImageView).setColorFilter(getResources().getColor(R.color.white))
        (findViewById<View>(R.id.music_icon) as ImageView).setColorFilter(getResources().getColor(R.color.colorAccent))
        val tvPath = findViewById<View>(R.id.music_tv) as TextView
        tvPath.setTypeface(MediaHelper.createTypeface(this))
        val beatTv = findViewById<View>(R.id.beat_tv) as TextView
        beatTv.setTypeface(MediaHelper.createTypeface(this))
        val recordTv = findViewById<View>(R.id.record_tv) as TextView
        recordTv.setTypeface(MediaHelper.createTypeface(this))

        progressText!!.setTypeface(MediaHelper.createTypeface(this))
        if (!PurchasePrefs.getInstance(this).isPurchased(1))
            (findViewById<View>(R.id.record_pro_tv) as TextView).visibility = View.VISIBLE
        else
            (findViewById<View>(R.id.record_pro_tv) as TextView).visibility = View.GONE
    }

    fun setThirdParam(progress: Int) {
        distortStrength = progress.toFloat() / 100
        kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
    }

    /**
     * Installs the 26 glitch filters and highlights entry 0. The filter order must match fileList
     * and the preset numbers in applyPreset. Callers set filterMode to 1 first.
     */
    fun showGlitchTab() {
        // Clears the chosen glitch position each time the tab is opened.
        tabOnePosition = 0
        colorFilterList!!.visibility = View.GONE
        filterList!!.visibility = View.GONE
        titleText!!.visibility = View.GONE
        bottomBar!!.visibility = View.GONE

        controlsLayout!!.visibility = View.GONE
        effectListView!!.visibility = View.VISIBLE
        filterLayout!!.visibility = View.VISIBLE
        val tab: List<GlFilter> = listOf(
                PassthroughFilter(),
                HalftoneFilter(),
                ChannelShiftShader(),
                RgbSplitWave(),
                ColorSplitShader(),
                PixelDriftShader(),
                SliceShiftShader(),
                RippleFilter(),
                BlockNoiseShader(),
                StaticLineShader(),
                GlitchEffect(),
                RefractShader(),
                DistanceWarpShader(),
                VhsGlitchShader(),
                SpectralSmear(),
                RadialBlurFilter(),
                SpiralZoom(0),
                SpiralZoom(1),
                OffsetWarpShader(),
                NoiseJitter(),
                ShockwaveShader(),
                ScanlineFilter(),
                SunlightRippleFilter(),
                WaveDistortShader(),
                RippleDropShader(),
                SpiralSquaresFilter())
        kfilterView!!.setFilters(this, tab)

        (findViewById<View>(R.id.glitch_icon) as ImageView).setColorFilter(getResources().getColor(R.color.colorAccent))
        (findViewById<View>(R.id.filters_icon) as ImageView).setColorFilter(getResources().getColor(R.color.white))
        (findViewById<View>(R.id.glitch_2_icon) as ImageView).setColorFilter(getResources().getColor(R.color.white))
        (findViewById<View>(R.id.music_icon) as ImageView).setColorFilter(getResources().getColor(R.color.white))
        // Builds a new adapter on each call, over fileList and the current list view.
        filterAdapter2 = GlitchFxAdapter(this, fileList!!, kfilterView!!, effectListView!!)
        effectListView!!.setAdapter(filterAdapter2)
        effectListView!!.highlightGlitch(0, this)
    }

    /**
     * Sets slider visibility and values for colour effect i and pushes them to the view. Effects 1
     * to 9 show sliders one and two with 1.0, 1.0 and 0.5, and 10 shows all three with 1.0, 0.0
     * and 1.0. Effects 11 to 16 show only the first slider, at 1.0 for 13 and 15 and 0.5
     * otherwise; 0 and values above 16 change nothing. For example, 13 sets the sliders to 100, 0
     * and 100.
     */
    fun applyEffectPreset(i: Int) {
        if(i>=1 && i<=9){
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.VISIBLE
            thirdSeekBar!!.visibility = View.GONE
            blurStrength = 1f
            contrastLevel = 1f
            distortStrength =.5f
            // Setting progress also fires onProgressChanged, which sends the same values again
            // through the set*Param methods.
            firstSeekBar!!.progress = (blurStrength * 100).toInt() //divide by 100 while adding to shader
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        }
        else if(i==10){
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.VISIBLE
            thirdSeekBar!!.visibility = View.VISIBLE
            blurStrength = 1f
            contrastLevel = 0f
            distortStrength = 1f
            firstSeekBar!!.progress = (blurStrength * 100).toInt() //divide by 100 while adding to shader
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        }
        else if(i==11 || i==12 || i==13 || i==14 || i==15 || i==16){
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.GONE
            thirdSeekBar!!.visibility = View.GONE
            if((i==13)||(i==15))
                blurStrength = 1f
            else
                blurStrength = .5f
            contrastLevel = 0f
            distortStrength = 1f
            firstSeekBar!!.progress = (blurStrength * 100).toInt() //divide by 100 while adding to shader
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        }
    }

    /**
     * Installs the 17 colour filters and the 17 thumbnails color_effect_0 to color_effect_16,
     * which pair up by index, then highlights entry 0. Callers set filterMode to 2 first.
     */
    fun showEffectsTab(){
        // Clears the chosen colour filter position each time the tab is opened.
        tabTwoPosition= 0
        colorFilterList!!.visibility= View.VISIBLE
        filterList!!.visibility= View.GONE
        effectListView!!.visibility=View.GONE
        titleText!!.visibility= View.GONE
        bottomBar!!.visibility= View.GONE

        controlsLayout!!.visibility= View.GONE
        filterLayout!!.visibility= View.VISIBLE
        val tab: List<GlFilter> = listOf(
                PassthroughFilter(),
                PosterizeFilter(0),
                PosterizeFilter(1),
                PosterizeFilter(2),
                PosterizeFilter(3),
                PosterizeFilter(4),
                PosterizeFilter(5),
                PosterizeFilter(6),
                PosterizeFilter(7),
                PosterizeFilter(8),
                PosterizeFilter(9),
                ThermalSplitShader(),
                WaveFilter(),
                ColorToneShader(),
                HueRotateShader(),
                BeamFilter(),
                ColorBlindSimulation())
        kfilterView!!.setFilters(this, tab)

        // This local list shadows the fileList field and holds drawable ids. getIdentifier gives 0
        // for a missing name.
        val fileList: ArrayList<Int> = ArrayList()
        for (i in 0..16) {
            val identifier = resources.getIdentifier("color_effect_$i", "drawable", packageName)
            fileList.add(i, identifier)
        }
        filterAdapter3 = ColorFilterAdapter(this, fileList, kfilterView!!)
        colorFilterList!!.setAdapter(filterAdapter3)
        (findViewById<View>(R.id.glitch_icon) as ImageView).setColorFilter(getResources().getColor(R.color.white))
        (findViewById<View>(R.id.filters_icon) as ImageView).setColorFilter(getResources().getColor(R.color.colorAccent))
        (findViewById<View>(R.id.glitch_2_icon) as ImageView).setColorFilter(getResources().getColor(R.color.white))
        (findViewById<View>(R.id.music_icon) as ImageView).setColorFilter(getResources().getColor(R.color.white))
        colorFilterList!!.highlightFilter(0,this)
    }

    // Sets slider visibility and values for the given preset and passes the values to the filter view.
    fun applyPreset(preset: Int) {
        // Presets 1 to 25 match glitch filters 1 to 25, and 0 (NONE) or larger numbers change
        // nothing. Each branch sets which sliders show, then the three values, the slider
        // positions and the view values, in that order. For example, preset 6 shows two sliders
        // and sets 0.2, 1.0 and 0.7, which the sliders show as 20, 100 and 70. Hidden sliders
        // still get their positions.
        if (preset == 1) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.VISIBLE
            thirdSeekBar!!.visibility = View.VISIBLE

            blurStrength = 0.7f
            contrastLevel = 0.7f
            distortStrength = 0.7f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 2) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.GONE
            thirdSeekBar!!.visibility = View.GONE

            blurStrength = 0.5f
            contrastLevel = 0.7f
            distortStrength = 0.7f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 3) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.VISIBLE
            thirdSeekBar!!.visibility = View.VISIBLE

            blurStrength = 0.5f
            contrastLevel = 0.5f
            distortStrength = 0.5f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 4) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.VISIBLE
            thirdSeekBar!!.visibility = View.VISIBLE

            blurStrength = 0.5f
            contrastLevel = 0.5f
            distortStrength = 0.5f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 5) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.GONE
            thirdSeekBar!!.visibility = View.GONE

            blurStrength = 1.0f
            contrastLevel = 0.7f
            distortStrength = 0.7f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 6) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.VISIBLE
            thirdSeekBar!!.visibility = View.GONE

            blurStrength = 0.2f
            contrastLevel = 1.0f
            distortStrength = 0.7f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 7) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.VISIBLE
            thirdSeekBar!!.visibility = View.GONE

            blurStrength = 0.2f
            contrastLevel = 1.0f
            distortStrength = 0.7f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 8) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.GONE
            thirdSeekBar!!.visibility = View.GONE

            blurStrength = 1.0f
            contrastLevel = 1.0f
            distortStrength = 0.7f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 9) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.GONE
            thirdSeekBar!!.visibility = View.GONE

            blurStrength = 1.0f
            contrastLevel = 1.0f
            distortStrength = 0.7f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 10) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.VISIBLE
            thirdSeekBar!!.visibility = View.GONE

            blurStrength = 1.0f
            contrastLevel = 1.0f
            distortStrength = 0.7f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 11) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.GONE
            thirdSeekBar!!.visibility = View.GONE
            blurStrength = 1.0f
            contrastLevel = 1.0f
            distortStrength = 0.7f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 12) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.VISIBLE
            thirdSeekBar!!.visibility = View.VISIBLE

            blurStrength = 1.0f
            contrastLevel = 1.0f
            distortStrength = 1.0f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 13) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.GONE
            thirdSeekBar!!.visibility = View.GONE

            blurStrength = 1.0f
            contrastLevel = 1.0f
            distortStrength = 1.0f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 14) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.GONE
            thirdSeekBar!!.visibility = View.GONE

            blurStrength = 0.2f
            contrastLevel = 1.0f
            distortStrength = 1.0f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 15) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.VISIBLE
            thirdSeekBar!!.visibility = View.VISIBLE

            blurStrength = 1.0f
            contrastLevel = 1.0f
            distortStrength = 1.0f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 16) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.GONE
            thirdSeekBar!!.visibility = View.GONE

            blurStrength = 0.5f
            contrastLevel = 1.0f
            distortStrength = 1.0f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 17) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.GONE
            thirdSeekBar!!.visibility = View.GONE

            blurStrength = 0.5f
            contrastLevel = 1.0f
            distortStrength = 1.0f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 18) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.VISIBLE
            thirdSeekBar!!.visibility = View.VISIBLE

            blurStrength = 0.5f
            contrastLevel = 0.0f
            distortStrength = 1.0f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 19) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.GONE
            thirdSeekBar!!.visibility = View.GONE

            blurStrength = 0.5f
            contrastLevel = 0.0f
            distortStrength = 1.0f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 20) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.VISIBLE
            thirdSeekBar!!.visibility = View.VISIBLE

            blurStrength = 0.5f
            contrastLevel = 1.0f
            distortStrength = 0.5f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 21) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.VISIBLE
            thirdSeekBar!!.visibility = View.VISIBLE

            blurStrength = 1.0f
            contrastLevel = 1.0f
            distortStrength = 1.0f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 22) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.VISIBLE
            thirdSeekBar!!.visibility = View.VISIBLE
            blurStrength = 1.0f
            contrastLevel = 1.0f
            distortStrength = 0.5f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 23) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.GONE
            thirdSeekBar!!.visibility = View.GONE

            blurStrength = 0.6f
            contrastLevel = 1.0f
            distortStrength = 1.0f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 24) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.GONE
            thirdSeekBar!!.visibility = View.GONE

            blurStrength = 0.4f
            contrastLevel = 1.0f
            distortStrength = 1.0f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 25) {
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.GONE
            thirdSeekBar!!.visibility = View.GONE

            blurStrength = 0.5f
            contrastLevel = 1.0f
            distortStrength = 1.0f

            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        }
    }


    /**
     * Installs the 21 GLSL filters (passthrough plus effects 1 to 20) with 21 thumbnails and
     * centres entry 0. It clears tabThreePosition, and callers set filterMode to 3 first.
     */
    fun showFiltersPanel() {
        tabThreePosition = 0
        colorFilterList!!.visibility = View.GONE
        filterList!!.visibility = View.VISIBLE
        effectListView!!.visibility = View.GONE
        titleText!!.visibility = View.GONE
        bottomBar!!.visibility = View.GONE
        controlsLayout!!.visibility = View.GONE
        filterLayout!!.visibility = View.VISIBLE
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
        // Index 0 uses color_effect_0 and the rest use vintage_effect1 to vintage_effect20, with
        // no underscore before the number, so each thumbnail lines up with its filter index.
        for (i in 0..20) {
            if (i == 0) {
                effectList.add(i, resources.getIdentifier("color_effect_" + i, "drawable", packageName))
            } else {
                effectList.add(i, resources.getIdentifier("vintage_effect" + i, "drawable", packageName))

            }

        }
        effectAdapter = VintageFilterAdapter(this, effectList, kfilterView!!)
        filterList!!.setAdapter(effectAdapter)
        (findViewById<ImageView>(R.id.glitch_icon)).setColorFilter(resources.getColor(R.color.white))
        (findViewById<ImageView>(R.id.filters_icon)).setColorFilter(resources.getColor(R.color.white))
        (findViewById<ImageView>(R.id.glitch_2_icon)).setColorFilter(resources.getColor(R.color.colorAccent))
        (findViewById<ImageView>(R.id.music_icon)).setColorFilter(resources.getColor(R.color.white))
        filterList!!.setCenterVintage(0)
    }

    /**
     * Asks what to do with the current tab's selection before moving to tab c (1 to 4). The cross
     * discards the selection and opens tab c. Done renders it through VideoProcessor, then opens
     * tab c and reloads the result. The dialog is not cancelable, so one of the two must be
     * tapped.
     */
    fun showSaveDialog(c: Int) {

        val b = Dialog(this)
        b.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        b.requestWindowFeature(Window.FEATURE_NO_TITLE)
        b.setCancelable(false)
        b.setContentView(R.layout.save_filter_dialog)
        val mainLayout = b.findViewById<RelativeLayout>(R.id.dialog_parent)
        val headerTv = b.findViewById<TextView>(R.id.dialog_title)
        val crossTv = b.findViewById<TextView>(R.id.cross_dialog)
        val doneTv = b.findViewById<TextView>(R.id.done_dialog)
        val display = windowManager.defaultDisplay
        val width = display.width
        mainLayout.layoutParams.width = (width * .85).toInt()
        crossTv.typeface = MediaHelper.createTypeface(this)
        doneTv.typeface = MediaHelper.createTypeface(this)
        headerTv.typeface = MediaHelper.createTypeface(this)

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
                    showMusicTab()
                }
            }
        })

        doneTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The dialog closes before the time check, so a tap within one second of the last
                // render closes it without rendering or switching tabs.
                b.dismiss()
                // Ignore repeated taps within one second
                if ((SystemClock.elapsedRealtime() - startTime) < 1000) {
                    return
                }
                startTime = SystemClock.elapsedRealtime()

                // This handler already runs on the UI thread, where runOnUiThread runs the block
                // immediately.
                runOnUiThread(object : Runnable {
                    override fun run() {
                        progressText!!.text = "0%"
                        progressBar!!.progress = 0
                        setLoadingVisibility(true)
                    }
                })

                val transcoder = kfilterView!!.processor!!
                transcoder.setOnSuccessListener {
                    Log.e("onSuccess==", "DONE")
                    // After each successful run, videoVolumeProgress goes back to 100 and
                    // currentVideoPath is cleared.
                    videoVolumeProgress = 100
                    try {
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                setLoadingVisibility(false)
                                // The tab switch happens after the render, so the render used the
                                // filter of the tab being left.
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
                                    showMusicTab()
                                }
                                kfilterView!!.reset()
                                // This loads the same path that was handed to start().
                                this@MainActivity.loadVideo(tempVideoPath!!)

                                // When there is no currentVideoPath, inputVideoPath is deleted after
                                // success. A failed delete is only logged.
                                if (this@MainActivity.currentVideoPath.equals("")) {
                                    try {
                                        val file = File(this@MainActivity.inputVideoPath)
                                        if (file.exists())
                                            file.delete()
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                }
                                currentVideoPath = ""

                            }
                        })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                transcoder.setOnProgressListener { progress: Float ->
                    Log.e("PROGRESS==", progress.toString() + "")
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            progressText!!.text = (progress * progressBar!!.max).toInt().toString() + "%"
                            progressBar!!.progress = (progress * progressBar!!.max).toInt()
                        }
                    })

                }
                // An error closes the activity, as it does for the save button.
                transcoder.setOnErrorListener { exception: Exception ->
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            setLoadingVisibility(false)
                            val message = exception.message ?: exception.toString()
                            Log.e("Transcoding failed", message)
                            Toast.makeText(applicationContext, "Your video is not supporting these filters." +
                                    "Please try other video or filters", Toast.LENGTH_LONG).show();

                            finish()
                        }
                    })
                }
                // Output alternates between the two video paths. Whichever of them already exists
                // becomes inputVideoPath and the other becomes tempVideoPath. When currentVideoPath is set
                // and the first path is missing, currentVideoPath itself is used as inputVideoPath.
                if (this@MainActivity.currentVideoPath.equals("")) {
                    if (File(getVideoPath()).exists()) {
                        inputVideoPath = getVideoPath()!!
                        this@MainActivity.tempVideoPath = getSecondVideoPath()!!
                    } else {
                        inputVideoPath = getSecondVideoPath()!!
                        this@MainActivity.tempVideoPath = getVideoPath()!!
                    }
                } else {
                    if (File(getVideoPath()).exists()) {
                        inputVideoPath = getVideoPath()!!
                        this@MainActivity.tempVideoPath = getSecondVideoPath()!!
                    } else {
                        inputVideoPath = currentVideoPath!!
                        this@MainActivity.tempVideoPath = getVideoPath()!!
                    }
                }
                // The render writes tempVideoPath. The success handler reloads that file and
                // deletes inputVideoPath when currentVideoPath is empty.
                transcoder.start(tempVideoPath!!)
            }
        })
        b.show()
    }

    /**
     * Creates a new recorder each time, with microphone source, 3GPP container and AAC audio,
     * writing to audioRecordingPath. MediaRecorder needs the source before the format and the
     * format before the encoder and the output file.
     */
    fun setupAudioRecorder() {
        mediaRecorder = MediaRecorder()
        mediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
        mediaRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mediaRecorder!!.setOutputFile(audioRecordingPath)
    }

    /**
     * Lists the local tracks from musicList. Tapping a song plays it, sets currentPath and reveals
     * the done icon, which closes this dialog and opens the volume dialog for that track. The
     * cross stops the preview and closes.
     */
    fun showLocalMusicDialog() {

        val b = Dialog(this)
        b.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        b.requestWindowFeature(Window.FEATURE_NO_TITLE)
        b.setCancelable(false)
        b.setContentView(R.layout.local_music_layout)
        val headerTv = b.findViewById<TextView>(R.id.header_tv)
        val crossIv = b.findViewById<ImageView>(R.id.cross_music_dialog_iv)
        doneMusicIcon = b.findViewById<ImageView>(R.id.done_music_dialog_iv)
        val localSongsLv = b.findViewById<ListView>(R.id.songs_listview)
        doneMusicIcon!!.visibility = View.GONE
        headerTv.typeface = MediaHelper.createTypeface(this)
        val adapter = SongsAdapter(this)
        localSongsLv.adapter = adapter
        crossIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                try {
                    if (mediaPlayer != null) {
                        mediaPlayer!!.reset()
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
                this@MainActivity.showVolumeDialog(currentPath)
            }
        })
        b.show()
    }


//    --------------------------------Overriden Methods---------------------------

    override fun onBackPressed() {
        // While the share screen is open, back returns to editing. The render button comes back,
        // encodeStage returns to 0 so the next save overlays the watermark on the latest file, and
        // tabs 1 to 3 are rebuilt. Otherwise back opens SelectionScreen and finishes this
        // activity.
        if (findViewById<View>(R.id.save_share_layout).visibility == View.VISIBLE) {
            findViewById<View>(R.id.save_share_layout).visibility = View.GONE
            findViewById<View>(R.id.new_vid_tv).visibility = View.GONE
            findViewById<View>(R.id.save_share_iv).visibility = View.VISIBLE
            findViewById<View>(R.id.tutorials).visibility = View.GONE
            encodeStage = 0
            if (filterMode == 1) {
                showGlitchTab()
            } else if (filterMode == 2) {
                showEffectsTab()
            } else if (filterMode == 3) {
                showFiltersPanel()
            }
        } else {
            val intent = Intent(this@MainActivity, SelectionScreen::class.java)
            startActivity(intent)
            finish()
            overridePendingTransition(0, 0)
        }
    }

    /**
     * Window features must be requested before setContentView. The FFmpeg instance is created and
     * its binary loaded before setupViews attaches the handlers that run commands.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_main)
        ffmpeg = FFmpeg.getInstance(this)
        loadFfmpeg()
        setupViews()
    }

    /**
     * Releases the view and both players, deletes the recording and the three working videos, and
     * updates the media index for each deleted file. It then dismisses any pending progress
     * dialog. Each step has its own try, so one failure does not skip the rest.
     */
    override fun onDestroy() {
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
            videoPlayer?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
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

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        try {
            // Pauses only the filter view's player (videoPlayer); the music preview, mediaPlayer,
            // is left as it is.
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

    /**
     * Routes slider changes by view id. fromUser is ignored, so progress set in code by the
     * presets also arrives here and is sent to the view again.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (seekBar == findViewById<SeekBar>(R.id.seek_1)) {
            setFirstParam(progress)
        } else if (seekBar == findViewById<SeekBar>(R.id.seek_2)) {
            setSecondParam(progress)
        } else if (seekBar == findViewById<SeekBar>(R.id.seek_3)) {
            setThirdParam(progress)
        } else {
            println("seek is neither 1 nor 2 nor 3")
        }
    }

    /**
     * Restarts the preview if it was paused. MediaHelper.counter == 1 is read once and cleared,
     * and it makes the screen reapply purchases. With isPurchased(6), the watermark hides and the
     * open tab is rebuilt, or on the music tab the record label hides. Otherwise each tab is
     * rebuilt only when its own id (3, 4 or 7) is purchased, the record label hides with 1 and the
     * watermark with 2.
     */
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


        if (MediaHelper.counter == 1) {
            MediaHelper.counter = 0
            if (PurchasePrefs.getInstance(this).isPurchased(6)) {
                findViewById<View>(R.id.watermark_lay).visibility = View.GONE
                if (filterMode == 1) {
                    showGlitchTab()
                } else if (filterMode == 2) {
                    showEffectsTab()
                } else if (filterMode == 3) {
                    showFiltersPanel()
                } else if (filterMode == 4) {
                    findViewById<View>(R.id.record_pro_tv).visibility = View.GONE
                }
            } else {
                if (PurchasePrefs.getInstance(this).isPurchased(3)
                        && filterMode == 1) {
                    showGlitchTab()
                }
                if (PurchasePrefs.getInstance(this).isPurchased(4)
                        && filterMode == 2) {
                    showEffectsTab()
                }
                if (PurchasePrefs.getInstance(this).isPurchased(7)
                        && filterMode == 3) {
                    showFiltersPanel()
                }
                if (PurchasePrefs.getInstance(this).isPurchased(1)
                        && filterMode == 4) {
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
         * Adapter for the beat thumbnails. Each row shows musicIcons[position], and a tap plays
         * beatResources at the same index, stores it in selectedBeat and centres the row.
         * selectedPosition holds the last tapped index.
         */
        var selectedPosition = 0
        /**
         * A single holder field is shared by all rows. getView assigns it before use, so it is
         * only valid within one getView call.
         */
        private lateinit var viewHolder: MusicBeatsViewHolder

        /**
         * Inflates single_beats_layout only when no view is recycled, and keeps the holder in the
         * view's tag.
         */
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

            // Thumbnails load only while MediaHelper.isContextAlive is true. Placeholder and error
            // both use bg_color, and the image is centre-cropped at 100x100.
            if (MediaHelper.isContextAlive(context)) {
                val builder = Glide.with(context).load(musicIcons[position]).placeholder(R.color.bg_color)
                        .error(R.color.bg_color).centerCrop().override(100, 100)

                builder.into(viewHolder.icon)
            }

            // The tag carries the row index to the click handler, which is attached again on every
            // bind.
            viewHolder.container.tag = position

            viewHolder.container.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Stops the previous preview first, so only one beat plays at a time.
                    selectedPosition = v.getTag() as Int
                    try {
                        if (mediaPlayer != null) {
                            mediaPlayer!!.reset()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    try {
                        // Indexes beatResources with the row position, so the beat and thumbnail
                        // lists must have the same length.
                        selectedBeat = beatResources!![selectedPosition]
                        mediaPlayer = MediaPlayer.create(this@MainActivity.applicationContext, selectedBeat!!)
                        // Loops only when repeatMode is 1; otherwise the preview plays once.
                        if (repeatMode == 1) {
                            mediaPlayer!!.setLooping(true)
                        }
                        mediaPlayer!!.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    try {
                        if (mediaPlayer != null) {
                            // Applies the current musicVolumeProgress to the new player so its volume
                            // matches the slider.
                            MediaHelper.setLogVolume(musicVolumeProgress, mediaPlayer)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Centres the tapped thumbnail in the beats row.
                    beatsListView!!.setCenterBeat(selectedPosition)
                }
            })
            return convertView
        }


        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Returns the position itself, not a beat id.
         */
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

    /**
     * Adapter for the tab 3 thumbnails. While isPurchased(7) is false, rows above 5 show a pro
     * label and open ProActivity. Other taps record tabThreePosition, centre the row and select
     * the filter directly.
     */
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
                val builder = Glide.with(context).load(vintageFilters[position]).placeholder(R.color.bg_color)
                        .error(R.color.bg_color).centerCrop().override(100, 100)

                builder.into(viewHolder.image)
            }
            // The label test uses the row position, matching the gate in the click handler.
            if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(7) && position > 5) {
                viewHolder.proTextView.visibility = View.VISIBLE
            } else {
                viewHolder.proTextView.visibility = View.GONE
            }
            viewHolder.container.tag = position

            viewHolder.container.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    selectedPosition = v.getTag() as Int
                    if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(7) && selectedPosition > 5) {
                        val intent = Intent(this@VintageFilterAdapter.context, ProActivity::class.java)
                        this@MainActivity.startActivity(intent)
                        this@MainActivity.overridePendingTransition(0, 0)
                    } else {
                        tabThreePosition = selectedPosition
                        filterList!!.setCenterVintage(selectedPosition)
                        // Selects by index, so the thumbnail order must match the filter list
                        // built in showFiltersPanel.
                        kfilterView.selectFilter(selectedPosition)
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



    /**
     * Adapter for the tab 2 thumbnails, locked above index 5 while isPurchased(4) is false. A tap
     * on index 0 or on a new index shows the sliders, records tabTwoPosition and selects that
     * filter. A tap on the current index goes back to the list. In every case applyEffectPreset
     * runs 400 ms later with the tapped index.
     */
    inner class ColorFilterAdapter(val context: Context,private val colorFilterList: ArrayList<Int>,val kfilterView: KfilterView):BaseAdapter() {
        /**
         * Last tapped index, read by the delayed preset call.
         */
        var position = 0
        /**
         * Holder shared by all rows and overwritten on each bind.
         */
        private var holder: ViewHolder? = null

        internal inner class ViewHolder {
            var image: RoundedImageView? = null
            var parentLayout:RelativeLayout? = null
            var proText: TextView? = null
        }

        override fun getCount(): Int {
            return colorFilterList.size
        }

        override fun getItem(p0: Int): Any {
            return p0
        }

        override fun getItemId(p0: Int): Long {
            return p0.toLong()
        }


        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view:View
            if (convertView==null){
                val vi = (context as Activity).layoutInflater
                view = vi.inflate(R.layout.single_color_filter_lay,null)

                holder = ViewHolder()
                holder!!.image = view.findViewById(R.id.color_filter_image) as RoundedImageView
                holder!!.parentLayout = view.findViewById(R.id.parent_single_filter) as RelativeLayout
                holder!!.proText = view.findViewById(R.id.pro_tv) as TextView

                view.tag = holder
            }else{
                view = convertView
                holder = convertView.tag as ViewHolder
            }
            if(MediaHelper.isContextAlive(context)) {
                Glide.with(context)
                        .load(colorFilterList[position])
                        .placeholder(R.color.bg_color)
                        .error(R.color.bg_color)
                        .centerCrop()
                        .override(100,100)
                        .into(holder!!.image!!)
            }

            // Items past index 5 stay locked until the matching purchase is made
            if(!PurchasePrefs.getInstance(this@MainActivity).isPurchased(4) && position > 5){
                holder!!.proText!!.visibility = View.VISIBLE
            }else{
                holder!!.proText!!.visibility = View.GONE
            }

            if (position==1){
                selectedView = view
            }

            // The tag carries the row index to the listener.
            holder!!.parentLayout!!.tag = position
            holder!!.parentLayout!!.setOnClickListener(object:View.OnClickListener{
                override fun onClick(view: View) {
                    this@ColorFilterAdapter.position = view.tag as Int
                    selectedView = view
                    if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(4) && position>5){
                        val intent = Intent(context, ProActivity::class.java)
                        startActivity(intent)
                        overridePendingTransition(0, 0)
                    }else if(position==0||position!=tabTwoPosition) {
                        filterLayout.visibility =View.GONE
                        controlsLayout.visibility = View.VISIBLE
                        tabTwoPosition = position
                        this@MainActivity.colorFilterList!!.highlightFilter(position,context)
                        kfilterView.selectFilter(position)
                    }else{
                        filterLayout.visibility =View.VISIBLE
                        controlsLayout.visibility = View.GONE
                    }

                    // Clicks run on the UI thread, so Handler() binds to the main looper here.
                    Handler().postDelayed(object :Runnable{
                        override fun run() {
                            applyEffectPreset(this@ColorFilterAdapter.position)
                        }
                    },400)
                }

            })
            return view
        }

    }

    /**
     * Adapter for the glitch names, locked above index 5 while isPurchased(3) is false. Taps
     * follow the same rules as ColorFilterAdapter, except that applyPreset runs at once instead of
     * after a delay.
     */
    inner class GlitchFxAdapter(val context: Context, private val glitchNameList: ArrayList<String>, val kfilterView: KfilterView,val glitchListV: HorizontalListView):BaseAdapter() {
        var position = 0
        private var holder: ViewHolder? = null

        internal inner class ViewHolder {
            var nameView: TextView? = null
            var proView: TextView? = null
        }

        override fun getCount(): Int {
            return glitchNameList.size
        }

        override fun getItem(p0: Int): Any {
            return p0
        }

        override fun getItemId(p0: Int): Long {
            return p0.toLong()
        }

        override fun getView(position1: Int, convertView: View?, parent: ViewGroup): View {
            val view:View
            if (convertView==null){
                val vi = (context as Activity).layoutInflater
                view = vi.inflate(R.layout.single_glitchfx_lay,null)

                holder = ViewHolder()
                holder!!.nameView = view.findViewById(R.id.single_glitch_name) as TextView
                holder!!.proView = view.findViewById(R.id.pro_tv) as TextView
                holder!!.nameView!!.typeface = MediaHelper.createTypeface(context)

                view.tag = holder
            }else{
                view = convertView
                holder = convertView.tag as ViewHolder
            }

            // Names are trimmed of leading and trailing spaces and control characters before
            // display.
            holder!!.nameView!!.setText(glitchNameList[position1].trim { it <= ' ' })
            // The pro view is looked up again on every bind, so a recycled holder points at this
            // row's label.
            holder!!.proView = view.findViewById(R.id.pro_tv) as TextView
            if(!PurchasePrefs.getInstance(this@MainActivity).isPurchased(3) && position1 > 5){
                holder!!.proView!!.visibility = View.VISIBLE
            }else{
                holder!!.proView!!.visibility = View.GONE
            }

            if (position1==1){
                selectedView = view
            }
            holder!!.nameView!!.setTag(position1)
            holder!!.nameView!!.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    // Reads the index from the tag. The listener is attached to the name view, not
                    // the whole row.
                    position = view.tag as Int
                    selectedView = view
                    Log.e("Checkkk==",""+selectedView)
                    if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(3) && position>5){
                        val intent = Intent(context, ProActivity::class.java)
                        startActivity(intent)
                        overridePendingTransition(0, 0)
                    }else if(position==0||position!=tabOnePosition) {
                        filterLayout.visibility = View.GONE
                        controlsLayout.visibility = View.VISIBLE
                        tabOnePosition = position
                        glitchListV.highlightGlitch(position,context)
                        kfilterView.selectFilter(position)
                    }else{
                        filterLayout.visibility = View.VISIBLE
                        controlsLayout.visibility = View.GONE
                    }

                    applyPreset(position)
                }

            })

            return view
        }

    }


    /**
     * Adapter over musicList. The row whose index equals playingPosition is drawn blue and the
     * others white. playingPosition starts at -1, so no row is highlighted at first.
     */
    inner class SongsAdapter(private val context: Context) : BaseAdapter() {
        private var holder: ViewHolder? = null
        var pos: Int = 0
        var playingPosition: Int = -1

        // android.widget.Adapter
        override fun getCount(): Int {
            return musicList.size
        }

        // android.widget.Adapter
        override fun getItem(position: Int): Any {
            return position
        }

        // android.widget.Adapter
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        // android.widget.Adapter
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Inflates single_song_lay for new rows and reuses the holder stored in the tag of
            // recycled ones.
            var convertView = convertView
            if (convertView == null) {
                convertView = (this.context as Activity).layoutInflater.inflate(R.layout.single_song_lay, null)
                this.holder = ViewHolder()
                this.holder!!.titleView = convertView!!.findViewById<View>(R.id.song_name) as TextView

                this.holder!!.titleView!!.typeface = MediaHelper.createTypeface(context)
                convertView.tag = this.holder
            } else {
                this.holder = convertView.tag as ViewHolder
            }
            this.holder!!.titleView!!.text = musicList.get(position).getTitle()
            this.holder!!.titleView!!.tag = position
            // Every bind sets the row colour, so a recycled view does not keep an old highlight.
            if (this.playingPosition == position) {
                this.holder!!.titleView!!.setTextColor(Color.BLUE)
            } else {
                this.holder!!.titleView!!.setTextColor(Color.WHITE)
            }
            this.holder!!.titleView!!.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        this@SongsAdapter.pos = view.tag as Int
                        // Reveals the dialog's done icon once a song has been tapped.
                        doneMusicIcon!!.visibility = View.VISIBLE
                        try {
                            if (mediaPlayer != null) {
                                mediaPlayer!!.reset()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        try {
                            // songPath is parsed as a Uri. If MediaPlayer.create returns null, the
                            // !! throws and the toast reports it.
                            mediaPlayer = MediaPlayer.create(applicationContext, Uri.parse(musicList.get(this@SongsAdapter.pos).songPath))
                            // Loops only while repeat (repeatMode 1) is on; otherwise the preview plays once.
                            if (repeatMode == 1) {
                                mediaPlayer!!.isLooping = true
                            }
                            mediaPlayer!!.start()
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                            Toast.makeText(applicationContext, "Unable to play this song", Toast.LENGTH_SHORT).show()
                        }
                        try {
                            if (mediaPlayer != null) {
                                MediaHelper.setLogVolume(musicVolumeProgress,
                                    mediaPlayer
                                )
                            }
                        } catch (e3: Exception) {
                            e3.printStackTrace()
                        }
                        // currentPath is set even when playback failed, so done still opens the
                        // volume dialog with this path.
                        currentPath = musicList.get(this@SongsAdapter.pos).songPath
                        this@SongsAdapter.playingPosition = this@SongsAdapter.pos
                        // notifyDataSetChanged redraws every row, so the highlight moves to the
                        // tapped one.
                        this@SongsAdapter.notifyDataSetChanged()
                    }
                })
            return convertView
        }

        inner class ViewHolder {
            var titleView: TextView? = null
        }
    }


    /**
     * Copies the recorded video into the GlitchPro folder in the background while a
     * [ProgressDialog] is shown, then reports success or failure.
     */
    inner class SaveVideoTask : AsyncTask<Void, Void, String?>() {
        /**
         * 1 after a successful copy and 0 otherwise; it is written in the background and read in
         * onPostExecute.
         */
        private var saveResult = 0

        override fun doInBackground(vararg params: Void?): String? {
            // The file name carries a yyyyMMdd_HHmmss stamp, so two saves within the same second
            // use the same name.
            val now = Date()
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(now.time)
            try {
                // recordedPath was set by the caller before execute, and copyFileToStorage returns
                // 1 or 0.
                this.saveResult =this@MainActivity.copyFileToStorage(recordedPath!!, "GlitchPro/glitch_vid_" + timeStamp + ".mp4")
            } catch (e2: Exception) {
                e2.printStackTrace()
                this.saveResult = 0
            }

            return null
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            try {
                progressDialog?.dismiss()
            } catch (e2: Exception) {
                e2.printStackTrace()
            }

            try {
                // On success, the copy is scanned so gallery apps list it. The interstitial shows
                // only with a network connection, without isPurchased(5) and once the ad has
                // loaded. Both success branches return, so the error toast appears only when
                // saveResult is 0.
                if (this.saveResult == 1) {
                    val mFilePath = savedFilePath!!
                    MediaScannerConnection.scanFile(this@MainActivity, arrayOf(mFilePath), arrayOf("video/mp4"), null)
                    Toast.makeText(applicationContext, "Successfully Saved in GlitchPro Folder", Toast.LENGTH_LONG).show()
                    if (MediaHelper.isNetworkConnected(this@MainActivity) && !PurchasePrefs.getInstance(this@MainActivity).isPurchased(5) && interstitialAd!!.isLoaded()) {
                        interstitialAd!!.show()
                        return
                    }
                    return
                }
                Toast.makeText(applicationContext, "Error!! Please try again later", Toast.LENGTH_LONG).show()
            } catch (e3: Exception) {
            }

        }

        /**
         * Runs on the UI thread before doInBackground, so the dialog is already showing while the
         * copy runs.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            try {
                progressDialog = ProgressDialog(this@MainActivity)
                progressDialog!!.setMessage("Loading...")
                progressDialog!!.setCancelable(false)
                progressDialog!!.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }



}
