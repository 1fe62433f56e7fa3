// Stand-in for the ImageSlider library's slide: an image URL and how it is scaled.
package com.denzcoskun.imageslider.models

import com.denzcoskun.imageslider.constants.ScaleTypes

class SlideModel(val imageUrl: String, val scaleType: ScaleTypes)
