/*
 * create packs the zone id and location label into the args Bundle; onViewBound reads them back,
 * labels the toolbar and observes the repository's resource for that id. Each emission sets the
 * spinner by LOADING status, fills title and HTML info from any data present, and reports a server
 * error only when loading failed with nothing to show.
 */
package login

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.base.PaymentController
import app.dialog.fromHtmlWithColors
import app.events.Analytics
import com.google.android.material.appbar.MaterialToolbar
import io.parking.core.data.Status
import io.parking.core.data.zone.ZoneRepository
import park.princeton.R

/**
 * The zone info sheet of the create-session screen: the zone's label and number over its
 * information text, loaded by id. Shown as the root of a bottom sheet.
 */
class LoginScene(args: Bundle) : PaymentController(args) {

    /**
     * Must be set before onViewBound, whose first read of it would otherwise throw.
     */
    lateinit var zoneRepository: ZoneRepository

    override val screenName: String = "zone_info"

    override fun initPayments() {
        super.initPayments()
        Analytics.inject(this)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View =
        inflater.inflate(R.layout.view_zone_info, container, false)

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        // A null location type, which create accepts, becomes an empty label in toolbar and title.
        val label = args.getString(BUNDLE_LOCATION_TYPE).orEmpty()
        bindToolbar(view.findViewById<MaterialToolbar>(R.id.toolbar), showBackButton = false, label = label)
        val title = view.findViewById<TextView>(R.id.zoneInfoTitle)
        val info = view.findViewById<TextView>(R.id.zoneInfoText)
        val progress = view.findViewById<ProgressBar>(R.id.zoneInfoProgress)
        // Makes links in the HTML info text respond to taps.
        info.movementMethod = LinkMovementMethod.getInstance()

        zoneRepository.getZoneById(args.getLong(BUNDLE_ZONE_ID)).observe(this) { resource ->
            progress.visibility = if (resource.status == Status.LOADING) View.VISIBLE else View.GONE
            resource.data?.let { zone ->
                title.text = view.context.getString(R.string.zone_label, label, zone.number)
                // Null or empty info falls back to the no_zone_info text.
                info.text = fromHtmlWithColors(zone.info?.takeIf { it.isNotEmpty() }
                    ?: view.context.getString(R.string.no_zone_info))
            }
            // An ERROR that still carries cached data keeps showing that data without the error.
            if (resource.status == Status.ERROR && resource.data == null) showServerError()
        }
    }

    companion object {
        private const val BUNDLE_ZONE_ID = "BUNDLE_ZONE_ID"
        private const val BUNDLE_LOCATION_TYPE = "BUNDLE_LOCATION_TYPE"

        fun create(zoneId: Long, locationType: String?): LoginScene =
            LoginScene(Bundle().apply {
                putLong(BUNDLE_ZONE_ID, zoneId)
                putString(BUNDLE_LOCATION_TYPE, locationType)
            })
    }
}
