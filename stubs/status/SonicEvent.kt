// Stand-in for the Sonic SDK's file state events (not served here).
package status

enum class SonicEvent {
  NOT_INITIALIZED,
  OPERATION_IN_PROGRESS,
  INITIALIZED,
  READY_FOR_SYNC
}
