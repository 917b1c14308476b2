// Stand-in for the Mastercard Sonic SDK's environment enum (not served here): the values the app
// names.
package sonic

enum class SonicEnvironment {
  SANDBOX,
  PRODUCTION
}
