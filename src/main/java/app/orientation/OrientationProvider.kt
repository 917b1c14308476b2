package app.orientation

/** Tells which way the device is held now. */
interface OrientationProvider {
    /**
     * Gives the orientation at the time of the call.
     */
    fun currentOrientation(): Orientation
}
