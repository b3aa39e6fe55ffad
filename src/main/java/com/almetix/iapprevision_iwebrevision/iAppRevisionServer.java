/*
 * Sends document and signature operations to the revision server: createDoc runs on the calling
 * thread, while saving and deleting signatures run as AsyncTasks that report back on the main
 * thread. Each operation first writes document or user details into the static RevisionState
 * fields, then builds a SoapRequest for SoapRequest.serverUrl and judges the reply with the
 * inherited checkResult. updateRevisionRect stores a rectangle on the renderer's SignatureData
 * group for a key, or puts null for that key.
 */
package com.almetix.iapprevision_iwebrevision;

import android.content.Context;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.almetix.iapprevision.NavLevel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class iAppRevisionServer extends BaseRevisionOperation {

    public Context context;

    public iAppRevisionServer(Context context){
        super();
        this.context = context;
    }

    public enum DocType{
        TYPE_FW,
        TYPE_SW,
    }

    /**
     * 创建文档
     * @param docId 文档ID
     * @param docName 文档名称
     * @param docType 文档类型
     * @return true|false
     */
    public boolean createDoc(String docId,String docName,DocType docType){
        // The user name is set to the current time in milliseconds, so each call uses a new one.
        RevisionState.userName = new Date().getTime() + "";
        RevisionState.docId = docId;
        RevisionState.docName = docName;
        SoapRequest revisionRequest = new SoapRequest(SoapRequest.serverUrl);
        String res = "";
        try {
            // "1" is the default, so a null docType is sent the same way as TYPE_FW.
            String type = "1";
            if(docType == DocType.TYPE_FW){
                type = "1";
            }else if(docType == DocType.TYPE_SW){
                type = "2";
            }
            revisionRequest.setDocType(type);
            res = revisionRequest.sendRequest(revisionRequest,"SAVEDOC");
        }catch (Exception e){
            res = "createDoc error:" + e.toString();
        }

        if(checkResult(res))
            return true;

        // On failure, a DATA_NULL lastError is turned into CREATE_DOC_ERROR; any other lastError
        // value is left unchanged.
        if(BaseRevisionOperation.lastError == iAppRevisionCommon.ErrorCode.ERROR_CODE_DATA_NULL) {
            BaseRevisionOperation.lastError = iAppRevisionCommon.ErrorCode.ERROR_CODE_CREATE_DOC_ERROR;
        }
        return false;
    }

    /**
     * 保存文档的签批数据
     *
     * @param docId    文档ID
     * @param userName 用户名
     * @param docName  文档名称
     * @param entities 签批数据列表
     */
    public void saveSignatureList(String docId, String userName, String docName, List<NavLevel> entities, SaveProgressListener listener) {
        // A null or empty list is ignored: no state changes, no task starts and the listener is
        // never called.
        if (entities != null && entities.size() > 0) {
            RevisionState.docId = docId;
            RevisionState.docName = docName;
            RevisionState.userName = userName;
            // AsyncTask.execute must be called on the main thread; the task reports each item and
            // the final list through listener.
            new SaveSvgSignatureTask(entities,listener).execute();
        }
    }

    public interface SaveProgressListener{
        public void onProgress(String msg);
        public void onComplete(List<NavLevel> mList);
    }

    /**
     * Saves items one at a time on a background thread, sets each entity's saved flag and posts
     * one progress line per item; it returns the same entity objects in their original order.
     */
    public class SaveSvgSignatureTask extends AsyncTask<Void, String, List<NavLevel>> {
        public List<NavLevel> items;
        public SaveProgressListener listener;

        public SaveSvgSignatureTask(List<NavLevel> items,SaveProgressListener listener) {
            super();
            this.items = items;
            this.listener = listener;
        }

        @Override
        public List<NavLevel> doInBackground(Void... params) {
            List<NavLevel> results = new ArrayList<>();
            boolean success = false;
            String res = "";
            String signatureName = "";
            String msg = "";
            // The first progress line gives the item count before any request is sent.
            publishProgress("需保存" + items.size() + "条签批数据");
            for (int i = 0; i < items.size(); i++) {
                NavLevel entity = items.get(i);
                signatureName = entity.getFieldName();
                String pageIndex = entity.getPageIndex();
                String content = entity.getContent();
                try {
                    SoapRequest revisionRequest = new SoapRequest(SoapRequest.serverUrl);
                    revisionRequest.setFieldName(signatureName);
                    revisionRequest.setPageIndex(pageIndex);
                    revisionRequest.setContent(content);

                    revisionRequest.setUserName(entity.getUserName());
                    revisionRequest.setSignTime(entity.getSignTime());
                    revisionRequest.setPosition(entity.getPosition());
                    revisionRequest.setSize(entity.getSize());
                    revisionRequest.setExtraData(entity.getExtraData());

                    res = revisionRequest.sendRequest(revisionRequest, "SAVESVGSIGNATURE");
                } catch (Exception e) {
                    // An exception becomes text starting with "error:" so it goes through the same
                    // check and appears in the failure message.
                    res = "error:" + e.toString();
                }
                msg = "第" + (i + 1) + "条数据：" + signatureName + "区域，" + RevisionState.docName;
                if (checkResult(res)) {
                    success = true;
                    msg += "签批保存成功";
                } else if (res.contains("SocketTimeoutException")) {
                    success = true;
                    msg += "保存时出现超时，请刷新后再操作";
                } else {
                    success = false;
                    msg += "区域签批数据保存失败：" + res;
                }
                // results holds every item, failed ones too, so onComplete gets the full list with
                // each saved flag set.
                entity.setSaved(success);
                results.add(entity);
                publishProgress(msg);
            }
            return results;
        }

        @Override
        public void onPostExecute(List<NavLevel> result) {
            super.onPostExecute(result);
            if (listener != null) {
                listener.onComplete(result);
            }
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            if (listener != null) {
                // Only the first value is passed on; every publishProgress call in this task sends
                // one string.
                listener.onProgress(values[0]);
            }
        }
    }

    public interface DocDataListener{
        public void onFieldsLoaded(List<FieldEntity> entities);
        public void onProgress(String msg);
    }

    public interface BooleanCallback{
        public void onResult(boolean success);
    }

    /**
     * Sets the shared RevisionState.docId, starts the task and returns at once; callback gets the
     * outcome later on the main thread.
     */
    public void deleteSignature(String docId,String signatureName, String fieldName,String key, BooleanCallback callback) {
        RevisionState.docId = docId;
        new DeleteSignatureTask(signatureName,fieldName,key,callback).execute();
    }

    public class DeleteSignatureTask extends AsyncTask<Void, Void, Boolean> {
        public String signatureName;
        public String fieldName;
        public String key;
        public BooleanCallback callback;

        public DeleteSignatureTask(String signatureName, String fieldName, String key, BooleanCallback callback) {
            this.signatureName = signatureName;
            this.fieldName = fieldName;
            this.key = key;
            this.callback = callback;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // Any exception, including one while building the request, gives false.
            try {
                SoapRequest revisionRequest = new SoapRequest(SoapRequest.serverUrl);
                revisionRequest.setSignatureName(signatureName);
                revisionRequest.setKey(key);
                revisionRequest.setFieldName(fieldName);

                String webString = revisionRequest.sendRequest(revisionRequest,"DELSIGNATURE");

                return checkResult(webString);
            } catch (Exception e) {
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // callback may be null, in which case the result is dropped.
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }


    /**
     * 更新签批矩形
     *
     * @param entityKey 实体key
     * @param rect      签批矩形
     */
    public void updateRevisionRect(String entityKey, RectF rect) {
        // The group for entityKey is fetched or created first; a non-null rect is set on it and
        // the group put back, while a null rect puts null for the key and the fetched group is not
        // used.
        SignatureData entity = RevisionRenderer.getInstance()
                .getOrCreateDrawableGroup(entityKey);
        if (rect != null) {
            entity.setRect(rect);
            RevisionRenderer.getInstance().putDrawableGroup(entityKey, entity);
        } else {
            RevisionRenderer.getInstance().putDrawableGroup(entityKey, null);
        }
    }

}
