/*
 * Counts taps on a view and, on every fifth tap, shows a Snackbar with the CUID and user id whose
 * Share action passes the same text to Util.shareTextContent.
 */
package com.project.vivareal.util

import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.project.vivareal.R
import com.project.vivareal.core.common.Util

class UidEasterEggClickListener(val userId : String? , val cuid : String?) : View.OnClickListener {
    private val clickThreshold = 4;
    private var clickCount = 0
    private val shareText : String = "CUID: $cuid\n UserId: $userId"
    val shareAction : (View?) -> Unit = { Util.shareTextContent(it?.context, "CUID: $cuid\n UserId: $userId") }

    override fun onClick(v: View) {
        // Taps one to four raise the count to 4; the fifth shows the Snackbar and resets the
        // count.
        if(clickCount == clickThreshold){
            clickCount = 0
            val snack = Snackbar.make(v, shareText, Snackbar.LENGTH_LONG)
            snack.setAction(R.string.share, shareAction)
            snack.show()
        }else{
            clickCount++
        }
    }
}
