package app.chat.utils

import android.content.Context
import android.view.View
import java.text.DateFormat
import java.util.Date

internal object ViewUtils {

    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun isVisible(view: View) = view.visibility == View.VISIBLE

    /**
     * The image of a URL template, e.g. "https://img.example/{action}/{width}x{height}/a.jpg" with
     * "fit-in", 500 and 500 gives "https://img.example/fit-in/500x500/a.jpg".
     */
    fun imageUrl(url: String, action: String, width: Int, height: Int) =
        url.replace("{action}", action).replace("{width}", "$width").replace("{height}", "$height")

    /** The day of [date] in the device's date format, equal for any two times of one day. */
    fun dayOf(date: Date, context: Context): String = android.text.format.DateFormat.getDateFormat(context).format(date)

    fun formatSectionDate(date: Date): String = DateFormat.getDateInstance(DateFormat.LONG).format(date)
}
