/*
 * Sends batches of StatModel records to the server with a blocking HTTP POST. A lazily created
 * singleton builds a Retrofit StatApi from the shared HttpClient. reportStats wraps the list in a
 * StatReqBean together with the channel from ChannelUtils2. It then serializes the bean to JSON
 * with FastJson and runs the call on the calling thread.
 */
package com.briladex.play.stat.network;

import android.support.annotation.WorkerThread;

import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.respbean.BaseRespBean;
import com.briladex.play.stat.model.StatModel;
import com.briladex.play.utils.ChannelUtils2;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class StatReporter {

    private static StatReporter instance;
    private static MediaType mediaType;
    private StatApi api;

    public static StatReporter getInstance() {
        if (instance == null) {
            synchronized (StatReporter.class) {
                if (instance == null) {
                    instance = new StatReporter();
                }
            }
        }
        return instance;
    }

    private StatReporter() {
        api = HttpClient.getInstance().create(StatApi.class);
    }

    @WorkerThread
    public BaseRespBean reportStats(ArrayList<StatModel> statModels) {
        try {
            StatReqBean reqBean = new StatReqBean();
            reqBean.setData(statModels);
            reqBean.setChannelId(ChannelUtils2.getChannel());
            Call<BaseRespBean> call = api.postLog(buildRequestBody(reqBean));
            Response<BaseRespBean> response = call.execute();
            if (response.code() != 200) {
                BaseRespBean retBean = new BaseRespBean();
                retBean.setResultCode(response.code());
                return retBean;
            } else {
                return response.body();
            }
        } catch (Exception e) {
            return null;
        }
    }

    protected static RequestBody buildRequestBody(Object object) {
        return RequestBody.create(getMediaType(), FastJson.toJSONString(object));
    }

    private static MediaType getMediaType() {
        // The application/json media type is parsed once and reused for every request body.
        if (mediaType == null) {
            mediaType = MediaType.parse("application/json");
        }
        return mediaType;
    }

    public interface StatApi {
        @POST("/app/log/point")
        Call<BaseRespBean> postLog(@Body RequestBody requestBody);
    }

}
