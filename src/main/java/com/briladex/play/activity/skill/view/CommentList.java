/*
 * A paged list of a skill's comments that only loads more and does not refresh. startLoad records
 * the activity, user id and skill id, and the base PTRListDataView then asks for refresh or
 * load-more Observables, each built from the current pageNum with 20 items per page.
 * CommentCallback unpacks each response, hands the total and tag counts to
 * SkillDetailActivity.showTags and passes the comment list to onDataSuccess. Failures roll pageNum
 * back and go to onDataError.
 */
package com.briladex.play.activity.skill.view;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.activity.skill.SkillDetailActivity;
import com.briladex.play.corenet.event.AccessFailEvent;
import com.briladex.play.corenet.event.LoginEvent;
import com.briladex.play.corenet.network.ResultCode;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.OrderPresenter;
import com.briladex.play.corenet.network.respbean.CommentRespBean;
import com.briladex.play.model.CommentModel;
import com.briladex.play.model.TagNumModel;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class CommentList extends PTRListDataView<CommentModel> {
    private SkillDetailActivity mActivity;
    private long uid;
    private int skillId;
    /**
     * Page length sent to the server and also the threshold used by hasMoreData.
     */
    private  static  final int PAGE_SIZE=20;
    private int pageNum=1;


    public CommentList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
        setCanRefresh(false);
    }
   /**
    * The three fields must be set before the base startLoad runs, since createObservable reads uid
    * and skillId and handleData reads mActivity.
    */
   public  void startLoad(SkillDetailActivity skillDetailActivity,long  uid,int skillId){
       this.mActivity=skillDetailActivity;
       this.uid=uid;
       this.skillId=skillId;
       startLoad();
   }
    @Override
    protected Observable createRefreshDataMiner(HttpCallback callback) {
        // A refresh always restarts from the first page.
        pageNum=1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        // The page number goes up before the request is built, so the first load-more asks for
        // page 2. A failed request steps the counter back in onFailure.
        pageNum++;
        return createObservable();
    }

    private Observable createObservable(){
        return new OrderPresenter().orderCommentList(uid,skillId,pageNum,PAGE_SIZE);
    }

    @Override
    protected RecyclerViewBaseAdapter<CommentModel, ?> createAdapter() {
        return new CommentAdapter(getContext());
    }

    @Override
    protected boolean hasMoreData(ArrayList<CommentModel> datas) {
        // A full page means there may be more: 20 items returns true, while 13 returns false and
        // ends paging.
        return ListUtils.getSize(datas)>=PAGE_SIZE;
    }


    @Override
    protected LoadingView createLoadingView(Context context)
    {
        return new CommentDefaultLoadingView(context);
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new CommentCallback();
    }

    private class CommentCallback extends HttpCallback<CommentRespBean> {
        @Override
        public void onNext(CommentRespBean commentRespBean) {
            handleResponse(commentRespBean);
        }

        @Override
        public void onSuccess(CommentRespBean commentRespBean) {
            handleData(commentRespBean);
        }

        /**
         * Login and access failures in the result code are broadcast on EventBus, but the body is
         * still passed on to handleData either way.
         */
        public void handleResponse(CommentRespBean commentRespBean) {
            if (commentRespBean != null) {
                int resultCode = commentRespBean.getResultCode();
                if (resultCode == ResultCode.TOKEN_FAIL) {
                    EventBus.getDefault().post(new LoginEvent());
                } else if (resultCode == ResultCode.ACCESS_FAIL) {
                    EventBus.getDefault().post(new AccessFailEvent());
                }
            }
            handleData(commentRespBean);
        }

        public void handleData(CommentRespBean commentRespBean) {
                // Each level of the response is checked for null. A missing pagination keeps total
                // at 0, and a missing detail or data leaves the list and tags null; these still
                // reach showTags and onDataSuccess.
                int total=0;
                ArrayList<CommentModel> data =null;
                ArrayList<TagNumModel> tags=null;
                if (commentRespBean != null&& commentRespBean.getData()!=null) {
                    if(commentRespBean.getData().getDetail()!=null){
                        if(commentRespBean.getData().getDetail().getPagination()!=null){
                            total=commentRespBean.getData().getDetail().getPagination().getTotal();
                        }
                        data=commentRespBean.getData().getDetail().getList();
                    }
                    tags=commentRespBean.getData().getTag();

                }
                if(mActivity!=null){
                    mActivity.showTags(total,tags);
                }
            CommentList.this.onDataSuccess(data);
        }

        @Override
        public void onFailure(HttpError error) {
            // A failed first page leaves pageNum at 1. A failed page 3 goes back to 2, so the next
            // load-more asks for page 3 again.
            if (pageNum > 1) {
                pageNum--;
            }
            CommentList.this.onDataError(error);
        }
    }

}
