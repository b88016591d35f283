package com.teltario.asusinstantguard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.teltario.asusinstantguard.databinding.FragmentEulaBinding;
import com.teltario.asusinstantguard.databinding.FragmentPolicyBinding;

/**
 * A simple {@link Fragment} subclass.
 */
public class AppEULAFragment extends Fragment {

    /**
     * policyBinding is set in onCreateView. eulaBinding stays null until onViewCreated builds it
     * from the separately inflated EULA layout.
     */
    public FragmentPolicyBinding policyBinding;
    public FragmentEulaBinding eulaBinding;

    public AppEULAFragment() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the policy frame is inflated here. The EULA content is added into its contentLayout
        // later, in onViewCreated.
        policyBinding = FragmentPolicyBinding.inflate(inflater, container);

        return policyBinding.getRoot();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The toolbar is toggled only when the host is a MainActivity2; on any other host this
        // does nothing.
        if(requireActivity() instanceof MainActivity2) {
            ((MainActivity2) requireActivity()).setToolbarVisible(true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The toolbar stays hidden while this fragment is resumed, and onPause shows it again.
        if(requireActivity() instanceof MainActivity2) {
            ((MainActivity2) requireActivity()).setToolbarVisible(false);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This is inflated without a parent so it can be added to contentLayout below. A view that
        // already has a parent cannot be added there.
        View contentView = getLayoutInflater().inflate(R.layout.fragment_eula, null, false);

        // Every view of the EULA layout must be present, checked in this order
        int[] requiredIds = {
                2131296477, 2131296478, 2131296479, 2131296636, 2131296637, 2131296638,
                2131296772, 2131296773, 2131296774, 2131296775, 2131296782, 2131296783,
                2131296777, 2131296784, 2131296785, 2131296786, 2131296776, 2131296787,
                2131296778, 2131296788, 2131296789, 2131296780, 2131296790, 2131296791,
                2131296792, 2131296779, 2131296793, 2131296781, 2131296794, 2131296795,
                2131296796, 2131296797, 2131296798, 2131296799, 2131296800, 2131296801,
                2131296802, 2131296803, 2131296804, 2131296805, 2131296806, 2131296807,
                2131296808, 2131296809, 2131296810, 2131296811, 2131296812, 2131296813,
                2131296814, 2131296815, 2131296816, 2131296817, 2131296818, 2131296819,
                2131296820, 2131296821, 2131296822, 2131296823, 2131296824, 2131296825,
                2131296826, 2131296827, 2131296828, 2131296829, 2131296830, 2131296831,
                2131296832, 2131296833, 2131296834, 2131296835, 2131296836, 2131296837,
                2131296838, 2131296839, 2131296840, 2131296841, 2131296842, 2131296843,
                2131296844, 2131296845, 2131296846, 2131296847, 2131296848, 2131296849,
                2131296850, 2131297077
        };
        // The first ID not found aborts with a NullPointerException naming that resource, before
        // any binding is built.
        for (int id : requiredIds) {
            if (ViewBindings.findChildViewById(contentView, id) == null) {
                String resourceName = contentView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        // This ID is also in the list above, so the lookup cannot return null here.
        TextView eulaText = ViewBindings.findChildViewById(contentView, 2131296790);

        // The EULA layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        ConstraintLayout contentConstraint = (ConstraintLayout)contentView;

        eulaBinding = new FragmentEulaBinding(contentConstraint, eulaText);

        policyBinding.contentLayout.addView(contentConstraint);

        policyBinding.titleText.setText(R.string.language_setting_label);
        // The [bb] markers become <b> tags before HTML parsing, so "[bb]Terms[/bb]" shows "Terms"
        // in bold.
        String eulaMsg = getString(R.string.before_you_use_eula).replace("[bb]", "<b>").replace("[/bb]", "</b>");
        eulaBinding.eulaText.setText(HtmlCompat.fromHtml(eulaMsg, HtmlCompat.FROM_HTML_MODE_LEGACY));

        // Every "%@" in the string is replaced with the app name.
        String policyText = getString(R.string.need_approve_eula).
            replace("%@", getString(R.string.app_name));

        policyBinding.policyText.setText(policyText);

        policyBinding.policyGroup.setVisibility(View.GONE);
        policyBinding.declineButton.setVisibility(View.GONE);
        // Agree starts disabled, and nothing in this method enables it. Only the checkbox and
        // scroll listeners set below can react later.
        policyBinding.agreeButton.setEnabled(false);
        // The second argument selects the action in the shared listener class. Agree uses 0 and
        // the policy text uses 1.
        policyBinding.agreeButton.setOnClickListener(
                new EulaClickListener(this, 0)
        );
        policyBinding.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(0, this));
        policyBinding.policyText.setOnClickListener(new EulaClickListener(this, 1));

        ScrollChangeListener scrollListener = new ScrollChangeListener(this, 0);
        policyBinding.scrollView.setOnScrollChangeListener(scrollListener);
        // A text that fits has its end on screen from the start: the same check runs once each
        // layout pass is over, so that the views it shows are laid out again
        policyBinding.scrollView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                -> v.post(() -> scrollListener.onScrollChange(v, 0, 0, 0, 0)));
    }
}
