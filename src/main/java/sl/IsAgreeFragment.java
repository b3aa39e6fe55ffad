/*
 * Keeps agreeStatus as the record of the choice and mirrors it onto the two check boxes once the
 * view exists. A click sets agreeStatus from the clicked box and then calls the optional outside
 * listener. setAgreeChecked and setDisagreeChecked change agreeStatus first and touch a box only
 * once it has been created.
 */
package sl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.hf.iOffice.R;

/**
 * Agree / disagree page of the approval process layout: two check boxes, at most one checked.
 * getAgreeStatus gives 1 for agree, 0 for disagree and -1 while neither is checked. Listeners and
 * checks set before the view exists are applied in onCreateView.
 */
public class IsAgreeFragment extends Fragment {

    public CheckBox agreeCheckBox;
    public CheckBox disagreeCheckBox;
    public View.OnClickListener onAgreeClickListener;
    public View.OnClickListener onDisagreeClickListener;
    /**
     * onCreateView reads this to set the initial box states. For example, calling
     * setDisagreeChecked(true) before the view exists makes the disagree box start checked.
     */
    public int agreeStatus = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        agreeCheckBox = new CheckBox(inflater.getContext());
        agreeCheckBox.setText(R.string.agree);
        disagreeCheckBox = new CheckBox(inflater.getContext());
        disagreeCheckBox.setText(R.string.disagree);
        // Zero width with weight 1 splits the row evenly between the two boxes.
        layout.addView(agreeCheckBox, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(disagreeCheckBox, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        agreeCheckBox.setChecked(agreeStatus == 1);
        disagreeCheckBox.setChecked(agreeStatus == 0);
        agreeCheckBox.setOnClickListener(v -> {
            // The box has already toggled when its click listener runs, so isChecked gives the new
            // state. A second click on agree takes the status from 1 back to -1.
            agreeStatus = agreeCheckBox.isChecked() ? 1 : -1;
            if (onAgreeClickListener != null) {
                onAgreeClickListener.onClick(v);
            }
        });
        disagreeCheckBox.setOnClickListener(v -> {
            agreeStatus = disagreeCheckBox.isChecked() ? 0 : -1;
            if (onDisagreeClickListener != null) {
                onDisagreeClickListener.onClick(v);
            }
        });
        return layout;
    }

    public void setOnAgreeClickListener(View.OnClickListener listener) {
        onAgreeClickListener = listener;
    }

    public void setOnDisagreeClickListener(View.OnClickListener listener) {
        onDisagreeClickListener = listener;
    }

    public int getAgreeStatus() {
        return agreeStatus;
    }

    public void setAgreeChecked(boolean checked) {
        if (checked) {
            agreeStatus = 1;
        } else if (agreeStatus == 1) {
            agreeStatus = -1;
        }
        // Before onCreateView the box is null, and the status alone carries the choice until the
        // view is built.
        if (agreeCheckBox != null) {
            agreeCheckBox.setChecked(checked);
        }
    }

    public void setDisagreeChecked(boolean checked) {
        if (checked) {
            agreeStatus = 0;
        } else if (agreeStatus == 0) {
            agreeStatus = -1;
        }
        if (disagreeCheckBox != null) {
            disagreeCheckBox.setChecked(checked);
        }
    }
}
