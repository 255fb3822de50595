package app.chat.core.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Reads the intent's extras, then sets up the views, as the activity is created.
 */
internal abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readExtras()
        setupViews()
    }

    abstract fun readExtras()

    abstract fun setupViews()

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> getExtra(key: String): T = intent.extras?.get(key) as T

    /** Null when the intent has no such extra. */
    fun getIntExtra(key: String): Int? = if (intent.hasExtra(key)) intent.getIntExtra(key, 0) else null
}
