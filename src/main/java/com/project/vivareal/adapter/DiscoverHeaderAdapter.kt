/*
 * Adapter that shows a single Discover header row, in either a logged-in or an anonymous form. The
 * form, the user name and the login callback are all fixed vals given at construction, so
 * switching the header between states needs a new adapter instance. bind() picks one of two
 * sub-views in the inflated layout and hides the other.
 */
package com.project.vivareal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.project.vivareal.R

class DiscoverHeaderAdapter(
    val context: Context,
    val loggedIn: Boolean,
    val userName: String,
    val btnLoginClickListener: () -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? DiscoverHeaderViewHolder)?.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.discover_header, parent, false)
        return DiscoverHeaderViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Always one row, whatever the login state.
        return 1
    }

    inner class DiscoverHeaderViewHolder(val headerView: View): RecyclerView.ViewHolder(headerView) {

        fun bind() {
            val anonymousView = headerView.findViewById<View>(R.id.discover_header_anonymous)
            val loggedView = headerView.findViewById<View>(R.id.discover_header_logged)
            val name = headerView.findViewById<TextView>(R.id.discover_header_logged_name)
            val loginButton = headerView.findViewById<Button>(R.id.discover_login_btn)

            // Both visibilities are set in each branch, so a recycled header never shows both
            // sub-views at once.
            if(loggedIn) {
                anonymousView.visibility = View.GONE
                loggedView.visibility = View.VISIBLE
                // userName is shown only when logged in; in the anonymous form it is ignored.
                name.text = userName
            } else {
                anonymousView.visibility = View.VISIBLE
                loggedView.visibility = View.GONE

                // The login click listener is set only in the anonymous branch, where the login
                // button is reachable; the logged-in form never wires it.
                loginButton.setOnClickListener {
                    btnLoginClickListener.invoke()
                }
            }
        }
    }

}
