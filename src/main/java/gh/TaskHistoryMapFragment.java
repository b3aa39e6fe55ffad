/*
 * Shows the server's task preview page in a WebView created in code. newInstance stores the task
 * id, token id and mode sign as string arguments. onCreateView asks LoginInfo for the URL built
 * from the task and token ids and loads it.
 */
package gh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import hf.iOffice.db.sharepreference.LoginInfo;

/**
 * BPM 流程图页：在网页中显示服务器的任务预览（/TaskPreview/Index）
 */
public class TaskHistoryMapFragment extends Fragment {

    public static TaskHistoryMapFragment newInstance(String taskId, String tokenId, String modeSign) {
        Bundle args = new Bundle();
        args.putString("TaskId", taskId);
        args.putString("TokenId", tokenId);
        args.putString("ModeSign", modeSign);
        TaskHistoryMapFragment fragment = new TaskHistoryMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing links
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(LoginInfo.getInstance(getActivity()).getTaskPreviewUrl(
                getArguments().getString("TaskId"), getArguments().getString("TokenId")));
        return webView;
    }
}
