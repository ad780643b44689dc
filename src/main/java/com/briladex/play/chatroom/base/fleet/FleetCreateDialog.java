/*
 * Builds a dialog form for creating a team in a room. Four rows open anchored popup lists for
 * game, mode, server region and rank. One text field takes the captain's game ID, with suggestions
 * from cached past entries, and another takes the team name. Each popup writes the chosen label
 * into its row's TextView, and those TextViews are the only form state: submit() reads them back
 * in a fixed order and stops at the first empty one. A complete form is sent through
 * FleetTeamPresenter, and only a successful reply records the captain in the cache and closes the
 * dialog.
 */
package com.briladex.play.chatroom.base.fleet;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.cache.db.CacheData;
import com.briladex.play.cache.db.CacheFacade;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.base.fleet.network.FleetService;
import com.briladex.play.chatroom.base.fleet.network.FleetTeamPresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;

public class FleetCreateDialog extends DialogView implements View.OnClickListener{

    private View gameLayout;
    private TextView gameText;
    private View serviceLayout;
    private TextView serviceText;
    private View patternLayout;
    private TextView patternText;
    private AutoCompleteTextView captainEdit;
    private EditText nameEdit;
    private View rankLayout;
    private TextView rankText;
    private TextView tipsText;

    /**
     * Same list object the suggestion adapter filters, so a captain added by saveCaptain becomes
     * suggestible without rebuilding the adapter.
     */
    private ArrayList<String> captains;

    /**
     * Room the new team is created in; passed unchanged to the create request.
     */
    private long roomId;

    /**
     * Rank options offered when the first of the two hard-coded game names is selected; five
     * entries.
     */
    private final String[] rankNames = new String[]{"无段位要求", "倔强青铜—尊贵铂金",
            "秩序白银—永恒钻石", "荣耀黄金—至尊星耀", "尊贵铂金—最强王者"};

    /**
     * Rank options offered for the second game name; nine entries.
     */
    private  String[] rankNamesHigh = new String[]{"无段位要求",
            "热血黄铜以上",
            "不屈白银以上",
            "英勇黄金以上",
            "坚韧铂金以上",
            "不朽星钻以上",
            "荣耀皇冠以上",
            "超级王牌以上",
            "无敌战神"
    };

    public FleetCreateDialog(Context context, long roomId) {
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.dialog_fleet_create);
        setAnimation(R.style.CenterFadeAnim);
        this.roomId = roomId;
        // initViews looks up views in the layout the superclass constructor inflated, so it must
        // run after super.
        initViews();
    }


    private void initViews() {
        View convertView = getView();
        gameLayout = convertView.findViewById(com.briladex.play.R.id.lay_game);
        gameText = convertView.findViewById(com.briladex.play.R.id.tv_game);
        serviceLayout = convertView.findViewById(com.briladex.play.R.id.lay_service);
        serviceText = convertView.findViewById(com.briladex.play.R.id.tv_service);
        patternLayout = convertView.findViewById(com.briladex.play.R.id.lay_pattern);
        patternText = convertView.findViewById(com.briladex.play.R.id.tv_pattern);
        captainEdit = convertView.findViewById(com.briladex.play.R.id.tv_captain);
        rankLayout = convertView.findViewById(com.briladex.play.R.id.lay_rank);
        rankText = convertView.findViewById(com.briladex.play.R.id.tv_rank);
        tipsText = convertView.findViewById(com.briladex.play.R.id.tv_tips);
        nameEdit = convertView.findViewById(com.briladex.play.R.id.name_et);

        // All six clickable views route through this class's onClick, which dispatches on view ID.
        gameLayout.setOnClickListener(this);
        patternLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        convertView.findViewById(com.briladex.play.R.id.icon_fleet_create).setOnClickListener(this);
        convertView.findViewById(com.briladex.play.R.id.icon_fleet_close).setOnClickListener(this);

        initCaptainInput();
    }

    private void initCaptainInput() {
        // The cache entry is read as an ArrayList of strings. Without an entry a fresh empty list
        // is used, so captains is never null after this method.
        CacheData data = CacheFacade.getInstance().get("captains");
        if (data != null && data.getData() != null) {
            captains = (ArrayList<String>) data.getData();
        } else {
            captains = new ArrayList<>();
        }
        CaptainSuggestAdapter adapter = new CaptainSuggestAdapter(context, captains);
        captainEdit.setAdapter(adapter);
        // A threshold of 1 starts filtering suggestions from the first typed character.
        captainEdit.setThreshold(1);
        captainEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opening the drop-down on touch lists the stored IDs even before anything is
                // typed, since an empty constraint shows them all. Returning false lets the field
                // still take focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    captainEdit.showDropDown();
                }
                return false;
            }
        });
    }

    private void showGamePopup(View anchor) {
        View convertView = LayoutInflater.from(context).inflate(com.briladex.play.R.layout.fleet_create_popup, null);
        // The popup is shifted by 40 dp converted to pixels and negated; all four popups use the
        // same offset.
        int xOffset = -ScreenUtils.dpToPx(context, 40.0F);

        final PopupWindow popupWindow = PopupHelper.showPopup(context, convertView, anchor, 0, xOffset);


        View layData = convertView.findViewById(com.briladex.play.R.id.lay_data);
        TextView titleText = convertView.findViewById(com.briladex.play.R.id.tv_title);
        titleText.setHint("选择游戏");
        // The title shows the current choice, and the hint appears only while nothing is chosen
        // yet.
        titleText.setText(gameText.getText());

        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layData.getLayoutParams();
        // Setting the list's width to the clicked row's width keeps the popup as wide as that row.
        layoutParams.width = anchor.getWidth();
        layData.setLayoutParams(layoutParams);

        RecyclerView recycler = convertView.findViewById(com.briladex.play.R.id.recycler_screen);
        recycler.setLayoutManager(new LinearLayoutManager(context));

        FleetTextAdapter adapter = new FleetTextAdapter(context);
        // Final so the selection listener can index into it; adapter positions map straight onto
        // this list.
        final ArrayList<String> items = new ArrayList<>();
        items.add("王者荣耀");
        items.add("和平精英");
        adapter.setItems(items);
        adapter.setOnItemSelectListener(new FleetTextAdapter.OnTextSelectListener() {
            @Override
            public void onSelected(int position) {
                gameText.setText(items.get(position));
                // Rank lists differ per game, so a rank picked for the previous game is cleared
                // and must be chosen again.
                rankText.setText("");
                popupWindow.dismiss();
            }
        });
        recycler.setAdapter(adapter);

    }

    private void showPatternPopup(View anchor) {
        View convertView = LayoutInflater.from(context).inflate(com.briladex.play.R.layout.fleet_create_popup, null);
        int xOffset = -ScreenUtils.dpToPx(context, 40.0F);

        final PopupWindow popupWindow = PopupHelper.showPopup(context, convertView, anchor, 0, xOffset);

        View layData = convertView.findViewById(com.briladex.play.R.id.lay_data);
        TextView titleText = convertView.findViewById(com.briladex.play.R.id.tv_title);
        titleText.setHint("选择模式");
        titleText.setText(patternText.getText());

        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layData.getLayoutParams();
        layoutParams.width = anchor.getWidth();
        layData.setLayoutParams(layoutParams);

        RecyclerView recycler = convertView.findViewById(com.briladex.play.R.id.recycler_screen);
        recycler.setLayoutManager(new LinearLayoutManager(context));

        FleetTextAdapter adapter = new FleetTextAdapter(context);
        final ArrayList<String> items = new ArrayList<>();
        items.add("排位模式");
        items.add("娱乐模式");
        adapter.setItems(items);
        adapter.setOnItemSelectListener(new FleetTextAdapter.OnTextSelectListener() {
            @Override
            public void onSelected(int position) {
                patternText.setText(items.get(position));
                popupWindow.dismiss();
            }
        });
        recycler.setAdapter(adapter);
    }

    private void showServicePopup(View anchor) {
        View convertView = LayoutInflater.from(context).inflate(com.briladex.play.R.layout.fleet_create_popup, null);
        int xOffset = -ScreenUtils.dpToPx(context, 40.0F);

        final PopupWindow popupWindow = PopupHelper.showPopup(context, convertView, anchor, 0, xOffset);

        View layData = convertView.findViewById(com.briladex.play.R.id.lay_data);
        TextView titleText = convertView.findViewById(com.briladex.play.R.id.tv_title);
        titleText.setHint("选择区服");
        titleText.setText(serviceText.getText());

        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layData.getLayoutParams();
        layoutParams.width = anchor.getWidth();
        layData.setLayoutParams(layoutParams);

        RecyclerView recycler = convertView.findViewById(com.briladex.play.R.id.recycler_screen);
        recycler.setLayoutManager(new LinearLayoutManager(context));

        FleetTextAdapter adapter = new FleetTextAdapter(context);
        final ArrayList<String> items = new ArrayList<>();
        items.add("微信区");
        items.add("QQ区");
        adapter.setItems(items);
        adapter.setOnItemSelectListener(new FleetTextAdapter.OnTextSelectListener() {
            @Override
            public void onSelected(int position) {
                serviceText.setText(items.get(position));
                popupWindow.dismiss();
            }
        });
        recycler.setAdapter(adapter);
    }

    private void showRankPopup(View anchor) {
        final String gameName = gameText.getText().toString();
        // Without a game there is no rank list to pick from, so the user is told to choose a game
        // first and no popup opens.
        if (StringUtils.isEmpty(gameName)) {
            ToastUtils.showToast("请先选择游戏");
            return;
        }

        View convertView = LayoutInflater.from(context).inflate(com.briladex.play.R.layout.fleet_create_popup, null);
        int xOffset = -ScreenUtils.dpToPx(context, 40.0F);

        final PopupWindow popupWindow = PopupHelper.showPopup(context, convertView, anchor, 0, xOffset);

        View layData = convertView.findViewById(com.briladex.play.R.id.lay_data);
        TextView titleText = convertView.findViewById(com.briladex.play.R.id.tv_title);
        titleText.setHint("选择段位");
        titleText.setText(rankText.getText());

        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layData.getLayoutParams();
        layoutParams.width = anchor.getWidth();
        layData.setLayoutParams(layoutParams);

        RecyclerView recycler = convertView.findViewById(com.briladex.play.R.id.recycler_screen);
        recycler.setLayoutManager(new LinearLayoutManager(context));

        FleetTextAdapter adapter = new FleetTextAdapter(context);
        final ArrayList<String> items = new ArrayList<>();
        // A game name other than the two known ones leaves items empty, giving a popup with no
        // choices.
        if (gameName.equals("王者荣耀")) {
            for (String rankName : rankNames) {
                items.add(rankName);
            }
        } else if (gameName.equals("和平精英")) {
            for (String s : rankNamesHigh) {
                items.add(s);
            }
        }
        adapter.setItems(items);
        adapter.setOnItemSelectListener(new FleetTextAdapter.OnTextSelectListener() {
            @Override
            public void onSelected(int position) {
                rankText.setText(items.get(position));
                popupWindow.dismiss();
            }
        });
        recycler.setAdapter(adapter);
    }

    private void saveCaptain() {
        // Called only after a successful create. Empty or already stored IDs leave both the list
        // and the cache unchanged.
        String captain = captainEdit.getText().toString();
        if (StringUtils.isEmpty(captain)) {
            return;
        }
        if (captains.contains(captain)) {
            return;
        }
        // Inserting at index 0 keeps the newest captain first, among the five rows the suggestion
        // adapter shows. For example, with stored [b, c], saving a gives [a, b, c].
        captains.add(0, captain);
        // The whole list is written back under the same key that initCaptainInput reads.
        CacheData cache = new CacheData("captains", captains);
        CacheFacade.getInstance().put(cache);
    }

    private void submit() {
        // Checks run in a fixed order: game, mode, server, rank, captain, team name. Only the
        // first empty field's message is shown, and nothing is sent.
        String gameName = gameText.getText().toString();
        if (StringUtils.isEmpty(gameName)) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText("请选择游戏");
            return;
        }

        String patternName = patternText.getText().toString();

        if (StringUtils.isEmpty(patternName)) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText("请选择模式");
            return;
        }

        String serviceName = serviceText.getText().toString();

        if (StringUtils.isEmpty(serviceName)) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText("请选择区服");
            return;
        }
        String rankName = rankText.getText().toString();

        if (StringUtils.isEmpty(rankName)) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText("请选择段位");
            return;
        }

        String captain = captainEdit.getText().toString();

        if (StringUtils.isEmpty(captain)) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText("输入队长游戏ID");
            return;
        }

        String fleetName = nameEdit.getText().toString();

        if (StringUtils.isEmpty(fleetName)) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText("输入小队名字");
            return;
        }
        // The tip is hidden only once every field is filled.
        tipsText.setVisibility(View.GONE);
        // Only the first mode option maps to 0; any other label maps to 1.
        int patternId = patternName.equals("排位模式") ? 0 : 1;
        createFleet(roomId, gameName, patternId, serviceName, rankName, captain, fleetName);
    }

    /**
     * Protected, so a subclass can change how the request is made; all arguments are
     * already-validated form values.
     */
    protected void createFleet(long roomId, String gameName, int patternId, String serviceName, String rankName, String captain, String fleetName) {
        // The loading indicator is hidden again in both the success and the failure callback.
        showLoading();
        FleetTeamPresenter fleetPresenter = new FleetTeamPresenter();
        fleetPresenter.createTeam(roomId, gameName, patternId, serviceName, rankName, captain, fleetName, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleEntity((FleetService.FleetModelEntity) o);
            }

            public void handleEntity(FleetService.FleetModelEntity entity) {
                hideLoading();
                // A result code of 0 is the only success path: it saves the captain and closes the
                // dialog. Every other outcome keeps the dialog open with its values, so the user
                // can try again.
                if (entity != null && entity.getResultCode() == 0/*成功*/) {
                    ToastUtils.showToast("创建成功");
                    saveCaptain();
                    dismiss();
                } else if (entity != null && !StringUtils.isEmpty(entity.getMessage())) {
                    ToastUtils.showToast(entity.getMessage());
                } else {
                    ToastUtils.showToast("创建失败");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                hideLoading();
                // A server-supplied message is preferred; a null error or an empty message falls
                // back to the generic failure text.
                if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("创建失败");
                }
            }
        });
    }

    private void showLoading() {
        // With a context that is not a BaseActivity no loading indicator is shown, and hideLoading
        // likewise does nothing.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showBaseLoadingDialog();
        }
    }

    private void hideLoading() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissBaseLoadingDialog();
        }
    }
    @Override
    public void onClick(View v) {
        // Clicks from any other view match no case and are ignored.
        int id = v.getId();
        switch (id) {
            case com.briladex.play.R.id.lay_game:
                showGamePopup(v);
                break;
            case com.briladex.play.R.id.lay_pattern:
                showPatternPopup(v);
                break;
            case com.briladex.play.R.id.lay_service:
                showServicePopup(v);
                break;
            case com.briladex.play.R.id.lay_rank:
                showRankPopup(v);
                break;
            case com.briladex.play.R.id.icon_fleet_create:
                submit();
                break;
            case com.briladex.play.R.id.icon_fleet_close:
                // Closing here sends nothing and saves no captain.
                dismiss();
                break;
        }
    }
}
