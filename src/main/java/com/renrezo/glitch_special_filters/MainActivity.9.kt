package com.renrezo.glitch_special_filters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.c.a.g_2
import com.github.hiteshsondhi88.libffmpeg.e_2
import com.renrezo.glitch_special_filters.billing.PurchasePrefs
import com.renrezo.glitch_special_filters.utils.HorizontalListView
import com.renrezo.glitch_special_filters.utils.MediaHelper
import com.renrezo.kfilter.KfilterView
import com.renrezo.kfilter.ValueListener
import com.makeramen.roundedimageview.RoundedImageView
import java.util.ArrayList

class MainActivity : Activity(),SeekBar.OnSeekBarChangeListener, ValueListener {
    private val className = javaClass.simpleName
    private var ffmpeg: e_2? = null
    private lateinit var previewLayout: RelativeLayout
    private lateinit var filterLayout: RelativeLayout
    private lateinit var previewImage: ImageView
    private lateinit var firstSeekBar: SeekBar
    private lateinit var colorFilterList: HorizontalListView
    private lateinit var effectListView:HorizontalListView
    private lateinit var filterListView:HorizontalListView
    private lateinit var progressBar:ProgressBar

    /**
     * Fixed paths on shared external storage; both files live in the same GlitchPro folder.
     */
    private var videoPath = "/sdcard/GlitchPro/glitchpro_video.mp4"
    private var outputVideoPath = "/sdcard/GlitchPro/glitchpro_video_1.mp4"


    inner class ColorFilterAdapter(val context: Context,private val colorFilterList: ArrayList<Int>,val kfilterView: KfilterView):BaseAdapter() {
        /**
         * Last clicked index, not the row being bound.
         */
        var position = 0
        /**
         * One shared holder field, overwritten on every bind; valid only inside the current
         * getView call.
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

        /**
         * Returns the index itself rather than the list entry.
         */
        override fun getItem(p0: Int): Any {
            return p0
        }

        override fun getItemId(p0: Int): Long {
            return p0.toLong()
        }


        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view:View
            if (convertView==null){
                // The context must be an Activity, or this cast throws.
                val vi = (context as Activity).layoutInflater
                // With a null parent, the root's layout_ attributes are ignored.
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
            // The image load is skipped unless MediaHelper.isContextAlive returns true for the
            // context.
            if(MediaHelper.isContextAlive(context)) {
                g_2.b(context)
                        .a(colorFilterList[position])
                        .b(R.color.bg_color)
                        .a(R.color.bg_color)
                        .d()
                        .a(100,100)
                        .a(holder!!.image!!)
            }

            // Items past index 5 stay locked until the matching purchase is made
            if(!PurchasePrefs.getInstance(this@MainActivity).isPurchased(4) && position > 5){
                holder!!.proText!!.visibility = View.VISIBLE
            }else{
                holder!!.proText!!.visibility = View.GONE
            }

            // Row 1 is marked current every time it is bound, not only on first display.
            if (position==1){
                setCurrentView(this@MainActivity,view)
            }

            holder!!.parentLayout!!.tag = position
            holder!!.parentLayout!!.setOnClickListener(object:View.OnClickListener{
                override fun onClick(view: View) {
                    // The tag set at bind time holds this row's index, so a recycled view reports
                    // the row it currently shows.
                    this@ColorFilterAdapter.position = view.tag as Int
                    setCurrentView(this@MainActivity,view)
                    if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(4) && position>5){
                        val intent = Intent(context, ProActivity::class.java)
                        startActivity(intent)
                        // Passing 0 for both animations opens ProActivity without a transition.
                        overridePendingTransition(0, 0)
                    }else if(position==0||position!=getTabTwoPosition(this@MainActivity)) {
                        getFilterListLayout(this@MainActivity)!!.visibility =View.GONE
                        getPreviewLayout(this@MainActivity)!!.visibility = View.VISIBLE
                        setTabTwoPosition(this@MainActivity,position)
                        getFilterListTwo(this@MainActivity)!!.highlightFilter(position,context)
                        kfilterView.applyFilter(position)
                    }else{
                        getFilterListLayout(this@MainActivity)!!.visibility =View.VISIBLE
                        getPreviewLayout(this@MainActivity)!!.visibility = View.GONE
                    }

                    // The runnable reads the adapter's position when it runs, so a second tap
                    // within 400 ms changes which preset is applied.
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

            // trim drops leading and trailing spaces and control characters before display.
            holder!!.nameView!!.setText(glitchNameList[position1].trim { it <= ' ' })
            holder!!.proView = view.findViewById(R.id.pro_tv) as TextView
            if(!PurchasePrefs.getInstance(this@MainActivity).isPurchased(3) && position1 > 5){
                holder!!.proView!!.visibility = View.VISIBLE
            }else{
                holder!!.proView!!.visibility = View.GONE
            }

            if (position1==1){
                setCurrentView(this@MainActivity,view)
            }
            // The tag and click listener sit on the name view only, so taps elsewhere in the row
            // do nothing.
            holder!!.nameView!!.setTag(position1)
            holder!!.nameView!!.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    position = view.tag as Int
                    setCurrentView(this@MainActivity,view)
                    Log.e("Checkkk==",""+getOverlayView(this@MainActivity))
                    if (!PurchasePrefs.getInstance(this@MainActivity).isPurchased(3) && position>5){
                        val intent = Intent(context, ProActivity::class.java)
                        startActivity(intent)
                        overridePendingTransition(0, 0)
                    }else if(position==0||position!=getTabOnePosition(this@MainActivity)) {
                        getFilterListLayout(this@MainActivity)!!.visibility = View.GONE
                        getPreviewLayout(this@MainActivity)!!.visibility = View.VISIBLE
                        setTabOnePosition(this@MainActivity,position)
                        glitchListV.highlightGlitch(position,context)
                        kfilterView.applyFilter(position)
                    }else{
                        getFilterListLayout(this@MainActivity)!!.visibility = View.VISIBLE
                        getPreviewLayout(this@MainActivity)!!.visibility = View.GONE
                    }

                    // Runs on every tap, right away, including taps that open ProActivity.
                    applyPreset(position)
                }

            })

            return view
        }

    }

}
