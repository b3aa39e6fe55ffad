/*
 * Shows the comments on one document and lets the user post a new one. onViewCreated binds the
 * views, wires the submit button and loads the comment list. Posting sends the text; when the
 * server accepts it, loadComments runs again and the list is rebuilt from the server. Two
 * indicators are used: loadingBar for the first load and loadingLayout while a comment is being
 * posted. The onFinish of loadComments hides both.
 */
package app.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.fm.adapter.CommentAdapter;
import app.network.NetworkError;
import app.paging.BaseFragment;
import app.soap.callback.ApiClient;
import app.soap.callback.ResultCallback;

import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.module.fm.R;
import com.valdavo.m2.module.fm.v2.model.FmDocComment;
import com.valdavo.m2.network.models.common.CustomOperationResult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fmdoc.AddDocCommentRequest;
import fmdoc.GetDocCommentsRequest;

import java.util.ArrayList;
import java.util.List;

public class DocCommentFragment extends BaseFragment {

    public ListView commentList;
    public EditText commentInput;
    public Button submitButton;
    /**
     * Read in onCreate under the key "docID". It is -1 when no arguments were given.
     */
    public int docId;
    public CommentAdapter commentAdapter;
    public ProgressBar loadingBar;
    public RelativeLayout loadingLayout;


    public static DocCommentFragment newInstance(int docID) {
        DocCommentFragment fragment = new DocCommentFragment();
        Bundle args = new Bundle();
        args.putInt("docID", docID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        docId = (getArguments() != null) ? getArguments().getInt("docID") : -1;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle saved) {
        return inflater.inflate(R.layout.fm_doc_comment_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle saved) {
        super.onViewCreated(view, saved);
        commentList = view.findViewById(R.id.fm_lvCoommment);
        commentInput = view.findViewById(R.id.fm_etComment);
        submitButton = view.findViewById(R.id.fm_summit);
        loadingBar = view.findViewById(R.id.fm_pbLoading);
        loadingLayout = view.findViewById(R.id.fm_loadind_top);
        setupSubmit();
        // true marks the first load, which shows the progress bar. Reloads after posting pass
        // false and rely on loadingLayout already being visible.
        loadComments(docId, true);
    }

    public final void loadComments(int docID, boolean isPaging) {
        GetDocCommentsRequest soapRequest = new GetDocCommentsRequest(docID);
        ApiClient.fetchWithSession(getActivity(), soapRequest, new ResultCallback<List<FmDocComment>>() {
            @Override
            public void onStart() {
                if (isPaging) {
                    loadingBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(List<FmDocComment> docs) {
                // Every load replaces the old adapter with a new one over a copy of the result, so
                // the list shows the latest server answer.
                commentAdapter = new CommentAdapter(getActivity(), new ArrayList<>(docs));
                commentList.setAdapter(commentAdapter);

            }

            @Override
            public void onError(NetworkError error) {

            }
            @Override
            public void onFinish() {
                // Runs after both success and failure. It hides both indicators, including the
                // overlay shown by submitComment.
                loadingBar.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    public final void setupSubmit() {
        // The id is captured when the button is wired, which happens after onCreate has set docId.
        submitButton.setOnClickListener(new CommentClickListener(docId));
    }

    /**
     * Holds the document id and reads the input only at click time, so whatever is typed when the
     * button is tapped is what gets sent.
     */
    public class CommentClickListener implements View.OnClickListener {
        public int docID;

        public CommentClickListener(int docId) {
            this.docID = docId;
        }

        @Override
        public void onClick(View v) {
            String comment = commentInput.getText().toString();
            submitComment(docID, comment);
        }
    }

    public final void submitComment(int docID, String comment) {
        // When StringUtils.isEmpty reports the text empty, a message is shown and no request is
        // made.
        if (StringUtils.isEmpty(comment)) {
            showToast(R.string.fm_noComment);
        } else {
            AddDocCommentRequest reqKeyWord = new AddDocCommentRequest(docID, comment);
            ApiClient.fetchWithSession(getActivity(), reqKeyWord, new ResultCallback<CustomOperationResult>() {
                @Override
                public void onStart() {
                    ToastHelper.hideKeyboard(getActivity());
                    // The input is cleared as soon as the request starts. The text stays in the
                    // enclosing variable so onError can put it back.
                    commentInput.setText("");
                    loadingLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(CustomOperationResult customOperationResult) {
                    // status 0 means the comment was rejected; otherwise reload the list
                    if (customOperationResult.getStatus() == 0){
                        showToastText(customOperationResult.getMessage());
                        loadingLayout.setVisibility(View.GONE);
                    } else {
                        // The overlay stays visible until this reload finishes, because its
                        // onFinish hides it.
                        loadComments(docID, false);
                    }
                }


                @Override
                public void onError(NetworkError error) {
                    // Restores the text cleared in onStart, so a failed post does not lose what
                    // the user typed.
                    commentInput.setText(comment);
                    loadingLayout.setVisibility(View.GONE);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }


}
