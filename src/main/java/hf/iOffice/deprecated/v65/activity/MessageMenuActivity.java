/*
 * Lists the circulation-message folders and a search entry in a plain ListView. A tap on one of
 * the first five rows opens MessageActivity with that folder's type, and the last row opens
 * MessageSearchActivity.
 */
package hf.iOffice.deprecated.v65.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import hf.iOffice.module.base.BaseActivity;

/**
 * The legacy circulation-message menu: inbox, outbox, circulating, finished and drafts open MessageActivity
 * with their iMsgDetailType; the last entry searches.
 */
public class MessageMenuActivity extends BaseActivity {

    public static final String[] TITLES = {"收件箱", "发件箱", "传阅中", "已完成", "草稿箱", "搜索"};
    /**
     * Matched to TITLES by position, so the drafts row at position 4 gets type 7. A title added
     * before 搜索 needs its own type added here too.
     */
    public static final int[] TYPES = {0, 1, 2, 3, 7};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("传阅");
        ListView listView = new ListView(this);
        setContentView(listView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, TITLES));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent;
            // Only position 5, the search row, lies past the end of TYPES.
            if (position < TYPES.length) {
                intent = new Intent(this, MessageActivity.class);
                intent.putExtra("iMsgDetailType", TYPES[position]);
            } else {
                intent = new Intent(this, MessageSearchActivity.class);
            }
            startActivity(intent);
        });
    }
}
