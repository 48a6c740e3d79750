/*
 * Plays the default notification sound once on the alarm stream, at a volume derived from a
 * caller-supplied ring level, and then runs a haptic SMS pattern. Each play() builds a fresh
 * MediaPlayer, which releases itself when playback completes.
 */
package com.oblatia.rp1.core.ring;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

import com.oblatia.rp1.core.haptic.HapticSimulator;
import com.oblatia.rp1.core.log.Logger;

import java.io.IOException;

public class RingerSms {
    
    private Context ctx;
    private AudioManager am;
    private MediaPlayer mp;
    private int ringerMode;
    private HapticSimulator simulator;
  
    
    /**
     * The ringer mode is read only here, so play() acts on the mode as it was at construction.
     */
    public RingerSms(Context ctx) {
        this.ctx = ctx;
        am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        ringerMode = am.getRingerMode();
        simulator = new HapticSimulator(ctx);
    }

    /**
     * Silent and normal modes both play; vibrate mode only logs. An IOException is logged and the
     * haptic pattern still runs.
     */
    public void play(final int lastAdjustedRing) {
        // Do nothing if the ringer is different than silent or normal
        if (ringerMode == AudioManager.RINGER_MODE_SILENT
                || ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            try {
            	mp = new MediaPlayer();
				mp.setDataSource(ctx,
						RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)); 
				mp.setAudioStreamType(AudioManager.STREAM_ALARM);
				mp.setLooping(false);
				mp.prepareAsync(); // asynchronously
				mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
					
					@Override
					public void onPrepared(MediaPlayer mp) {
						// With maxVolume 7 and lastAdjustedRing 5, vol = 1 - ln2/ln7 ≈ 0.64.
						int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
						final float vol = (float) (1 - (Math.log(maxVolume
				                - lastAdjustedRing) / Math.log(maxVolume)));
				        mp.setVolume(vol, vol);
				        mp.start();				
					}
				});
				
				// Looping is off, so this fires after the single pass and stops and releases the
				// player.
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.stop();
						mp.release();				
					}
				});	
				
            } catch (IOException e) {
                e.printStackTrace();
                Logger.log("IOEx emulate ring " + e.getMessage());
            }
            
            simulator.simulateSMS();
            
        } else {
            Logger.log("Ringer mode is different than stream voice call " + ringerMode);
        }
    }

    
}
