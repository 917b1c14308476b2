/*
 * Application subclass of App whose onCreate only calls the superclass.
 */
package io.parking.core

import app.App

public class ParkingApplication : App() {
    override fun onCreate() {
        super.onCreate()
    }
}
