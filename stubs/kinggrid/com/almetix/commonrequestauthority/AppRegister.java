/*
 * Stand-in for the app registration task of KingGrid's SDK (renamed com.almetix.commonrequestauthority in
 * this tree), written for this project (no registry here serves the SDK). Constructed, it asks KingGrid's
 * licence service to register the app and hands the answer to onPostExecute: entry 0 holds the licence
 * ("copyright") text. That service cannot be reached from here and grants nothing, so the answer is always a
 * refusal: entry 0 is empty.
 */
package com.almetix.commonrequestauthority;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.SparseArray;

public class AppRegister extends AsyncTask<Void, Void, SparseArray<String>> {
    public static boolean DEBUG;

    public interface ProgressDialogListener {
        void onExitDialog();
    }

    public AppRegister(Activity activity, String requestCode, String productType, String serialNumber,
                       String serverAddress, String serverUrl) {
        execute();
    }

    @Override
    protected SparseArray<String> doInBackground(Void... params) {
        SparseArray<String> result = new SparseArray<String>();
        result.put(0, "");
        return result;
    }

    @Override
    public void onPostExecute(SparseArray<String> result) {
    }

    public void setDialogListener(ProgressDialogListener listener) {
    }

    public void closeDialog(Activity activity) {
    }
}
