/*
 * Declares the two actions a login view exposes: signInWithGoogle and navigateToBlock.
 */
package co.oblatia.kit.activities.login;

public interface LoginInterface {
    void signInWithGoogle();

    void navigateToBlock();
}
