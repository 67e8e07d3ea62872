/*
 * Every helper sets or compares visibility alone. show and visible are the same, as are hide and
 * gone, isGone and isHidden, and isVisible and isShown.
 */
package unnamed

import android.view.View

/**
 * Visibility helpers for views: show/visible make a view visible, hide/gone remove it from the
 * layout, invisible keeps its space.
 */
fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun View.isGone(): Boolean = visibility == View.GONE

fun View.isHidden(): Boolean = visibility == View.GONE

fun View.isShown(): Boolean = visibility == View.VISIBLE

/** Before a video view grows back from the avatar size: its picture shows again. */
fun View.prepareForExpand() {
    alpha = 1f
}

/** Before a video view shrinks to the avatar size: its picture gives way to the avatar. */
fun View.prepareForShrink() {
    // Only alpha changes: the view keeps its place in the layout and still takes touches while
    // transparent.
    alpha = 0f
}
