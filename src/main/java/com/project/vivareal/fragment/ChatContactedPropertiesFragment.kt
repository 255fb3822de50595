/*
 * Shows the chat inbox, logging into the chat first when needed, and reports chat events to
 * analytics. If Chat is already logged in the chat is attached at once; otherwise the view model
 * is asked for an access token, and the token observer logs in and attaches on success. The
 * loading observer drives the shared spinner, while errors are only printed. The listener
 * callbacks map chat event properties into analytics payloads and open a tapped listing through a
 * view intent.
 */
package com.project.vivareal.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.jalderex.chat.Chat
import com.jalderex.chat.features.messages.ui.EventProperties
import com.project.vivareal.R
import com.project.vivareal.VivaApplication
import com.project.vivareal.core.enums.ChatSubjectType
import com.project.vivareal.core.ui.fragments.BaseFragment
import com.project.vivareal.legacyAnalytics.AnalyticsManager
import com.project.vivareal.pojos.ChatAnswerProperties
import com.project.vivareal.pojos.ChatOpenProperties
import com.project.vivareal.pojos.User

class ChatContactedPropertiesFragment : BaseFragment(), Chat.ChatListener {
    /**
     * Scoped to this fragment, so the same view model and its LiveData values survive recreation
     * of the view.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(ChatContactedViewModel::class.java)
    }

    private val user: User? by lazy { VivaApplication.getInstance().userController.user }

    override fun getLayout() = R.layout.fragment_chat

    private fun attachChat() {
        if (isAdded) {
            // The spinner is hidden here because the attached chat now fills the container.
            requireView().findViewById<ProgressBar>(R.id.loadingView).visibility = View.GONE
            Chat.attach(childFragmentManager, R.id.chat_layout_container, this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request starts before the observers are registered; LiveData hands its latest value
        // to a new active observer, so a token that arrives early is still received.
        if (!Chat.isLoggedIn()) {
            viewModel.requestChatLogin()
        } else {
            attachChat()
        }

        setupObservers()
    }

    private fun setupObservers() {
        viewModel.run {
            // Observing with viewLifecycleOwner stops delivery once the view is destroyed, which
            // keeps requireView from being called without a view.
            loadingLiveData.observe(viewLifecycleOwner, Observer { loading ->
                if (loading) {
                    requireView().findViewById<ProgressBar>(R.id.loadingView).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<ProgressBar>(R.id.loadingView).visibility =
                        View.GONE
                }
            })

            tokenLiveData.observe(viewLifecycleOwner, Observer { accessToken ->
                if (Chat.isLoggedIn()) return@Observer
                requireView().findViewById<ProgressBar>(R.id.loadingView).visibility =
                    View.VISIBLE
                // Attaching only in the success callback means a failed login leaves the spinner
                // shown above visible and the container empty.
                Chat.login(accessToken, {
                    attachChat()
                })
            })

            // Failures are only printed; the spinner is turned off separately through
            // loadingLiveData when the request finishes.
            errorLiveData.observe(viewLifecycleOwner, Observer { error ->
                error.printStackTrace()
            })
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHubsView(properties: EventProperties.List) {
        // The list properties are ignored; only the current user is reported.
        AnalyticsManager.getInstance()
            .chatListViewed(user)
    }

    override fun onMessageSent(properties: EventProperties.Message) {
        // The subject comes from the enum name of the message origin, mapped through
        // ChatSubjectType.valueFromOrigin.
        AnalyticsManager.getInstance()
            .chatAnswered(
                ChatAnswerProperties(
                    listingId = properties.listingId,
                    publisherId = properties.publisherId,
                    position = properties.position,
                    unreadMessages = properties.unreadMessages,
                    subject = ChatSubjectType.valueFromOrigin(properties.origin.name),
                    message = properties.message,
                    time = properties.time,
                    lastMessage = properties.lastMessage,
                    lastTime = properties.lastTime
                ), user
            )
    }

    override fun onMessageView(properties: EventProperties.Chat) {
        AnalyticsManager.getInstance().chatOpened(
            ChatOpenProperties(
                listingId = properties.listingId,
                publisherId = properties.publisherId,
                position = properties.position,
                unreadMessages = properties.unreadMessages,
                subject = ChatSubjectType.valueFromOrigin(properties.origin.name)
            ),
            user
        )
    }

    override fun onListingClicked(id: String) {
        // The listing id is appended to a deep-link path; startActivity throws if no activity
        // handles that URI.
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("app://listings.example/imovel/imovel-id-$id")
        )
        startActivity(intent)
    }
}
