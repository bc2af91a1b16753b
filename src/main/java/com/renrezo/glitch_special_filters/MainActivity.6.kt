package com.renrezo.glitch_special_filters

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import com.renrezo.kfilter.KfilterView
import com.renrezo.kfilter.ValueListener

/**
 * Activity that keeps three filter values in step with three sliders and a KfilterView.
 * applyPreset always writes the fields, the slider positions and the filter view together.
 */
class MainActivity : Activity(), SeekBar.OnSeekBarChangeListener, ValueListener {
    /**
     * These views are dereferenced with !! in applyPreset, so they must all be assigned before any
     * preset is applied, or a NullPointerException is thrown.
     */
    private var kfilterView: KfilterView? = null

    private var firstSeekBar: SeekBar? = null
    private var secondSeekBar: SeekBar? = null
    private var thirdSeekBar: SeekBar? = null
    private lateinit var filterLayout: RelativeLayout

    /**
     * These starting values equal preset 1, so applying preset 1 first leaves the fields
     * unchanged. Presets keep every value between 0.0f and 1.0f.
     */
    private var blurStrength = 0.7f
    private var contrastLevel = 0.7f
    private var distortStrength = 0.7f

    // Sets slider visibility and values for the given preset and passes the values to the filter view.
    fun applyPreset(preset: Int) {
        // Only presets 1 to 25 are handled. Any other number, including 0 or a negative one,
        // returns without changing visibility, fields, slider positions or the filter view. Every
        // branch runs the same order: visibility, then the three fields, then the three slider
        // positions, then the filter view.
        if (preset == 1) {
            // The first slider is visible in every preset. Only the second and third are ever
            // hidden.
            firstSeekBar!!.visibility = View.VISIBLE
            secondSeekBar!!.visibility = View.VISIBLE
            thirdSeekBar!!.visibility = View.VISIBLE

            blurStrength = 0.7f
            contrastLevel = 0.7f
            distortStrength = 0.7f

            // Progress is the value times 100, truncated by toInt. For example, 0.7f gives 70,
            // 0.5f gives 50 and 1.0f gives 100, while a value such as 0.759f would give 75, not
            // 76. SeekBar clamps progress to its own min and max. Changing progress from code
            // notifies a registered OnSeekBarChangeListener with fromUser false, and by then the
            // fields already hold the new preset values.
            firstSeekBar!!.progress = (blurStrength * 100).toInt()
            secondSeekBar!!.progress = (contrastLevel * 100).toInt()
            thirdSeekBar!!.progress = (distortStrength * 100).toInt()
            // All three values are passed even when a slider is GONE, so a hidden setting still
            // reaches the filter view at its preset value.
            kfilterView!!.setFilterValues(blurStrength, contrastLevel, distortStrength)
        } else if (preset == 2) {
            firstSeekBar!!.visibility = View.VISIBLE
            // Hidden sliders still get their progress set below, so they show the preset value if
            // they are made visible again.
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
            // A contrast of 0.0f gives progress 0. Presets 18 and 19 are the only ones that set
            // any value to zero.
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

}
