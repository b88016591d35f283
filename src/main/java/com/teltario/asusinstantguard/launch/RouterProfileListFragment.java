/*
 * Shows the router profiles held by the launch activity as a selectable list and imports the
 * chosen ones as router devices. onViewCreated splits activity.profileList into supported and
 * unsupported groups and builds rows as header strings mixed with profiles. It then hands that
 * same list to ProfileListAdapter, whose constructor pre-checks every supported row. The fragment
 * and the adapter share rows and checkedPositions, and keys in checkedPositions index straight
 * into rows. The button either rebuilds the engine's router list from the checked rows and passes
 * the first one to returnProfileResult, or, when no supported profile exists, navigates to the
 * connect-to-router guide.
 */
package com.teltario.asusinstantguard.launch;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.engine.ASDevice;
import com.teltario.engine.ASProductDatabase;
import com.teltario.engine.AiHomeEngine;

import java.util.LinkedList;
import java.util.List;

import org.strongswan.android.R;

public class RouterProfileListFragment extends LaunchBaseFragment {

    /**
     * Assigned in onViewCreated before the adapter is built, because the adapter constructor and
     * the row click handler both enable or disable it.
     */
    public Button nextButton;
    // True when no supported profile is listed; the button then starts router discovery.
    public boolean hasNoProfiles;

    /**
     * Mixed row list: String entries are section headers and RouterProfile entries are rows. The
     * adapter holds this same list object, so its indices are adapter positions.
     */
    public LinkedList rows;
    /**
     * Keys are the positions in rows that are checked. Only true values are ever stored, because
     * unchecking deletes the key, so size() equals the number of checked rows. It is replaced with
     * a fresh array each time a ProfileListAdapter is constructed.
     */
    public SparseBooleanArray checkedPositions;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance; onViewCreated clears and refills it each time the
        // view is built.
        rows = new LinkedList();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_launch_router_list, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nextButton = view.findViewById(R.id.import_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("InstantGuard", "Router list : " + AiHomeEngine.instance.routerList.size());
                // With no supported profile the button acts as a discover action and never touches
                // the engine's router list.
                if (hasNoProfiles) {
                    Fragment connect = activity.getSupportFragmentManager().findFragmentByTag(GuideConnectToRouterFragment.class.getName());
                    if (connect != null) {
                        Log.d("InstantGuard", "discoverFragment not null");
                        // Flag 0 pops the entries above the connect-to-router entry and leaves
                        // that entry itself on top. It returns false when no back stack entry
                        // carries that name.
                        boolean result = activity.getSupportFragmentManager().popBackStackImmediate(GuideConnectToRouterFragment.class.getName(), 0);
                        if (!result) {
                            Log.d("InstantGuard", "discoverFragment is not in back stack");
                            // Clear the whole back stack
                            Log.d("InstantGuard", "QISBaseActivity - goNextFragmentWithClearBackStack");
                            Log.d("InstantGuard", "Go fragment : null");
                            Log.d("InstantGuard", "popBack flag : 1");
                            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the
                            // back stack.
                            activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            Log.d("InstantGuard", "after back stack count: " + activity.getSupportFragmentManager().getBackStackEntryCount());
                        }
                    } else {
                        Log.d("InstantGuard", "discoverFragment null");
                        RouterProfileListFragment fragment = RouterProfileListFragment.this;
                        // No connect-to-router fragment exists yet, so a new one is pushed under
                        // its class-name tag, which is the tag looked up above on a later press.
                        fragment.activity.goNextFragment(GuideConnectToRouterFragment.newInstance(), GuideConnectToRouterFragment.class.getName());
                    }
                } else {
                    Log.d("InstantGuard", "Router list : " + AiHomeEngine.instance.routerList.size());
                    RouterProfile selected = null;
                    // Clearing first means the engine ends up with exactly the checked profiles,
                    // in ascending row order, replacing anything imported before.
                    AiHomeEngine.instance.routerList.clear();
                    // SparseBooleanArray keeps its keys sorted, so i == 0 picks the checked
                    // profile with the lowest position. Example: rows [header, A, B, header, C]
                    // with positions 1 and 2 checked imports A then B and selects A. If nothing is
                    // checked, selected stays null; while supported profiles exist, the enabled
                    // rule keeps the button disabled in that case.
                    for (int i = 0; i < checkedPositions.size(); i++) {
                        int index = checkedPositions.keyAt(i);
                        RouterProfile profile = (RouterProfile) rows.get(index);
                        if (i == 0) {
                            selected = profile;
                        }
                        String name = profile.ssid;
                        String ddnsHostname = profile.ddnsHostname;
                        String ip = profile.hostname;
                        int port = profile.port;
                        // The profile hostname serves as both the local address and the login
                        // address, and the single profile port fills port, localPort and
                        // loginPort.
                        String localIp = profile.hostname;
                        int isHttps = profile.protocol;
                        String mac = profile.mac;
                        int localPort = profile.port;
                        String pid = profile.pid;
                        // One device object per checked profile, keyed by its MAC. The two
                        // resets run before the assignments below so they cannot overwrite the
                        // profile values.
                        ASDevice router = AiHomeEngine.instance.createDeviceObject(mac);
                        router.resetInfo();
                        router.resetStatus();
                        router.deviceType = "Router";
                        router.ssid = "";
                        router.password = "";
                        router.encryption = "";
                        router.modelName = pid;
                        router.productId = pid;
                        router.port = port;
                        router.localIp = localIp;
                        router.localPort = localPort;
                        // A protocol value of 0 maps to http and any other value maps to https,
                        // while the raw value is kept in loginIsHttps.
                        router.protocol = isHttps == 0 ? "http" : "https";
                        router.name = name;
                        router.description = ddnsHostname;
                        router.sn = mac;
                        router.loginIp = localIp;
                        router.loginPort = localPort;
                        router.loginIsHttps = isHttps;
                        router.fromProfile = true;
                        router.profileSn = mac;
                        AiHomeEngine.instance.routerList.add(router);
                    }
                    Log.d("InstantGuard", "After import, Router list : " + AiHomeEngine.instance.routerList.size());
                    // Called after the loop so the engine list is complete when the activity
                    // receives the selection.
                    activity.returnProfileResult(selected);
                }
            }
        });

        // Cleared before rebuilding, because otherwise every view recreation would append a second
        // copy of the headers and profiles.
        rows.clear();

        LinkedList onlines = new LinkedList();
        LinkedList offlines = new LinkedList();

        List<RouterProfile> profiles = activity.profileList;
        // Supported profiles go to onlines and the rest to offlines, each keeping the order of
        // activity.profileList.
        for (RouterProfile profile : profiles) {
            if (profile.supported) {
                onlines.offer(profile);
            } else {
                offlines.offer(profile);
            }
        }

        // The first header is always present. Example: profiles [A supported, B unsupported, C
        // supported] give rows [online header, A, C, offline header, B]. With only B, the rows are
        // [online header, placeholder, offline header, B] and hasNoProfiles is true.
        rows.offer(getString(R.string.guide_online_router_list));
        if (!onlines.isEmpty()) {
            hasNoProfiles = false;
            rows.addAll(onlines);
        } else {
            hasNoProfiles = true;
            // This placeholder has an empty hostname, which is what makes getItemViewType render it
            // as a non-selectable placeholder row.
            RouterProfile empty = new RouterProfile(getString(R.string.guide_no_online_router), "", "", "");
            rows.offer(empty);
        }

        // The offline section, header included, is added only when some unsupported profile
        // exists.
        if (!offlines.isEmpty()) {
            rows.offer(getString(R.string.guide_offline_router));
            rows.addAll(offlines);
        }

        // hasNoProfiles is decided above, before the adapter is built, because the adapter
        // constructor reads it when enabling the button.
        nextButton.setText(hasNoProfiles ? R.string.btn_txt_discover : R.string.btn_txt_import);

        // The adapter stores a reference to rows, not a copy. Its constructor resets
        // checkedPositions and the button state, so it must follow the button lookup and the row
        // building.
        ProfileListAdapter adapter = new ProfileListAdapter(rows);

        RecyclerView listView = view.findViewById(R.id.recycler_view);
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
    }

    public class ProfileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type codes returned by getItemViewType and matched in onCreateViewHolder. Any code
         * other than support, not-support or fake falls to the category layout.
         */
        private final int ROLE_PROFILE_NOT_SUPPORT = 4;
        private final int ROLE_PROFILE_FAKE = 2;
        private final int ROLE_PROFILE_SUPPORT = 3;
        private final int ROLE_PROFILE_CATEGORY = 1;
        public final LinkedList items;

        public ProfileListAdapter(LinkedList items) {
            this.items = items;
            // Every row whose profile is supported starts checked, so by default the import takes
            // all supported routers. Unsupported rows are never put in the array.
            checkedPositions = new SparseBooleanArray();
            for (int i = 0; i < this.items.size(); i++) {
                Object object = this.items.get(i);
                if (object instanceof RouterProfile) {
                    RouterProfile profile = (RouterProfile) object;
                    if (profile.supported) {
                        checkedPositions.put(i, true);
                    }
                }
            }
            // Enabled in discover mode, or when at least one row is checked.
            nextButton.setEnabled(hasNoProfiles || checkedPositions.size() > 0);
        }

        /**
         * Row for a supported profile; tapping it toggles its key in checkedPositions.
         */
        public class ProfileSupportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ViewGroup container;
            public ImageView routerIcon;
            public TextView nameText;
            public TextView modelText;
            public ImageView checkIcon;
            public OnClickListener clickListener;

            public ProfileSupportViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            // Toggles the selection of the router at this position.
            @Override
            public final void onClick(View v) {
                int position = getBindingAdapterPosition();
                // Deleting instead of storing false keeps size() equal to the checked count, which
                // the enabled rule below and the import loop rely on.
                if (checkedPositions.get(position, false)) {
                    checkedPositions.delete(position);
                } else {
                    checkedPositions.put(position, true);
                }
                // Rebinding only this row refreshes its background and check icon from
                // checkedPositions.
                ProfileListAdapter.this.notifyItemChanged(position);
                nextButton.setEnabled(hasNoProfiles || checkedPositions.size() > 0);
            }
        }

        /**
         * Row for an unsupported profile; it cannot be checked and instead opens an explanatory
         * guide.
         */
        public class ProfileNotSupportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView icon;
            public TextView nameText;
            public TextView descText;
            public ImageView arrowIcon;
            public OnClickListener clickListener;

            public ProfileNotSupportViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            @Override
            public final void onClick(View v) {
                int position = getBindingAdapterPosition();
                // Opens the not-supported guide, passing this profile's flags under
                // "section_number".
                RouterProfile profile = (RouterProfile) items.get(position);
                Fragment fragment = new GuideIGNotSupportFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("section_number", profile.flags);
                fragment.setArguments(bundle);
                activity.goNextFragment(fragment, GuideIGNotSupportFragment.class.getName());
            }
        }

        /**
         * Header row bound from a String entry of items.
         */
        public class CateViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;

            public CateViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        /**
         * Placeholder row shown when no supported profile exists. It gets no click handler, so
         * tapping it does nothing.
         */
        public class ProfileFakeViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;
            public TextView titleText;
            public TextView subtitleText;

            public ProfileFakeViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }

        @Override
        public final int getItemViewType(int position) {
            // Only header strings fall through to the category type. An empty hostname takes
            // precedence over the supported flag, so a placeholder is never selectable.
            Object object = this.items.get(position);
            if (object instanceof RouterProfile) {
                RouterProfile profile = (RouterProfile) object;
                boolean isEmpty = profile.hostname.isEmpty();
                if (isEmpty) {
                    return ROLE_PROFILE_FAKE;
                } else {
                    if (profile.supported) {
                        return ROLE_PROFILE_SUPPORT;
                    } else {
                        return ROLE_PROFILE_NOT_SUPPORT;
                    }
                }
            } else {
                return ROLE_PROFILE_CATEGORY;
            }
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Log.d("k99", "onBindViewHolder position :" + position);
            // The holder class chosen in onCreateViewHolder decides how the row is bound, and each
            // branch casts items.get(position) to the type that getItemViewType matched for that
            // position.
            if (holder instanceof ProfileSupportViewHolder) {
                ProfileSupportViewHolder viewHolder = (ProfileSupportViewHolder) holder;
                RouterProfile profile = (RouterProfile) items.get(position);
                String name = profile.pid;

                // Checked rows get the active background and a visible check icon. Unchecked rows
                // make the icon INVISIBLE rather than GONE, so it still takes up its space.
                viewHolder.checkIcon.setImageResource(R.drawable.ic_checkradius_actionstate);
                if (checkedPositions.get(position, false)) {
                    viewHolder.container.setBackgroundResource(R.drawable.item_modify_activate);
                    viewHolder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.container.setBackgroundResource(R.drawable.item_modify_deactivate);
                    viewHolder.checkIcon.setVisibility(View.INVISIBLE);
                }

                // The product image is looked up by the profile's pid, and the generic router
                // drawable is used when none is found.
                Bitmap bitmap = ASProductDatabase.loadProductImage(hostActivity.getApplicationContext(), name, "", "");
                if (bitmap != null) {
                    viewHolder.routerIcon.setImageBitmap(bitmap);
                } else {
                    viewHolder.routerIcon.setImageResource(R.drawable.ic_router);
                }

                // The pid doubles as the displayed name, and the hostname fills the second line.
                viewHolder.nameText.setText(name);
                viewHolder.modelText.setText(profile.hostname);
            } else if (holder instanceof ProfileNotSupportViewHolder) {
                ProfileNotSupportViewHolder viewHolder = (ProfileNotSupportViewHolder) holder;
                RouterProfile profile = (RouterProfile) items.get(position);
                String name = profile.pid;

                Bitmap bitmap = ASProductDatabase.loadProductImage(hostActivity.getApplicationContext(), name, "", "");
                if (bitmap != null) {
                    viewHolder.icon.setImageBitmap(bitmap);
                } else {
                    viewHolder.icon.setImageResource(R.drawable.ic_router);
                }

                viewHolder.nameText.setText(name);
                viewHolder.descText.setText(profile.hostname);
                viewHolder.arrowIcon.setImageResource(R.drawable.ic_go_actionstate);
            } else if (holder instanceof ProfileFakeViewHolder) {
                ProfileFakeViewHolder viewHolder = (ProfileFakeViewHolder) holder;
                RouterProfile profile = (RouterProfile) items.get(position);
                viewHolder.titleText.setText(profile.pid);
                viewHolder.subtitleText.setText(profile.hostname);
                // The trailing action icon is hidden, so the placeholder shows no check or arrow.
                viewHolder.iconView.setVisibility(View.INVISIBLE);
            } else {
                // Only header strings reach here, because every RouterProfile row maps to one of
                // the three holder classes above.
                CateViewHolder viewHolder = (CateViewHolder) holder;
                String cate = (String) items.get(position);
                viewHolder.titleText.setText(cate);
            }
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            View view;
            // All three profile row kinds share item_router_profile. They differ only in which
            // views they keep and whether the row view gets a click handler.
            if (viewType == ROLE_PROFILE_SUPPORT) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_router_profile, parent, false);
                OnClickListener listener = new OnClickListener() {
                };
                ProfileSupportViewHolder viewHolder = new ProfileSupportViewHolder(view);
                viewHolder.container = view.findViewById(R.id.container);
                viewHolder.routerIcon = view.findViewById(R.id.icon);
                viewHolder.nameText = view.findViewById(R.id.first_txt);
                viewHolder.modelText = view.findViewById(R.id.second_txt);
                viewHolder.checkIcon = view.findViewById(R.id.action_icon);
                viewHolder.clickListener = listener;
                // The holder itself is the click listener, so each click resolves the row's
                // current position through getBindingAdapterPosition at tap time.
                view.setOnClickListener(viewHolder);
                holder = viewHolder;
            } else if (viewType == ROLE_PROFILE_NOT_SUPPORT) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_router_profile, parent, false);
                OnClickListener listener = new OnClickListener() {
                };
                ProfileNotSupportViewHolder viewHolder = new ProfileNotSupportViewHolder(view);
                viewHolder.icon = view.findViewById(R.id.icon);
                viewHolder.nameText = view.findViewById(R.id.first_txt);
                viewHolder.descText = view.findViewById(R.id.second_txt);
                viewHolder.arrowIcon = view.findViewById(R.id.action_icon);
                viewHolder.clickListener = listener;
                view.setOnClickListener(viewHolder);
                holder = viewHolder;
            } else if (viewType == ROLE_PROFILE_FAKE) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_router_profile, parent, false);
                ProfileFakeViewHolder viewHolder = new ProfileFakeViewHolder(view);
                ImageView icon = view.findViewById(R.id.icon);
                viewHolder.titleText = view.findViewById(R.id.first_txt);
                viewHolder.subtitleText = view.findViewById(R.id.second_txt);
                viewHolder.iconView = view.findViewById(R.id.action_icon);
                holder = viewHolder;
            } else {
                // Headers use their own category layout with a single text view.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_router_profile_list_category, parent, false);
                CateViewHolder viewHolder = new CateViewHolder(view);
                viewHolder.titleText = view.findViewById(R.id.txt);
                holder = viewHolder;
            }
            return holder;
        }
    }

    // Click handler held by the clickable item view holders.
    public interface OnClickListener {
    }
}
