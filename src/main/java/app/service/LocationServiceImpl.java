/*
 * Starts the app's location service for a document, using the Context stored by init. init has to
 * run first because context starts out null.
 */
package app.service;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.service.LocationService;

@Route(path = "/service/location")
public class LocationServiceImpl implements LocationService {
    public Context context;

    @Override
    public void locateDocument(int documentId) {
        Intent intent = new Intent(context, hf.iOffice.service.LocationService.class);
        // The document ID is passed as the docId extra.
        intent.putExtra("docId", documentId);
        context.startService(intent);
    }

    @Override
    public void startLocationUpdates() {
        Intent intent = new Intent(context, hf.iOffice.service.LocationService.class);
        context.stopService(intent);
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
