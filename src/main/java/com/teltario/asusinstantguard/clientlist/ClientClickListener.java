/*
 * Handles clicks for three kinds of target, chosen by the type code given at construction: 0 is a
 * client list row, 1 is the client list host fragment, and any other value is the guest list
 * fragment. For a row, onClick reaches the owning list fragment through the adapter's item
 * listener. In edit mode it toggles that row's checked state; otherwise it pushes a detail
 * fragment for the tapped client. The host case closes its activity with a success result, and the
 * guest case shows a notice dialog. Each branch casts target without a check, so the target must
 * match its type code.
 */
package com.teltario.asusinstantguard.clientlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.teltario.engine.ASIGVpnClient;

import org.strongswan.android.R;

public final class ClientClickListener
  implements View.OnClickListener
{
  /**
   * Picks the branch in onClick; every value other than 0 and 1 goes to the guest notice.
   */
  public final int type;
  public final Object target;

  public ClientClickListener(int type, Object target)
  {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void onClick(View view)
  {
    switch (this.type)
    {
      case 0:
      {
        ClientListAdapter.ClientItemViewHolder clientitemviewholder = (ClientListAdapter.ClientItemViewHolder)this.target;
        ClientListAdapter.OnItemClickListener onitemclicklistener = clientitemviewholder.adapter.itemClickListener;
        // If the adapter has no item listener, a row click does nothing.
        if (onitemclicklistener != null)
        {
          int i = clientitemviewholder.getPosition();
          // The listener is cast to the fragment's own listener type to reach the list fragment,
          // which holds the client list and the selection state.
          ClientListFragment listFragment = ((ClientListFragment.ClientItemClickListener)onitemclicklistener).fragment;
          // The adapter position indexes straight into the fragment's clients list, so both must
          // keep the same order. Entries that are not ASIGVpnClient fall through with no effect.
          Object item = listFragment.clients.get(i);
          if (item instanceof ASIGVpnClient)
          {
            // selection mode: toggle the checked state instead of opening the detail page
            if (listFragment.selectionMode == ClientListFragment.EDIT_MODE)
            {
              // checkedStates holds only checked positions: unchecking deletes the key rather than
              // storing false, so size() counts checked rows. Example: rows 2 and 5 are checked;
              // tapping row 5 leaves size 1, so delete stays enabled.
              if (listFragment.checkedStates.get(i, false))
                listFragment.checkedStates.delete(i);
              else
                listFragment.checkedStates.put(i, true);

              listFragment.deleteButton.setEnabled(listFragment.checkedStates.size() != 0);
              // Rebinds only this row so its checkbox reflects the new state.
              listFragment.adapter.notifyItemChanged(i);
            }
            else
            {
              ASIGVpnClient client = (ASIGVpnClient)item;
              Log.d("k99", "This client : " + client.account);

              ClientListMainActivity mainActivity = listFragment.activity;
              Fragment detailFragment = new ClientDetailFragment();
              Bundle bundle = new Bundle();
              // The detail fragment receives section number 1 and the client itself as a
              // Parcelable under parcelable_object.
              bundle.putInt("section_number", 1);
              bundle.putParcelable("parcelable_object", client);
              detailFragment.setArguments(bundle);
              String name = ClientDetailFragment.class.getName();
              Log.d("InstantGuard", "QISBaseActivity - goNextFragment");

              FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
              Log.d("InstantGuard", "Go fragment : ".concat(name));

              // The class name serves as both the fragment tag and the back-stack name, so Back
              // pops the detail page and returns to the list.
              ft.replace(R.id.container, detailFragment, name);
              ft.addToBackStack(name);

              // The transaction is committed only while the activity flags itself resumed.
              // Otherwise it is stored in pendingTransaction instead, and nothing changes on
              // screen yet.
              if (mainActivity.resumed)
                ft.commit();
              else
                mainActivity.pendingTransaction = ft;
            }
          }
        }
        break;
      }
      case 1:
      {
        ClientListHostFragment clientlisthostfragment = (ClientListHostFragment)this.target;
        Activity activity = clientlisthostfragment.activity;
        Log.d("InstantGuard", "ClientListMainActivity - finishSetup()");

        // RESULT_OK goes to whichever activity started this one for a result, and finish then
        // closes it.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        break;
      }
      default:
      {
        GuestListFragment guestfragment = (GuestListFragment)this.target;
        // The dialog is built on the guest fragment's host activity. The OK button has a null
        // listener, so tapping it only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(guestfragment.hostActivity);
        builder.setTitle(R.string.dialog_title_notice);
        builder.setMessage(R.string.guest_notice_info);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
        break;
      }
    }
  }
}
