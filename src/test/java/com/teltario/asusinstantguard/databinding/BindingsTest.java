package com.teltario.asusinstantguard.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.navigation.NavigationView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.strongswan.android.R;

/** Every layout inflates through its binding; pinned numbers resolve to resources of their type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BindingsTest {

    private final Context context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_NoActionBar);
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void everyLayoutInflatesThroughItsBinding() {
        ViewBinding[] bindings = {
                ActivityClientlistMainBinding.inflate(inflater, null, false),
                ActivityFeedbackMainBinding.inflate(inflater, null, false),
                ActivityLaunchMainBinding.inflate(inflater, null, false),
                ActivityMainBinding.inflate(inflater, null, false),
                DeviceLocationSetupBinding.inflate(inflater, null, false),
                DialogAddRouterProfileBinding.inflate(inflater, null, false),
                DialogAsusEulaBinding.inflate(inflater, null, false),
                DialogEnableRemoteConnectionBinding.inflate(inflater, null, false),
                DialogFeedbackEulaBinding.inflate(inflater, null, false),
                DialogFragmentSignInBinding.inflate(inflater, null, false),
                DialogSignInLockBinding.inflate(inflater, null, false),
                FragmentAboutBinding.inflate(inflater, null, false),
                FragmentClientDetailBinding.inflate(inflater, null, false),
                FragmentClientListBinding.inflate(inflater, null, false),
                FragmentClientListHostBinding.inflate(inflater, null, false),
                FragmentEulaBinding.inflate(inflater, null, false),
                FragmentFeedbackTypeBinding.inflate(inflater, null, false),
                FragmentHomeBinding.inflate(inflater, null, false),
                FragmentIgWifiShareMessageEditBinding.inflate(inflater, null, false),
                FragmentLanguageSettingBinding.inflate(inflater, null, false),
                FragmentLaunchGuideConnectRouterBinding.inflate(inflater, null, false),
                FragmentLaunchGuideGuestProfileBinding.inflate(inflater, null, false),
                FragmentLaunchGuideInstallRouterAppBinding.inflate(inflater, null, false),
                FragmentLaunchGuideSignInRouterBinding.inflate(inflater, null, false),
                FragmentLaunchRouterProfileListBinding.inflate(inflater, null, false),
                FragmentLaunchSignIn2Binding.inflate(inflater, null, false),
                FragmentLaunchWelcomeBinding.inflate(inflater, null, false),
                FragmentPolicyBinding.inflate(inflater, null),
                FragmentPpBinding.inflate(inflater, null, false),
                FragmentShareLinkMainBinding.inflate(inflater, null, false),
                ItemAboutBinding.inflate(inflater, null, false),
                ItemDeviceListBinding.inflate(inflater, null, false),
                ItemLanguageBinding.inflate(inflater, null, false),
                ItemNavMoreBinding.inflate(inflater, null, false),
                ItemNavRouterBinding.inflate(inflater, null, false),
                ItemNavRouterWithClientBinding.inflate(inflater, null, false),
                ItemProfileCategoryBinding.inflate(inflater, null, false),
                ItemRouterProfileBinding.inflate(inflater, null, false),
                ItemSwitchBinding.inflate(inflater, null, false),
                ListItemDarkWithIconRightBinding.inflate(inflater, null, false),
                ListItemFeedbackPhotoBinding.inflate(inflater, null, false),
                TemplateEdittextIconLightStyleBinding.inflate(inflater, null, false),
                ViewgroupGuideMessageBinding.inflate(inflater, null, false),
                ViewgroupNoticeGuestReachMaxBinding.inflate(inflater, null, false),
        };
        for (ViewBinding binding : bindings) {
            assertNotNull(binding.getRoot());
        }
        // the include keeps its id and brings the views the dialog looks up inside it
        View passwordField = DialogAddRouterProfileBinding.inflate(inflater, null, false).passwordField;
        assertNotNull(passwordField.findViewById(R.id.edittext));
        assertNotNull(passwordField.findViewById(R.id.icon));
    }

    @Test
    public void feedbackFormInflatesThroughItsBinding() {
        // its photo picker is a view of the app that may not be compiled in this build yet
        assumeTrue(getClass().getClassLoader().getResource(
                "com/teltario/asusinstantguard/feedback/FeedbackPhotoPickerView.class") != null);
        assertNotNull(FragmentFeedbackInAppBinding.inflate(inflater, null, false).photoPickerView);
    }

    @Test
    public void layoutsWithoutBindingHoldTheirViews() {
        View drawer = inflater.inflate(R.layout.activity_drawer, null);
        assertTrue(drawer instanceof DrawerLayout);
        assertTrue(drawer.findViewById(R.id.toolbar) instanceof Toolbar);
        assertTrue(drawer.findViewById(R.id.container) instanceof FrameLayout);
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        assertTrue(nav.findViewById(R.id.recycler_view) instanceof RecyclerView);
        assertTrue(nav.findViewById(R.id.bottom_buttons_container) instanceof LinearLayout);
        assertTrue(inflater.inflate(R.layout.drawer_list_button, null).findViewById(R.id.name) instanceof TextView);
        assertTrue(inflater.inflate(R.layout.layout_cate_list_item, null).findViewById(R.id.cate_label) instanceof TextView);
    }

    @Test
    public void menusHoldTheItemsTheCodeHandles() {
        Toolbar toolbar = new Toolbar(context);
        toolbar.inflateMenu(R.menu.main_toolbar);
        toolbar.inflateMenu(R.menu.toolbar);
        toolbar.inflateMenu(R.menu.feedback_menu);
        for (int id : new int[] {R.id.menu_main_sign_in, R.id.add_router_profile, R.id.login_with_account,
                R.id.share, R.id.action_wan, R.id.add_routerProfile_button, R.id.action_send}) {
            assertNotNull(toolbar.getMenu().findItem(id));
        }
        assertTrue(toolbar.getMenu().findItem(R.id.menu_main_sign_in).hasSubMenu());
    }

    @Test
    public void policyPagesHoldEveryRequiredView() {
        Resources res = context.getResources();
        View eula = inflater.inflate(R.layout.fragment_eula, null);
        for (int i = 1; i <= 86; i++) {
            String name = i == 25 ? "eula_text" : String.format("eula_item_%02d", i);
            assertNotNull(name, eula.findViewById(res.getIdentifier(name, "id", context.getPackageName())));
        }
        View pp = inflater.inflate(2131492945, null);
        for (int i = 1; i <= 19; i++) {
            String name = String.format("pp_item_%02d", i);
            assertNotNull(name, pp.findViewById(res.getIdentifier(name, "id", context.getPackageName())));
        }
        assertNotNull(pp.findViewById(2131296501));
    }

    @Test
    public void pinnedNumbersKeepTheirTypes() {
        Resources res = context.getResources();
        assertEquals("layout", res.getResourceTypeName(2131492894));
        assertEquals("toolbar", res.getResourceEntryName(2131296757));
        assertEquals("when", res.getResourceEntryName(2131296487));
        assertEquals("drawable", res.getResourceTypeName(2131230939));
        assertEquals("color", res.getResourceTypeName(2131099699));
        assertEquals("style", res.getResourceTypeName(2131951617));
        assertEquals("string", res.getResourceTypeName(2131889898));
        // online and offline clients are told apart
        assertTrue(context.getColor(2131099699) != context.getColor(2131099704));
        // the markers the code parses, and the one placeholder of the format string
        assertTrue(res.getString(2131886886).contains("[aa]"));
        assertTrue(res.getString(R.string.in_order_to_conduct).contains("[/aa]"));
        assertEquals("Found R1", String.format(res.getString(2131888150), "R1"));
        assertTrue(res.getString(2131887824).contains("%1$@"));
        // other names of one resource lead to it
        assertEquals("OK", res.getString(R.string.dialog_ok));
        assertNotNull(context.getDrawable(R.drawable.back));
        assertNotNull(context.getDrawable(R.drawable.show_password_icon));
    }
}
