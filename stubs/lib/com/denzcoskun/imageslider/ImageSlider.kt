// Stand-in for the ImageSlider library (com.denzcoskun.imageslider), which no registry here
// serves: a horizontal strip of slides, each image loaded from its URL.
package com.denzcoskun.imageslider

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import com.denzcoskun.imageslider.constants.ScaleTypes
import com.denzcoskun.imageslider.models.SlideModel
import java.net.URL
import kotlin.concurrent.thread

class ImageSlider(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {
    private val strip = LinearLayout(context).also { addView(it) }

    fun setImageList(imageList: List<SlideModel>) {
        strip.removeAllViews()
        val width = if (width > 0) width else resources.displayMetrics.widthPixels
        for (slide in imageList) {
            val image = ImageView(context)
            image.scaleType = when (slide.scaleType) {
                ScaleTypes.FIT -> ImageView.ScaleType.FIT_XY
            }
            strip.addView(image, LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT))
            thread {
                // In this stub, a slide whose image cannot be fetched or decoded stays blank,
                // whereas the library shows its error image.
                val bitmap = runCatching { URL(slide.imageUrl).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
                Handler(Looper.getMainLooper()).post { image.setImageBitmap(bitmap) }
            }
        }
    }
}
