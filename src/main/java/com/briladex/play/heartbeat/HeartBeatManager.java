/*
 * Keeps a periodic heartbeat running: start() runs the task after 10 ms, and each run sends one
 * heartbeat request and posts itself again 30 seconds later until stop() removes it. Results are
 * ignored, so a failed request does not break the chain.
 */
package com.briladex.play.heartbeat;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.heartbeat.api.HeartBeatPresenter;
import com.briladex.play.utils.TaskUtils;

public class HeartBeatManager {

    private static HeartBeatManager instance ;

    private Runnable heartBeatTask = () -> {

        HeartBeatPresenter presenter = new HeartBeatPresenter();
        presenter.sendHeartBeat(new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean respBean) {
                // donothing
            }

            @Override
            public void onFailure(HttpError httpError) {
                // donothing
            }
        });

        // Rescheduled right after the request is issued, not from its callbacks, so the 30-second
        // rhythm does not wait on the network.
        scheduleHeartBeat(30000);
    };

    private HeartBeatManager(){

    }

    public static HeartBeatManager getInstance(){
        if(instance == null){
            instance = new HeartBeatManager();
        }
        return instance;
    }

    public void start(){
        scheduleHeartBeat(10);
    }

    private void scheduleHeartBeat(long time){
        TaskUtils.removeBackgroundCallbacks(heartBeatTask);
        TaskUtils.runInBackgroundDelayed(heartBeatTask, time);
    }

    public void stop(){
        TaskUtils.removeBackgroundCallbacks(heartBeatTask);
    }

}
