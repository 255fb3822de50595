/*
 * Reacts to scrolling of the chat's messages list in three ways. When the last visible item
 * reaches the end of the loaded messages, it asks the presenter for more. When the first item is
 * visible, it hides the new-messages view. It also shows a date header for the last visible
 * message and schedules the fragment's sectionRunnable to run afterwards. The fragment's isLoading
 * flag is set here before each request, so later scroll callbacks make no further requests while
 * it stays set.
 */
package app.chat.messages.ui

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.messages.presentation.ChatPresenter
import app.chat.utils.ViewUtils
import com.jalderex.chat.R

internal class ChatScrollListener(
    @JvmField val chatFragment: MessagesFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // The cast throws ClassCastException if the list uses any other layout manager.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        val visibleMessagePosition = layoutManager.findLastVisibleItemPosition()

        // With 50 messages this fires once the last visible position is 49 or more; an empty list
        // never fires, and a pending section or ongoing load skips it.
        if (chatFragment.messages.size > 0 &&
            !chatFragment.isSectionPending && !chatFragment.isLoading &&
            (visibleMessagePosition >= chatFragment.messages.size - 1)
        ) {
            chatFragment.isLoading = true

            (chatFragment.viewModel as ChatPresenter).loadMoreMessages(
                chatFragment.chatItem.id,
                chatFragment.participantId
            )
        }

        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            ViewUtils.setVisible(chatFragment.requireView().findViewById<TextView>(R.id.newMessagesView), false)
        }

        val sectionView = chatFragment.view?.findViewById<TextView>(R.id.sectionView)

        // Only update the section header when it is hidden or the visible message has a different
        // date
        if (sectionView != null &&
            visibleMessagePosition < chatFragment.messages.size
            && (sectionView.visibility != View.VISIBLE ||
                ViewUtils.formatSectionDate(chatFragment.messages[visibleMessagePosition].date) != sectionView.text.toString())
        ) {

            sectionView.text =
                ViewUtils.formatSectionDate(chatFragment.messages[visibleMessagePosition].date)

            // The slide-in animation plays only when the header goes from hidden to visible, not
            // on each date change.
            if (sectionView.visibility != View.VISIBLE) {
                sectionView.visibility = View.VISIBLE
                sectionView.startAnimation(
                    AnimationUtils.loadAnimation(
                        sectionView.context,
                        R.anim.slide_from_top
                    )
                )
            }
            // Removing before reposting restarts the delay, so the runnable runs 3500 ms after the
            // last update instead of once per scroll event.
            sectionView.removeCallbacks(this.chatFragment.sectionRunnable)
            sectionView.postDelayed(this.chatFragment.sectionRunnable, 3500)
        }
    }
}
