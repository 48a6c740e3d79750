/*
 * Supplies a view pager with the five steps of the account creation wizard, each built fresh from
 * its generated builder when the pager asks for a page. The count returned by getCount and the
 * case indexes in getItem must stay in step, since the pager requests the indexes 0 to getCount()
 * - 1.
 */
package co.oblatia.lifestyle.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.fragments.group.accountCreateWizard.AccountCreateEmailFragment_;
import co.oblatia.lifestyle.fragments.group.accountCreateWizard.AccountCreateFinishFragment_;
import co.oblatia.lifestyle.fragments.group.accountCreateWizard.AccountCreateFragment;
import co.oblatia.lifestyle.fragments.group.accountCreateWizard.AccountCreateNameFragment_;
import co.oblatia.lifestyle.fragments.group.accountCreateWizard.AccountCreatePasswordFragment_;
import co.oblatia.lifestyle.fragments.group.accountCreateWizard.AccountCreatePhotoFragment_;

public class AccountCreateFragmentPagerAdapter extends FragmentPagerAdapter {

    BaseActivity ctx;

    public AccountCreateFragmentPagerAdapter(BaseActivity ctx) {
        super(ctx.getSupportFragmentManager());

        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases in getItem; a larger value would make getItem return null
        // for the extra page.
        return 5;
    }

    @Override
    public Fragment getItem(int i) {
        // Any index outside 0..4 leaves page null, and null is returned.
        AccountCreateFragment page = null;

        switch (i){
            case 0:
                page = AccountCreateNameFragment_.builder().build();
                break;
            case 1:
                page = AccountCreatePhotoFragment_.builder().build();
                break;
            case 2:
                page = AccountCreateEmailFragment_.builder().build();
                break;
            case 3:
                page = AccountCreatePasswordFragment_.builder().build();
                break;
            case 4:
                page = AccountCreateFinishFragment_.builder().build();
                break;
        }

        return (Fragment)page;
    }
}
