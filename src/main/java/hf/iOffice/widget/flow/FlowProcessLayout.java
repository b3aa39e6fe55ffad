/*
 * Builds an approval widget: a pager that, when step is 2, shows an IsAgreeFragment page followed
 * by an ApprovalInputFragment page, and otherwise shows only the input page, with two dots marking
 * the current page. setProcessWithAgree must be called before use, because it builds the page list
 * and passes the ApprovalListener to the input fragment. Ticking agree or disagree on the first
 * page clears the opposite box, may prefill the remark with the matching string, and moves to the
 * input page. The remaining getters and setters forward to the two fragments, which are created
 * once per layout.
 */
package hf.iOffice.widget.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hf.iOffice.R;

import java.util.ArrayList;

import sl.IsAgreeFragment;

/**
 * Layout for flow approval process.
 */
public class FlowProcessLayout extends LinearLayout {

    /**
     * Serves pages straight from the given list; the one-argument constructor leaves fragments
     * null, so the list must be set before the pager queries getCount.
     */
    public class FragmentListAdapter extends FragmentPagerAdapter
    {

        public ArrayList<Fragment> fragments;

        public FragmentListAdapter(FragmentManager fm) {
            super(fm);
        }

        public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

    /**
     * Implemented by the caller and invoked by ApprovalInputFragment's two buttons.
     */
    public interface ApprovalListener {
        void onReject();
        void onApprove();
    }

    public FlowProcessPager pager;
    public ApprovalListener listener;
    public Context context;
    public LinearLayout dotLayout;
    public View dot1, dot2;
    public IsAgreeFragment isAgreeFragment;
    public ApprovalInputFragment approvalFragment;
    /**
     * 2 puts the agree/disagree page before the input page; any other value shows the input page
     * alone.
     */
    public int step;

    /**
     * Inflates nothing and leaves pager, dots and both fragments null; only the attribute-set
     * constructor builds them.
     */
    public FlowProcessLayout(Context context) {
        super(context);
        this.context = context;
    }

    public FlowProcessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_flow_process, this);
        isAgreeFragment = new IsAgreeFragment();
        approvalFragment = new ApprovalInputFragment();

        pager = (FlowProcessPager) findViewById(R.id.pagerProcess);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Only positions 0 and 1 recolour the dots; with a single page the dots are hidden
                // anyway.
                switch (position) {
                    case 0:
                        dot1.setBackgroundResource(R.drawable.shape_dot_focused);
                        dot2.setBackgroundResource(R.drawable.shape_dot_normal);
                        break;

                    case 1:
                        dot1.setBackgroundResource(R.drawable.shape_dot_normal);
                        dot2.setBackgroundResource(R.drawable.shape_dot_focused);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        dotLayout = findViewById(R.id.layoutDot);

        dot1 = findViewById(R.id.dot_1);
        dot2 = findViewById(R.id.dot_2);
    }

    /**
     * Equivalent to setProcessWithAgree with requiredAgree true, so agree/disagree choices may
     * prefill the remark.
     */
    public void setProcess(FragmentManager fragmentManager, int step, ApprovalListener listener) {
        setProcessWithAgree(fragmentManager, step, true, listener);
    }

    public void setProcessWithAgree(FragmentManager fragmentManager, int step, final boolean requiredAgree, ApprovalListener listener) {

        final FlowProcessLayout self = this;
        this.step = step;
        this.listener = listener;
        ArrayList<Fragment> fragments = new ArrayList<>();
        // With step 2 the pages are [isAgreeFragment, approvalFragment] and the dots are shown;
        // with any other step, for example 1, the only page is [approvalFragment] and the dots are
        // hidden.
        if (step == 2) {
            fragments.add(isAgreeFragment);
            isAgreeFragment.setOnAgreeClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    self.onAgreeChecked(requiredAgree, v);
                }
            });
            isAgreeFragment.setOnDisagreeClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    self.onDisagreeChecked(requiredAgree, v);
                }
            });
            dotLayout.setVisibility(VISIBLE);
        } else {
            dotLayout.setVisibility(GONE);
        }

        approvalFragment.setListener(this.listener);
        fragments.add(approvalFragment);

        // Keeps every page retained off screen, so neither fragment's views are torn down while
        // the other page is shown.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(new FragmentListAdapter(fragmentManager, fragments));
        // Starts on the first page, which is the agree page when step is 2 and the input page
        // otherwise.
        pager.setCurrentItem(0);
        pager.setVisibility(View.VISIBLE);
    }

    public int getAgreeStatus() {
        return isAgreeFragment.getAgreeStatus();
    }

    public String getApprovalContent() {
        return approvalFragment.getContent();
    }

    public EditText getApprovalEditText() {
        return approvalFragment.getEditText();
    }

    public void setApprovalContent(String content) {
        approvalFragment.setContent(content);
    }

    public void setBtnApprovalEnable(boolean enable) {
        // approvalFragment is null only when the one-argument constructor was used, and this check
        // skips that case.
        if (null != approvalFragment) {
            approvalFragment.setApprovalEnabled(enable);
        }
    }

    public void setFocusOnApprovalContent() {
        // The input page is at index 1 only when step is 2; otherwise it is already page 0.
        if (step == 2) {
            pager.setCurrentItem(1);
        }
        approvalFragment.requestRemarkFocus();
    }

    public void setFocusOnIsAgreeFragment() {
        pager.setCurrentItem(0);
    }

    /**
     * Acts only when the box became checked, since unchecking leaves the other box and the remark
     * unchanged. With requiredAgree true, the remark is replaced only if it is empty or still
     * holds the agree string, so a remark the user typed is kept; for example, a remark equal to
     * the agree string becomes the disagree string.
     */
    private void onDisagreeChecked(boolean requiredAgree, View view) {
        if (((CheckBox) view).isChecked()) {
            isAgreeFragment.setAgreeChecked(false);
            String content = approvalFragment.getContent();
            if (("".equals(content) || context.getString(R.string.agree).equals(content)) && requiredAgree) {
                approvalFragment.setContent(context.getString(R.string.disagree));
            }
            // Moves to the input page so the user can review or edit the remark.
            pager.setCurrentItem(1);
        }
    }

    /**
     * Mirror of onDisagreeChecked: it clears the disagree box and swaps an empty remark, or one
     * holding the disagree string, for the agree string.
     */
    private void onAgreeChecked(boolean requiredAgree, View view) {
        if (((CheckBox) view).isChecked()) {
            isAgreeFragment.setDisagreeChecked(false);
            String content = approvalFragment.getContent();
            if (("".equals(content) || context.getString(R.string.disagree).equals(content)) && requiredAgree) {
                approvalFragment.setContent(context.getString(R.string.agree));
            }
            pager.setCurrentItem(1);
        }
    }
}
