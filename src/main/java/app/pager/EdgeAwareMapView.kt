/*
 * Lets a parent pager keep swipes that start near the map's side edges, while gestures starting in
 * the middle stay with the map.
 */
package app.pager

import android.content.Context
import android.view.MotionEvent
import com.mapbox.maps.MapInitOptions
import com.mapbox.maps.MapView

class EdgeAwareMapView(context: Context, mpInitOptions: MapInitOptions) :
    MapView(context, mpInitOptions) {

    private var touchInside = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // Touches starting near the left or right edge stay available to the parent
            MotionEvent.ACTION_DOWN -> {
                // The inner 84% counts as inside: on a 1000 px wide map, x strictly between 80 and
                // 920.
                touchInside = ev.x > width * .08 && ev.x < width * .92
            }
            MotionEvent.ACTION_MOVE ->
                parent.requestDisallowInterceptTouchEvent(touchInside)
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object
}
