/*
 * Subclass of MobileDevice that holds an Android Context: getInstance_ creates it with a Context
 * and runs the empty init_, and rebind swaps the Context and runs init_ again.
 */
package co.oblatia.kit.db.entities;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public final class MobileDevice_
        extends MobileDevice
{

    private Context context_;

    private MobileDevice_(Context context) {
        context_ = context;
        init_();
    }

    public static MobileDevice_ getInstance_(Context context) {
        return new MobileDevice_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
