/*
 * Hosts the hub of the block screen and swaps fragments in the R.id.block_hub container. init runs
 * BlockActivity1's set-up first, then shows the overview without a back-stack entry. The
 * overview's listener callbacks replace it with the apps or contacts details and push an entry, so
 * back pops to the overview. getIntent targets the generated BlockActivity2_, which carries the
 * annotations' layout and fullscreen work.
 */
package co.oblatia.lifestyle.activities.block;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.fragments.block.AppsDetailsFragment;
import co.oblatia.lifestyle.fragments.block.AppsOverviewFragment;
import co.oblatia.lifestyle.fragments.block.BlockOverviewFragment;
import co.oblatia.lifestyle.fragments.block.ContactsDetailsFragment;
import co.oblatia.lifestyle.fragments.block.ContactsOverviewFragment;

import org.androidannotations.annotations.EActivity;

import org.androidannotations.annotations.Fullscreen;

/**
 * The hub block screen (BlockScreen.HUB): brought to the front whenever a blocked app or a launcher
 * comes up. Below the block screen it hosts the overview of the allowed apps and contacts; a tap on
 * either opens its details, where a tap starts the app or calls the contact, and back returns to
 * the overview.
 */
@EActivity(R.layout.activity_block1)
@Fullscreen
public class BlockActivity2 extends BlockActivity1 implements AppsOverviewFragment.Listener, ContactsOverviewFragment.Listener,
        AppsDetailsFragment.Listener, ContactsDetailsFragment.Listener {

    public static Intent getIntent(Context context) {
        // The generated BlockActivity2_ must be started, not this class, because the @EActivity
        // layout and @Fullscreen handling live in it.
        return new Intent(context, BlockActivity2_.class);
    }

    @Override
    public void init() {
        super.init();
        // No back-stack entry for the overview: it is the base of the hub, so there is nothing
        // below it to pop.
        showInHub(BlockOverviewFragment.newInstance(), false);
    }

    @Override
    public void onAppsOverviewClicked() {
        showInHub(AppsDetailsFragment.newInstance(), true);
    }

    @Override
    public void onContactsOverviewClicked() {
        showInHub(ContactsDetailsFragment.newInstance(), true);
    }

    @Override
    public void onBackPressed() {
        // back leaves a details list for the overview; otherwise it does nothing, as on every block screen
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each call replaces whatever the hub holds. Only details screens push an entry, so the stack
     * holds at most the one step back to the overview.
     */
    private void showInHub(Fragment fragment, boolean details) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.block_hub, fragment);
        if (details) {
            transaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets the swap go through even after the activity's state was
        // saved, for example when the screen is brought up while stopping. The cost is that such a
        // change can be missing after a restore.
        transaction.commitAllowingStateLoss();
    }
}
