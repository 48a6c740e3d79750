/*
 * A dialog that lets the user pick one of four persistence levels from a single-choice list, with
 * the level currently reported by the core proxy preselected. Tapping an entry only records its
 * position in selectedLevel. OK maps that position back to a level id and passes the level to the
 * proxy, while Cancel does nothing. coreProxy must be assigned before getPersistenceLevels runs,
 * because that method reads the current level from it.
 */
package com.oblatia.rp1.view.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.core.util.helper.SpinnerItem;
import com.oblatia.rp1.core.util.helper.SpinnerItems;

public class SettingsPersistenceDialogFragment extends DialogFragment {
    
    private SpinnerItems persistenceLevelItems;
    /**
     * A position in persistenceLevelItems, not a level id; it is turned into an id through
     * getValue when OK is pressed.
     */
    private int selectedLevel;
    private CoreProxy coreProxy;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        coreProxy = CoreProxyFactory.getProxy(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        getPersistenceLevels();
        builder.setTitle(R.string.wizard_app_persistencelevel_dialog_title)
               .setSingleChoiceItems((CharSequence[]) persistenceLevelItems.toLabelsCharSequ(), selectedLevel,
                   new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int pos) {
                           selectedLevel = pos;
                       }
                   }
               )
               .setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int id) {
                       // Converts the chosen position to its id, then resolves the id to a
                       // PersistenceLevel before handing it to the proxy.
                       coreProxy.updateProfileOnPersistenveLevelChanged(Profile.PersistenceLevel.get(persistenceLevelItems.getValue(selectedLevel)));
                   }
               })
               .setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int id) {
                       // nothing to do here
                   }
               });
        return builder.create();
    }
    
    private void getPersistenceLevels() {
        this.persistenceLevelItems = new SpinnerItems();
        this.persistenceLevelItems.add(new SpinnerItem(Profile.PersistenceLevel.LONG_PRESS.id, getString(R.string.prefs_persistence_long_press), 0));
        this.persistenceLevelItems.add(new SpinnerItem(Profile.PersistenceLevel.CABLE_AND_LONG_PRESS.id, getString(R.string.prefs_persistence_cable_and_long_press), 1));
        this.persistenceLevelItems.add(new SpinnerItem(Profile.PersistenceLevel.ONE_MIN_DELAY.id, getString(R.string.prefs_persistence_1_min_delay), 2));
        this.persistenceLevelItems.add(new SpinnerItem(Profile.PersistenceLevel.NO_EXIT.id, getString(R.string.prefs_persistence_no_exit), 3));
        
        // The result of find for the proxy's current level id is used as the initially checked
        // position.
        this.selectedLevel = this.persistenceLevelItems.find(coreProxy.getPersistenceLevel().id);
    }
}
