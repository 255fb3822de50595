/*
 * Screen that shows the temporary-password layout and closes itself when its back control is
 * tapped.
 */
package com.project.vivareal.activity

import android.os.Bundle
import android.widget.TextView
import com.project.vivareal.R
import com.project.vivareal.core.ui.activities.TrackableActionBarActivity

class TemporaryPasswordActivity: TrackableActionBarActivity() {
    override fun getScreenName(): String {
        return "temporaryPassword"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_temporary_password)

        // `!!` throws at startup if the layout lacks this view. Tapping it only finishes this
        // activity, returning to whatever is beneath it.
        findViewById<TextView>(R.id.temporary_password_back)!!.setOnClickListener {
            finish()
        }
    }
}
