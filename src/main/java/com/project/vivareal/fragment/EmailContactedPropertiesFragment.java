/*
 * Shows the properties the user has contacted, with a loading view, an empty view and a button
 * that posts an OpenResultsList event. onStart registers with EventBus and, only when the user is
 * logged in, shows the loading view and asks UserPropertyManager to load the contacted properties.
 * The result comes back as a ContactedPropertiesLoadedEvent on the main thread. onCreateView must
 * run before onStart, because it binds the views and sets userPropertyManager, which
 * loadContactedProperties uses. Favorite taps in the list go through favoriteClickListener to
 * FavoriteUtil, tagged "contactedList".
 */
package com.project.vivareal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.vivareal.R;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.adapters.PropertyListAdapter;
import com.project.vivareal.core.common.FavoriteClickListener;
import com.project.vivareal.core.common.FavoriteUtil;
import com.project.vivareal.core.common.events.ContactedPropertiesLoadedEvent;
import com.project.vivareal.core.managers.UserPropertyManager;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.util.events.OpenResultsList;

import de.greenrobot.event.EventBus;

public class EmailContactedPropertiesFragment extends Fragment {
    public RecyclerView recyclerView;
    public View emptyView;
    public View loadingView;
    public PropertyListAdapter adapter;

    public View resultsButton;

    public UserPropertyManager userPropertyManager;

    /**
     * Handed to the adapter, so each row's favorite action saves the tapped property.
     * requireContext throws if the fragment is no longer attached when the tap arrives.
     */
    public FavoriteClickListener favoriteClickListener = (view, property) -> saveFavorite(view, property);

    private void saveFavorite(View view, Property property){
        FavoriteUtil.saveFavorite(property, requireContext(), view, "contactedList");
    }

    public final void bind(View view) {
        recyclerView = view.findViewById(R.id.contacted_properties_recycler);
        emptyView = view.findViewById(R.id.empty_contacted_view);
        loadingView = view.findViewById(R.id.loading_partner_contacted);
        resultsButton = view.findViewById(R.id.contacted_action_button);
    }

    /**
     * Hides the empty view so an earlier empty result does not show under the loading view. The
     * result arrives later through onEventMainThread, which hides the loading view again.
     */
    public final void loadContactedProperties(){
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        userPropertyManager.loadPropertiesByContacted();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacted_properties, container, false);

        bind(view);

        resultsButton.setOnClickListener(view1 -> {
            EventBus.getDefault().post(new OpenResultsList());
        });

        adapter = new PropertyListAdapter((FragmentActivity) view.getContext(), "contactedList", favoriteClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Set after the adapter is built but before onStart, which is the first place
        // loadContactedProperties can be called from.
        userPropertyManager = UserPropertyManager.getInstance();

        return view;
    }

    /**
     * Each event carries the whole contacted list, so it replaces what the adapter holds. Shows the
     * empty view when the adapter's list is null or has no items. The sticky event is removed so a
     * later register does not deliver it again.
     */
    public void onEventMainThread(ContactedPropertiesLoadedEvent event){
        loadingView.setVisibility(View.GONE);
        adapter.clear();
        adapter.addPropertyList(event.getProperties());
        adapter.notifyDataSetChanged();
        if(adapter.getPropertyList() == null || adapter.getPropertyList().size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The loading view is hidden on pause so it is not left showing when the fragment comes
        // back. When the user is logged in, onStart starts a fresh load anyway.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        // Registration comes before the load request so the resulting event can be delivered here.
        // It is undone in onStop, so events posted while the fragment is stopped are not received.
        EventBus.getDefault().register(this);
        // Login state is read once per start. When the user is logged out, no load starts and the
        // loading and empty views keep their current visibility.
        boolean userLogged = VivaApplication.getInstance().getUserController().isUserLogged();
        super.onStart();
        if(userLogged){
            loadContactedProperties();
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
