package app.resources2

import park.princeton.R

/**
 * The bundled sonic assets that play until downloaded ones are stored (res/raw): the sound, the
 * play config, the animation frames and the haptics pattern.
 */
object ResourceIds {
    /**
     * These are generated R ids, so renaming or removing a file under res/raw breaks them at
     * compile time.
     */
    @JvmField val sound: Int = R.raw.sonic_sound
    @JvmField val playConfig: Int = R.raw.sonic_play_config
    @JvmField val animation: Int = R.raw.sonic_animation
    @JvmField val haptics: Int = R.raw.sonic_haptics
}
