/*
 * Shows a read-only summary of the profile being built in the wizard: its name, a description
 * chosen by profile type, and four on/off lines. The summary covers hidden notifications, call and
 * SMS blocking, autoreply and app access restriction. getProfileSetup reads the activity's
 * temporary profile and turns each setting into an index, 0 for on and 1 for off. setLabels then
 * uses each index to pick the matching string resource. Both steps run when the activity is
 * created and again on every resume, so edits made on other wizard pages appear when the user
 * returns here.
 */
package com.oblatia.rp1.view.wizard.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.view.wizard.BaseWizardActivity;
import com.oblatia.rp1.view.wizard.WizardFragment;
import com.oblatia.rp1.view.wizard.WizardNavigator;

import java.util.Arrays;
import java.util.List;

public class WizardProfileDetailFragment extends WizardFragment {

    private WizardNavigator wizardNavigator;

    private BaseWizardActivity bwActivity;
    
    private TextView profileName;
    private TextView profileInfoText;
    private TextView profileInfoNotif;
    private TextView profileInfoBlocking;
    private TextView profileInfoAutoreply;
    private TextView profileInfoAppaccess;

    private Profile profile;

    List<String> profileNames;

    //"Do Hide Notifications", "Block Calls and Text Messages", "Autoreply" or "One Minute Challenge"
    private int[] detailFlowCurrentSetup = new int[4];
    /**
     * Each pair holds the "on" string at index 0 and the "off" string at index 1, matching the
     * values getProfileSetup stores in detailFlowCurrentSetup.
     */
    private int[] detailFlowInfoAppaccess = {R.string.wizard_profile_list_detail_info_appaccess_on, R.string.wizard_profile_list_detail_info_appaccess_off};
    private int[] detailFlowInfoAutoreply = {R.string.wizard_profile_list_detail_info_autoreply_on, R.string.wizard_profile_list_detail_info_autoreply_off};
    private int[] detailFlowInfoBlocking = {R.string.wizard_profile_list_detail_info_blocking_on, R.string.wizard_profile_list_detail_info_blocking_off};
    private int[] detailFlowInfoNotif = {R.string.wizard_profile_list_detail_info_notif_on, R.string.wizard_profile_list_detail_info_notif_off};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wizard_profile_list_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bwActivity must be set before getProfileSetup, which reads the temporary profile from
        // it.
        bwActivity = (BaseWizardActivity) getActivity();
        getProfileSetup();
        findView();
        // setLabels needs both the views from findView and the indexes from getProfileSetup, so
        // this order is required.
        setLabels();
    }

    @Override
    public void onResume() {
        // The profile is read again here rather than reused, because other wizard pages may have
        // changed the temporary profile since the last read.
        getProfileSetup();
        setLabels();
        super.onResume();
    }

    private void findView() {
        profileName = (TextView) getView().findViewById(R.id.wizard_profile_list_detail_profilename);
        profileInfoText = (TextView) getView().findViewById(R.id.wizard_profile_list_detail_profileinfo);
        profileInfoNotif = (TextView) getView().findViewById(R.id.wizard_profile_list_detail_info_notif);
        profileInfoBlocking = (TextView) getView().findViewById(R.id.wizard_profile_list_detail_info_blocking);
        profileInfoAutoreply = (TextView) getView().findViewById(R.id.wizard_profile_list_detail_info_autoreply);
        profileInfoAppaccess = (TextView) getView().findViewById(R.id.wizard_profile_list_detail_info_appaccess);
    }

    /**
     * Stores the profile and fills detailFlowCurrentSetup. Slot 0 is notifications, 1 is blocking,
     * 2 is autoreply and 3 is app access, each 0 for on or 1 for off.
     */
    private void getProfileSetup() {
        profile = bwActivity.getNewTemporaryProfile();
        // The notifications line is on when sync is blocked or notifications are off.
        if (profile.getBlockages().isSyncBlocked() || profile.isNotificationOff()) {
            Logger.log("detailFlowCurrentSetup 1: on;");
            detailFlowCurrentSetup[0] = 0;
        } else detailFlowCurrentSetup[0] = 1;
        // Both calls and SMS must be blocked for "on". For example, calls blocked with SMS allowed
        // gives index 1, which shows the blocking "off" string.
        if (profile.getBlockages().isCallBlocked() && profile.getBlockages().isSmsBlocked()) {
            detailFlowCurrentSetup[1] = 0;
            Logger.log("detailFlowCurrentSetup 2: on;");
        } else detailFlowCurrentSetup[1] = 1;
        // Any autoreply level other than OFF counts as on.
        if (profile.getAutoreplyLevel() != Profile.AutoReplyLevel.OFF) {
            detailFlowCurrentSetup[2] = 0;
            Logger.log("detailFlowCurrentSetup 3: on;");
        } else detailFlowCurrentSetup[2] = 1;
        // App access is shown as on when the profile's black list has its block active.
        if (profile.getBlackList().isBlockActive()) {
            detailFlowCurrentSetup[3] = 0;
            Logger.log("detailFlowCurrentSetup 4: on;");
        } else detailFlowCurrentSetup[3] = 1;
        Logger.log("detailFlowCurrentSetup: " + Arrays.toString(detailFlowCurrentSetup));
    }

    private void setLabels() {
        profileName.setText(profile.getName());
        String profileInfoTextStr;
        // Any type other than work, family or total off-time, including a custom type, falls to
        // the custom description.
        switch (bwActivity.getNewTemporaryProfileType()) {
            case PROFILETYPE_WORK:
                profileInfoTextStr = getString(R.string.wizard_profile_list_detail_info_text_work);
                break;
            case PROFILETYPE_FAMILY:
                profileInfoTextStr = getString(R.string.wizard_profile_list_detail_info_text_family);
                break;
            case PROFILETYPE_TOTALOFFTIME:
                profileInfoTextStr = getString(R.string.wizard_profile_list_detail_info_text_total_offtime);
                break;
            default:
                profileInfoTextStr = getString(R.string.wizard_profile_list_detail_info_text_custom);
        }
        profileInfoText.setText(profileInfoTextStr);
        // The slot order here must match getProfileSetup. Slot 0 drives notifications, 1 blocking,
        // 2 autoreply and 3 app access.
        profileInfoNotif.setText(detailFlowInfoNotif[detailFlowCurrentSetup[0]]);
        profileInfoBlocking.setText(detailFlowInfoBlocking[detailFlowCurrentSetup[1]]);
        profileInfoAutoreply.setText(detailFlowInfoAutoreply[detailFlowCurrentSetup[2]]);
        profileInfoAppaccess.setText(detailFlowInfoAppaccess[detailFlowCurrentSetup[3]]);
    }


    @Override
    public void addExtraFlow(WizardNavigator wizardNavigator) {
        this.wizardNavigator = wizardNavigator;
    }

}
