/*
 * Holds the name, game id and score of a score report on top of BaseReqBean, and makes the bean
 * Parcelable so it can be passed through Android parcels.
 */
package com.briladex.play.gamecenter.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class GameCenterUploadReqBean extends BaseReqBean implements Parcelable {

    private String name;
    private String gameId;
    private String score;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }


    public GameCenterUploadReqBean() {
    }


    /**
     * Writes the three fields declared here in the order name, gameId, score; the Parcel
     * constructor must read them in that same order. Anything held by BaseReqBean, such as the
     * channel id, is not written to the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.gameId);
        dest.writeString(this.score);
    }

    protected GameCenterUploadReqBean(Parcel in) {
        this.name = in.readString();
        this.gameId = in.readString();
        this.score = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator Android uses to rebuild beans from a parcel; both required methods delegate to the
     * two helpers below.
     */
    public static final Parcelable.Creator<GameCenterUploadReqBean> CREATOR = new Parcelable.Creator<GameCenterUploadReqBean>() {
        @Override
        public GameCenterUploadReqBean createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        @Override
        public GameCenterUploadReqBean[] newArray(int size) {
            return newBeanArray(size);
        }

        public GameCenterUploadReqBean fromParcel(Parcel source) {
            return new GameCenterUploadReqBean(source);
        }

        public GameCenterUploadReqBean[] newBeanArray(int size) {
            return new GameCenterUploadReqBean[size];
        }
    };
}
