/*
 * Wizard page for the apps that the current profile allows. onCreateView only finds the views, and
 * onActivityCreated adds an AppsInfoFragment child and wires the clicks. onResume refreshes
 * everything from getCurrentProfile. When the profile has allowed apps, the embedded list is
 * shown; otherwise a button leading to AppListActivity is shown.
 */
package co.oblatia.lifestyle.fragments.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.AppListActivity;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.fragments.AppsInfoFragment;
import co.oblatia.lifestyle.fragments.SettingsPersistenceDialogFragment;

import java.util.Set;

public class WizardAppFragment extends WizardFragment {

    public static final String PAGE_NAME = "AppList";

    /**
     * Tag used to find the embedded AppsInfoFragment again in the child fragment manager.
     */
    private String aiF_TAG = "this is a.i.f!";

    private AppsInfoFragment appInfoFragment;
    private TextView mainDescr;
    private Button gotoList;
    private FrameLayout appList;
    private TextView setPersistenceLevel;
    private TextView mobileDataHint;
    private SettingsPersistenceDialogFragment persistenceDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wizard_app, container, false);

        mainDescr = (TextView) view.findViewById(R.id.wizard_app_description);
        gotoList = (Button) view.findViewById(R.id.wiz_button_gotoAppList);
        appList = (FrameLayout) view.findViewById(R.id.wizard_app_appInfo);

        setPersistenceLevel = (TextView) view.findViewById(R.id.wizard_app_persistenceLevel);

        mobileDataHint = (TextView) view.findViewById(R.id.wizard_mobiledata_disabled_choose_apps_info);

        return view;
    }

    private void addChildFragments(){
        FragmentManager fm = getChildFragmentManager();

        // After recreation the child fragment manager restores the earlier child, so it is looked
        // up by tag first to avoid adding a second copy.
        appInfoFragment = (AppsInfoFragment) fm.findFragmentByTag(aiF_TAG);
        if (appInfoFragment == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            // The value 9 is passed to the AppsInfoFragment constructor unchanged.
            appInfoFragment = new AppsInfoFragment(9);
            transaction.add(R.id.wizard_app_appInfo, appInfoFragment, aiF_TAG).commit();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addChildFragments();
        setOnClickListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null set and an empty set both count as having no allowed apps.
        boolean hasAllowedApps = false;
        Set<String> allowedApps = getCurrentProfile().getAllowedApps();
        if (allowedApps != null && !allowedApps.isEmpty()) {
            hasAllowedApps = true;
        }
        // Exactly one of the list and the button is visible. INVISIBLE keeps the hidden one's
        // layout space, so the page does not shift when they swap.
        appList.setVisibility(hasAllowedApps ? View.VISIBLE : View.INVISIBLE);
        gotoList.setVisibility(!hasAllowedApps ? View.VISIBLE : View.INVISIBLE);
        // Runs on every resume, so the text follows the profile after returning from
        // AppListActivity.
        mainDescr.setText(String.format(getString(R.string.wizard_app_description), getCurrentProfile().getName()));
        setPersistenceLevel.setText(Util.htmlThatString(getString(R.string.wizard_app_persistencelevel)), TextView.BufferType.SPANNABLE);
        // The hint about choosing apps is shown only while the profile has mobile data turned off.
        mobileDataHint.setVisibility(getCurrentProfile().isMobileDataOff() ? View.VISIBLE : View.GONE);
    }

    private void setOnClickListener() {
        // One dialog instance is created here and reused for every tap on the persistence-level
        // text.
        persistenceDialog = new SettingsPersistenceDialogFragment();
        gotoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),
                        AppListActivity.class));
            }
        });
        setPersistenceLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown through the parent fragment manager, with this fragment's own tag as the
                // dialog tag.
                persistenceDialog.show(getFragmentManager(), getTag());
            }
        });
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
