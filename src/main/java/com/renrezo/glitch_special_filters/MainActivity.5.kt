package com.renrezo.glitch_special_filters

import android.app.Activity
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.renrezo.glitch_special_filters.billing.PurchasePrefs
import com.renrezo.glitch_special_filters.utils.HorizontalListView
import com.renrezo.glitch_special_filters.utils.MediaHelper
import com.renrezo.kfilter.GlFilter
import com.renrezo.kfilter.KfilterView
import com.renrezo.kfilter.PassthroughFilter
import com.renrezo.kfilter.ValueListener
import com.renrezo.kfilter.shader.BeamFilter
import com.renrezo.kfilter.shader.BlockNoiseShader
import com.renrezo.kfilter.shader.ChannelShiftShader
import com.renrezo.kfilter.shader.ColorBlindSimulation
import com.renrezo.kfilter.shader.ColorSplitShader
import com.renrezo.kfilter.shader.ColorToneShader
import com.renrezo.kfilter.shader.DistanceWarpShader
import com.renrezo.kfilter.shader.GlitchEffect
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

class MainActivity : Activity(), SeekBar.OnSeekBarChangeListener, ValueListener{
    private var effectAdapter: VintageFilterAdapter? = null
    private var effectListView: HorizontalListView? = null
    private var filterAdapter2: GlitchFxAdapter? = null
    private var filterAdapter3: ColorFilterAdapter? = null
    /**
     * The three effect parameters are kept as fractions from 0 to 1; the seek bars show them
     * multiplied by 100.
     */
    private var blurStrength = 0.7f
    private var contrastLevel = 0.7f
    private var distortStrength = 0.7f
    private var kfilterView: KfilterView? = null
    private var fileList: ArrayList<String>? = null

    private var bottomLayout: RelativeLayout? = null
    private var bottomBar: RelativeLayout? = null
    private var titleText: TextView? = null
    private var subtitleText: TextView? = null
    private var progressText: TextView? = null
    private var durationSeconds: Int? = 0

    private var filterMode = 0
    private var glitchMode = 0
    private var selectedIndex: Int? = 0
    private var progressMax = 100

    private var mediaPlayer: MediaPlayer? = null
    private var firstSeekBar: SeekBar? = null
    private var secondSeekBar: SeekBar? = null
    private var thirdSeekBar: SeekBar? = null
    private var controlsLayout: LinearLayout? = null
    private var filterLayout: RelativeLayout? = null
    private var cropLayout: RelativeLayout? = null
    private var progressBar: ProgressBar? = null
    private var colorFilterList: HorizontalListView? = null
    private var filterList: HorizontalListView? = null

    /**
     * Fixed output locations on shared storage.
     */
    private var videoPath = "/sdcard/GlitchPro/glitchpro_video.mp4"
    private var secondVideoPath = "/sdcard/GlitchPro/glitchpro_video_1.mp4"

    private var currentMode2 = 1
    private var scale: Double? = 1.0

    /**
     * Maps seek bar progress from 0 to 100 onto 0 to 1, so 70 becomes 0.7. All three values are
     * sent together, so the other two keep their current values.
     */
    fun setSecondParam(progress: Int) {
        contrastLevel = progress.toFloat() / 100
        kfilterView!!.setEffectParams(blurStrength, contrastLevel, distortStrength)
    }

    /**
     * Resets the view to a single passthrough filter, so no effect is applied while this tab is
     * shown.
     */
    fun showFiltersTab() {
        selectedIndex = 0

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
        // The record_pro_tv label is shown only while isPurchased(1) is false.
        if (!PurchasePrefs.getInstance(this).isPurchased(1))
            (findViewById<View>(R.id.record_pro_tv) as TextView).visibility = View.VISIBLE
        else
            (findViewById<View>(R.id.record_pro_tv) as TextView).visibility = View.GONE
    }

    /**
     * Same scaling as setSecondParam, for the third value: progress 25 becomes 0.25.
     */
    fun setThirdParam(progress: Int) {
        distortStrength = progress.toFloat() / 100
        kfilterView!!.setEffectParams(blurStrength, contrastLevel, distortStrength)
    }

    fun showGlitchTab() {
        // Resets the mode counter each time the tab is opened.
        glitchMode = 0
        colorFilterList!!.visibility = View.GONE
        filterList!!.visibility = View.GONE
        titleText!!.visibility = View.GONE
        bottomBar!!.visibility = View.GONE

        controlsLayout!!.visibility = View.GONE
        effectListView!!.visibility = View.VISIBLE
        filterLayout!!.visibility = View.VISIBLE
        // Position in this list is the glitch effect's index, and 0 is the unfiltered passthrough.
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
        // Uses the fileList field, which must be non-null by this point or the !! throws.
        filterAdapter2 = GlitchFxAdapter(this, fileList!!, kfilterView!!, effectListView!!)
        effectListView!!.setAdapter(filterAdapter2)
        // Starts the highlight on index 0, the passthrough entry.
        effectListView!!.highlightGlitch(0, this)
    }

    /**
     * Indexes outside 1 to 16, including 0, match no branch, so the sliders and the effect values
     * stay as they were.
     */
    fun applyEffectPreset(i: Int) {
        // For 1 to 9 the third bar is hidden, but its progress is still set to 50 from the 0.5
        // value. This keeps it in step with what is sent to the view.
        if(i>=1 && i<=9){
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.VISIBLE
            thirdSeekBar!!.visibility = View.GONE
            blurStrength = 1f
            contrastLevel = 1f
            distortStrength =.5f
            // Progress is the value times 100, so 1f gives 100 and 0.5f gives 50.
            firstSeekBar!!.progress = (blurStrength * 100).toInt() //divide by 100 while adding to shader
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            kfilterView!!.setEffectParams(blurStrength, contrastLevel, distortStrength)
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
            kfilterView!!.setEffectParams(blurStrength, contrastLevel, distortStrength)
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
            kfilterView!!.setEffectParams(blurStrength, contrastLevel, distortStrength)
        }
    }

    fun showEffectsTab(){
        // Resets the mode counter each time the tab is opened.
        filterMode= 0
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

        // This local list hides the fileList field, so that field is never changed here.
        val fileList: ArrayList<Int> = ArrayList()
        // Gathers 17 thumbnails, color_effect_0 to color_effect_16, one for each of the 17 filters
        // above and in the same order. getIdentifier returns 0 for a drawable name that does not
        // exist.
        for (i in 0..16) {
            val identifier = resources.getIdentifier("color_effect_$i", "drawable", packageName)
            fileList.add(i, identifier)
        }
        filterAdapter3 = ColorFilterAdapter(this, fileList, kfilterView!!)
        colorFilterList!!.adapter=filterAdapter3
        (findViewById<View>(R.id.glitch_icon) as ImageView).setColorFilter(getResources().getColor(R.color.white))
        (findViewById<View>(R.id.filters_icon) as ImageView).setColorFilter(getResources().getColor(R.color.colorAccent))
        (findViewById<View>(R.id.glitch_2_icon) as ImageView).setColorFilter(getResources().getColor(R.color.white))
        (findViewById<View>(R.id.music_icon) as ImageView).setColorFilter(getResources().getColor(R.color.white))
        // Starts the highlight on index 0, the passthrough entry of the colour filter list.
        colorFilterList!!.highlightFilter(0,this)
    }
}
