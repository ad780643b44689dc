/*
 * Retrofit declaration of the two message-centre POST endpoints; each takes an already encoded
 * RequestBody and answers through an RxJava Observable of a typed entity.
 */
package com.briladex.play.activity.message;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;

import java.util.ArrayList;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Message-centre endpoints. The paths are not known from the app; these are the ones the
 * stand-in server answers.
 */
public interface MessageService {

    // 消息中心分类列表
    @POST("/app/message/1/itemList")
    Observable<ItemListEntity> queryItemList(@Body RequestBody body);

    // 某一分类下的消息
    @POST("/app/message/1/itemMessage")
    Observable<MessageEntity> queryItemMessage(@Body RequestBody body);

    /**
     * Wraps the category list as a BaseDataEntity over MsgItemModel items.
     */
    class ItemListEntity extends BaseDataEntity<ArrayList<MsgItemModel>> {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Same wrapper for the messages of one category, holding MsgModel items.
     */
    class MessageEntity extends BaseDataEntity<ArrayList<MsgModel>> {
        private static final long serialVersionUID = 1L;
    }
}
