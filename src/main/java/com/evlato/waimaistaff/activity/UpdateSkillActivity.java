/*
 * Shows the skill categories in a grid, lets the user toggle up to eight of them, and saves the
 * choice. initData sets up the adapter and loads the list from staff/account/techs. The reply both
 * fills the grid and seeds selectedSkill and selectedSkillTitle with the items marked as selected.
 * A grid tap adds or removes an entry in both lists together. Save turns the two lists into a JSON
 * array sent to the same endpoint, and success finishes with RESULT_OK.
 */
package com.evlato.waimaistaff.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.adapter.SkillItemAdapter;
import com.evlato.waimaistaff.model.Api;
import com.evlato.waimaistaff.model.Items;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;
import com.evlato.waimaistaff.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改技能
 */
public class UpdateSkillActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.choose_skill)
    TextView chooseSkill;
    @BindView(R.id.skill_grid)
    GridViewForScrollView skillGv;
    @BindView(R.id.save)
    Button saveBtn;
    /**
     * Replaced by the server's list once it loads; grid positions index into this list.
     */
    List<Items> skillData = new ArrayList<>();
    SkillItemAdapter skillAdapter;
    /**
     * selectedSkill and selectedSkillTitle run in parallel: index i in one belongs with index i in
     * the other. Save relies on this when it pairs cate_id with cate_title.
     */
    List<String> selectedSkill = new ArrayList<>();
    List<String> selectedSkillTitle = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_update_skill);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * 初始化参数信息
     */
    private void initData() {
        skillAdapter = new SkillItemAdapter(this);
        skillGv.setAdapter(skillAdapter);
        requestSelectedAndUpdateSkill("staff/account/techs", null);
        // Api.FROM equal to "house" selects one title; any other value selects the other.
        if (Api.FROM.equals("house")) {
            titleName.setText(R.string.家政技能);
        } else {
            titleName.setText(R.string.维修技能);
        }
        skillGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String cateId = skillData.get(position).cate_id;
                String skillTitle = skillData.get(position).title;
                if (selectedSkill.contains(cateId)) {
                    selectedSkill.remove(cateId);
                    selectedSkillTitle.remove(skillTitle);
                } else {
                    // With 8 skills selected, tapping an unselected one shows the limit message
                    // and returns before setPosition, so the grid is left unchanged. Tapping a
                    // selected one still removes it.
                    if (selectedSkill.size() == 8) {
                        SnackUtils.show(saveBtn,getString(R.string.最多只能选择八个技能),null);
                        return;
                    } else {
                        selectedSkill.add(cateId);
                        selectedSkillTitle.add(skillTitle);
                    }
                }
                // The adapter is told only after both lists have changed, and this call is skipped
                // when the limit rejects the tap.
                skillAdapter.setPosition(position);
            }
        });
    }

    /**
     * 获取技能数据以及修改技能数据
     *
     * @param api     请求接口
     * @param options options有数据就是修改  没数据就是请求  JSONArray [{"cate_id": "分级编号","cate_title": "分级标题"},..]
     */
    private void requestSelectedAndUpdateSkill(String api, JSONArray options) {
        JSONObject body = new JSONObject();
        try {
            body.put("options", options);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With options null an empty string is sent, which is the load request. With an array, the
        // body is {"options":[...]}.
        HttpUtils.requestData(api, options==null ? "" : body.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        // Load and save share the endpoint, so whether options is null is what
                        // tells the callback which reply this is.
                        if (options == null) {
                            skillData = sr.data.items;
                            skillAdapter.setData(skillData);
                            // Items whose is_selected is "1" are appended to both lists; a load
                            // adds to the lists without clearing them first.
                            for (int i = 0; i < skillData.size(); i++) {
                                if (skillData.get(i).is_selected.equals("1")) {
                                    selectedSkill.add(skillData.get(i).cate_id);
                                    selectedSkillTitle.add(skillData.get(i).title);
                                }
                            }
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        SnackUtils.show(saveBtn,sr.message,null);
                    }
                } catch (Exception e) {
                    // A null body or field throws inside the try, and the catch shows a toast and
                    // writes the crash info to a file.
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(saveBtn,getString(R.string.网络出了点小问题),null);
            }
        });
    }

    @OnClick({R.id.save, R.id.title_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.save:
                // An empty selection is rejected before any request is sent.
                if (selectedSkill.size() == 0) {
                    SnackUtils.show(saveBtn,getString(R.string.技能不能为空),null);
                } else {
                    JSONArray array = new JSONArray();
                    // For example, selectedSkill ["3","7"] with titles ["A","B"] gives
                    // [{"cate_id":"3","cate_title":"A"},{"cate_id":"7","cate_title":"B"}].
                    for (int i = 0; i < selectedSkill.size(); i++) {
                        JSONObject item = new JSONObject();
                        try {
                            item.put("cate_id", selectedSkill.get(i));
                            item.put("cate_title", selectedSkillTitle.get(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        array.put(item);
                    }
                    requestSelectedAndUpdateSkill("staff/account/techs", array);
                }
                break;
        }
    }
}
