/*
 * Shows a full-screen blocking view while a profile runs, with the profile name, when it ends, how
 * it can be stopped, and info fragments for apps and contacts. The back key is ignored. onCreate
 * reads the persistence level once from coreProxy, which this class inherits rather than declares.
 * That level decides both the stop instructions and what a long press does. A long press may open
 * a confirmation dialog straight away, require a USB connection first, or start a countdown that
 * ends in the dialog. Confirming stops the profile, redirects, reports analytics and finishes the
 * activity. While resumed, a timer refreshes the remaining-time label every ten seconds.
 */
package com.oblatia.rp1.view.block;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.analytics.AnalyticsFactory;
import com.oblatia.rp1.core.habitlab.log.HabitLogger;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.Util;
import com.oblatia.rp1.view.BaseActivity;
import com.oblatia.rp1.view.fragments.AppsInfoFragment;
import com.oblatia.rp1.view.fragments.ContactsInfoFragment;

import java.util.Timer;
import java.util.TimerTask;

public class BlockActivity extends BaseActivity
{
    private TextView statementLabel;
    private TextView runningUntilLabel;
    private TextView howToStopProfileLabel;
    private TextView counterLabel;
    private TextView profileNameLabel;

    private RelativeLayout layout;
    private GestureDetector gestureDetector;
    /**
     * Recreated in every onResume and cancelled in onPause, because a cancelled java.util.Timer
     * cannot schedule new tasks.
     */
    private Timer autoUpdate;
    /**
     * Only created for ONE_MIN_DELAY long presses, and cancelled in onDestroy.
     */
    private CountDownTimer countdown;
    private BlockInfoPopUp blockInfoPopup;

    private AppPrefs prefs;
    /**
     * Assigned only in onCreate, so this activity keeps the level it saw when it was created.
     */
    private Profile.PersistenceLevel persistenceLevel;

    /**
     * Lets the anonymous listener and timer classes below reach the activity, since inside them
     * this would mean the inner object.
     */
    private Context ctx = this;
    /**
     * Set true on each countdown tick and false when it finishes; it keeps repeated long presses
     * from starting a second countdown.
     */
    private boolean isCounting;

    @Override
    protected void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Both arguments are the same flag, so fullscreen is switched on and no other window flag
        // is changed.
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );

        setContentView( R.layout.block );
        statementLabel = (TextView) findViewById( R.id.block_Statement_Text );
        runningUntilLabel = (TextView) findViewById( R.id.block_RunningUntilInfo_Text );
        howToStopProfileLabel = (TextView) findViewById( R.id.block_StopProfileInstructionsText );
        counterLabel = (TextView) findViewById( R.id.block_CountDownProfileEnd_Text );
        profileNameLabel = (TextView) findViewById( R.id.block_ProfileName_Text );
        layout = (RelativeLayout) findViewById( R.id.block_Layout );

        prefs = new AppPrefs( this );
        persistenceLevel = coreProxy.getPersistenceLevel();

        // persistenceLevel must already be read here, because the stop text and the fragments
        // depend on it.
        setFonts();
        setRemainingTimeText();
        setHowToStopProfileText();
        setProfileTitleText();
        setInfoFragments();
        setGestureDetector();
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so the back key does nothing on this screen.
        Logger.log( "back press blocked..." );
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Logger.log( "onResume" );

        autoUpdate = new Timer();
        // A delay of 0 refreshes the label at once and then every 10000 ms. The task runs on the
        // Timer's own thread, so the view update is posted to the UI thread.
        autoUpdate.schedule( new TimerTask() {

            @Override
            public void run ()
            {
                runOnUiThread( new Runnable() {

                    @Override
                    public void run ()
                    {
                        setRemainingTimeText();
                    }
                } );
            }
        }, 0, 10000 );
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Logger.log( "onPause" );

        // Stops the refresh while the screen is paused; the next onResume builds a fresh Timer.
        if ( autoUpdate != null )
            autoUpdate.cancel();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Logger.log( "onDestroy" );

        // A countdown still running would open the stop dialog on a screen that is gone.
        if ( countdown != null )
            countdown.cancel();
    }

    /**
     * Adds the apps and contacts fragments in one transaction, both set to their black style. The
     * apps fragment is made read-only for every level except LONG_PRESS.
     */
    private void setInfoFragments ()
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        AppsInfoFragment appsInfoFragment = new AppsInfoFragment();
        ContactsInfoFragment contactInfoFragment = new ContactsInfoFragment();

        appsInfoFragment.setBlack();
        contactInfoFragment.setBlack();

        transaction.add( R.id.block_app_info, appsInfoFragment );
        transaction.add( R.id.block_contacts_info, contactInfoFragment ).commit();

        if ( persistenceLevel != Profile.PersistenceLevel.LONG_PRESS )
            appsInfoFragment.setReadOnly();
    }

    /**
     * A new popup is built on each click, so its texts reflect the core state at that moment.
     */
    public void onClickInfoButton (View v)
    {
        blockInfoPopup = new BlockInfoPopUp( this );
        blockInfoPopup.show();
    }

    public void onButtonHome (View view)
    {
        Util.goToHome( BlockActivity.this );
    }

    public void onButtonCall (View view)
    {
        // ACTION_DIAL only opens the dialer and places no call by itself.
        Intent dialIntent = new Intent( Intent.ACTION_DIAL );
        dialIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        startActivity( dialIntent );
    }

    private void setFonts ()
    {
        Util.Views.setFont( statementLabel );
        Util.Views.setFont( runningUntilLabel );
        Util.Views.setFont( howToStopProfileLabel );
        Util.Views.setFont( counterLabel );
        Util.Views.setFont( profileNameLabel );
    }

    private void setProfileTitleText ()
    {
        String profileTitle = coreProxy.getProfileName();
        profileNameLabel.setText( String.format( getString( R.string.block_ProfileName_Text ), profileTitle ) );
    }

    /**
     * Builds the running-until label from the profile end time. It is called once in onCreate and
     * then by the ten-second timer.
     */
    private void setRemainingTimeText ()
    {
        long endTime = coreProxy.getProfileEndTime();
        String text = getResources().getString( R.string.block_main_label );
        String label;

        // The format always gets three arguments: first the end time in local format, then either
        // the less-than-a-minute text with an empty third value, or the hours left and the minutes
        // left, each followed by its unit label.
        if ( Util.isLessThanMinute( endTime ) )
        {
            label = String.format(text,
                                  Util.formatLocaleTime( endTime, ctx ),
                                  getString( R.string.block_less_than_min ),
                                  "" );
        }
        else
        {
            label = String.format(text,
                                  Util.formatLocaleTime( endTime, ctx ),
                                  Util.formatLeftHours( endTime ) + getString( R.string.block_label_hour ),
                                  Util.formatLeftMinutes( endTime ) + getString( R.string.block_label_minute ));
        }

        runningUntilLabel.setText( label );
    }

    private void setHowToStopProfileText ()
    {
        // If the level matches no case, the label keeps whatever text the layout gives it.
        switch ( persistenceLevel )
        {
            case LONG_PRESS:
                howToStopProfileLabel.setText( getString( R.string.block_bottom_stop_label_longpress ) );
                break;
            case CABLE_AND_LONG_PRESS:
                howToStopProfileLabel.setText( getString( R.string.block_bottom_stop_label_cable ) );
                break;
            case NO_EXIT:
                howToStopProfileLabel.setText( getString( R.string.block_bottom_stop_label_none ) );
                break;
            case ONE_MIN_DELAY:
                howToStopProfileLabel.setText( getString( R.string.block_bottom_stop_label_1_min_delay ) );
                break;
        }
    }

    private void setGestureDetector ()
    {
        gestureDetector = new GestureDetector( this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress ( MotionEvent e )
            {
                Logger.log( "long press..." );
                // NO_EXIT has no case, so a long press then only writes the log line.
                // CABLE_AND_LONG_PRESS opens the dialog only while prefs report a USB connection.
                switch ( persistenceLevel )
                {
                    case LONG_PRESS:
                        showConfirmationDialog();
                        break;
                    case CABLE_AND_LONG_PRESS:
                        if ( prefs.isUsbConnected() )
                            showConfirmationDialog();
                        break;
                    case ONE_MIN_DELAY:
                        // A long press while a countdown is running is ignored.
                        if ( !isCounting )
                        {
                            int countDownValueInMilliSec = getResources().getInteger( R.integer.profileResistence_1MinDelay_valueInSec ) * 1000;
                            // The extra 5 ms lets the first tick, which arrives slightly after
                            // start, still divide to the full seconds. For example, a value of 60
                            // gives 60005 ms, so a first tick near 60004 ms shows 60 rather than
                            // 59.
                            countdown = new CountDownTimer( countDownValueInMilliSec + 5, 1000 )
                            {
                                @Override
                                public void onTick ( long millisUntilFinished )
                                {
                                    // Integer division drops the remainder, so the label shows
                                    // whole seconds left.
                                    counterLabel.setText( Long.toString( ( millisUntilFinished ) / 1000 ) );
                                    counterLabel.setVisibility( View.VISIBLE );
                                    isCounting = true;
                                }

                                @Override
                                public void onFinish ()
                                {
                                    // The dialog opens when the countdown ends. The counter is
                                    // then hidden, and a new long press may start another
                                    // countdown.
                                    showConfirmationDialog();
                                    counterLabel.setVisibility( View.GONE );
                                    isCounting = false;
                                }
                            };
                            countdown.start();
                        }
                        break;
                }
            }

            // The positive answer stops the profile. The negative answer only clears the counter
            // text and leaves the profile running.
            private void showConfirmationDialog ()
            {
                AlertDialog.Builder builder = new AlertDialog.Builder( ctx );
                builder.setMessage( R.string.block_dialog_question )

                .setPositiveButton( R.string.block_dialog_positive, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick ( DialogInterface dialog, int id )
                    {
                        stopProfile();
                    }
                } ).setNegativeButton( R.string.block_dialog_negative, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick ( DialogInterface dialog, int id )
                    {
                        counterLabel.setText( "" );
                    }
                } );
                builder.show();
            }

            // Logs the manual end, asks coreProxy to stop the profile, redirects using the boolean
            // it returns, reports analytics and finally finishes the activity.
            private void stopProfile ()
            {
                HabitLogger.logManuallyEndedProfile();
                boolean isRedirect = coreProxy.stopProfile();
                // The analytics call that follows sends, among the profile settings and list
                // sizes, the planned length as end minus start time and the time left as end time
                // minus the current time.
                Util.redirectToEventList( ctx, isRedirect );

                // Analytics
                AnalyticsFactory.getAnalytics().profileEnded( ctx,
                                                              coreProxy.getProfileId(),
                                                              coreProxy.getProfileName(),
                                                              coreProxy.getProfileEndTime() - coreProxy.getProfileStartTime(),
                                                              coreProxy.getProfileEndTime() - System.currentTimeMillis(),
                                                              coreProxy.getEvents( 0 ),
                                                              coreProxy.getContacts().size(),
                                                              coreProxy.getWhiteList()
                                                                       .getList()
                                                                       .size(),
                                                              coreProxy.getInstalledApps()
                                                                       .size(),
                                                              coreProxy.getBlackList()
                                                                       .getList()
                                                                       .size(),
                                                              coreProxy.getPersistenceLevel(),
                                                              coreProxy.isCallBlocked(),
                                                              coreProxy.isSmsBlocked(),
                                                              coreProxy.isSoftblock(),
                                                              coreProxy.getAutoreplyLevel(),
                                                              coreProxy.isSyncBlocked(),
                                                              coreProxy.isAppListBlockActive(),
                                                              coreProxy.isCalendarAutoStart() );
                // Finishing comes last, after the redirect and analytics calls that still use ctx.
                closeBlockActivity();
            }
        } );
    }

    @Override
    public boolean onTouchEvent ( MotionEvent event )
    {
        // Every touch first tints the layout on down and restores black on up. It then goes to the
        // gesture detector, where long presses are recognised, and the detector's result tells
        // whether the event was consumed.
        setOnTouchFeedback( event );
        return gestureDetector.onTouchEvent( event );
    }

    private void setOnTouchFeedback (MotionEvent event)
    {
        // Other actions, such as move or cancel, leave the background colour as it is.
        if ( event.getAction() == MotionEvent.ACTION_DOWN )
            layout.setBackgroundColor( getResources().getColor( R.color.block_feedback ) );
        else if ( event.getAction() == MotionEvent.ACTION_UP )
            layout.setBackgroundColor( getResources().getColor( R.color.black ) );
    }

    private void closeBlockActivity ()
    {
        finish();
    }
}
