/*
 * Builds each movie request as a MovieReqBean stamped with the channel id. It encodes the bean and
 * sends it through the MovieService proxy from HttpClient.createForChat. The list queries
 * (loadTags, loadMovies) return the Observable unsubscribed, leaving scheduling and subscription
 * to the caller. The room actions (setMovieSwitch, playMovie, syncPlayback) wrap the Observable
 * with toSubscribe and subscribe the given callback at once, so the request starts as soon as the
 * method is called.
 */
package com.briladex.play.chatroom.base.movie.service;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.respbean.ResultEntity;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class MoviePresenter extends BasePresenter {

    /**
     * Only the application context reaches the base class, so the Context passed in, possibly an
     * Activity, is not kept by the presenter itself.
     */
    public MoviePresenter(Context context) {
        super(context.getApplicationContext());
    }

    public Observable loadTags(int actionType){
        MovieReqBean reqBean = new MovieReqBean();
        reqBean.setType(actionType);
        reqBean.setChannelId(ChannelUtils2.getChannel());
        return HttpClient.getInstance().<MovieService>createForChat(MovieService.class).getTagList(encode(reqBean));
    }

    /**
     * Only name, category, current and pageSize go into the query. The caller drives paging by
     * changing current for the same name and category.
     */
    public Observable loadMovies(String category, String name, int current, int pageSize){
        MovieReqBean reqBean = new MovieReqBean();
        reqBean.setName(name);
        reqBean.setCategory(category);
        reqBean.setCurrent(current);
        reqBean.setPageSize(pageSize);
        reqBean.setChannelId(ChannelUtils2.getChannel());
        return HttpClient.getInstance().<MovieService>createForChat(MovieService.class).getMovieList(encode(reqBean));
    }

    public void setMovieSwitch(long roomId, int state, HttpCallback<ResultEntity> callback){
        MovieReqBean reqBean = new MovieReqBean();
        reqBean.setRoomId(roomId);
        reqBean.setState(state);
        reqBean.setChannelId(ChannelUtils2.getChannel());
        Observable presetObser = HttpClient.getInstance().<MovieService>createForChat(MovieService.class).setSwitch(encode(reqBean));
         toSubscribe(presetObser)
                 .subscribe(callback);
    }

    public void playMovie(long roomId, int movieId, HttpCallback<ResultEntity> callback){
        MovieReqBean reqBean = new MovieReqBean();
        reqBean.setRoomId(roomId);
        reqBean.setMovieId(movieId);
        reqBean.setChannelId(ChannelUtils2.getChannel());
        Observable presetObser = HttpClient.getInstance().<MovieService>createForChat(MovieService.class).play(encode(reqBean));
        toSubscribe(presetObser)
                .subscribe(callback);
    }

    /**
     * Maps arguments onto bean fields as the server expects them: isPlaying goes to pause,
     * position to duration, isCompleted to end and state to timing. Volume is always sent as 60.
     */
    public void syncPlayback(long roomId, int isPlaying, long position, int isCompleted, int state, HttpCallback<ResultEntity> callback){
        MovieReqBean reqBean = new MovieReqBean();
        reqBean.setRoomId(roomId);
        reqBean.setPause(isPlaying);
        reqBean.setVolume(60L);
        reqBean.setDuration(position);
        reqBean.setEnd(isCompleted);
        reqBean.setTiming(state);
        reqBean.setChannelId(ChannelUtils2.getChannel());
        Observable<ResultEntity> presetObser = HttpClient.getInstance().<MovieService>createForChat(MovieService.class).sync(encode(reqBean));
        toSubscribe(presetObser)
                .subscribe(callback);
    }
}
