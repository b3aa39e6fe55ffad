/*
 * Image viewer started with a listPath list of file paths and a startPosition index. After a
 * confirmation dialog it deletes the image at currentIndex and rebuilds the pager. The back key,
 * the home button and deleting the last image all store the remaining paths as the result through
 * returnResult.
 */
package hf.iOffice.module.zenneVik.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.hf.iOffice.R;

@Deprecated
public class BigPictureActivity extends BaseScanImg {
    /**
     * Replaced by a fresh adapter after each delete.
     */
    public ImagePagerAdapter imageAdapter;
    public Intent intent;
    public Dialog confirmDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        imagePaths = intent.getStringArrayListExtra("listPath");
        // Defaults to the first image when no startPosition extra is given.
        startIndex = intent.getIntExtra("startPosition", 0);
        imageAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(imageAdapter);
        viewPager.setOffscreenPageLimit(1);//viewpager前后预加载页面，默认1页
        viewPager.setCurrentItem(startIndex);
    }

    @Override
    public void onBackPressed() {
        // The result is stored before the superclass finishes the activity, since a result set
        // after finishing is not delivered.
        returnResult();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Recycles whatever bitmaps the current adapter still tracks, skipping null entries.
        for (int j = 0; j < bitmaps.size(); j++) {
            if (bitmaps.get(j) != null)
                bitmaps.get(j).recycle();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dwr_big_picture, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home only stores the result here; the superclass call below decides the rest.
        if (id == android.R.id.home) {
            returnResult();
        } else if (id == R.id.action_delete_pic) {
            showDeleteDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void showDeleteDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("删除这张图片");
        dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes the path at the index last seen in onPageScrolled. Example: paths a, b
                // and c with currentIndex 1 leave a and c.
                imagePaths.remove(currentIndex);
                // Every bitmap of the old adapter is recycled before the new adapter below
                // replaces the list and decodes its pages again.
                for (int j = 0; j < bitmaps.size(); j++) {
                    bitmaps.get(j).recycle();
                }
                if (imagePaths.size() == 0) {
                    returnResult();
                    finish();//没有照片退出
                }
                dialog.dismiss();
                imageAdapter = new ImagePagerAdapter();
                viewPager.setAdapter(imageAdapter);
                // Keeps every remaining page loaded (limit 3 when three images remain), unlike the
                // limit of 1 set in onCreate.
                viewPager.setOffscreenPageLimit(imagePaths.size());
            }
        });
        dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        confirmDialog = dialogBuilder.create();
        confirmDialog.show();
    }

    /**
     * Returns the remaining paths under the same listPath key, with result code 1, through the
     * intent that started this screen. Decoded bitmaps are recycled in onDestroy.
     */
    public final void returnResult() {
        intent.putStringArrayListExtra("listPath", imagePaths);
        setResult(1, intent);
    }
}
