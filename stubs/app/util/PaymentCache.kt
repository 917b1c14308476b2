// Stand-in for the Mastercard Sonic SDK's controller (not served here), which the app holds as
// app.util.PaymentCache: no sound or animation is played, so preparing a track succeeds at once
// and playing it completes at once (status 0), and the caller's flow goes on.
package app.util

import android.content.Context
import com.sylatix.sonic.widget.SonicView
import config2.SonicMerchant
import sonic.SonicEnvironment
import sonic.TrackSoundType
import sonic.listener.CompletionListener
import sonic.listener.PrepareListener

class PaymentCache {

  fun playTrack(
    type: TrackSoundType,
    cue: String,
    environment: SonicEnvironment,
    merchant: SonicMerchant,
    context: Context,
    listener: PrepareListener
  ) {
    listener.onPrepared(0)
  }

  fun animate(view: SonicView?, listener: CompletionListener) {
    listener.onComplete(0)
  }
}
