/*
 * Exercises the vehicle screens end to end: adding a plate with a state picked by search, editing
 * its nickname, deleting it, and refusing an empty plate. Each step is checked on screen and
 * against the server's vehicle list read by vehicles(). After each save or delete, backOnTheList
 * waits for the editor to close before the server is read.
 */
package ui.vehicle

import app.account.openAccountRow
import app.account.server
import app.account.tapText
import io.parking.core.ui.widgets.search.SearchBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import park.princeton.AppDriver
import park.princeton.R

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VehicleJobsTest {
    private val driver = AppDriver()

    @After fun stop(): Unit = driver.stop()

    /** The editor closed (its view gone too), the list on top again. */
    private fun backOnTheList() = driver.waitFor("back on the list") {
        // Both conditions are needed, since the list controller can be on top while the editor's
        // view is still attached.
        driver.topController is VehicleListController && driver.findOrNull<android.view.View>(R.id.licensePlateEditText) == null
    }

    /**
     * Read anew on each call, so each check sees the latest save or delete.
     */
    private fun vehicles() = driver.server("v1/parking/vehicles").asJsonArray

    @Test
    fun addVehicleWithStateThenEditAndDeleteIt(): Unit = with(driver) {
        start().loginByPhone()
        openAccountRow("Vehicles")
        click(R.id.action_add_vehicle)

        type(R.id.licensePlateEditText, "ABC123")
        click(R.id.stateProvince)
        type(R.id.searchTerm, "New")
        tapText("New Jersey (NJ), US")
        waitForText("New Jersey (NJ), US")
        screenshot("vehicle-add")
        click(R.id.save)
        backOnTheList()
        screenshot("vehicle-list")
        tapText("ABC123")
        val added = vehicles().single().asJsonObject
        assertEquals("ABC123", added["lpn"].asString)
        // The state is only looked for somewhere in the stored JSON, and a failure prints the
        // whole object.
        assertTrue(added.toString(), added.toString().contains("US-NJ"))

        waitForText("Edit vehicle")
        // The nickname is typed only once the form holds the loaded plate.
        waitFor("the vehicle loaded") { findOrNull<android.widget.EditText>(R.id.licensePlateEditText)?.text.toString() == "ABC123" }
        type(R.id.nicknameEditText, "Blue car")
        click(R.id.save)
        backOnTheList()
        // Still one vehicle: the edit changed it in place.
        assertEquals("Blue car", vehicles()[0].asJsonObject["nickname"].asString)
        tapText("Blue car")

        click(R.id.delete)
        backOnTheList()
        assertEquals(0, vehicles().size())
        screenshot("vehicle-deleted")
    }

    @Test
    fun emptyPlateIsRefused(): Unit = with(driver) {
        start().loginByPhone()
        openAccountRow("Vehicles")
        click(R.id.action_add_vehicle)
        click(R.id.save)
        // The error text comes from the app's own resources, and nothing reaches the server.
        waitForText(app.getString(R.string.error_license_plate_empty))
        assertEquals(0, vehicles().size())
    }
}
