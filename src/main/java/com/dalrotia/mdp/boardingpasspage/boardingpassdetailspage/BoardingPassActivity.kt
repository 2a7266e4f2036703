/*
 * Builds the page at creation: inflates activity_boarding_pass, then appends a BoardingPassView
 * for each pass in the intent's list to boardingPassContainer, in list order.
 */
package com.dalrotia.mdp.boardingpasspage.boardingpassdetailspage

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.boardingpass.R
import app.boardingpass.ui.BoardingPassView
import redux.models.boardingpass.TripBoardingPass

/** Shows the boarding passes of the extra boardingPassData, one card each. */
class BoardingPassActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_boarding_pass)
        val container = findViewById<LinearLayout>(R.id.boardingPassContainer)
        // A missing extra gives an empty list, so the page opens with an empty container instead
        // of failing.
        val boardingPasses = intent.getParcelableArrayListExtra<TripBoardingPass>("boardingPassData") ?: ArrayList()
        for (boardingPass in boardingPasses) {
            container.addView(BoardingPassView(this, boardingPass))
        }
    }
}
