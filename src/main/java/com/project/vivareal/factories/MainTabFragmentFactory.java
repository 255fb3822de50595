package com.project.vivareal.factories;

import android.os.Bundle;

import com.project.vivareal.advertise.AdvertiseFragment;
import com.project.vivareal.core.adapters.main.MainTabListener;
import com.project.vivareal.core.mainlist.MainListFragment;
import com.project.vivareal.fragment.AccountFragment;
import com.project.vivareal.fragment.BookmarkedPropertiesFragment;
import com.project.vivareal.fragment.DiscoverFragment;

import java.util.Arrays;
import java.util.List;

/**
 * The main screen's tabs in the bottom navigation's order: the result list (which opens the deep
 * link it is given), favourites, discover, advertise and account.
 */
public final class MainTabFragmentFactory {

    private MainTabFragmentFactory() {
    }

    public static List<MainTabListener> createTabListeners(String deepLink) {
        MainListFragment mainListFragment = new MainListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("extra_deep_url", deepLink);
        mainListFragment.setArguments(arguments);

        return Arrays.asList(
                mainListFragment,
                new BookmarkedPropertiesFragment(),
                new DiscoverFragment(),
                new AdvertiseFragment(),
                new AccountFragment()
        );
    }
}
