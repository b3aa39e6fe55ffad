/*
 * Shows a list of recent folder documents in one of two modes chosen by an Intent extra: a portal
 * mode that fetches one unpaged list, and a "more" mode that fetches pages of 10 with a server
 * total. onCreate fixes the mode in newType before loading, because loadPage, openDocAt and the
 * options menu all branch on it. Each SOAP response is turned into FolderDocItem2 objects and
 * handed to the paged base class through setTotalCount and onDataLoaded. Tapping a row opens
 * FmDocActivity for that document, and the portal menu item reopens this activity in "more" mode.
 */
package com.valdavo.m2.module.fm.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.soap.callback.SoapUtils;

import com.valdavo.m2.common.base.PagedBaseActivity;
import com.valdavo.m2.module.fm.R;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import app.fm.model.FolderDocItem2;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import binding.BR;

public class FmNewDocActivity extends PagedBaseActivity<FolderDocItem2> {


    /**
     * Each constant's mValue equals its ordinal (0 and 1), which the values()[...] lookup in
     * onCreate relies on to turn the Intent integer back into a constant.
     */
    public enum FmNewType {
        FmNewPortal(0),
        FmNewMore(1);

        public int mValue;

        private FmNewType(int Value) {
            this.mValue = Value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public FmNewType newType;

    @Override
    public int getSectionTag() {
        return R.layout.item_new_folderdoc;
    }

    @Override
    public int getItemsPerPage() {
        return BR.folderDoc;
    }

    @Override
    public void onItemSelected(FolderDocItem2 data) {
    }

    //重载的方法
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("最新文档");
        }
        // A missing extra falls back to portal mode (0); an integer outside 0..1 would throw
        // ArrayIndexOutOfBoundsException. This must run before reloadFirstPage, since loadPage
        // reads newType.
        newType = FmNewType.values()[getIntent().getIntExtra("FmNewType", FmNewType.FmNewPortal.getValue())];

        reloadFirstPage();
        bindItemClicks();
    }

    /**
     * Portal mode ignores the page number and always reloads the whole list; "more" mode asks the
     * server for the given page.
     */
    @Override
    public void loadPage(int page) {
        if(newType == FmNewType.FmNewPortal) {
            loadNewFolderDocs();
        }else{
            loadMoreDocs(page);
        }
    }

    public final void loadMoreDocs(final int page) {
        String[] keys = {"iPageNum","iPageSize"};
        // The server's page number is 1-based, so the base class's 0-based page 0 is sent as "1",
        // with a fixed page size of "10".
        String[] vals = {page + 1 + "", 10 + ""};
        String api = "GetMoreNewFolderDocInfoList";
        ApiClient.request(this, keys, vals, api, new SoapCallback() {
            @Override
            public void onError(SOAP_STATE state) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onResponse(SoapObject soapResult) {
                if(soapResult.hasProperty("GetMoreNewFolderDocInfoListResult")) {
                    SoapObject result = (SoapObject)soapResult.getProperty("GetMoreNewFolderDocInfoListResult");

                    List<FolderDocItem2> list = new ArrayList<>();
                    // When listBean is not a nested SoapObject, no items are parsed and an empty
                    // list is delivered with the server total.
                    if (result.getProperty("listBean").getClass() == SoapObject.class) {
                        SoapObject itemms = (SoapObject) result.getProperty("listBean");
                        for (int i = 0; i < itemms.getPropertyCount(); i++) {
                            list.add(new FolderDocItem2((SoapObject) itemms.getProperty(i)));
                        }
                    }

                    // TotalRecord is the server's count across all pages, so the base class can
                    // tell whether more pages remain.
                    int mTotal = SoapUtils.getInt(result, "TotalRecord");
                    setTotalCount(mTotal);
                    onDataLoaded(page,list);
                }
            }
        });
    }

    public final void loadNewFolderDocs() {
        String[] keys = {};
        String[] vals = {};
        String api = "GetNewFolderDocInfoList";
        ApiClient.request(this, keys, vals, api, new SoapCallback() {
            @Override
            public void onError(SOAP_STATE state) {

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onResponse(SoapObject soapResult) {
                if(soapResult.hasProperty("GetNewFolderDocInfoListResult")) {
                    SoapObject result = (SoapObject) soapResult.getProperty("GetNewFolderDocInfoListResult");

                    final List<FolderDocItem2> list = new ArrayList<>();
                    // Each child property of the result is one document, so nothing is nested
                    // under a list wrapper here.
                    for (int i = 0; i < result.getPropertyCount(); i++) {
                        list.add(new FolderDocItem2((SoapObject) result.getProperty(i)));
                    }
                    // The total equals the count just received, and the data is reported as page
                    // 0, so the base class sees one complete page.
                    setTotalCount(list.size());
                    onDataLoaded(0,list);
                }
            }
        });
    }


    public final void bindItemClicks() {
        section.setItemClickListener((v,p) -> {
            openDocAt(v,p);
        });
    }

    /**
     * Pos indexes into the base class's items list; both mode branches read the same list, so the
     * row position maps straight to a loaded document.
     */
    private void openDocAt(View v,int Pos){

        FolderDocItem2 mFolderDocItem;
        if (newType == FmNewType.FmNewPortal)
        {
            mFolderDocItem = items.get(Pos);
        }
        else
        {
            mFolderDocItem = items.get(Pos);
        }
        Intent intent = new Intent(this,FmDocActivity.class);
        intent.putExtra("docID",mFolderDocItem.getId());
        // The "adress" extra is always sent as an empty string alongside the document id and name.
        intent.putExtra("adress","");
        intent.putExtra("docName",mFolderDocItem.getName());
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //填充菜单：添加的项被添加到动作栏上，重点关注显示项
        getMenuInflater().inflate(R.menu.menu_fm_new_doc, menu);
        MenuItem menuItem = menu.findItem(R.id.action_licenseInfos);

        // The menu item that leads to the full paged list is shown only in portal mode, so the
        // "more" screen does not offer to open itself again.
        if (newType == FmNewType.FmNewPortal){
            menuItem.setVisible(true);
        }else {
            menuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_licenseInfos) {
            // Starts a new instance of this activity in "more" mode rather than switching the
            // current one; other items go straight to the superclass.
            Intent intent = new Intent(this, FmNewDocActivity.class);
            intent.putExtra("FmNewType", FmNewType.FmNewMore.getValue());
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}
