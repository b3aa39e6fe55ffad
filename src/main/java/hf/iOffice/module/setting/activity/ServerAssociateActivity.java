/*
 * Lets the user view the servers linked to the currently selected server, link a new one, edit a
 * linked server's note and unlink one. onCreate reads the selected server and builds the list with
 * that server first and its linked servers after it, then binds the list to the adapter. The add
 * menu item, a tap on a row and a long press on a row each open a dialog. Each dialog's confirm
 * handler writes to the ServerInfo or ServerAssociated store and then updates the shared
 * serverInfos list and the adapter. List positions index straight into serverInfos, so the list
 * and the adapter's items must stay in step.
 */
package hf.iOffice.module.setting.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.db.sqlite.model.ServerAssociated;
import com.valdavo.m2.db.sqlite.model.ServerInfo;

import hf.iOffice.module.base.BaseActivity;

import java.util.ArrayList;

import section.Characters;

public class ServerAssociateActivity extends BaseActivity {
    public ListView listView;
    public Characters adapter;
    /**
     * Row order: index 0 is the selected server and the linked servers follow it. The click
     * handlers use the list position as an index into this list.
     */
    public ArrayList<ServerInfo> serverInfos;
    /**
     * Read once in onCreate. Every link and unlink made on this screen is keyed to this server's
     * ID.
     */
    public ServerInfo selectedServer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        setTitle(R.string.menu_server_associate);
        // This must run before loadAssociatedServers, which calls selectedServer.getID().
        selectedServer = ServerInfo.getSelectedServerAddr(this);
        serverInfos = loadAssociatedServers();

        // Find the ListView resource.
        listView = (ListView) findViewById(R.id.lv);
        // Create the adapter that displays the server list.
        adapter = new Characters(this, serverInfos);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setSelector(R.color.transparent);
        listView.setBackgroundColor(Color.WHITE);
        // Adds 10 dp of padding at the top and bottom, converted to pixels for the screen's
        // density.
        listView.setPadding(0, ToastHelper.dpToPx(10.0F, this), 0, ToastHelper.dpToPx(10.0F, this));
        listView.setOnItemClickListener(new Cell());
        listView.setOnItemLongClickListener(new Shading());
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_server_associate, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item other than add falls through to the default handling.
        if (item.getItemId() != R.id.action_add) {
            return super.onOptionsItemSelected(item);
        }

        // Each tap on add inflates a fresh dialog view. txtPwd holds the server address and
        // txtDyPwd holds the note.
        View v = LayoutInflater.from(this).inflate(R.layout.pwd_identifying_and_dynamic, null);
        final EditText serverAddrText = (EditText) v.findViewById(R.id.txtPwd);
        serverAddrText.setHint(R.string.placeHolderInputServerAddress);
        serverAddrText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        serverAddrText.setFocusable(true);
        serverAddrText.setFocusableInTouchMode(true);

        final EditText noteText = (EditText) v.findViewById(R.id.txtDyPwd);
        noteText.setHint(R.string.placeHolderInputServerNote);
        noteText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        new AlertDialog.Builder(ServerAssociateActivity.this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setNegativeButton(R.string.cancle, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Creates a server record from the typed address and note. Its new ID is
                        // then linked to the selected server's ID.
                        ServerInfo created = ServerInfo.addServerInfo(ServerAssociateActivity.this, serverAddrText.getText().toString(), noteText.getText().toString(), false);
                        ServerAssociated.associatServerAddress(
                                ServerAssociateActivity.this, getSelectedServer(ServerAssociateActivity.this).getID(), created.getID());
                        // Reloads the list from storage instead of appending, so the order with
                        // the selected server first is rebuilt. setServerInfos replaces the
                        // reference, so the adapter must also be given the new list with setItems.
                        setServerInfos(ServerAssociateActivity.this, fetchServerInfos(ServerAssociateActivity.this));
                        getAdapter(ServerAssociateActivity.this).setItems(getServerInfos(ServerAssociateActivity.this));
                        getAdapter(ServerAssociateActivity.this).notifyDataSetChanged();
                    }
                })
                .setView(v).show();
        // Runs after show() so that the address field takes the first input.
        serverAddrText.requestFocus();

        return super.onOptionsItemSelected(item);
    }

    // The selected server first, followed by the servers associated with it.
    public final ArrayList<ServerInfo> loadAssociatedServers() {
        // The returned list is changed in place. Inserting at 0 shifts every linked server down by
        // one: for example, two linked servers give three rows, with the selected server at
        // position 0.
        ArrayList<ServerInfo> serverAddrs = ServerAssociated.getAssociatedServerAddressed(ServerAssociateActivity.this, selectedServer.getID());
        serverAddrs.add(0, selectedServer);
        return serverAddrs;
    }

    // Define the on-click listener for the list items.
    public class Cell implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            View v2 = LayoutInflater.from(ServerAssociateActivity.this).inflate(R.layout.pwd_identifying_and_dynamic, null);
            final EditText serverAddrText = (EditText) v2.findViewById(R.id.txtPwd);
            serverAddrText.setHint(R.string.placeHolderInputServerAddress);
            serverAddrText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            // The address is shown but disabled, so only the note can be changed in this dialog.
            serverAddrText.setEnabled(false);
            serverAddrText.setText(getServerInfos(ServerAssociateActivity.this).get(position).getServerAddr());

            final EditText noteText = (EditText) v2.findViewById(R.id.txtDyPwd);
            noteText.setHint(R.string.placeHolderInputServerNote);
            noteText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            noteText.setText(getServerInfos(ServerAssociateActivity.this).get(position).getNote());
            noteText.setFocusable(true);
            noteText.setFocusableInTouchMode(true);

            new AlertDialog.Builder(ServerAssociateActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setNegativeButton(R.string.cancle, null)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The item is looked up again by the captured position at confirm
                            // time.
                            ServerInfo selected =  getServerInfos(ServerAssociateActivity.this).get(position);
                            selected.setNote(noteText.getText().toString());
                            // The in-memory object was changed first, so notifying the adapter
                            // shows the new note without a reload.
                            ServerInfo.updateServerInfo(ServerAssociateActivity.this, selected);
                            getAdapter(ServerAssociateActivity.this).notifyDataSetChanged();
                        }
                    })
                    .setView(v2).show();
            noteText.requestFocus();
        }
    }

    // Define the on-long-click listener for the list items.
    public class Shading implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
            // A row whose isSelected flag is 1 cannot be unlinked. Returning false leaves the long
            // press unconsumed and shows no dialog.
            if (getServerInfos(ServerAssociateActivity.this).get(position).getIsSelected() == 1) {
                return false;
            }
            new AlertDialog.Builder(ServerAssociateActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setNegativeButton(R.string.cancle, null)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ServerInfo selected =  getServerInfos(ServerAssociateActivity.this).get(position);
                            // Arguments are this item's ID and then the selected server's ID,
                            // which is the reverse of the order passed to associatServerAddress.
                            ServerAssociated.deleteAssociatedServerAddress(ServerAssociateActivity.this,
                                    selected.getID(), getSelectedServer(ServerAssociateActivity.this).getID());
                            // Removes the row from memory instead of reloading, so every later row
                            // moves up one position.
                            getServerInfos(ServerAssociateActivity.this).remove(position);
                            getAdapter(ServerAssociateActivity.this).notifyDataSetChanged();
                        }
                    }).setTitle("确定解除关联？").show();

            // Returning true consumes the long press so the item click does not also fire.
            return true;
        }
    }

    /**
     * These static accessors give the inner listener classes access to the activity's fields.
     */
    public static ServerInfo getSelectedServer(ServerAssociateActivity activity) {
        return activity.selectedServer;
    }

    public static Characters getAdapter(ServerAssociateActivity activity) {
        return activity.adapter;
    }

    public static ArrayList<ServerInfo> getServerInfos(ServerAssociateActivity activity) {
        return activity.serverInfos;
    }

    public static void setServerInfos(ServerAssociateActivity activity, ArrayList<ServerInfo> serverInfos) {
        activity.serverInfos = serverInfos;
    }

    public static ArrayList<ServerInfo> fetchServerInfos(ServerAssociateActivity activity) {
        return activity.loadAssociatedServers();
    }
}
