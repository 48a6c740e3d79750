/*
 * Two constants marking a thumb press and a thumb release.
 */
package co.oblatia.kit.customViews;

public enum ThumbEvent {
    THUMB_PRESSED,THUMB_RELEASED
}
