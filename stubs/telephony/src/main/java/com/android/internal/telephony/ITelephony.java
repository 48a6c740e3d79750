/*
 * Declares only endCall and silenceRinger, without the IInterface parent an AIDL-generated
 * interface has.
 */
package com.android.internal.telephony;

/**
 * Stand-in, for compiling only: the hidden telephony interface of older Android versions, with
 * the two calls the programs make on it. Today's framework no longer has these methods; the
 * programs reach the real object by reflection and take their own failure path where it lacks
 * them. Under Robolectric, the framework's own class is loaded in its place.
 */
public interface ITelephony {
    boolean endCall();

    void silenceRinger();
}
