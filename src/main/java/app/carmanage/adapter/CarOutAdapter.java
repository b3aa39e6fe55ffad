/*
 * Lists trip records for the car-out step. Each row shows the trip details and has a single action
 * button plus SMS and call icons. The button's label, colours and callback depend on whether the
 * trip has a starting mileage: with none it reports a start, otherwise an end, through
 * OnCarOutActionListener. The SMS and call icons first reject an empty phone number, then ask for
 * the runtime permission through RxPermissions and only then start the messaging or dialing
 * activity. The stored Activity is shared by permission requests, toasts, colour lookup and
 * startActivity.
 */
package app.carmanage.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.module.carmanage.R;

import adapter2.AdapterBase;

import androidx.annotation.NonNull;

import io.reactivex.Observer;

import com.tbruyelle.rxpermissions2.RxPermissions;

import app.dispatch.TripRecord;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CarOutAdapter extends AdapterBase {

    /**
     * May be null; each click handler checks it before calling it.
     */
    public OnCarOutActionListener listener;

    /**
     * Must be an Activity, not just a Context, because RxPermissions and startActivity here both
     * need one.
     */
    public Activity activity;

    public CarOutAdapter(Activity activity, List<TripRecord> modelList, OnCarOutActionListener listener) {
        super(activity, modelList);
        this.activity = activity;
        this.listener = listener;
    }

    public interface OnCarOutActionListener {
        void onStart(@NonNull TripRecord tripRecord);
        void onEnd(@NonNull TripRecord tripRecord);
    }

    /**
     * Static accessor used by the anonymous observers to reach the enclosing adapter's activity.
     */
    public static Activity getActivity(CarOutAdapter adapter) {
        return adapter.activity;
    }

    private void onStartClick(TripRecord tripRecord, View v) {
        if(listener != null) {
            listener.onStart(tripRecord);
        }
    }

    private void onEndClick(TripRecord tripRecord, View v) {
        if(listener != null) {
            listener.onEnd(tripRecord);
        }
    }

    /**
     * An empty number shows a toast and stops before any permission request.
     */
    private void onSmsClick(final TripRecord trip, View v) {
        if(trip.getUserPhone().equals("")){
            Toast.makeText(activity, "号码为空。", Toast.LENGTH_SHORT).show();
            return;
        }

        // The grant result passed to onNext is not consulted. ACTION_SENDTO with an smsto URI
        // opens a compose screen for that number with an empty body.
        new RxPermissions(activity).request(Manifest.permission.SEND_SMS)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + trip.getUserPhone()));
                        intent.putExtra ("sms_body", "");
                        getActivity(CarOutAdapter.this).startActivity(intent);
                    }

                    // The subscription, error and completion callbacks are empty, so a failed
                    // permission request ends with no message.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Applies the same empty-number rule as onSmsClick, then hands the number to callNumber.
     */
    private void onCallClick(TripRecord trip, View v) {
        if (trip.getUserPhone().equals("")){
            Toast.makeText(activity, "号码为空。", Toast.LENGTH_SHORT).show();
            return;
        }

        callNumber(trip.getUserPhone());
    }

    /**
     * Requests CALL_PHONE. If it is granted, ACTION_CALL starts dialing at once; if it is denied,
     * a toast is shown.
     */
    public final void callNumber(String phone){
        new RxPermissions(activity).request(Manifest.permission.CALL_PHONE)
                .subscribe(new Observer<Boolean>() {
                    // The permission is obtained through RxPermissions rather than a check
                    // lint can see.
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            getActivity(CarOutAdapter.this).startActivity(intent);
                        } else {
                            ToastHelper.showToast(getActivity(CarOutAdapter.this), "授权失败，无法拨号。");
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Static holder that caches the row's views once at creation. The static getters below only
     * return the matching field.
     */
    public static class CarOutViewHolder extends RecyclerView.ViewHolder {
        public TextView userName;
        public TextView carSign;
        public TextView startTime;
        public TextView endTime;
        public TextView departure;
        public TextView destination;
        public TextView createDate;
        public TextView okButton;
        public ImageView smsIcon;
        public ImageView phoneIcon;

        public static TextView getOkButton(CarOutViewHolder holder) {
            return holder.okButton;
        }

        public static ImageView getPhoneIcon(CarOutViewHolder holder) {
            return holder.phoneIcon;
        }

        public static ImageView getSmsIcon(CarOutViewHolder holder) {
            return holder.smsIcon;
        }

        public static TextView getCarSign(CarOutViewHolder holder) {
            return holder.carSign;
        }

        public static TextView getCreateDate(CarOutViewHolder holder) {
            return holder.createDate;
        }

        public static TextView getDeparture(CarOutViewHolder holder) {
            return holder.departure;
        }

        public static TextView getDestination(CarOutViewHolder holder) {
            return holder.destination;
        }

        public static TextView getEndTime(CarOutViewHolder holder) {
            return holder.endTime;
        }

        public static TextView getStartTime(CarOutViewHolder holder) {
            return holder.startTime;
        }

        public static TextView getUserName(CarOutViewHolder holder) {
            return holder.userName;
        }

        public CarOutViewHolder(View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.car_out_username);
            carSign = itemView.findViewById(R.id.car_out_CarSign);
            startTime = itemView.findViewById(R.id.car_out_startTime);
            endTime = itemView.findViewById(R.id.car_out_endTime);
            departure = itemView.findViewById(R.id.car_out_Departure);
            destination = itemView.findViewById(R.id.car_out_Destination);
            okButton = itemView.findViewById(R.id.car_out_ok);
            smsIcon = itemView.findViewById(R.id.car_out_sms);
            phoneIcon = itemView.findViewById(R.id.car_out_phone);
            createDate = itemView.findViewById(R.id.car_out_createDate);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter binds first; only CarOutViewHolder rows are filled here.
        super.onBindViewHolder(holder, position);

        if( holder instanceof CarOutViewHolder ) {
            CarOutViewHolder vh = (CarOutViewHolder) holder;
            // Assumes the item at this position is a TripRecord.
            TripRecord trip = (TripRecord) items.get(position);

            CarOutViewHolder.getUserName(vh).setText(trip.getName());
            CarOutViewHolder.getCarSign(vh).setText(trip.getCarSign());
            CarOutViewHolder.getStartTime(vh).setText(trip.getBeginTime());
            CarOutViewHolder.getEndTime(vh).setText(trip.getEndTime());
            CarOutViewHolder.getDeparture(vh).setText(trip.getDeparture());
            CarOutViewHolder.getDestination(vh).setText(trip.getDestination());
            CarOutViewHolder.getCreateDate(vh).setText(trip.getCreateDate());

            // A beginKm of zero or less marks a trip that has not started. For example, beginKm 0
            // gives the green start label and calls onStart, while beginKm 125 gives the red end
            // label and calls onEnd.
            if (trip.getBeginKm() <=0 ) {
                CarOutViewHolder.getOkButton(vh).setText("开始出车");
                CarOutViewHolder.getOkButton(vh).setBackgroundResource(R.drawable.car_yuanjiao_2_kong_dark_green);
                CarOutViewHolder.getOkButton(vh).setTextColor(activity.getResources().getColor(R.color.car_manager_car_out_green));
                // Listeners are replaced on every bind, so a recycled holder always acts on the
                // trip currently shown.
                CarOutViewHolder.getOkButton(vh).setOnClickListener( v -> onStartClick(trip, v));
            } else {
                CarOutViewHolder.getOkButton(vh).setText("出车结束");
                CarOutViewHolder.getOkButton(vh).setBackgroundResource(R.drawable.car_yuanjiao_2_kong_red);
                CarOutViewHolder.getOkButton(vh).setTextColor(Color.RED);
                CarOutViewHolder.getOkButton(vh).setOnClickListener(v -> onEndClick(trip, v));
            }

            // These lambdas capture this row's trip, so the SMS and call actions use its user
            // phone.
            CarOutViewHolder.getSmsIcon(vh).setOnClickListener( v -> onSmsClick(trip, v));
            CarOutViewHolder.getPhoneIcon(vh).setOnClickListener( v -> onCallClick(trip, v));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // View type 0 is the trip row. Inflating with a null root means the layout-parameter
        // attributes on the XML root are not applied.
        if( viewType == 0 ) {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.adapter_car_out_from21500, null);
            return new CarOutViewHolder(view);
        } else {
            // other view types are handled by the base adapter
            return super.onCreateViewHolder(viewGroup, viewType);
        }
    }
}
