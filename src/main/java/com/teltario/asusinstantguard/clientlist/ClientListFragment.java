/*
 * Abstract list screen for VPN clients; subclasses supply loadClients, refreshList and
 * deleteSelected. onCreate sets up the shared clients list and checked flags and registers for the
 * "requestKey" result the detail screen posts. onViewCreated loads the clients and hands the same
 * collections to a ClientListAdapter. setEditMode switches the rows between plain and checkbox
 * display, and engine events reach ClientListRefreshCallback only while the fragment is resumed.
 */
package com.teltario.asusinstantguard.clientlist;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.asusinstantguard.dialog.CommonProgressDialog2;
import com.teltario.engine.AiHomeEngine;

import java.util.LinkedList;

import org.strongswan.android.R;

public abstract class ClientListFragment extends ClientListBaseFragment {
    /**
     * The adapter also compares against VIEW_MODE to decide whether checkboxes show.
     */
    static final int VIEW_MODE = 11;
    static final int EDIT_MODE = 22;

    public int selectionMode; // VIEW_MODE or EDIT_MODE
    public LinkedList clients;
    public SparseBooleanArray checkedStates;
    public AiHomeEngine engine;
    public ClientListAdapter adapter;
    public CommonProgressDialog2 progressDialog;

    public FrameLayout container;
    public Group editGroup;
    public TextView editButton;
    public TextView cancelButton;
    public TextView deleteButton;
    public TextView emptyText;

    public abstract void refreshList();
    public abstract void loadClients();
    public abstract void deleteSelected();

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("k22", "ClientListFragment - onCreate");

        engine = AiHomeEngine.instance;

        // Both collections are created once per fragment instance and shared by reference with the
        // adapter, so subclasses must refill this same list rather than assign a new one.
        clients = new LinkedList();
        selectionMode = VIEW_MODE;
        checkedStates = new SparseBooleanArray();

        // This fragment is the lifecycle owner, so a result from ClientDetailFragment is delivered
        // once this fragment is started again and the listener is removed when it is destroyed;
        // hostActivity must already be set here.
        hostActivity.getSupportFragmentManager().setFragmentResultListener("requestKey", this, new ClientListResultListener(this));
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_client_list, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("k22", "ClientListFragment - onViewCreated");

        container   = view.findViewById(R.id.notice_container);
        emptyText   = view.findViewById(R.id.client_count_text);

        // Clients are loaded before the adapter is built, so its first layout already sees them.
        loadClients();

        adapter = new ClientListAdapter();
        adapter.clients = clients;
        adapter.selectionMode = VIEW_MODE;
        adapter.checkedStates = checkedStates;
        adapter.itemClickListener = itemClickListener;
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        editButton = view.findViewById(R.id.client_list_edit);
        editButton.setOnClickListener(clickListener);
        cancelButton = view.findViewById(R.id.client_list_cancel);
        cancelButton.setOnClickListener(clickListener);
        deleteButton = view.findViewById(R.id.client_list_delete);
        deleteButton.setOnClickListener(clickListener);

        // Delete starts disabled; within this class only setEditMode(false) enables it.
        deleteButton.setEnabled(false);

        editGroup = view.findViewById(R.id.edit_group);

    }

    @Override
    public final void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.d("k22", "ClientListFragment - onViewStateRestored");

    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("k22", "ClientListFragment - onSaveInstanceState");
    }

    @Override
    public final void onPause() {
        super.onPause();
        engine.removeCallback(engineCallback);
    }

    @Override
    public final void onResume() {
        super.onResume();
        engine.addCallback(engineCallback);
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // Compares view identity against the three stored buttons; a click from any other view
            // does nothing.
            if(view == editButton) {
                //set selection mode to edit mode
                setEditMode(true);
            }
            else if(view == cancelButton) {
                //set selection mode to view mode
                setEditMode(false);
            }
            else if(view == deleteButton) {
                deleteSelected();

            }
        }
    };

    /**
     * Created once per fragment and handed to the adapter in onViewCreated.
     */
    public final ClientListAdapter.OnItemClickListener itemClickListener = new ClientItemClickListener();

    // The adapter's row clicks; ClientClickListener reaches this fragment through it
    public class ClientItemClickListener implements ClientListAdapter.OnItemClickListener {
        public final ClientListFragment fragment = ClientListFragment.this;
    }

    /**
     * For example setEditMode(true) sets EDIT_MODE, hides the edit button, shows the edit group,
     * sets setCommitRunning and rebinds rows with checkboxes; setEditMode(false) reverses this,
     * clears every checked flag and enables delete.
     */
    public final void setEditMode(boolean enable) {
        // set selection mode
        selectionMode = enable? EDIT_MODE : VIEW_MODE;

        editButton.setVisibility(enable? View.GONE : View.VISIBLE);
        editGroup.setVisibility(enable? View.VISIBLE : View.GONE);
        if(!enable) {
            checkedStates.clear();
            deleteButton.setEnabled(true);
        }
        // The same engine flag is reset by ClientDetailFragment.onConfigFinished.
        engine.setCommitRunning = enable;

        adapter.selectionMode = selectionMode;
        // A full rebind is needed because every visible row's checkbox visibility depends on the
        // mode.
        adapter.notifyDataSetChanged();
    }

    /**
     * Added to the engine in onResume and removed in onPause.
     */
    public final ClientListRefreshCallback engineCallback =
            new ClientListRefreshCallback(this);

}
