/*
 * Base dialog fragment for the policy screens. It inflates the shared FragmentPolicyBinding, picks
 * the button set from the "mode" argument, and supplies helpers that subclasses use to append
 * spacers, plain or HTML text views and numbered rows to contentLayout. onCreate must run before
 * onCreateView because it reads mode; subclasses call super.onCreateView first and then fill the
 * layout. When scrollRequired is set, a one-shot layout listener and ScrollStateListener enable
 * the buttons only once the scroll view reaches its bottom. onStart turns the dialog window into a
 * full-screen white page.
 */
package com.teltario.asusinstantguard.policy;

import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.text.HtmlCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;

import com.teltario.asusinstantguard.R;
import com.teltario.asusinstantguard.databinding.FragmentPolicyBinding;
import com.teltario.asusinstantguard.dialog.DialogActionClickListener;

public abstract class PolicyFragment extends DialogFragment {
    /**
     * Assigned in onCreateView; subclasses and the scroll listeners read it, so none of them may
     * run before inflation.
     */
    public FragmentPolicyBinding binding;
    /**
     * When true, policyGroup is revealed only after the content has been scrolled to its end.
     */
    public boolean showBottomButton;
    /**
     * When true, agree and decline start disabled until the scroll view can no longer scroll down.
     */
    public boolean scrollRequired;

    /**
     * A value of 1 shows a single accept button; any other value, including the default 2, shows
     * agree and decline.
     */
    public int mode = 2;

    /**
     * The height is in pixels; callers convert from dp first.
     */
    public final View createSpacer(int height) {
        View spacer = new View(requireContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
        );
        spacer.setLayoutParams(params);
        return spacer;
    }

    /**
     * Builds a two-column row: num sits at the top start, and content fills the remaining width to
     * its right, so wrapped content lines align with each other rather than under the number.
     */
    public final ConstraintLayout createRow(String num, boolean isHtmlContent, String content) {
        ConstraintLayout layout = new ConstraintLayout(requireContext());
        int layoutId = View.generateViewId();
        layout.setId(layoutId);

        TextView numText = new TextView(requireContext());
        int numId = View.generateViewId();
        numText.setId(numId);
        numText.setText(num);
        ConstraintLayout.LayoutParams numParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
        numText.setLayoutParams(numParams);

        TextView contentText = new TextView(requireContext());
        int contentId = View.generateViewId();
        contentText.setId(contentId);
        contentText.setText(content);
        // MATCH_CONSTRAINT lets the start and end constraints set the width, which is what makes
        // long content wrap inside the row.
        ConstraintLayout.LayoutParams contentParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
        contentText.setLayoutParams(contentParams);

        // HTML content is parsed and given LinkMovementMethod so its anchors respond to taps;
        // otherwise the raw string is shown.
        if (isHtmlContent) {
            Spanned html = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY);
            contentText.setText(html);
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            contentText.setText(content);
        }

        layout.addView(numText);
        layout.addView(contentText);

        ConstraintSet constraintSet = new ConstraintSet();
        // clone copies the layout params of the children currently present, so both views must be
        // added before this call.
        constraintSet.clone(layout);

        constraintSet.connect(numId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        constraintSet.connect(numId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);

        constraintSet.connect(contentId, ConstraintSet.TOP, numId, ConstraintSet.TOP, 0);
        constraintSet.connect(contentId, ConstraintSet.START, numId, ConstraintSet.END, 0);
        // The 10 is a margin in pixels, not dp, between the content and the row's end.
        constraintSet.connect(contentId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 10);
        constraintSet.applyTo(layout);

        layout.setConstraintSet(null);
        layout.requestLayout();

        return layout;
    }

    public final TextView createTextView(String text, boolean isHtmlContent) {
        TextView textView = new TextView(requireContext());
        // A MATCH_PARENT width lets long text wrap across the full width of the stack.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);

        if (isHtmlContent) {
            Spanned html = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY);
            textView.setText(html);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            textView.setText(text);
        }
        return textView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless style with the app's policy theme; onStart then stretches the window to full
        // screen.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AsusPpAlertDialog);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key keeps the default of 2.
            mode = bundle.getInt("mode", 2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Both flags are reset each time the view is created.
        showBottomButton = false;
        scrollRequired = false;
        binding = FragmentPolicyBinding.inflate(getLayoutInflater(), null);
        if (mode == 1) {
            binding.agreeButton.setVisibility(View.GONE);
            binding.declineButton.setVisibility(View.GONE);
            binding.acceptButton.setVisibility(View.VISIBLE);
            binding.acceptButton.setOnClickListener(new DialogActionClickListener(this, 3));
            showBottomButton = false;
        } else {
            if (scrollRequired) {
                binding.declineButton.setEnabled(false);
                binding.agreeButton.setEnabled(false);
                binding.bodyText.setVisibility(View.VISIBLE);
                // Runs once after the first layout. If the content already fits without scrolling,
                // the hint is hidden and the buttons are enabled right away, since no scroll event
                // would ever arrive.
                binding.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // check if scroller is at the bottom
                        if (binding.scrollView.canScrollVertically(1)) {
                            // A true result above means content remains below, so the hint stays
                            // visible and the bottom group stays hidden.
                            binding.bodyText.setVisibility(View.VISIBLE);
                            if (showBottomButton) {
                                binding.policyGroup.setVisibility(View.GONE);
                            }
                        } else {
                            binding.bodyText.setVisibility(View.GONE);
                            if (showBottomButton) {
                                binding.policyGroup.setVisibility(View.VISIBLE);
                            }
                            if (scrollRequired) {
                                binding.declineButton.setEnabled(true);
                                binding.agreeButton.setEnabled(true);
                            }
                        }
                        // Removed after the first call so later layout passes do not toggle
                        // visibility again; after that, ScrollStateListener handles changes.
                        binding.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                binding.scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollStateListener(this));
            }
        }

        return binding.rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The dialog or its window can be null here, and in that case the styling is skipped.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.white);
            // No dimming is needed because the white full-screen window covers the activity.
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            Window window = getDialog().getWindow();
            View decorView = getDialog().getWindow().getDecorView();
            WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window, decorView);
            // Light status bar mode draws dark status bar icons, readable on the white background.
            windowInsetsController.setAppearanceLightStatusBars(true);
        }
    }
}
