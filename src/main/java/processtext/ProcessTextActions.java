/*
 * Finds the activities that handle ACTION_PROCESS_TEXT for plain text and launches one with the
 * given text. Each launch gets a new request code, which is the key for the caller's CallResult in
 * pending. onActivityResult removes that entry and answers it with the returned text, or null.
 * queryTextActions refreshes the cache of actions in which processTextAction looks up ids.
 */
package processtext;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import channel.CallResult;

import java.util.HashMap;
import java.util.Map;

import messaging.ResultListener;

/**
 * Lists the activities that process text and starts the chosen one for its result from the
 * activity; the processed text goes back to the call that started it.
 */
public final class ProcessTextActions implements ProcessTextHandler, ResultListener {
    private final Activity activity;
    /**
     * Keyed by activity class name, so when two packages have activities with the same class name,
     * only the last one queried is kept.
     */
    private final Map<String, ResolveInfo> actions = new HashMap<>();
    private final Map<Integer, CallResult> pending = new HashMap<>();
    /**
     * Incremented before each use, so the first request code is 1.
     */
    private int lastRequestCode;

    public ProcessTextActions(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Map<String, String> queryTextActions() {
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
        Map<String, String> labels = new HashMap<>();
        actions.clear();
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            actions.put(info.activityInfo.name, info);
            labels.put(info.activityInfo.name, info.loadLabel(packageManager).toString());
        }
        return labels;
    }

    @Override
    public void processTextAction(String id, String text, boolean readOnly, CallResult result) {
        // Fills the cache on first use, and again whenever the last query found nothing.
        if (actions.isEmpty()) {
            queryTextActions();
        }
        ResolveInfo info = actions.get(id);
        // An unknown id answers with an error straight away, and no entry is added to pending.
        if (info == null) {
            result.error(null, "error", "Text processing activity not found");
            return;
        }
        int requestCode = ++lastRequestCode;
        pending.put(requestCode, result);
        Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT)
                .setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, text)
                .putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, readOnly);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Removing the entry means a repeated result for the same code returns false; codes this
        // instance never issued are left for other listeners.
        CallResult result = pending.remove(requestCode);
        if (result == null) {
            return false;
        }
        // A cancelled activity, or one that returns no data, answers success with null rather than
        // an error.
        String text = resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra(Intent.EXTRA_PROCESS_TEXT) : null;
        result.success(text);
        return true;
    }
}
