/*
 * Hosts the client list tabs in a ViewPager2 with a TabLayout. On a fresh start onCreate picks the
 * tab titles from the device's support level. onSaveInstanceState stores them, and
 * onViewStateRestored reloads them before building the adapter, so the page count comes from
 * pageTitles. The status bar uses dark icons only while this fragment is resumed.
 */
package com.teltario.asusinstantguard.clientlist;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.teltario.asusinstantguard.InsetsAndCornerAdapter;
import com.teltario.asusinstantguard.R;
import com.teltario.engine.AiHomeEngine;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class ClientListHostFragment extends ClientListBaseFragment {
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    /**
     * One title per tab. Its length is the adapter's page count and decides whether the tab strip
     * is hidden.
     */
    public String[] pageTitles;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_client_list_host, viewGroup, false);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved because onCreate builds the titles only when there is no saved state, so a restore
        // must get them back from here.
        outState.putStringArray("TAB_CONFIG", pageTitles);
    }

    @Override
    public final void onResume() {
        super.onResume();

        Window window = requireActivity().getWindow();
        View decorView = window.getDecorView();
        WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(window, decorView);
        // Light status bar appearance gives dark status bar icons while this screen is in front.
        windowInsetsControllerCompat.setAppearanceLightStatusBars(true);
    }

    @Override
    public final void onPause() {
        super.onPause();

        Window window = requireActivity().getWindow();
        View decorView = window.getDecorView();
        WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(window, decorView);
        // Reset on pause so the status bar change does not carry over past this fragment.
        windowInsetsControllerCompat.setAppearanceLightStatusBars(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            // The guest tab is only offered from Instant Guard version 3 on
            if (AiHomeEngine.instance.currentDevice.instantGuardSupport >= 3) {
                pageTitles = new String[] {getString(R.string.client_list_page_admin), getString(R.string.client_list_page_guest)};
            } else {
                pageTitles = new String[] {getString(R.string.client_list_page_admin)};
            }
        }
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.client_list_title);

        Drawable arrowIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back, null);
        // The arrow is tinted with SRC_IN, which keeps its shape and fills it with the toolbar
        // icon color.
        arrowIcon.setColorFilter(getResources().getColor(R.color.client_list_toolbar_icon), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(arrowIcon);
        toolbar.setNavigationOnClickListener(new ClientClickListener(1, this));
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, new InsetsAndCornerAdapter(2));

        viewPager = v.findViewById(R.id.pager);
        tabLayout = v.findViewById(R.id.tabLayout);
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // Titles are restored here rather than in onCreate, because onCreate leaves them alone
            // when saved state exists.
            pageTitles = savedInstanceState.getStringArray("TAB_CONFIG");
        }

        // The adapter is built only after pageTitles is settled, because getItemCount reads its
        // length.
        PageAdapter pageAdapter = new PageAdapter(hostActivity);
        viewPager.setAdapter(pageAdapter);
        // The mediator asks ClientListTabStrategy for each tab's label and keeps the selected tab
        // and the visible page in step.
        new TabLayoutMediator(tabLayout, viewPager, new ClientListTabStrategy(this)).attach();

        // When only the admin tab exists, the tab strip is hidden and the single admin page fills
        // the pager.
        if (pageTitles.length == 1) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    public class PageAdapter extends FragmentStateAdapter {
        public PageAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override // androidx.viewpager2.adapter.FragmentStateAdapter
        public final ClientListFragment createFragment(int i) {
            if (i == 0) {
                AdminListFragment adminFrag = new AdminListFragment();
                Bundle args = new Bundle();
                args.putInt("section_number", 1);
                adminFrag.setArguments(args);
                return adminFrag;
            } else if (i != 1) {
                AdminListFragment adminFrag = new AdminListFragment();
                Bundle args = new Bundle();
                args.putInt("section_number", 1);
                adminFrag.setArguments(args);
                return adminFrag;
            } else {
                GuestListFragment guestFrag = new GuestListFragment();
                Bundle args = new Bundle();
                args.putInt("section_number", 1);
                guestFrag.setArguments(args);
                return guestFrag;
            }
        }

        @Override // androidx.viewpager2.adapter.FragmentStateAdapter
        public final int getItemCount() {
            // Two pages when the guest tab is offered, otherwise one.
            return pageTitles.length;
        }
    }
}
