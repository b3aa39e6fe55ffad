/*
 * Lets the user compose and submit a new forum post. onCreate binds the views, shows or hides the
 * attachment button from settings, wires listeners and requests GetForumAddInfo; only when that
 * response arrives are the forum and theme pickers made clickable. The submit menu item validates
 * the input and sends SumbitForumAddInfo. onSuccess2 then either posts a RefreshEvent and closes,
 * or splits the attachments into images and other files and uploads each group, with
 * showUploadSuccess doing the closing. ForumClickListener and the activity share state through the
 * fields and static accessors: forumId, isAnonymous, attachments, smileys and forumInfo.
 */
package hf.iOffice.module.forum.v2.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.IfForumSmile;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.module.base.DownloadAttFileActivity;
import hf.iOffice.widget.Att.AttAddActivity;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import portal.model.ApiResult;
import app.route.RefreshEvent;
import app.forum2.ForumListData;
import org.greenrobot.eventbus.EventBus;
import app.settingscache.SettingsCache;
import app.forum.ui.SmilePicker;

public class ForumAddActivity extends DownloadAttFileActivity {
    /**
     * Stays null until GetForumAddInfo is parsed, which is why the forum and theme click listeners
     * are attached only after that.
     */
    public ForumListData forumInfo;
    public TextView forumNameView;
    public TextView themeView;
    public TextView nickNameView;
    public TextView attCountView;
    public EditText themeEdit;
    public EditText nickNameEdit;
    public EditText bodyEdit;
    public ImageButton attButton;
    public ImageButton smileyButton;
    public ProgressBar loadingBar;

    /**
     * Sent as PublicFlag, "1" or "0".
     */
    public boolean isPublic = true;
    public boolean isAnonymous = false;
    /**
     * -1 means no forum is chosen yet, and submitForum refuses to send while it is -1.
     */
    public int forumId = -1;
    /**
     * -1 means no smiley, which is sent as the literal text "NULL".
     */
    public int smileyId = -1;
    public IfForumSmile[] smileys = null;

    /**
     * File paths picked in AttAddActivity, replaced as a whole on each confirmed pick.
     */
    public ArrayList<String> attachments = new ArrayList<String>();
    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult.
     */
    public final int attRequestCode = 2;

    @Override
    public void showUploadSuccess() {
        // Runs after the attachment uploads; the refresh event is posted before finishing so
        // listening screens can reload.
        super.showUploadSuccess();
        EventBus.getDefault().post(new RefreshEvent());
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A confirmed pick replaces the whole list with the picker's selection, so files the user
        // deselected are dropped.
        if (requestCode == attRequestCode && resultCode == RESULT_OK) {
            ArrayList<String> selAttrEntities = (ArrayList<String>) data
                    .getSerializableExtra("SelAttrEntities");
            // Clearing first matters because the picker returns the complete selection, not just
            // additions.
            attachments.clear();
            if (selAttrEntities.size() > 0) {
                for (String str : selAttrEntities) {
                    attachments.add(str);
                }
            }
            // The icon and count reflect the list; for example, three paths show im_file2 and the
            // count "3", and an empty list shows im_file with no count.
            if (attachments.size() > 0) {
                attButton.setImageResource(R.drawable.im_file2);
                attCountView.setText(attachments.size() + "");
            } else {
                attButton.setImageResource(R.drawable.im_file);
                attCountView.setText("");
            }
        } else if (requestCode == attRequestCode && resultCode == RESULT_CANCELED) {
            if (attachments.size() > 0) {
                attButton.setImageResource(R.drawable.im_file2);
                attCountView.setText(attachments.size() + "");
            } else {
                attButton.setImageResource(R.drawable.im_file);
                attCountView.setText("");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(this.getString(R.string.forum_add));
        // The layout must be set before bindViews, because findViewById needs the inflated views.
        setContentView(R.layout.forum_forumaddactivity);

        // Order matters: updateAttButton and setListeners both use the view fields that bindViews
        // assigns.
        bindViews();
        updateAttButton();
        setListeners();

        // The request is answered in onSuccess2, which makes the forum and theme pickers usable.
        loadForumAddInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save_and_submit, menu);
        // Only the submit action is offered; the save item from the shared menu is hidden.
        menu.findItem(R.id.action_save).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_submit:
                submitForum();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Caches every view this screen uses in public fields so the inner listener and the callbacks
     * can reach them.
     */
    public final void bindViews() {
        forumNameView = (TextView) findViewById(R.id.forumAdd_chose_forumName);
        themeView = (TextView) findViewById(R.id.forumAdd_chose_theme);
        nickNameView = (TextView) findViewById(R.id.forumAdd_setting_NikeName);
        attCountView = (TextView) findViewById(R.id.forumAdd_setting_att_number);

        themeEdit = (EditText) findViewById(R.id.forumAdd_edittext_theme);
        nickNameEdit = (EditText) findViewById(R.id.forumAdd_setting_NikeName_EditText);
        bodyEdit = (EditText) findViewById(R.id.forumAdd_edittext_body);

        attButton = (ImageButton) findViewById(R.id.forumAdd_setting_att);
        smileyButton = (ImageButton) findViewById(R.id.forumAdd_setting_biaoqing);

        loadingBar = (ProgressBar) findViewById(R.id.check_loading);
    }

    public final void loadForumAddInfo() {
        requestSoapOptional(new String[]{}, new String[]{}, "GetForumAddInfo", false);
    }

    // Hides the attachment button and moves the smiley button to the right edge when attachments are not allowed
    public final void updateAttButton() {
        SettingsCache settings = SettingsCache.Companion.getInstance();
        if (settings.isSpecialStyle(this)) {
            attButton.setVisibility(View.VISIBLE);
            findViewById(R.id.forumAdd_setting_att_word).setVisibility(View.VISIBLE);
        } else {
            attButton.setVisibility(View.GONE);

            // The LEFT_OF rule is reset with anchor 0 so the smiley button no longer positions
            // itself against the hidden attachment button and aligns to the parent's right edge
            // instead.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) smileyButton
                    .getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
            smileyButton.setLayoutParams(layoutParams);
        }
    }

    public final void setListeners() {
        nickNameView.setOnClickListener(new ForumClickListener());
        // Smileys are loaded before the smiley listener is set, so SmilePicker gets the list on
        // the first click.
        smileys = IfForumSmile.getForumSmiles(this);
        smileyButton.setOnClickListener(new ForumClickListener());
        attButton.setOnClickListener(new ForumClickListener());
    }

    public final void submitForum() {
        // Validation runs in order, forum first and then subject, and stops at the first problem
        // with a toast.
        if (forumId == -1) {
            showToast("\u8bf7" + getString(R.string.forum_chose_forumName));
            return;
        }
        String theme = themeEdit.getText().toString();
        // Only a completely empty subject is rejected; text made only of spaces passes.
        if (theme.equals("")) {
            showToast(getString(R.string.forum_theme_please));
            return;
        }

        // The keys and values are matched by position, eight each, so any added parameter must go
        // into both arrays at the same index.
        String[] paramKeys = new String[]{"ForumID", "RecPostEmpName",
                "PublicFlag", "Subject", "Body", "SmileyID", "showsign",
                "NikeName"};
        // The subject is the typed text alone while themeView still shows the forum_chose default.
        // Otherwise it is the chosen theme label cut before its appended marker, followed by the
        // typed text; for example, theme "Notice" and typed "Meeting moved" send "NoticeMeeting
        // moved". The sender name is empty and showsign is "1" when anonymous, and NikeName is
        // sent only then.
        String[] paramValues = new String[]{forumId + "",
                isAnonymous ? "" : LoginInfo.getInstance(this).getEmpName(),
                isPublic ? "1" : "0",
                themeView.getText().toString()
                        .equals(getString(R.string.forum_chose)) ?
                        themeEdit.getText().toString() :
                        themeView.getText().toString()
                                .substring(
                                        0,
                                        themeView.getText().toString()
                                                .indexOf("\u25bc"))
                                + themeEdit.getText().toString(),
                bodyEdit.getText().toString(),
                smileyId == -1 ? "NULL" : smileyId + "", isAnonymous ? "1" : "0",
                isAnonymous ? nickNameEdit.getText().toString() : ""};

        requestSoapOptional(paramKeys, paramValues, "SumbitForumAddInfo", false);
        // The progress bar shown here is hidden again in onSuccess2 when any response arrives.
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess2(String fName, SoapObject responseObj, int postCode) {
        super.onSuccess2(fName, responseObj, postCode);
        // The bar is hidden before dispatching, so it clears for both request types.
        loadingBar.setVisibility(View.GONE);

        // Responses are dispatched by the SOAP method name, and each result is read from the
        // property named after the method plus "Result".
        if (fName == "GetForumAddInfo") {
            if (responseObj.hasProperty(fName + "Result")) {
                try {
                    SoapObject topSoapObj = (SoapObject) responseObj
                            .getProperty(fName + "Result");

                    forumInfo = new ForumListData(topSoapObj);
                    // The pickers are attached only after forumInfo is built; if parsing throws,
                    // they stay inert and forumId stays -1, so submission remains blocked.
                    forumNameView.setOnClickListener(new ForumClickListener());
                    themeView.setOnClickListener(new ForumClickListener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (fName == "SumbitForumAddInfo") {
            ApiResult apiResult = null;
            if (responseObj.hasProperty(fName + "Result")) {
                try {
                    SoapObject topSoapObj = (SoapObject) responseObj
                            .getProperty(fName + "Result");
                    apiResult = new ApiResult(topSoapObj);
                } catch (Exception e) {
                    e.printStackTrace();
                    // When the result cannot be parsed, the method returns without a message and
                    // the screen stays open.
                    return;
                }
                // A status of 0 shows the server message and keeps the screen open so the user can
                // retry.
                if (apiResult.getStatus() == 0) {
                    showMessage(apiResult.getMessage());
                    return;
                } else {
                    // Any other status shows the message and continues to the uploads; the same
                    // status is passed to submitFileList as its first argument.
                    showMessage(apiResult.getMessage());
                    if (attachments.size() > 0) {
                        ArrayList<String> filePathsString = new ArrayList<String>();
                        ArrayList<String> imgPathsString = new ArrayList<String>();

                        for (int i = 0; i < attachments.size(); i++) {
                            // Only .jpeg, .jpg and .png in all-lowercase or all-uppercase count as
                            // images; for example "a.Jpg" goes with the other files.
                            if (!(attachments.get(i).endsWith(".jpeg")
                                    || attachments.get(i).endsWith(".jpg")
                                    || attachments.get(i).endsWith(".png")
                                    || attachments.get(i).endsWith(".JPEG")
                                    || attachments.get(i).endsWith(".JPG") || attachments
                                    .get(i).endsWith(".PNG"))) {
                                filePathsString.add(attachments.get(i));

                            } else {
                                imgPathsString.add(attachments.get(i));
                            }
                        }

                        // Upload images
                        if (imgPathsString.size() > 0) {
                            // Images and other files go to separate targets, ifForumPostsPic and
                            // ifForumPostsAtt, and either or both uploads may be started.
                            submitFileList(apiResult.getStatus(),
                                    "ifForumPostsPic", imgPathsString);
                        }

                        // Upload other files
                        if (filePathsString.size() > 0) {
                            submitFileList(apiResult.getStatus(),
                                    "ifForumPostsAtt", filePathsString);
                        }
                    }else{
                        // With no attachments there is nothing to upload, so refresh and close
                        // happen here instead of in showUploadSuccess.
                        EventBus.getDefault().post(new RefreshEvent());
                        finish();
                    }
                }
            }
        }
    }

    /**
     * One listener class serves every clickable view on the screen and chooses the action by view
     * id.
     */
    public class ForumClickListener implements View.OnClickListener {

        public ForumClickListener() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.forumAdd_chose_forumName:
                    String currentForumName = forumNameView.getText().toString();
                    // -1 leaves nothing preselected when the current label matches no forum name.
                    int checkedItem = -1;
                    for (int i = 0; i < getForumInfo(ForumAddActivity.this).getForumNames().length; i++) {
                        if (currentForumName.equals(getForumInfo(ForumAddActivity.this).getForumNames()[i])) {
                            checkedItem = i;
                        }
                    }
                    new AlertDialog.Builder(ForumAddActivity.this)
                            .setTitle(R.string.forum_chose_forumName)
                            .setSingleChoiceItems(getForumInfo(ForumAddActivity.this).getForumNames(),
                                    checkedItem,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // The chosen name is shown with the marker appended,
                                            // the same marker submitForum looks for.
                                            forumNameView.setText(getForumInfo(ForumAddActivity.this)
                                                    .getForumNames()[which] + "\u25bc");
                                            forumNameView.setTextColor(Color.BLACK);
                                            // Names and ids are parallel lists, so the id is taken
                                            // at the same index as the clicked name and parsed as
                                            // an int.
                                            setForumId(ForumAddActivity.this, Integer.parseInt(
                                                    getForumInfo(ForumAddActivity.this).getForumIds()
                                                            .get(which)));

                                            dialog.dismiss();
                                        }
                                    }).create().show();
                    break;
                case R.id.forumAdd_chose_theme:
                    String currentTheme = themeView.getText().toString();
                    int checkedTheme = -1;
                    for (int i = 0; i < getForumInfo(ForumAddActivity.this).getThemeItemNames().length; i++) {
                        if (currentTheme.equals(getForumInfo(ForumAddActivity.this).getThemeItemNames()[i])) {
                            checkedTheme = i;
                        }
                    }

                    new AlertDialog.Builder(ForumAddActivity.this)
                            .setTitle(R.string.forum_chose_theme)
                            .setSingleChoiceItems(getForumInfo(ForumAddActivity.this).getThemeItemNames(),
                                    checkedTheme,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {

                                            // Only the label changes here; submitForum later
                                            // strips everything from the marker onward to build
                                            // the subject prefix.
                                            themeView.setText(getForumInfo(ForumAddActivity.this)
                                                    .getThemeItemNames()[which] + "\u25bc");

                                            dialog.dismiss();
                                        }
                                    }).create().show();
                    break;
                case R.id.forumAdd_setting_NikeName:
                    // Each click toggles anonymous mode, and the nickname field is visible only
                    // while anonymous, which matches the nickname submitForum sends only in that
                    // mode.
                    if (!isAnonymous(ForumAddActivity.this)) {
                        setAnonymous(ForumAddActivity.this, true);
                        nickNameView.setTextColor(
                                getResources().getColor(R.color.maerdaifubule));
                        nickNameEdit.setVisibility(View.VISIBLE);
                    } else {
                        setAnonymous(ForumAddActivity.this, false);
                        nickNameView.setTextColor(
                                getResources().getColor(R.color.darkgray));
                        nickNameEdit.setVisibility(View.GONE);
                    }
                    break;
                case R.id.forumAdd_setting_att: {
                    Intent deviceIntent = new Intent(ForumAddActivity.this, AttAddActivity.class);

                    Bundle bundle = new Bundle();
                    // The current list is passed in so the picker opens with the existing
                    // selection, and the result comes back to onActivityResult under
                    // attRequestCode.
                    ArrayList<String> selAttrEntities = getAttachments(ForumAddActivity.this);
                    bundle.putSerializable("SelAttrEntities", selAttrEntities);
                    bundle.putBoolean("limitSignlImageAndFile", true);

                    deviceIntent.putExtras(bundle);
                    startActivityForResult(deviceIntent, attRequestCode);


                    break;
                }
                case R.id.forumAdd_setting_biaoqing:
                    // The picker receives the smiley array loaded in setListeners.
                    new SmilePicker(ForumAddActivity.this, getSmileys(ForumAddActivity.this)).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The static accessors below let ForumClickListener read and write the activity's state
     * through an explicit instance.
     */
    public static IfForumSmile[] getSmileys(ForumAddActivity forumAddActivity) {
        return forumAddActivity.smileys;
    }

    public static ForumListData getForumInfo(ForumAddActivity forumAddActivity) {
        return forumAddActivity.forumInfo;
    }

    public static boolean isAnonymous(ForumAddActivity forumAddActivity){
        return forumAddActivity.isAnonymous;
    }

    public static ArrayList getAttachments(ForumAddActivity forumAddActivity){
        return forumAddActivity.attachments;
    }

    public static void setForumId(ForumAddActivity forumAddActivity, int id){
        forumAddActivity.forumId = id;
    }

    public static void setAnonymous(ForumAddActivity forumAddActivity, boolean is){
        forumAddActivity.isAnonymous = is;
    }

    public void showSmiley(int smileyId) {
        // smileyId is used directly as an index into the smileys array, not looked up by id, and
        // the button shows that entry's image decoded from its file path.
        Bitmap bitmap = BitmapFactory.decodeFile(getSmileys(this)[smileyId].getImageAddress());
        smileyButton.setImageBitmap(bitmap);
    }

    public void setSmileyId(int smileyId) {
        // The stored value is what submitForum sends as SmileyID.
        this.smileyId = smileyId;
    }
}
