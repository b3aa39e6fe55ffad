/*
 * Opens the related-items list for one document. onCreate places a DocRelationFragment, built from
 * the "docID" intent extra, into the layout's container. The options menu gets the search view set
 * up by the tab base class, before the base menu handling runs.
 */
package hf.iOffice.module.newDoc.activity;

import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hf.iOffice.R;

import hf.iOffice.module.base.TabScrollableActivity;

import newdoc.DocRelationFragment;

public class NewDocSelectRelationActivity extends TabScrollableActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setNavigationMode(0);

        setContentView(R.layout.new_doc_select_relation);


        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

        DocRelationFragment mFragment = DocRelationFragment.newInstance(getIntent().getStringExtra("docID"));
        // replace removes whatever fragment the container held, so only this one shows.
        mFragmentTransaction.replace(R.id.flNewDocSelectRelation, mFragment);
        mFragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Setup the search menu
        setupSearchView(menu);

        return super.onCreateOptionsMenu(menu);
    }
}
