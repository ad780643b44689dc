/*
 * Declares the Retrofit endpoints for the news feature, each returning an RxJava Observable that
 * the presenter subscribes to. Absolute URLs in annotations or passed through @Url override the
 * service's base URL, while the two relative POST paths resolve against it.
 */
package com.briladex.play.fend.toutiao.network;

import com.briladex.play.corenet.network.respbean.BaseDataListEntity;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {
    @GET("http://is.snssdk.com/article/v53/tab_comments/")
    Observable<NewsCommentBean> getNewsComments(@Query("group_id") String groupId, @Query("offset") int offset);

    @GET
    Observable<NewsContentBean> getNewsContent(@Url String url);

    @GET("http://is.snssdk.com/api/news/feed/v62/?iid=5034850950&device_id=6096495334&refer=1&count=20&aid=13")
    Observable<NewsRespBean> getNewsFeed(@Query("category") String category, @Query("max_behot_time") long behotTime);

    @POST("/app/finder/news/1/upload")
    Observable<NoDataRespBean> uploadNewsData(@Body RequestBody body);

    @GET
    Observable<VideoContentBean> getVideoContent(@Url String url);

    class NewsDataEntity extends BaseDataListEntity<NewsDataBean> {

    }

    /**
     * The request body is built by the caller; results come back as a list entity of NewsDataBean.
     */
    @POST("/app/finder/news/1/data")
    Observable<NewsDataEntity> getNewsData(@Body RequestBody body);
}
