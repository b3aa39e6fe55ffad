/*
 * Shows the scores given to one document with their average, and lets the user rate it with a row
 * of ten stars. onViewCreated binds the views, wires the submit button, builds the star row and
 * loads the scores. Tapping a star selects it and every star before it. Submitting turns the
 * selection into ten points per star; when the server accepts, the list and average are reloaded.
 * The star items are shared between the star adapter and the submit listener through the stars
 * field.
 */
package app.document;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter2.BindingListAdapter;

import app.fm.adapter.ScoreAdapter;
import app.network.NetworkError;
import app.paging.BaseFragment;
import app.soap.callback.ApiClient;
import app.soap.callback.ResultCallback;

import com.valdavo.m2.module.fm.R;
import com.valdavo.m2.module.fm.v2.model.FmDocScore;
import com.valdavo.m2.network.models.common.CustomOperationResult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fmdoc.AddDocScoreRequest;
import fmdoc.GetDocScoresRequest;
import app.fm.model.StarScoreItem;

import java.util.ArrayList;
import java.util.List;

import binding.BR;

public class DocScoreFragment extends BaseFragment {
    /**
     * Replaced with a fresh copy on every successful load and handed to the list adapter.
     */
    public List<FmDocScore> scores;
    public int docId;
    public TextView averageScoreView;
    public ListView scoreList;
    public Button submitButton;
    public ScoreAdapter scoreAdapter;

    public RecyclerView starList;
    /**
     * Filled with ten items by setupStars. The same list object is kept, so the adapter built over
     * it sees selection changes.
     */
    public ArrayList<StarScoreItem> stars = new ArrayList<>();

    /**
     * Clears every star, then selects positions 0 through position. Tapping position 3 leaves
     * stars 0 to 3 selected, which submits as 40.
     */
    private void onStarClicked(@NonNull BindingListAdapter adapter, @NonNull View view, int position) {
        for (StarScoreItem item: stars) {
            item.setSelected(false);
        }
        for (int i = 0; i <= position; i++) {
            stars.get(i).setSelected(true);
        }
        adapter.notifyDataSetChanged();
    }

    public static DocScoreFragment newInstance(int docID) {
        DocScoreFragment f = new DocScoreFragment();
        Bundle args = new Bundle();
        args.putInt("docID", docID);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        docId = (getArguments() != null) ? getArguments().getInt("docID") : -1;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle saved) {
        return inflater.inflate(R.layout.fm_doc_score_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle saved) {
        super.onViewCreated(v, saved);
        averageScoreView = v.findViewById(R.id.fm_averagescore);
        scoreList = v.findViewById(R.id.fm_lvScore);
        submitButton = v.findViewById(R.id.fm_summit);
        starList = v.findViewById(R.id.rvScore);

        setupSubmit();
        setupStars();
        loadScores(docId);
    }

    public final void loadScores(int docID) {
        GetDocScoresRequest soapRequest = new GetDocScoresRequest(docID);

        ApiClient.fetchWithSession(getActivity(), soapRequest, new ResultCallback<List<FmDocScore>>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onSuccess(List<FmDocScore> docScores) {
                scores = new ArrayList<>();
                scores.addAll(docScores);

                // An empty list shows a fixed text instead of dividing by zero.
                if (scores.size() == 0){
                    averageScoreView.setText(R.string.fm_averagescore0);
                }else {
                    float averageScore = 0;
                    for (int i = 0; i < scores.size(); i++) {
                        averageScore = averageScore + (float) scores.get(i).getScore();
                    }
                    // Float division, so scores 80 and 95 give 87.5, which is appended to the
                    // label text as-is.
                    averageScore = averageScore / scores.size();
                    String averageScoreText = getString(R.string.fm_averagescore) + averageScore;
                    averageScoreView.setText(averageScoreText);
                }
                // A new adapter is created on each load, so a reload after submitting shows the
                // updated list.
                scoreAdapter = new ScoreAdapter(getActivity(), scores);
                scoreList.setAdapter(scoreAdapter);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(NetworkError error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Stores the document id when setupSubmit runs and reads the current star selection only when
     * clicked.
     */
    public class ScoreClickListener implements View.OnClickListener{
        public int docID;
        public ScoreClickListener(int docId) {
            this.docID = docId;
        }

        @Override
        public void onClick(View v) {
            // each selected star is worth 10 points
            int selectedStarCount = 0;
            for (StarScoreItem item: stars) {
                // Adds 10 per selected star, so the variable holds points rather than a count.
                // With ten stars the range is 0 to 100.
                if (item.isSelected()) selectedStarCount += 10;
            }
            submitScore(docID, selectedStarCount);
        }
    }

    public final void submitScore(int docID, int score) {
        // Zero means no star is selected. A message is shown and nothing is sent.
        if (score == 0) {
            showToast(R.string.fm_noScore);
        }else {
            AddDocScoreRequest soapRequest = new AddDocScoreRequest(docID, score);

            ApiClient.fetchWithSession(getActivity(), soapRequest, new ResultCallback<CustomOperationResult>() {

                @Override
                public void onSuccess(CustomOperationResult customOperationResult) {
                    // Status 0 means the server rejected the score, and its message is shown. Any
                    // other status reloads the list so the new score and average appear.
                    if (customOperationResult.getStatus() == 0){
                        showToastText(customOperationResult.getMessage());
                    } else {
                        loadScores(docID);
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onError(NetworkError error) {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    public final void setupSubmit() {
        submitButton.setOnClickListener(new ScoreClickListener(docId));
    }

    public final void setupStars() {
        // Clearing first means a second call, for example when the view is created again, still
        // yields exactly ten stars.
        stars.clear();
        for (int i = 0; i < 10; i++) {
            stars.add(new StarScoreItem());
        }
        starList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        BindingListAdapter<StarScoreItem> adapter = new BindingListAdapter<StarScoreItem>(
                requireContext(),
                stars,
                R.layout.item_sroce_star,
                BR.item);
        starList.setAdapter(adapter);
        // The adapter is passed along so onStarClicked can redraw every star after changing the
        // selection.
        adapter.setOnItemClickListener((view, position) -> onStarClicked(adapter, view, position));
    }
}
