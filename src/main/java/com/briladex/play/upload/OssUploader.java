/*
 * Uploads local files to Alibaba Cloud OSS using temporary STS credentials fetched through
 * UserPresenter.configUpload and cached in ossConfig, and reports a URL built from
 * UrlConfig.fileBaseUrl. A single upload goes upload, then fetchConfigAndUpload when nothing is
 * cached, then putObject, which runs asynchronously. If a put made with cached credentials fails,
 * the cache is dropped and the upload runs once more through uploadInternal with fresh
 * credentials. A batch fetches credentials the same way, then putObjectsBatch puts each item in
 * turn on an IO thread, hands the successes to the main thread and drops the cache.
 */
package com.briladex.play.upload;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.ConfigUploadRespBean;
import com.briladex.play.dialog.callback.ListCallback;
import com.briladex.play.dialog.callback.StringCallback;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.TextUtil;
import com.briladex.play.utils.text.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

public class OssUploader {
    private static OssUploader instance;
    /**
     * Shared cached credentials; null means they must be fetched first. Network callbacks reset it
     * under this object's lock, as the synchronized methods hold it while they read it.
     */
    private ConfigUploadRespBean.DataBean ossConfig;

    /** Drops the cached credentials under the lock that the synchronized methods read them with. */
    private synchronized void dropConfig() {
        ossConfig = null;
    }

    /**
     * Double-checked creation: the outer check skips the class lock once an instance exists, and
     * the inner check stops two threads that both saw null from each creating one.
     */
    public static OssUploader getInstance() {
        if (instance == null) {
            synchronized (OssUploader.class) {
                if (instance == null) {
                    instance = new OssUploader();
                }
            }
        }
        return instance;
    }

    /**
     * 上传文件
     */
    public synchronized void upload(final String objectKey, final String filePath, final int type,final StringCallback callback) {
        // With no callback there is nowhere to report, so the call returns without doing anything.
        if (callback == null) {
            return;
        }
        if (StringUtils.isEmpty(objectKey)) {
            // The message is picked by type: 1 gives the image message, 2 the voice message, and
            // any other value the generic file message. Every single-file failure branch below
            // uses the same mapping.
            if(1 == type) {
                callback.onFailure("上传图片失败");
            }else if(2 == type){
                callback.onFailure("上传语音失败");
            }else{
                callback.onFailure("上传文件失败");
            }
            return;
        }
        // An empty path and a path with no file on disk both fail here, before any network call is
        // made.
        if (StringUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            if(1 == type) {
                callback.onFailure("上传图片失败,文件不存在");
            }else if(2 == type){
                callback.onFailure("上传语音失败,文件不存在");
            }else{
                callback.onFailure("上传文件失败,文件不存在");
            }
            return;
        }
        // With a cached config the put starts with first = true, which allows one retry with
        // refreshed credentials. With no cache the config is fetched first and the put then runs
        // with first = false, so it is not retried.
        if (ossConfig == null) {
            this.fetchConfigAndUpload(objectKey, filePath, callback,type);
        } else {
            this.putObject(objectKey, filePath, callback, true, type);
        }
    }

    /**
     * 上传图片
     */
    public synchronized void uploadImage(final String objectKey, final String filePath, final StringCallback callback){
        // Same checks and flow as upload, with type fixed at 1, so every failure uses the image
        // messages.
        if (callback == null) {
            return;
        }
        if (StringUtils.isEmpty(objectKey)) {
            callback.onFailure("上传图片失败");
            return;
        }
        if (StringUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            callback.onFailure("上传图片失败,文件不存在");
            return;
        }
        if (ossConfig == null) {
            this.fetchConfigAndUpload(objectKey, filePath, callback,1);
        } else {
            this.putObject(objectKey, filePath, callback, true,1);
        }
    }

    /**
     * Re-entry point for the asynchronous callbacks. It runs the same checks as upload but lets
     * the caller choose first. Every caller passes false, so an upload that arrives here is making
     * its last attempt.
     */
    private synchronized void uploadInternal(String objectKey, final String filePath, final StringCallback callback, boolean first,final int type) {
        if (callback == null) {
            return;
        }
        if (StringUtils.isEmpty(objectKey)) {
            if(1 == type) {
                callback.onFailure("上传图片失败");
            }else if(2 == type){
                callback.onFailure("上传语音失败");
            }else{
                callback.onFailure("上传文件失败");
            }
            return;
        }
        if (StringUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            if(1 == type) {
                callback.onFailure("上传图片失败,文件不存在");
            }else if(2 == type){
                callback.onFailure("上传语音失败,文件不存在");
            }else{
                callback.onFailure("上传文件失败,文件不存在");
            }
            return;
        }
        // After a failed put, dropConfig has left this null and the fetch branch runs. After a
        // config is fetched, the value has just been set and the put branch runs.
        if (ossConfig == null) {
            this.fetchConfigAndUpload(objectKey, filePath, callback,type);
        } else {
            this.putObject(objectKey, filePath, callback, first,type);
        }
    }

    /**
     * 获取配置并上传文件
     */
    private void fetchConfigAndUpload(final String objectKey, final String filePath, final StringCallback callback,final int type) {
        new UserPresenter(MXApplication.get().getApplicationContext()).configUpload(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                this.onConfigResponse((ConfigUploadRespBean) object);
            }

            /**
             * 处理服务器返回配置数据
             */
            public void onConfigResponse(ConfigUploadRespBean respBean) {
                // A config is used only when the response exists, resultCode is 0 and hasData() is
                // true. It is cached for later uploads before the put is attempted with first =
                // false.
                if (respBean != null && respBean.getResultCode() == 0 && respBean.hasData()) {
                    ossConfig = respBean.getData();
                    uploadInternal(objectKey, filePath, callback, false,type);
                } else if (respBean != null && !StringUtils.isEmpty(respBean.getMessage())) {
                    callback.onFailure(respBean.getMessage());
                } else {
                    if(1 == type) {
                        callback.onFailure("上传图片失败");
                    }else if(2 == type){
                        callback.onFailure("上传语音失败");
                    }else{
                        callback.onFailure("上传文件失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError exception) {
                // The HttpError's message is reported when it is non-empty; otherwise the
                // type-based message is used.
                if (exception != null && !StringUtils.isEmpty(exception.getMessage())) {
                    callback.onFailure(exception.getMessage());
                } else {
                    if(1 == type) {
                        callback.onFailure("上传图片失败");
                    }else if(2 == type){
                        callback.onFailure("上传语音失败");
                    }else{
                        callback.onFailure("上传文件失败");
                    }
                }
            }
        });
    }

    /**
     * 上传一个文件
     */
    private void putObject(final String objectKey, final String filePath, final StringCallback callback, final boolean first, final int type) {
        // Callers reach this only with ossConfig non-null. The bucket comes from the cached
        // config, and CRC64 is switched on so the SDK checks a checksum of the uploaded data.
        PutObjectRequest putObjectRequest = new PutObjectRequest(ossConfig.getOssBucket(), objectKey, filePath);
        putObjectRequest.setCRC64(OSSRequest.CRC64Config.YES);
        OSSClient oss = this.createOssClient();
        // A null client means a required credential field was empty, and createOssClient has
        // already cleared the config. On a first attempt the upload goes back through
        // uploadInternal, which fetches a new config.
        if (oss == null) {
            ossConfig = null;
            if (first) {
                this.uploadInternal(objectKey, filePath, callback, false,type);
            } else {
                if(1 == type) {
                    callback.onFailure("上传图片失败");
                }else if(2 == type){
                    callback.onFailure("上传语音失败");
                }else{
                    callback.onFailure("上传文件失败");
                }
            }
            return;
        }
        // asyncPutObject returns at once. The outcome arrives later through this callback, after
        // the synchronized caller has returned and released the lock.
        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                this.onPutSuccess(putObjectRequest, putObjectResult);
            }

            public void onPutSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                // A success callback still counts as a failure when the object key is missing or
                // the status is not 200. Like a real failure, it drops the cache and, on a first
                // attempt, retries once with freshly fetched credentials.
                if (putObjectRequest.getObjectKey() == null || putObjectResult.getStatusCode() != 200) {
                    dropConfig();
                    if (first) {
                        uploadInternal(objectKey, filePath, callback, false,type);
                    } else {
                        if(1 == type) {
                            callback.onFailure("上传图片失败");
                        }else if(2 == type){
                            callback.onFailure("上传语音失败");
                        }else{
                            callback.onFailure("上传文件失败");
                        }
                    }
                    return;
                }
                // The key is appended to fileBaseUrl as it is, with no separator added. For
                // example, key avatar/1.jpg yields fileBaseUrl immediately followed by
                // avatar/1.jpg.
                String url = UrlConfig.fileBaseUrl + putObjectRequest.getObjectKey();
                callback.onSuccess(url);
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                this.onPutFailure(putObjectRequest, clientException, serviceException);
            }

            public void onPutFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                // Client and service exceptions are handled alike and are not inspected.
                // dropConfig takes the uploader's lock, so the config is not cleared while a
                // synchronized method is reading it.
                dropConfig();
                if (first) {
                    uploadInternal(objectKey, filePath, callback, false,type);
                } else {
                    if(1 == type) {
                        callback.onFailure("上传图片失败");
                    }else if(2 == type){
                        callback.onFailure("上传语音失败");
                    }else{
                        callback.onFailure("上传文件失败");
                    }
                }
            }
        });
    }

    /**
     * 批量上传文件
     */
    public synchronized void uploadBatch(final ArrayList<UploadItem> list, final ListCallback callback) {
        // The checks differ from single uploads: an empty list gets the generic message, and
        // individual paths are not checked. A bad item only fails its own put.
        if (callback == null) {
            return;
        }
        if (ListUtils.isEmpty(list)) {
            callback.onError("上传文件失败");
            return;
        }
        // With a cached config the batch goes straight to the put. Otherwise the config is fetched
        // first, and the batch resumes through uploadBatchInternal.
        if (ossConfig == null) {
            this.fetchConfigAndUploadBatch(list, callback);
        } else {
            this.putObjectsBatch(list, callback, true);
        }
    }

    /**
     * 获取配置并批量上传文件
     */
    private void fetchConfigAndUploadBatch(final ArrayList<UploadItem> list, final ListCallback callback) {
        new UserPresenter(MXApplication.get().getApplicationContext()).configUpload(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                this.onConfigResponse((ConfigUploadRespBean) object);
            }

            /**
             * 处理服务器返回配置数据
             */
            public void onConfigResponse(ConfigUploadRespBean respBean) {
                // On a usable response the config is cached and the batch resumes. On any other
                // response the cache is cleared, and then the server's message or the generic one
                // is reported.
                if (respBean != null && respBean.getResultCode() == 0 && respBean.hasData()) {
                    ossConfig = respBean.getData();
                    uploadBatchInternal(list, callback, false);
                } else {
                    dropConfig();
                    if (respBean != null && !StringUtils.isEmpty(respBean.getMessage())) {
                        callback.onError(respBean.getMessage());
                    } else {
                        callback.onError("上传文件失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError exception) {
                if (exception != null && !StringUtils.isEmpty(exception.getMessage())) {
                    callback.onError(exception.getMessage());
                } else {
                    callback.onError("上传文件失败");
                }
            }
        });
    }

    /**
     * 内部批量上传文件方法
     */
    private synchronized void uploadBatchInternal(final ArrayList<UploadItem> list, final ListCallback callback, final boolean first) {
        // Called after a fetched config. Because ossConfig was set just before the call, this
        // normally goes to putObjectsBatch.
        if (callback == null) {
            return;
        }
        if (ListUtils.isEmpty(list)) {
            callback.onError("上传文件失败");
            return;
        }
        if (ossConfig == null) {
            this.fetchConfigAndUploadBatch(list, callback);
        } else {
            this.putObjectsBatch(list, callback, first);
        }
    }

    /**
     * 批量上传文件到服务器
     */
    private void putObjectsBatch(final ArrayList<UploadItem> list, final ListCallback callback, final boolean first) {
        // The whole batch runs on an IO thread because oss.putObject blocks. The one result list
        // is delivered to the main thread.
        Observable.create(new ObservableOnSubscribe<ArrayList<UploadItem>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<UploadItem>> e) {
                OSSClient oss;
                String bucket = null;
                // Client and bucket are read together under the uploader's lock, so dropConfig
                // cannot clear the config between the two reads. The uploads themselves run after
                // the lock is released.
                synchronized (OssUploader.this) {
                    oss = createOssClient();
                    if (oss != null) {
                        bucket = ossConfig.getOssBucket();
                    }
                }
                ArrayList<UploadItem> retList = new ArrayList<>();
                // With no client, because credentials were incomplete, the list stays empty and
                // the batch reports the generic error. No refetch happens on this path.
                if (oss != null) {
                    // Items are uploaded one at a time in list order. Each successful item is the
                    // caller's own object, updated in place and then added to retList.
                    for (UploadItem item : list) {
                        PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, item.getObjectKey(), item.getFilePath());
                        putObjectRequest.setCRC64(OSSRequest.CRC64Config.YES);
                        try {
                            PutObjectResult putObjectResult = oss.putObject(putObjectRequest);
                            // statusCode is recorded for every item whose put returned, whether it
                            // succeeded or not. It stays 0 for an item whose put threw.
                            item.setStatusCode(putObjectResult.getStatusCode());
                            // An item counts as uploaded only when it has a request id and status
                            // 200. For example, with three items where the second throws, the
                            // result holds the first and third.
                            if (putObjectResult.getRequestId() != null && putObjectResult.getStatusCode() == 200) {
                                item.setUrl(UrlConfig.fileBaseUrl + item.getObjectKey());
                                retList.add(item);
                            }
                        } catch (Exception ex) {

                        }
                    }
                }
                // Emitted once, and possibly empty, whatever happened to the individual items.
                e.onNext(retList);
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                this.onBatchUploaded((ArrayList<UploadItem>) o);
            }

            public void onBatchUploaded(ArrayList<UploadItem> retList) {
                // The cache is dropped after every batch, even a fully successful one, so the next
                // upload of either kind fetches new credentials.
                dropConfig();
                // Partial success goes to onLoaded with only the uploaded items. onError is used
                // only when no item was uploaded.
                if (ListUtils.isEmpty(retList)) {
                    callback.onError("上传文件失败");
                } else {
                    callback.onLoaded(retList);
                }
            }
        });
    }

    /**
     * new OSSClient
     */
    private OSSClient createOssClient() {
        // If the access key id, secret, STS token or endpoint is empty, the cached config is
        // cleared here, so the next call fetches a new one.
        if (this.ossConfig == null || TextUtil.isEmpty(ossConfig.getAccessKeyId())
                || TextUtil.isEmpty(ossConfig.getAccessKeySecret()) || TextUtil.isEmpty(ossConfig.getSecretToken())
                || TextUtil.isEmpty(ossConfig.getOssEndpoint())) {
            ossConfig = null;
            return null;
        }
        // Each call builds a new client with 15 s connect and socket timeouts, at most 5
        // concurrent requests and up to 2 SDK retries on errors.
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setConnectionTimeout(15000);
        configuration.setSocketTimeout(15000);
        configuration.setMaxConcurrentRequest(5);
        configuration.setMaxErrorRetry(2);
        // Temporary STS credentials from the cached config sign every request made by this client.
        OSSStsTokenCredentialProvider credential = new OSSStsTokenCredentialProvider(ossConfig.getAccessKeyId(),
                ossConfig.getAccessKeySecret(), ossConfig.getSecretToken());
        OSSClient oss = new OSSClient(MXApplication.get().getApplicationContext(), ossConfig.getOssEndpoint(), credential, configuration);
        return oss;
    }
}
