package co.oblatia.lifestyle.views;

import android.app.Activity;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * The one-off notices of the main screen (translations, pro version, old MyTime app, Android
 * 5.1 / 6 hints, stories contest, interview). checkAll queues the asked ones for the activity;
 * leaving the screen drops the queue. This version has none of the notices' texts, so a queued
 * notice shows nothing.
 */
public final class PopUps {
    public enum Type { Translation, ProVersion, UninstallMyTime, Android51, Android6, StoriesContext, Interview }

    private static final Deque<Type> queue = new ArrayDeque<Type>();

    private PopUps() {
    }

    public static synchronized void checkAll(Activity activity, Type... types) {
        queue.clear();
        queue.addAll(Arrays.asList(types));
    }

    public static synchronized void clearQueue() {
        queue.clear();
    }
}
