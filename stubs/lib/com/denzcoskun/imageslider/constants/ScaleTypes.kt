// Stand-in for the ImageSlider library's scale types: the one that the app uses.
package com.denzcoskun.imageslider.constants

/**
 * The library's enum also has CENTER_CROP and CENTER_INSIDE, but here only FIT exists.
 */
enum class ScaleTypes { FIT }
