package com.teltario.asusinstantguard.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.teltario.asusinstantguard.R;

/**
 * A spinner with an optional message, shown while a router task runs. Its owner dismisses it when
 * the task ends; the user cannot cancel it.
 */
public class CommonProgressDialog2 extends DialogFragment {
    public static CommonProgressDialog2 newInstance(String message) {
        CommonProgressDialog2 dialog = new CommonProgressDialog2();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common_progress2, container, false);
        TextView messageView = view.findViewById(R.id.message);
        messageView.setText(requireArguments().getString("message"));
        return view;
    }
}
