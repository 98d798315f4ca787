/*
 * Lets the user pick one of three identities; each row opens RegisterActivity with a "type" extra
 * of 1, 2 or 3. The screen registers with EventBus in onCreate and unregisters in onDestroy. While
 * it is registered, a true value posted under "register_status" closes it, and a false value
 * leaves it open.
 */
package com.evlato.waimaistaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlato.waimaistaff.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ChooseIdentityActivity extends BaseActivity implements View.OnClickListener{

    private ImageView titleBack;
    private TextView titleName;
    LinearLayout chooseAyi;
    LinearLayout choosePaotui;
    LinearLayout chooseWeixiu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_identity);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        titleBack = (ImageView)findViewById(R.id.title_back);
        titleName = (TextView)findViewById(R.id.title_name);

        titleName.setText(R.string.选择身份);

        titleBack.setOnClickListener(this);

        chooseAyi = (LinearLayout)findViewById(R.id.choose_ayi);
        choosePaotui = (LinearLayout)findViewById(R.id.choose_paotui);
        chooseWeixiu = (LinearLayout)findViewById(R.id.choose_weixiu);

        chooseAyi.setOnClickListener(this);
        choosePaotui.setOnClickListener(this);
        chooseWeixiu.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.choose_ayi:
                // Registration is started with startActivity, not for a result, so this screen
                // closes only through the register_status event or the title back button.
                Intent i = new Intent(this,RegisterActivity.class);
                i.putExtra("type",1);
                startActivity(i);
                break;
            case R.id.choose_paotui:
                Intent ii = new Intent(this,RegisterActivity.class);
                ii.putExtra("type",2);
                startActivity(ii);
                break;
            case R.id.choose_weixiu:
                Intent iii = new Intent(this,RegisterActivity.class);
                iii.putExtra("type",3);
                startActivity(iii);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers to this private method by its tag and boolean parameter type; a post is
     * received only between the register call in onCreate and the unregister call in onDestroy.
     */
    @Subscriber(tag = "register_status")
    private void registerStatus(boolean status) {
        if (status) {
            finish();
        }
    }
}
