package com.project.vivareal.core.common

import android.net.ConnectivityManager
import android.net.Network

/**
 * AppNetworkCallback is used to observe connectivity status through AppNetworkCallbackListener
 * @property listener
 *
 * Example:
 *
 *  val networkCallback =  object : AppNetworkCallback.AppNetworkCallbackListener {
 *       override fun onNetworkStateChanged(connected: Boolean) {
 *             if(connected){
 *               // your connected action here
 *             }
 *        }
 *   }
 */
class AppNetworkCallback(private val listener: AppNetworkCallbackListener) :
    ConnectivityManager.NetworkCallback() {

    /**
     * Interface for network update
     */
    interface AppNetworkCallbackListener {
        fun onNetworkStateChanged(connected: Boolean)
    }

    /**
     * Method called when connectivity is Available
     */
    override fun onAvailable(network: Network) {
        // Called once per matching network.
        listener.onNetworkStateChanged(true)
    }

    /**
     * Method called when connectivity is Lost
     */
    override fun onLost(network: Network) {
        // Fires for each lost network, so false can be reported while another network is still
        // available.
        listener.onNetworkStateChanged(false)
    }

    /**
     * Method called when connectivity is Unavailable
     */
    override fun onUnavailable() {
        // Reported the same as a lost network.
        listener.onNetworkStateChanged(false)
    }
}
