/*
 * Keeps one process-wide list of activities in the order add was called. findActivity returns the
 * earliest instance of a class, or null. Adding the same activity twice lists it twice, and each
 * remove takes out one entry.
 */
package androidx.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, in the order they were created.
 */
public final class ActivityStack {
    private static final ActivityStack stack = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getStack() {
        return stack;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public Activity findActivity(Class<? extends Activity> cls) {
        for (Activity activity : activities) {
            if (cls.isInstance(activity)) return activity;
        }
        return null;
    }

    public void finishAll() {
        // Loops over a copy, so a remove made while an activity finishes cannot change the list
        // being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) activity.finish();
        }
        activities.clear();
    }
}
