/*
 * Shows the attachments of one questionnaire. onCreate sets up the RecyclerView, then requests
 * GetFileAttList with mode hrtrQuestion and the QuestionID extra. Each returned entry becomes an
 * IoFileAtt in attachments. These are mapped in the same order to AttachmentItem rows in a single
 * header-less section. Tapping a row passes the matching IoFileAtt to a DownloadService looked up
 * through ARouter. The progress bar is shown on start and hidden on response, error and timeout.
 */
package hf.iOffice.module.questionnaire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.attachment.AttachmentItem;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.service.DownloadService;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import hf.iOffice.module.common.bean.IoFileAtt;
import hf.iOffice.widget.EmptyRecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

import org.ksoap2.serialization.SoapObject;

import i9.AttachmentSectionAdapter;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.soap.callback.SoapUtils;

/**
 * 人力发展-我的问卷附件页面
 */
public class HrtrQuestionnaireAttActivity extends BaseActivity {
    /**
     * Holds the parsed attachments; buildFileItems and the click handler both index this list, so
     * its order must match the rows.
     */
    public List<IoFileAtt> attachments = new ArrayList<>();
    public ProgressBar progressBar;
    public AttachmentSectionAdapter fileSection;
    public SectionedRecyclerViewAdapter sectionAdapter =
            new SectionedRecyclerViewAdapter();
    public int questionId;
    /**
     * Passed to the rows and to the download call; the request itself sends the literal
     * hrtrQuestion, so changing this field alone does not change what is fetched.
     */
    public String mode = "hrtrQuestion";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview);
        initViews();
        loadAttachments();
    }

    public final void initViews() {
        progressBar = findViewById(R.id.pbLoading);
        progressBar.setVisibility(View.VISIBLE);
        ImageView nodata_view = findViewById(R.id.ivNoData);
        nodata_view.setImageResource(R.drawable.ic_tips_nodata);
        // The RecyclerView id comes from another module's R class, not this app's.
        EmptyRecyclerView list_app = findViewById(com.valdavo.m2.db.R.id.recyclerView);
        list_app.setLayoutManager(new LinearLayoutManager(this));
        list_app.setEmptyView(nodata_view);
        list_app.setAdapter(sectionAdapter);
    }

    public final void loadAttachments() {
        ActionBar ab = getSupportActionBar();
        if (ab != null)
            ab.setTitle("附件列表");
        Intent intent = getIntent();
        // A missing extra defaults to 0, which is still sent as iModeID "0".
        questionId = intent.getIntExtra("QuestionID", 0);
        ApiClient.request(this,new String[]{"sMode", "iModeID"},
                new String[]{"hrtrQuestion", "" + questionId},
                "GetFileAttList", new SoapCallback() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(SOAP_STATE code) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onTimeout() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(SoapObject soapObject) {
                progressBar.setVisibility(View.GONE);
                SoapObject result = (SoapObject) soapObject.getProperty("GetFileAttListResult");
                // The section is built only when datalist parses as a SoapObject; any other value
                // leaves attachments empty and adds no section.
                if (result.getProperty("datalist").getClass() == SoapObject.class) {
                    SoapObject dataList = (SoapObject) result.getProperty("datalist");
                    int totalItem = SoapUtils.getInt(dataList,"totalItem");
                    // A totalItem of 0 also skips the section, so the list shows no rows.
                    if (totalItem > 0) {
                        SoapObject dataObj = (SoapObject) dataList.getProperty("data");
                        for (int i = 0; i < dataObj.getPropertyCount(); i++) {
                            SoapObject sb = (SoapObject) dataObj.getProperty(i);
                            IoFileAtt fileAtt = new IoFileAtt(sb);
                           attachments.add(fileAtt);
                        }
                        setupSectionAdapter();
                    }
                }
            }
        });
    }

    /**
     * Must run after attachments is filled. It builds the rows, creates the section without header
     * or footer, registers it under the tag "tag", wires clicks and then refreshes the adapter.
     */
    public final void setupSectionAdapter() {
        List<AttachmentItem> items = buildFileItems();
        fileSection = new AttachmentSectionAdapter(this,
                mode, String.valueOf(questionId), items);
        fileSection.setHasHeader(false);
        fileSection.setHasFooter(false);

        sectionAdapter.addSection("tag", fileSection);
        setClickListener();
        sectionAdapter.notifyDataSetChanged();
    }


    public final List<AttachmentItem> buildFileItems() {
        List<AttachmentItem> items = new ArrayList<>();
        for (IoFileAtt item : attachments) {
            // The empty string and the false/true flags are the same for every row; the question
            // id is passed as text.
            AttachmentItem project = new AttachmentItem(item.getFileId(), item.fileName,
                    item.getFileSize(), item.getPostEmpName(),
                    mode, String.valueOf(questionId), "",
                    item.getUDate(), item.getPreviewUrl(), false, true);
            items.add(project);
        }
        return items;
    }

    public final void setClickListener() {
        fileSection.setOnItemClick((view, position) -> {
            // position is used directly as an index into attachments, which lines up because
            // buildFileItems keeps the same order.
            IoFileAtt attchment = attachments.get(position);
            DownloadService downloadService = ARouter.getInstance().navigation(DownloadService.class);
            // If no DownloadService is registered, navigation gives null and the tap does nothing.
            if (downloadService != null) {
                downloadService.downloadFileV15(HrtrQuestionnaireAttActivity.this, attchment.getFileId(),
                        mode, questionId, attchment.getFileName(),
                        attchment.getUDate(), attchment.getPreviewUrl(), attchment.isSaveToLocal(), null);
            }
            return null;
        });
    }
}
