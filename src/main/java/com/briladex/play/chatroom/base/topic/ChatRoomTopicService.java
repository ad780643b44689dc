/*
 * Declares the three topic endpoints as Retrofit POST calls, each taking an already-encoded
 * request body; open and close reply with a plain result, and list replies with the grouped
 * topics.
 */
package com.briladex.play.chatroom.base.topic;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.ResultEntity;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ChatRoomTopicService {

    @POST("/app/chatRoom/topic/1/open")
    Observable<ResultEntity> openTopic(@Body RequestBody body);

    @POST("/app/chatRoom/topic/1/close")
    Observable<ResultEntity> closeTopic(@Body RequestBody body);

    @POST("/app/chatRoom/topic/1/list")
    Observable<TopicEntity> listTopics(@Body RequestBody body);


    /**
     * Gives the list call a concrete response type whose data is the topic groups.
     */
    class TopicEntity extends BaseDataEntity<ArrayList<ChatRoomTopicRespBean>> {
        private static final long serialVersionUID = -4139281017688220916L;
    }

}
