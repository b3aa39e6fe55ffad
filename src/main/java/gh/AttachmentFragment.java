/*
 * Shows a task's attachments as a plain text list. newInstance stores the AttachmentModel as a
 * serializable argument. onCreateView reads it back and builds a ListView in code with one row per
 * AttachmentInfo.
 */
package gh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import hf.iOffice.module.flow.v2.model.bpm.AttachmentInfo;
import hf.iOffice.module.flow.v2.model.bpm.AttachmentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * BPM 附件页：逐行列出任务附件的文件名和大小
 */
public class AttachmentFragment extends Fragment {

    public static AttachmentFragment newInstance(AttachmentModel attachmentModel) {
        Bundle args = new Bundle();
        args.putSerializable("AttachmentModel", attachmentModel);
        AttachmentFragment fragment = new AttachmentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AttachmentModel model = (AttachmentModel) getArguments().getSerializable("AttachmentModel");
        List<String> rows = new ArrayList<>();
        // A missing model gives an empty list rather than an error.
        if (model != null) {
            for (AttachmentInfo info : model.getAttInfoArray()) {
                // The name and formatted size are joined with two spaces, one line per attachment.
                rows.add(info.getFullName() + "  " + info.getFormattedSize());
            }
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        return listView;
    }
}
