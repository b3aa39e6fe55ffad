/*
 * Backs a list view with CpScheduleEmp rows, each showing an employee name and a delete button.
 * getView inflates adapter_schedule_emp only when no recycled view is given, keeps its two child
 * views in a ViewHolder stored as the view's tag, and rebinds the text and click handler on every
 * call. A press on a row's delete button is passed on, as that row's position, to the
 * OnDeleteListener if one was set. The adapter itself never removes anything from its list.
 */
package hf.iOffice.module.schedule.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.CpScheduleEmp;

import java.util.List;

public class ScheduleEmpAdapter extends BaseAdapter {
        public Context context;
        public List<CpScheduleEmp> emps;
        public OnDeleteListener deleteListener;

        public ScheduleEmpAdapter(Context context, List<CpScheduleEmp> emps) {
            this.context = context;
            this.emps = emps;
        }
        @Override
        public int getCount() {
            // Reads the shared list directly, so the list must not be null, and changes made to it
            // by the owner show only after notifyDataSetChanged.
            return emps.size();
        }

        @Override
        public CpScheduleEmp getItem(int position) {
            return emps.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable once rows are removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                // With a non-null root and no attach flag, inflate attaches the layout to the new
                // RelativeLayout and returns that wrapper, so the wrapper is the row view that is
                // recycled and tagged.
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_schedule_emp, new RelativeLayout(context));
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            CpScheduleEmp item = getItem(position);
            vh.getEmpNameView().setText(item.getEmpName());
            // The handler is replaced on every bind, so a recycled row reports the position it
            // shows now, not the one it was first created for.
            vh.getDeleteButton().setOnClickListener(v->{
                notifyDelete(position,v);
            });

            return convertView;
        }

        public void setDeleteListener(OnDeleteListener deleteListener) {
            this.deleteListener = deleteListener;
        }

        /**
         * Does nothing when no listener has been set.
         */
        private void notifyDelete(int position,View view){
            if (deleteListener != null){
                deleteListener.onItemDelete(position);
            }
        }

        public interface OnDeleteListener {
            void onItemDelete(int position);
        }

        /**
         * Finds the name and delete views once per inflated row so rebinding skips the lookups.
         */
        public static class ViewHolder {
            public TextView empNameView;
            public ImageButton deleteButton;
            public ViewHolder(View view) {
                empNameView = (TextView) view.findViewById(R.id.tvEmpName);
                deleteButton = (ImageButton) view.findViewById(R.id.btnDelete);
            }

            public TextView getEmpNameView() {
                return empNameView;
            }

            public ImageButton getDeleteButton() {
                return deleteButton;
            }
        }
    }
