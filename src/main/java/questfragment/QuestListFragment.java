/*
 * Shows the questionnaires of one status in a list and opens the detail screen for a tapped row.
 * newInstance stores the status in the arguments, and onCreateView reads it back and wires the
 * list to an adapter over the shared questionnaires list. onResume reloads that list from the
 * GetQuestionnaireList SOAP call each time the fragment is shown. The response callback refills
 * the list in place and then notifies the adapter, so the adapter and the click handler index the
 * same list.
 */
package questfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.hf.iOffice.R;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import app.binding4.QuestionnaireItemBinding;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.survey.Questionnaire;

import hf.iOffice.module.questionnaire.view.HrtrQuestionnaireDetailActivity;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * 问卷列表：status 0 为进行中，1 为已完成
 */
public class QuestListFragment extends Fragment {
    public int status;
    public ListView listView;
    public ImageView noDataView;
    public ArrayList<Questionnaire> questionnaires = new ArrayList<>();
    public QuestionnaireAdapter adapter;

    public static QuestListFragment newInstance(int status) {
        QuestListFragment fragment = new QuestListFragment();
        Bundle args = new Bundle();
        // The status goes through the arguments Bundle rather than only a field, so it is still
        // there when the system recreates the fragment.
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_newstyle_list, container, false);
        // If the arguments are missing, the status falls back to 0.
        status = getArguments() != null ? getArguments().getInt("status") : 0;
        listView = view.findViewById(R.id.questionnaire_new_list);
        noDataView = view.findViewById(R.id.noDataTips);
        adapter = new QuestionnaireAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            Intent intent = new Intent(getActivity(), HrtrQuestionnaireDetailActivity.class);
            intent.putExtra("QuestionID", questionnaires.get(position).getId());
            // isCreateMenu is true only for status 0 and false for any other status.
            intent.putExtra("isCreateMenu", status == 0);
            startActivity(intent);
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after the user returns from the detail
        // screen.
        loadQuestionnaires();
    }

    public void loadQuestionnaires() {
        ApiClient.request(getActivity(),
                new String[]{"Status"},
                new String[]{status + ""},
                "GetQuestionnaireList",
                new SoapCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(SoapObject response) {
                        // The list is cleared first, so a response whose result is not a
                        // SoapObject leaves the list empty and shows the no-data image.
                        questionnaires.clear();
                        if (response.getProperty("GetQuestionnaireListResult") instanceof SoapObject) {
                            SoapObject result = (SoapObject) response.getProperty("GetQuestionnaireListResult");
                            for (int i = 0; i < result.getPropertyCount(); i++) {
                                // Each child property must be a SoapObject for this cast to
                                // succeed.
                                questionnaires.add(Questionnaire.fromSoap((SoapObject) result.getProperty(i)));
                            }
                        }
                        noDataView.setVisibility(questionnaires.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }

                    // Errors and timeouts do nothing, so the previous list and the no-data state
                    // stay as they were.
                    @Override
                    public void onError(SOAP_STATE state) {
                    }

                    @Override
                    public void onTimeout() {
                    }
                });
    }

    public class QuestionnaireAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return questionnaires.size();
        }

        @Override
        public Object getItem(int position) {
            return questionnaires.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            QuestionnaireItemBinding binding;
            // A recycled row already carries its binding, so the binding is fetched back instead
            // of inflating a new one.
            if (convertView == null) {
                binding = QuestionnaireItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            } else {
                binding = DataBindingUtil.getBinding(convertView);
            }
            binding.setItem(questionnaires.get(position));
            // Binding at once stops a recycled row from briefly showing the previous item's data.
            binding.executePendingBindings();
            return binding.getRoot();
        }
    }
}
