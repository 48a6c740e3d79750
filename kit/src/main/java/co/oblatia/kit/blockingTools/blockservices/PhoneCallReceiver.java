/*
 * Inspects phone-state and outgoing-call broadcasts, decides from preference flags whether to end
 * the call, and if so ends it and records a blocked action. checkIfShouldBlockCall combines the
 * incoming/outgoing flags, a whitelist and an optional per-number limit. The limit is tracked by
 * appending each number to the BLOCKED_CALL_LIST preference and counting its occurrences with
 * countPhoneNo. hangCall ends the call, then passes the default dialer package and number to
 * saveBlockedAction, which stores the row off the main thread.
 */
package co.oblatia.kit.blockingTools.blockservices;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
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

public class PhoneCallReceiver extends BroadcastReceiver {

    public static final String TAG = "OFFTIME_PHONECALL_R";

    public static final String PHONECALL = "co.oblatia.kit.services.phonecallreceiver";

    public PhoneCallReceiver(){ }

    @Override
    public void onReceive ( Context context, Intent intent )
    {

        // Without READ_PHONE_STATE nothing is checked or ended.
        if ( context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) return;

        String action = intent.getAction();
        String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        // The outgoing-call number extra is tried first, then the "incoming_number" extra.
        String pn = intent.getStringExtra(android.content.Intent.EXTRA_PHONE_NUMBER);
        if(pn == null)
            pn = intent.getExtras().getString("incoming_number");

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
            }
        }

        // Only RINGING counts as incoming; IDLE and OFFHOOK are ignored. A missing state is handled
        // as outgoing.
        if( phoneState != null ) {

            if ( phoneState.equals( TelephonyManager.EXTRA_STATE_RINGING ))
            {

                // The decision uses the "incoming_number" extra directly, while hangCall receives
                // pn.
                if(checkIfShouldBlockCall(false, intent.getExtras().getString("incoming_number"))){
                    hangCall(context, pn);
                }
                //INCOMING
            }
        }

        else{
            if(checkIfShouldBlockCall(true, pn)){
                hangCall(context, pn);
            }
        }
    }

    /**
     * When BLOCK_NOTIFICATION is above zero and the stored BLOCK_SOUND_RINGER_PREVIOUS_MODE value
     * differs from the current ring volume, the ring stream is adjusted with direction -100, the
     * value of AudioManager.ADJUST_MUTE.
     */
    private void checkSound(){
        if(OfftimeApp.get().getSP().getInt("BLOCK_NOTIFICATION", 0) > 0){
            AudioManager audioManager = (AudioManager) OfftimeApp.get().getSystemService(Context.AUDIO_SERVICE);
            int modoAnterior = OfftimeApp.get().getSP().getInt("BLOCK_SOUND_RINGER_PREVIOUS_MODE", -100);
            if(modoAnterior != audioManager.getStreamVolume(AudioManager.STREAM_RING)){
                audioManager.adjustStreamVolume(AudioManager.STREAM_RING, -100, 0);
            }
        }
    }

    /**
     * The flags set the result first; after that, the whitelist and then the per-number limit can
     * only clear it, never set it.
     */
    public boolean checkIfShouldBlockCall(boolean outgoing, String phone){
        SharedPreferences sp = OfftimeApp.get().getSP();
        boolean block = false;

        boolean ib = sp.getBoolean("BLOCK_INCOMING_CALLS", false);
        boolean ob = OfftimeApp.get().getSP().getBoolean("BLOCK_OUTGOING_CALLS", false );
        // Example: with BLOCK_INCOMING_CALLS true and BLOCK_OUTGOING_CALLS false, a ringing call
        // starts as blocked and an outgoing one does not.
        if((ib && !outgoing) || (ob && outgoing))
            block = true;

        String wl = OfftimeApp.get().getSP().getString("WHITE_LIST_CALLS", "" );
        // A null number is never blocked. Spaces are removed from the whitelist only, and it is
        // matched as a substring: "555 1234" becomes "5551234", which contains "1234", while a
        // number "555 1234" is not found in it.
        if (phone == null || (wl != null && !wl.isEmpty() && wl.replace(" ","").contains(phone))){
            block = false;
        }

        // CONFIG_BLOCK_CALL_MODE is read from the user preferences, unlike the other keys; 0 means
        // no limit.
        int maxC = OfftimeApp.get().getUserSP().getInt("CONFIG_BLOCK_CALL_MODE", 0 );
        String lp = OfftimeApp.get().getSP().getString("BLOCKED_CALL_LIST", "");

        if (block && maxC != 0 && phone != null && !phone.isEmpty()){
            // Each number is blocked at most maxC times: with maxC 2 and an empty list, the first
            // call counts 0 and is blocked, the second counts 1 and is blocked, the third counts 2
            // and is let through.
            if (countPhoneNo(lp, phone) < maxC){
                block = true;
            }
            else{
                block = false;
            }
            // The space-stripped number is appended with no separator for every call that reaches
            // this branch, including ones let through, so its count keeps rising.
            phone = phone.replace(" ", "");
            lp = lp + phone;
            OfftimeApp.get().getSP().edit().putString("BLOCKED_CALL_LIST", lp).apply();
        }

        return block;
    }

    /**
     * Ends the current call only when READ_PHONE_STATE, CALL_PHONE and (from API 26)
     * ANSWER_PHONE_CALLS are all granted; otherwise it returns without ending it or logging.
     */
    public void hangCall(Context context, String pn){
        try {

            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) return;
            if (context.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ) return;
            if (Build.VERSION.SDK_INT >= 26 && context.checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED ) return;

            // MODO 1 BLOCK
            TelecomManager mTelecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            // API 28 and up uses TelecomManager.endCall; older releases silence the ringer and end
            // the call through the reflective ITelephony path below.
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

            // Reached only when ending the call did not throw; any exception skips the record and
            // is only printed.
            final String defaultDialer = mTelecomManager.getDefaultDialerPackage();

            saveBlockedAction(defaultDialer, context, pn);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts occurrences of the space-stripped number in lp, overlapping ones included, because
     * each search resumes one character after the previous hit: "5555" searched for "55" finds
     * indexes 0, 1 and 2, giving 3. An empty lp gives 0.
     */
    public int countPhoneNo(String lp, String _phone){
        _phone = _phone.replace(" ","");
        int lastIndex = 0;
        int count = 0;

        while (lastIndex != -1) {
            lastIndex = lp.indexOf(_phone, lastIndex);

            if (lastIndex != -1) {
                count++;
                lastIndex += 1;
            }
        }
        return count;
    }

    /**
     * Stores a blocked-action row of type 0 with the number pn and the dialer package on the io
     * scheduler, discarding the result; exceptions while looking up the package are printed.
     */
    public void saveBlockedAction(String defaultDialerPackage, Context context, String pn){
        try
        {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai;
            try {
                ai = pm.getApplicationInfo( defaultDialerPackage, 0);
            } catch (final PackageManager.NameNotFoundException e) {
                ai = null;
            }
            final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
            Observable.fromCallable(() -> OfftimeApp.get().getDB().blockedActionDao()
                    .saveFromPreferences(0,
                            pn, defaultDialerPackage))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(i -> {
            });
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }
}
