/*
 * Keeps, per kind, a comma-joined list of task IDs in private shared preferences, appending new
 * ones at the end. Because IDs are joined with commas, an ID containing a comma would split into
 * two when read back.
 */
package com.privebex.goact.modeling3d;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The IDs of the model and material tasks this app created, oldest first.
 */
public final class TaskStore {
    public static final String MODEL = "model";
    public static final String MATERIAL = "material";

    private static final String PREFERENCES = "tasks";

    private TaskStore() {
    }

    /**
     * synchronized so two concurrent adds cannot both read the old list and lose one ID. Example:
     * "12,34" plus "56" becomes "12,34,56".
     */
    public static synchronized void add(Context context, String kind, String taskId) {
        List<String> ids = list(context, kind);
        ids.add(taskId);
        // apply writes to disk asynchronously, but later reads in this process already see the new
        // value.
        preferences(context).edit().putString(kind, String.join(",", ids)).apply();
    }

    public static List<String> list(Context context, String kind) {
        String ids = preferences(context).getString(kind, "");
        // An empty string is handled separately because "".split(",") gives one empty element, not
        // an empty list. The copy into an ArrayList makes the result growable for add.
        return ids.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(ids.split(",")));
    }

    private static SharedPreferences preferences(Context context) {
        // The application context keeps every caller on the same preferences file, whatever
        // context it passes.
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
