/*
 * Listens for phone-state and outgoing-call broadcasts and ends the call when preference flags ask
 * for it. A ringing state is judged as incoming, using the "incoming_number" extra. A broadcast
 * without a state is judged as outgoing, using the resolved number. checkIfShouldBlockCall blocks
 * according to the BLOCK_INCOMING_CALLS and BLOCK_OUTGOING_CALLS flags unless the number is null
 * or whitelisted. hangCall ends the call and records the action through saveBlockedAction with no
 * number.
 */
package co.oblatia.kit.blockingTools.blockservices;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import co.oblatia.kit.activities.OfftimeApp;

import com.android.internal.telephony.ITelephony;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;

public class PhoneCallReceiver_old extends BroadcastReceiver {

    public static final String TAG = "PhoneCall-Receiver";

    public static final String PHONECALL = "co.oblatia.kit.services.phonecallreceiver";

    public PhoneCallReceiver_old(){ }

    @Override
    public void onReceive ( Context context, Intent intent )
    {

        // Without READ_PHONE_STATE the broadcast is dropped.
        if ( context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) return;

        String action = intent.getAction();
        String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        // The outgoing-call number extra is used if present, else "incoming_number".
        String phoneNumber = intent.getStringExtra(android.content.Intent.EXTRA_PHONE_NUMBER);
        if(phoneNumber == null)
            phoneNumber = intent.getExtras().getString("incoming_number");

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
            }
        }

        // RINGING is treated as incoming; a missing state is treated as outgoing; OFFHOOK and
        // IDLE are ignored.
        if( phoneState != null) {

            if ( phoneState.equals( TelephonyManager.EXTRA_STATE_RINGING ))
            {

                if(checkIfShouldBlockCall(false, intent.getExtras().getString("incoming_number"))){
                    hangCall(context);
                }
                //INCOMING
            }
        }

        else{
            if(checkIfShouldBlockCall(true, phoneNumber)){
                hangCall(context);
            }
        }
    }



    public boolean checkIfShouldBlockCall(boolean outgoing, String phone){
        boolean block = false;

        boolean ib = OfftimeApp.get().getSP().getBoolean("BLOCK_INCOMING_CALLS", false);
        boolean ob = OfftimeApp.get().getSP().getBoolean("BLOCK_OUTGOING_CALLS", false );
        // The flags set the initial result: with only BLOCK_OUTGOING_CALLS on, an outgoing call
        // starts as blocked and a ringing one does not.
        if((ib && !outgoing) || (ob && outgoing))
            block = true;

        String wl = OfftimeApp.get().getSP().getString("WHITE_LIST_CALLS", "" );
        // A null number, or one found as a substring of the whitelist after its spaces are
        // removed, is never blocked: "600 111" becomes "600111", so "111" is let through.
        if (phone == null || (wl != null && !wl.isEmpty() && wl.replace(" ","").contains(phone))){
            block = false;
        }

        return block;
    }

    /**
     * Only READ_PHONE_STATE is checked before ending the call; API 28 and up uses
     * TelecomManager.endCall, and earlier releases silence the ringer and end the call through the
     * reflective ITelephony path.
     */
    public void hangCall(Context context){
        try {

            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) return;

            // MODO 1 BLOCK
            TelecomManager mTelecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (Build.VERSION.SDK_INT >= 28) { // P  9.0+
                mTelecomManager.endCall();
            }
            // MODO 2 BLOCK
            else{
                // getting a reference to the TelephonyManager
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(context.TELEPHONY_SERVICE);
                // the hidden getITelephony() method gives access to ITelephony,
                // whose endCall() is not public, so it is invoked through reflection
                Class<?> cList = Class.forName(telephonyManager.getClass().getName());

                // getting reference of the getITelephony method
                Method m = cList.getDeclaredMethod("getITelephony");
                m.setAccessible(true);

                // getting reference of ITelephony interface from telephony manager
                ITelephony telephonyService = (ITelephony) m.invoke(telephonyManager);

                telephonyService = (ITelephony) m.invoke(telephonyManager);
                telephonyService.silenceRinger();
                telephonyService.endCall();

            }

            // Runs only if ending the call did not throw; the record is saved with a null number,
            // and exceptions are only printed.
            final String defaultDialer = mTelecomManager.getDefaultDialerPackage();

            saveBlockedAction(defaultDialer, null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a row of type 0 with number pn and the dialer package on the io scheduler. The result
     * goes to an empty consumer on the main thread, so the method returns before the write
     * finishes.
     */
    public void saveBlockedAction(String defaultDialerPackage, String pn){
        Observable.fromCallable(() -> OfftimeApp.get().getDB().blockedActionDao()
                .saveFromPreferences(0,
                        pn, defaultDialerPackage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(i -> {
        });
    }
}
