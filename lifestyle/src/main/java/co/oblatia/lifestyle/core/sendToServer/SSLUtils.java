/*
 * Builds the SSLSocketFactory used by ReportingService, with trust taken from a BKS keystore
 * bundled as a raw resource. getSocketFactory reads the password from a string resource and hands
 * it to getStore, which runs it through Util.b64Decrypt before loading the store. Trust managers
 * from that store initialise a TLS context with no client keys. Failures are logged and produce
 * null instead of throwing.
 */
package co.oblatia.lifestyle.core.sendToServer;

import android.content.Context;

import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SSLUtils {

    private static final String TAG = "SSLUtils";

    /**
     * Returns null if the store type is unavailable or loading fails; the resource stream is
     * closed in the finally block either way.
     */
    public static KeyStore getStore(final Context context, final int resStoreId, final String password) {
        KeyStore ks = null;
        try {
            ks = KeyStore.getInstance("BKS");
            InputStream in = context.getResources().openRawResource(resStoreId);
            try {
                final String passwd = Util.b64Decrypt(password);
                ks.load(in, passwd.toCharArray());
            } catch (final Exception e) {
                Log.w(TAG, "Could not open store", e);
                ks = null;
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "ks fail", e);
            ks = null;
        }
        return ks;
    }

    public static SSLSocketFactory getSocketFactory(final Context ctx, final int resStoreId, final int resPassword) {
        SSLSocketFactory ret = null;
        try {
            final KeyStore keyStore = getStore(ctx, resStoreId, ctx.getString(resPassword));
            final String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // If getStore returned null, TrustManagerFactory.init(null) falls back to the
            // platform's default trust store.
            tmf.init(keyStore);
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; null randomness selects the
            // default source.
            sslContext.init(null, tmf.getTrustManagers(), null);
            ret = sslContext.getSocketFactory();
        } catch (Exception e) {
            Log.e(TAG, "sslsf fail", e);
        }
        return ret;
    }

}
