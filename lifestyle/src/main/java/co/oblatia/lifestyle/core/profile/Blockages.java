/*
 * Holds three mutable flags for whether calls, SMS and sync are blocked; the package-private
 * constructor lets only code in this package create one, while any caller can read or flip each
 * flag independently through the public accessors.
 */
package co.oblatia.lifestyle.core.profile;

public class Blockages {
    private boolean isCallBlocked;
    private boolean isSmsBlocked;
    private boolean isSyncBlocked;

    Blockages(boolean isCallBlocked, boolean isSmsBlocked, boolean isSyncBlocked) {
        this.isCallBlocked = isCallBlocked;
        this.isSmsBlocked = isSmsBlocked;
        this.isSyncBlocked = isSyncBlocked;
    }

    public boolean isCallBlocked() {
        return isCallBlocked;
    }

    public boolean isSmsBlocked() {
        return isSmsBlocked;
    }

    public boolean isSyncBlocked() {
        return isSyncBlocked;
    }

    public void setCallBlocked(boolean callBlocked) {
        isCallBlocked = callBlocked;
    }

    public void setSmsBlocked(boolean smsBlocked) {
        isSmsBlocked = smsBlocked;
    }

    public void setSyncBlocked(boolean syncBlocked) {
        isSyncBlocked = syncBlocked;
    }
}
