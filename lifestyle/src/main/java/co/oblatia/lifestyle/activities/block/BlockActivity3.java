/*
 * The hub block screen, which also carries an invite id as an intent extra. getIntent puts the id
 * under "inviteId", the name @Extra reads into the inviteId field through the generated
 * BlockActivity3_, so both names must stay equal.
 */
package co.oblatia.lifestyle.activities.block;

import android.content.Context;
import android.content.Intent;

import co.oblatia.lifestyle.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Fullscreen;

/**
 * The block screen that GlobalContext.showBlockScreen opens: the hub screen, with inviteId naming
 * the event of a shared offtime (none for a profile of one's own).
 */
@EActivity(R.layout.activity_block1)
@Fullscreen
public class BlockActivity3 extends BlockActivity2 {

    @Extra String inviteId;

    public static Intent getIntent(Context context, String inviteId) {
        return new Intent(context, BlockActivity3_.class).putExtra("inviteId", inviteId);
    }
}
