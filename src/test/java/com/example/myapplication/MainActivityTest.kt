package com.example.myapplication

import android.widget.TextView
import com.Holiday.application.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startShowsVersion() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use {
            assertEquals("v1.0", it.get().findViewById<TextView>(R.id.app_version).text.toString())
        }
    }
}
