package com.renrezo.glitch_special_filters

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.github.hiteshsondhi88.libffmpeg.e_2
import com.renrezo.glitch_special_filters.billing.PurchasePrefs
import com.renrezo.glitch_special_filters.utils.HorizontalListView
import com.renrezo.glitch_special_filters.utils.MediaHelper
import com.renrezo.kfilter.ValueListener
import java.text.SimpleDateFormat
import java.util.Date

class MainActivity : Activity(), SeekBar.OnSeekBarChangeListener, ValueListener {
    private var previewImage2: ImageView? = null
    private var overlayView: View? = null
    private var ffmpeg: e_2? = null
    private var firstSeekBar: SeekBar? = null
    private var thirdSeekBar: SeekBar? = null
    private var controlsLayout: LinearLayout? = null
    private var filterLayout: RelativeLayout? = null
    private var filterList: HorizontalListView? = null
    private var titleText: TextView? = null
    private var filterLayout2: RelativeLayout? = null
    private var bottomBar: RelativeLayout? = null
    private val className = this.javaClass.simpleName
    private var videoPath = "/sdcard/GlitchPro/glitchpro_video.mp4"
    private var outputVideoPath = "/sdcard/GlitchPro/glitchpro_video_1.mp4"
    private var blurStrength = 0.7f
    private var contrastLevel = 0.7f
    private var distortStrength = 0.7f

    inner class SongsAdapter(private val context: Context) : BaseAdapter() {
        private var holder: ViewHolder? = null
        var pos: Int = 0
        var playingPosition: Int = -1

        // android.widget.Adapter
        override fun getCount(): Int {
            // The count is read from the song list on every call, so the list can change between
            // redraws.
            return getSongsList(this@MainActivity).size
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
            this.holder!!.titleView!!.text = getSongsList(this@MainActivity).get(position).getTitle()
            // The click handler reads the row index from this tag, not from the bound position.
            this.holder!!.titleView!!.tag = position
            if (this.playingPosition == position) {
                // Recycled rows keep their last color, so both branches must set it. Otherwise a
                // reused row would still show the playing highlight.
                this.holder!!.titleView!!.setTextColor(-16776961)
            } else {
                this.holder!!.titleView!!.setTextColor(-1)
            }
            this.holder!!.titleView!!.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        this@SongsAdapter.pos = view.tag as Int
                        getPreviewImage2(this@MainActivity)!!.visibility = View.VISIBLE
                        try {
                            if (getPreviewPlayer(this@MainActivity) != null) {
                                // The previous player is reset before it is replaced, so two songs
                                // never play at once. A failure here is swallowed so the new song
                                // still loads.
                                getPreviewPlayer(this@MainActivity)!!.reset()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        try {
                            // MediaPlayer.create returns null when the source can't be prepared.
                            // The !! calls below then throw, and the catch shows the toast.
                            setPreviewPlayer(this@MainActivity,MediaPlayer.create(applicationContext, Uri.parse(getSongsList(this@MainActivity).get(this@SongsAdapter.pos).songPath)))
                            // Only tab 1 loops the preview. Other tabs play it once.
                            if (getSelectedTab(this@MainActivity) == 1) {
                                getPreviewPlayer(this@MainActivity)!!.isLooping = true
                            }
                            getPreviewPlayer(this@MainActivity)!!.start()
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                            Toast.makeText(applicationContext, "Unable to play this song", Toast.LENGTH_SHORT).show()
                        }
                        // Volume uses its own try, so a volume failure still lets the selection
                        // below be recorded.
                        try {
                            if (getPreviewPlayer(this@MainActivity) != null) {
                                MediaHelper.setLogVolume(getIntensityPercent(this@MainActivity),
                                    getPreviewPlayer(this@MainActivity)
                                )
                            }
                        } catch (e3: Exception) {
                            e3.printStackTrace()
                        }
                        // The selection is stored even if playback failed above.
                        setSelectedFilterName(this@MainActivity,getSongsList(this@MainActivity).get(this@SongsAdapter.pos).songPath)
                        this@SongsAdapter.playingPosition = this@SongsAdapter.pos
                        // Redraws every row so only playingPosition keeps the highlight color.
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
     * Prepares the selected sound in the background, then calls [showVolumeDialog]
     * with the recorded audio path.
     */
    inner class FilterTask : AsyncTask<Void, Void, String?>() {
        override fun doInBackground(vararg params: Void): String? {
            // The result is discarded and null is returned. onPostExecute always opens the volume
            // dialog, even if the copy did nothing.
            MediaHelper.copyRawResourceToStorage(getSourceIndex(this@MainActivity)!!, this@MainActivity)
            return null
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // Runs on the UI thread, so the dialog can be shown here.
            this@MainActivity.showVolumeDialog(getAudioRecordingPath(this@MainActivity))
        }
    }

    /**
     * Copies the recorded video into the GlitchPro folder in the background while a
     * [ProgressDialog] is shown, then reports success or failure.
     */
    inner class SaveVideoTask : AsyncTask<Void, Void, String?>() {
        /**
         * 1 means the copy succeeded. Any other value is reported as an error.
         */
        private var saveResult = 0

        override fun doInBackground(vararg params: Void?): String? {
            val calendar = Date()
            // The pattern gives names like glitch_vid_<8 digits>_<6 digits>.mp4. Two saves in the
            // same second share a name.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(calendar.time)
            try {
                // Any exception maps to 0, so onPostExecute shows the error toast instead of
                // crashing.
                this.saveResult =this@MainActivity.copyFileToStorage(getRecordedPath(this@MainActivity)!!, "GlitchPro/glitch_vid_" + timeStamp + ".mp4")
            } catch (e2: Exception) {
                e2.printStackTrace()
                this.saveResult = 0
            }

            return null
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            try {
                // A failed dismiss is logged so the save result is still reported.
                getProgressDialog(this@MainActivity)?.dismiss()
            } catch (e2: Exception) {
                e2.printStackTrace()
            }

            try {
                if (this.saveResult == 1) {
                    val mFilePath = getSavedFilePath(this@MainActivity)!!
                    // Scanning makes the new file visible to gallery and media apps as video/mp4.
                    MediaScannerConnection.scanFile(this@MainActivity, arrayOf(mFilePath), arrayOf("video/mp4"), null)
                    Toast.makeText(applicationContext, "Successfully Saved in GlitchPro Folder", Toast.LENGTH_LONG).show()
                    // The ad shows only when online, item 5 is not purchased, and an ad is loaded.
                    // Both paths return, so the error toast is skipped.
                    if (MediaHelper.isNetworkConnected(this@MainActivity) && !PurchasePrefs.getInstance(this@MainActivity).isPurchased(5) && getInterstitialAd(this@MainActivity)!!.isLoaded()) {
                        getInterstitialAd(this@MainActivity)!!.show()
                        return
                    }
                    return
                }
                Toast.makeText(applicationContext, "Error!! Please try again later", Toast.LENGTH_LONG).show()
            } catch (e3: Exception) {
            }

        }

        override fun onPreExecute() {
            super.onPreExecute()
            try {
                setProgressDialog(this@MainActivity,ProgressDialog(this@MainActivity))
                getProgressDialog(this@MainActivity)!!.setMessage("Loading...")
                // Not cancelable, so the dialog stays until onPostExecute dismisses it.
                getProgressDialog(this@MainActivity)!!.setCancelable(false)
                getProgressDialog(this@MainActivity)!!.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


}
