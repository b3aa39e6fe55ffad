/*
 * Reuses the online-contacts list screen, but a row tap opens IMDetailActivity for a chat with
 * that row's employee, using the id and name found under the row's EmpID and EmpName entries.
 */
package hf.iOffice.module.im;

import android.content.Intent;

import hf.iOffice.module.contectOnLine.ContectOnLineListActivity;

import java.util.HashMap;

/**
 * 即时消息会话列表：每行是与一位同事的最近一条消息，点击进入与其的聊天。
 */
public class IMListActivity extends ContectOnLineListActivity {

    @Override
    public void onItemClicked(int position) {
        HashMap<String, Object> item = items.get(position);
        Intent intent = new Intent(IMListActivity.this, IMDetailActivity.class);
        // IM id 0 is passed for every tap; the chat partner is given by iSendChatID.
        intent.putExtra("iIMID", 0);
        // EmpID is parsed from its string form, so a non-numeric value throws
        // NumberFormatException.
        intent.putExtra("iSendChatID", Integer.parseInt(item.get("EmpID").toString()));
        intent.putExtra("sChatName", item.get("EmpName").toString());
        startActivity(intent);
    }
}
