/*
 * Image view for a chat picture. It decodes the file from IM_TEMP_DIR when it is already cached;
 * otherwise it shows a loading placeholder, downloads the message's attachment into that directory
 * and decodes it when LoadCallback reports completion.
 */
package hf.iOffice.module.im;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.FileUtility;

import app.constants.AppConstants;
import app.download2.FileDownloadTask;

import hf.iOffice.db.sharepreference.LoginInfo;

public class IMImageView extends AppCompatImageView {

	public Context context;
	
	public IMImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public IMImageView(Context context) {
		super(context);
		this.context = context;
	}
	
	public void loadImage(int lastIMID, String fileName) {
		String fileTempDir = AppConstants.IM_TEMP_DIR;
		// The cache is checked by file name alone, so any file already in the temp directory with
		// that name is reused.
		if (!FileUtility.fileExistsInDir(fileName, fileTempDir)) {
			this.setImageResource(R.drawable.image_loading);
			// Builds the "chatMsg" attachment URL for this message id; the task saves under
			// fileName in the temp directory.
			String path = LoginInfo.getInstance(context).getIoFileAttUrl("chatMsg", "" + lastIMID, 0, false);
			FileDownloadTask task = new FileDownloadTask(context, path, "chatMsg", lastIMID, 0, fileName, fileTempDir);
			task.setListener(new LoadCallback());
			task.execute(String.valueOf(lastIMID));
		} else {
			Bitmap bitmap = BitmapFactory.decodeFile(fileTempDir + fileName);
			this.setImageBitmap(bitmap);
		}
		
	}
	
	/**
	 * Only completion changes the picture; progress, error and cancel leave the placeholder in
	 * place.
	 */
	public class LoadCallback implements FileDownloadTask.DownloadListener {
		
		@Override
		public void onProgress(int currentProgress, int maxProgress) {
		}
		
		@Override
		public void onError2(int code, String errMsg) {
		}
		
		@Override
		public void onComplete2(int returnCode, int fileCount, String name, String path, String fileDir, String fileNames, String returnMsg) {
			try {
				// An undecodable file makes decodeFile return null, which clears the image rather
				// than reaching the catch.
				Bitmap bitmap = BitmapFactory.decodeFile(fileDir + fileNames);
				setImageBitmap(bitmap);
			} catch (Exception e) {
				setImageResource(R.drawable.image_loading);
			}
		}
		
		@Override
		public void onCancel(int returnCode, String returnMsg) {
		}
		
	}
	
}
