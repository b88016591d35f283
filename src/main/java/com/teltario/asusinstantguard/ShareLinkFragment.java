/*
 * Share screen that hides the activity toolbar while started and shows its own toolbar with a back
 * action. It offers up to two actions, create link and copy link, and shows each only when the
 * engine's current device qualifies. ShareLinkClickListener handles back as kind 0, create as kind
 * 1 and copy as kind 2.
 */
package com.teltario.asusinstantguard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.teltario.asusinstantguard.dialog.CommonProgressDialog2;
import com.teltario.engine.AiHomeEngine;

public class ShareLinkFragment extends BaseFragment {
    public AiHomeEngine engine;
    public CommonProgressDialog2 progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine singleton is cached here; onViewCreated reads its currentDevice, which must
        // be non-null by then.
        engine = AiHomeEngine.instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_link, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hidden in onStart and restored in onStop, so the activity toolbar returns whenever this
        // screen stops. Only a MainActivity2 host is affected.
        if (hostActivity instanceof MainActivity2) {
            ((MainActivity2) hostActivity).setToolbarVisible(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (hostActivity instanceof MainActivity2) {
            ((MainActivity2) hostActivity).setToolbarVisible(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new ShareLinkClickListener(this, 0)
        );
        toolbar.setTitle(R.string.share_title);

        View createLinkView = view.findViewById(R.id.create_link);

        // Create link needs a featureLevel of at least 3; for example, level 2 hides it. GONE
        // removes the view from layout, so it takes no space.
        if (engine.currentDevice.featureLevel >= 3) {
            createLinkView.setOnClickListener(new ShareLinkClickListener(this, 1)
            );
        } else {
            createLinkView.setVisibility(View.GONE);
        }

        View copyLinkView = view.findViewById(R.id.copy_link);

        // Copy link is offered for any positive shareLinkSupport; 0 or a negative value hides it.
        if (engine.currentDevice.shareLinkSupport > 0) {
            copyLinkView.setOnClickListener(new ShareLinkClickListener(this, 2)
            );
        } else {
            copyLinkView.setVisibility(View.GONE);
        }
    }
}
