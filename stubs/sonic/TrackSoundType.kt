// Stand-in for the Mastercard Sonic SDK's sonic type enum (not served here): what a track plays.
package sonic

enum class TrackSoundType {
  SOUND_AND_ANIMATION,
  SOUND_ONLY,
  ANIMATION_ONLY
}
