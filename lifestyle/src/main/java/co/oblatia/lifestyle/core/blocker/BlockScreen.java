/*
 * Lists the block-screen styles that can be selected in global settings. The blocker service
 * checks for HUB to decide how to block.
 */
package co.oblatia.lifestyle.core.blocker;

public enum BlockScreen {
    ORIGINAL, HUB, GROUP_BASIC, GROUP_PROMO;
}
