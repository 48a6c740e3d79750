/*
 * Holds the signed-in user's details and persists them as one Gson JSON string under a single key
 * of a private shared-preferences file. get reads and deserializes that string, and set serializes
 * and writes it. setPicture and setTemporary are read-modify-write helpers built on those two.
 * clear calls Util.clearSavedFaces and CampaignManager.clearCampaigns before removing the stored
 * string.
 */
package co.oblatia.lifestyle.core.api2.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import co.oblatia.lifestyle.core.api2.CampaignManager;
import co.oblatia.lifestyle.core.util.Util;

import com.google.gson.Gson;

public class Account {

    public String token;
    public String userId;
    public String email;
    public String firstName;
    public String lastName;
    public String password;
    public String picture;
    public boolean isTemporary;

    /**
     * The delegated constructor sets isTemporary to false first, so the assignment after it must
     * stay last for a blank account to be marked temporary.
     */
    public Account(){
        this("" ,"", "", "", "", "" ,"");
        isTemporary = true;
    }

    public Account(String token, String userId, String email, String firstName, String lastName, String password, String picture){
        this.token = token;
        this.userId = userId;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.password = password;
        this.picture = picture;
        isTemporary = false;
    }

    public String serialize(){
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return  json;
    }

    /**
     * Gson fills an instance made with the no-argument constructor, so fields missing from the
     * JSON keep empty strings and isTemporary true.
     */
    public static Account deserialize(String json){
        Gson gson = new Gson();
        Account a = gson.fromJson(json, Account.class);
        return  a;
    }


    ////Shared preferences

    private static final String PREFS_NAME = "account";
    private static final String PREFS_KEY = "details";

    private static final String TAG = "Account";

    //get account detail from model
    public static Account get(Context ctx){
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString(PREFS_KEY, null);
        Account a = null;
        if (!TextUtils.isEmpty(json)){
            a = Account.deserialize(json);
            Log.d(TAG, "get token present = "+ !TextUtils.isEmpty(a.token));
        }
        return a;
    }

    //save account details to model
    public static void set(Context ctx, Account a){
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREFS_KEY, a.serialize());
        // commit writes synchronously, and its success result is ignored.
        edit.commit();
    }

    /**
     * Precondition, as for setTemporary: an account must already be stored, because get returns
     * null otherwise.
     */
    public static void setPicture(Context ctx, String picture) {
        Account a = Account.get(ctx);
        a.picture = picture;
        Account.set(ctx, a);
    }

    public static void setTemporary(Context ctx, boolean isTemporary) {
        Account a = Account.get(ctx);
        a.isTemporary = isTemporary;
        Account.set(ctx, a);
    }


    //clear saved faces, campaigns and the stored account details
    public static void clear(Context ctx){
        //clear the network pics map
        Util.clearSavedFaces(ctx);
        CampaignManager.clearCampaigns(ctx);
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(PREFS_KEY);
        edit.commit();
    }
}
