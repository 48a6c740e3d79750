/*
 * Shows a dialog that sums up what the running profile does: which of calls and SMS are blocked,
 * contact exceptions, ringtone level, auto-reply, notification-related settings and blocked apps.
 * The constructor builds the dialog and looks up its text views, then fetches the core proxy. Each
 * call to show fills the views from the proxy's current state before displaying the dialog.
 * Sections with nothing to report are hidden.
 */
package com.oblatia.rp1.view.block;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.app.App;
import com.oblatia.rp1.core.contact.Contact;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.core.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class BlockInfoPopUp
{
    private Context ctx;
    private Dialog dialog;
    private CoreProxy coreProxy;
    private TextView blockInfo;
    private TextView exceptionInfo;
    private TextView autoreplyInfo;
    private TextView notificationInfo;
    private TextView appInfo;

    public BlockInfoPopUp(Context ctx)
    {
        this.ctx = ctx;
        initDialog();
        initLayoutItems();
        coreProxy = CoreProxyFactory.getProxy( ctx );
    }

    /**
     * Reads string resources through the context passed to the constructor.
     */
    public String getString ( int id )
    {
        return ctx.getResources().getString( id );
    }

    /**
     * The texts are refilled on every call, while the views were looked up only once, in the
     * constructor.
     */
    public void show ()
    {
        setBlockInfo();
        setNotificationInfo();
        setAppInfo();
        dialog.show();
    }

    /**
     * The content view must be set here before initLayoutItems runs, because its lookups search
     * this dialog's content.
     */
    private void initDialog ()
    {
        dialog = new Dialog( ctx );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView( R.layout.block_info );
        dialog.setCanceledOnTouchOutside( true );
    }

    private void initLayoutItems ()
    {
        blockInfo = (TextView) dialog.findViewById(R.id.blockInfo);
        exceptionInfo = (TextView) dialog.findViewById(R.id.exceptionInfo);
        autoreplyInfo = (TextView) dialog.findViewById(R.id.autoreplyInfo);
        notificationInfo = (TextView) dialog.findViewById(R.id.notificationInfo);
        appInfo = (TextView) dialog.findViewById(R.id.appInfo);
    }

    /**
     * Lists calls and SMS when they are blocked, joined by commas. With neither blocked, the
     * exception and auto-reply views are hidden; they are filled only when something is blocked.
     */
    private void setBlockInfo ()
    {
        List<String> list = new ArrayList<String>();
        if ( coreProxy.isCallBlocked() )
            list.add( getString( R.string.prefs_block_calls ) );
        if ( coreProxy.isSmsBlocked() )
            list.add( getString( R.string.prefs_block_sms ) );

        String blockingInfoString;
        if ( list.isEmpty() )
        {
            blockingInfoString = getString( R.string.block_dialog_blocking_none );
            exceptionInfo.setVisibility( View.GONE );
            autoreplyInfo.setVisibility( View.GONE );
        }
        else
        {
            blockingInfoString = TextUtils.join( ", ", list );
            setExceptionInfo();
            setAutoReplyInfo();
        }
        blockInfo.setText( blockingInfoString );
    }

    /**
     * Names the first two whitelisted contacts in the set's iteration order, reversed, and counts
     * the rest. With contacts A, B and C, the list becomes B, A, and the "more" format gets 1 as
     * the number of extra contacts.
     */
    private void setExceptionInfo ()
    {
        Set<Contact> whiteList = coreProxy.getWhiteList().getList();
        List<String> list = new ArrayList<String>();
        int cnt=0;
        // list at most two names, but count all contacts
        for ( Contact contact : whiteList )
        {
            if ( cnt < 2 )
                list.add( contact.getName() );
            cnt++;
        }
        Collections.reverse( list );

        String infoString;
        if (cnt == 0)
            infoString = getString( R.string.block_dialog_exceptions_none );
        else
            if ( cnt <= 2 )
                infoString = String.format( getString( R.string.block_dialog_exceptions ), TextUtils.join( ", ", list ) );
            else
                infoString = String.format( getString( R.string.block_dialog_exceptions_more ), TextUtils.join( ", ", list ), cnt - 2 );

        if ( coreProxy.isSoftblock() )
            infoString += "\n" + getString( R.string.block_dialog_exceptions_softblock );

        // The ringtone line is always added; a level that matches no case leaves only the label
        // and the colon.
        infoString += "\n" + getString( R.string.block_dialog_exceptions_ringtone_level ) + ":";
        switch ( coreProxy.getRingtoneLevel() )
        {
            case MUTED:
                infoString += getString( R.string.prefs_ringtone_muted );
                break;
            case NORMAL:
                infoString += getString( R.string.prefs_ringtone_normal );
                break;
            case VIBRATE:
                infoString += getString( R.string.prefs_ringtone_vibrate );
                break;
        }

        exceptionInfo.setText( infoString );
    }

    /**
     * OFF shows its own text. Each other listed level picks a recipient type, and the text then
     * adds the auto-reply message with %endtime replaced by the formatted profile end time. A
     * level that matches no case leaves the view empty.
     */
    private void setAutoReplyInfo ()
    {
        String autoreplyInfoString = "";
        String autoreplyInfoType = null;

        switch ( coreProxy.getAutoreplyLevel() )
        {
            case OFF:
                autoreplyInfoString = getString( R.string.block_dialog_autoreply_off );
                break;
            case ALL:
                autoreplyInfoType = getString( R.string.prefs_auto_reply_all );
                break;
            case KNOWN_AND_MOBILE:
                autoreplyInfoType = getString( R.string.prefs_auto_reply_known_and_mobile );
                break;
            case ONLY_KNOWN:
                autoreplyInfoType = getString( R.string.prefs_auto_reply_only_known );
                break;
            case ONLY_MOBILE:
                autoreplyInfoType = getString( R.string.prefs_auto_reply_only_mobile );
                break;
        }

        if (autoreplyInfoType != null)
        {
            String autoreplyContents = String.format(getString( R.string.block_dialog_autoreply ),
                                                     coreProxy.getAutoReplyMessage().replace( "%endtime", Util.formatTime( coreProxy.getProfileEndTime() ) ));
            autoreplyInfoString = String.format(getString( R.string.block_dialog_autoreply_sent_to ),
                                                autoreplyInfoType)+ "\n\n" + autoreplyContents;
        }

        autoreplyInfo.setText( autoreplyInfoString );
    }

    /**
     * Each enabled item starts with a newline, so after the title every item sits on its own line.
     * The advanced notification item is only checked on API 18 or newer.
     */
    private void setNotificationInfo ()
    {
        String infoString = "";

        if (coreProxy.isSyncBlocked())
            infoString += "\n" + getString( R.string.block_dialog_notif_sync_off );

        if (coreProxy.isMobileDataOff())
            infoString += "\n" + getString( R.string.block_dialog_notif_mobiledata_off );

        if (Build.VERSION.SDK_INT >= 18 && coreProxy.isNotificationOff())
            infoString += "\n" + getString( R.string.block_dialog_notif_advancednotif_on );

        if (infoString == "")
            notificationInfo.setVisibility( View.GONE );
        else
            notificationInfo.setText( getString( R.string.prefs_notif_title ) + infoString );
    }

    /**
     * Uses the same two-names-reversed counting as setExceptionInfo, here for blacklisted app
     * titles. The section is shown only while the blacklist block is active, and it reuses the
     * exception format strings, one for one or two apps and one for more.
     */
    private void setAppInfo ()
    {

        Set<App> appList = coreProxy.getBlackList().getList();
        List<String> list = new ArrayList<String>();
        int cnt=0;
        // list at most two titles, but count all apps
        for ( App app : appList )
        {
            if ( cnt < 2 )
                list.add( app.getTitle() );
            cnt++;
        }
        Collections.reverse( list );

        if ( coreProxy.getBlackList().isBlockActive() )
        {
            String infoString;
            if ( cnt == 0 )
                infoString = getString( R.string.block_dialog_apps_none );
            else if ( cnt <= 2 )
                infoString = String.format( getString( R.string.block_dialog_exceptions ), TextUtils.join( ", ", list ) );
            else
                infoString = String.format( getString( R.string.block_dialog_exceptions_more ), TextUtils.join( ", ", list ), cnt - 2);

            appInfo.setText( infoString );
        }
        else
        {
            appInfo.setVisibility( View.GONE );
        }
    }
}
